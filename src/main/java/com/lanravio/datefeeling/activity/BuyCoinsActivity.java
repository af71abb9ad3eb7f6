/*
 * Lets the user pick a coin package and a payment channel, then buys it in steps. Submitting sends
 * a "date011" order request built from choseItem and payType. Its response goes to
 * doStuffWithResult, which passes the data to PayTools. The PayTools listener set in onCreate then
 * fetches the wallet with "date017", and its result is stored in User before the activity finishes
 * with RESULT_OK. The grid callback, the async package list and the submit handler all read or
 * replace the shared choseItem.
 */
package com.lanravio.datefeeling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.HttpError;
import com.lanravio.datefeeling.Constants;
import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.User;
import com.lanravio.datefeeling.api.entity.GoldCoinPrice;
import com.lanravio.datefeeling.api.request.PayRequest;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.response.PayResult;
import com.lanravio.datefeeling.api.response.WalletResult;
import com.lanravio.datefeeling.pay.PayTools;
import com.lanravio.datefeeling.utils.Utils;
import com.lanravio.datefeeling.widget.CoinGridLayout;
import com.lanravio.datefeeling.widget.RadioGroup;
import com.lanravio.framework.utils.ToastMaster;
import com.lanravio.framework.widget.LinearRippleView;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

import java.util.List;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

public class BuyCoinsActivity extends NetworkActivity implements
		CoinGridLayout.OnCoinCheckedListener, RadioGroup.OnCheckedChangeListener,
		OnRippleCompleteListener, View.OnTouchListener {
	/**
	 * ZHIFUBAO and WECHAT are sent as three_type in the order request, and in doStuffWithResult
	 * they choose which PayTools method receives the response.
	 */
	public static final int ZHIFUBAO = 0;
	public static final int WECHAT = 1;

	private TextView priceView;
	private RadioGroup paymentTypeChooseGroup;
	private int payType;
	private RippleButton submitBtn;

	/**
	 * The package whose coin_number is submitted. It is replaced by the caller's extra, by the
	 * loaded list and by grid taps.
	 */
	private GoldCoinPrice choseItem;

	private TextView descriptionView, originalPriceView;

	private LinearRippleView zhifubaoLayout, wechatLayout;
	private CoinGridLayout coinGridLayout;

	private TextView buyCoinNumberTv;

	private PayTools payTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_coins);
		setTitle("购买金币");

		choseItem = (GoldCoinPrice) getIntent().getSerializableExtra("coin_item");
		// Without a "coin_item" extra, a default is built from index 0 of the default count and
		// price arrays, with old price equal to price, so every view below has values before the
		// list loads.
		if(choseItem == null) {
			choseItem = new GoldCoinPrice();
			choseItem.setCoin_number(Constants.DEFAULT_COIN_COUNT_ARRAY[0]);
			choseItem.setPrice(Constants.DEFAULT_COIN_PRICE_ARRAY[0]);
			choseItem.setOld_price(Constants.DEFAULT_COIN_PRICE_ARRAY[0]);
		}

		originalPriceView = (TextView) findViewById(R.id.original_price);
		priceView = (TextView) findViewById(R.id.paid_price);

		coinGridLayout = (CoinGridLayout) findViewById(R.id.coin_grid_layout);
		buyCoinNumberTv = (TextView) findViewById(R.id.buy_coin_number_tv);
		
		coinGridLayout.checkVipCount(choseItem.getCoin_number());
		// The original price shows old_price only when is_valid is 1; otherwise it repeats price.
		// For example, is_valid 1, old_price 30 and price 25 show 30 and 25, while is_valid 0
		// shows 25 twice.
		originalPriceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getIs_valid() == 1 ? choseItem.getOld_price() : choseItem.getPrice()));
		priceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getPrice()));

		descriptionView = (TextView) findViewById(R.id.description);
		descriptionView.setText(choseItem.getIs_valid() == 1 ? choseItem.getRemark() : "无优惠");

		zhifubaoLayout = (LinearRippleView) findViewById(R.id.zhifubao_layout);
		wechatLayout = (LinearRippleView) findViewById(R.id.wechat_layout);

		wechatLayout.setOnTouchListener(this);
		zhifubaoLayout.setOnTouchListener(this);
		coinGridLayout.setOnCoinCheckedListener(this);

		
		paymentTypeChooseGroup = (RadioGroup) findViewById(R.id.payment_type_choose_group);
		paymentTypeChooseGroup.setOnCheckedChangeListener(this);
		
		submitBtn = (RippleButton) findViewById(R.id.submit);
		submitBtn.setOnRippleCompleteListener(this);
		paymentTypeChooseGroup.check(R.id.zhifubao_choice);
		// Set directly so payType is ZHIFUBAO whether or not the programmatic check above calls
		// onCheckedChanged.
		payType = ZHIFUBAO;
		submitBtn.setEnabled(true);

		// The listener set here receives the outcome of payByZFB and payByWx; onDestroy releases
		// the instance.
		payTools = PayTools.getInstance(this);
		payTools.setOnPayResultLinstener(new PayTools.OnPayResultLinstener() {
			@Override
			public void paySuccessfullResult(int payType, String message) {
				// After a successful payment, the wallet is fetched again so the stored coin
				// balance can be refreshed before finishing.
				Request request = new Request(RequestHeader.create("date017"), null);
				asynRequest(false, request);
			}

			@Override
			public void faildPayResult(int payType, String message) {
				ToastMaster.shortToast(message);
			}
		});
		
		Utils.asynGetCoinItems(this, false, false, new Utils.OnCoinItemsLoadedListener() {
			
			@Override
			public void onCoinItemsLoaded(List<GoldCoinPrice> coinItems) {
				coinGridLayout.setCoinItems(coinItems);
				// indexOf matches through GoldCoinPrice.equals. With no match, the first loaded
				// item is used, and an empty list keeps the current choseItem so the views still
				// have data.
				int pos = coinItems.indexOf(choseItem); 
				if(pos > -1) {
					choseItem = coinItems.get(pos);
				} else if(coinItems.size() > 0) {
					choseItem  = coinItems.get(0);
				}
				buyCoinNumberTv.setText(String.format(getString(R.string.buy_coion_num), choseItem.getCoin_number()));
				descriptionView.setText(choseItem.getIs_valid() == 1 ? choseItem.getRemark() : "无优惠");
				originalPriceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getIs_valid() == 1 ? choseItem.getOld_price() : choseItem.getPrice()));
				priceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getPrice()));
				coinGridLayout.checkVipCount(choseItem.getCoin_number());
			}
		});
		
		
	}

	private void doWithPaidSuccess() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		if (request.getMethod() == "date017") {
			WalletResult resp = (WalletResult) result.getData();
			// Both coin counts are stored before notifyChange, so anything notified sees the new
			// balance; the activity then closes with RESULT_OK.
			User.get().storeBlockedCoinNumber(resp.getBlocked_coin_number());
			User.get().storeCoinNumber(resp.getCoin_number());
			User.get().notifyChange();
			ToastMaster.shortToast("购买成功");
			doWithPaidSuccess();
		} else if (request.getMethod() == "date011") {
			PayResult response = (PayResult) result.getData();
			// payType is read when the order response arrives, so the channel selected at that
			// moment decides which PayTools method is used.
			if (payType == ZHIFUBAO) {
				payTools.payByZFB(response.getPayInfo());
			} else {
				payTools.payByWx(response);
			}
		}
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		if("date011".equals(request.getMethod())) {
			// Only failures of the order request are handled here. Code -2 shows the server's
			// cause message, -1 shows a generic message, and any other code adds nothing beyond
			// the superclass handling.
			if(error.getErrorCode() == -2) {
				ToastMaster.shortToast(error.getCauseMessage());
			} else if(error.getErrorCode() == -1) {
				ToastMaster.shortToast("操作失败，稍后再试试吧");
			}
		}
	}

	/**
	 * The item travels as a Serializable extra under "coin_item"; passing null leads onCreate to
	 * the default package.
	 */
	public static void launchForResult(Activity context, GoldCoinPrice item, int requestCode) {
		Intent intent = new Intent(context, BuyCoinsActivity.class);
		intent.putExtra("coin_item", item);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.zhifubao_choice) {
			payType = ZHIFUBAO;
		} else if (checkedId == R.id.wechat_choice) {
			payType = WECHAT;
		} 
	}

	@Override
	public void onComplete(View v) {
		if (v.getId() == R.id.submit) {
			// Blocks submission if payType holds any value other than the two known channels.
			if (payType == ZHIFUBAO || payType == WECHAT) {
				PayRequest requestBody = new PayRequest();
				requestBody.setCoin_number(String.valueOf(choseItem.getCoin_number()));
				requestBody.setThree_type(payType);

				Request request = new Request(RequestHeader.create("date011"), requestBody);
				asynRequest(request);
			}
		}
	}

	

	/**
	 * handle touch event
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN on either layout checks the matching radio button. Returning true for every
		// action consumes the event, so the layout's own onTouchEvent is not called.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.zhifubao_layout:
				paymentTypeChooseGroup.check(R.id.zhifubao_choice);
				break;
			case R.id.wechat_layout:
				paymentTypeChooseGroup.check(R.id.wechat_choice);
				break;
			}
			break;

		default:
			break;
		}

		return true;
	}
	
	/**
	 * Called after each package pick, so choosing a package always resets the channel to ZHIFUBAO.
	 */
	private void updateBalancePayEnable() {
		payType = ZHIFUBAO;
		paymentTypeChooseGroup.check(R.id.zhifubao_choice);
	}


	@Override
	public void onCoinChecked(GoldCoinPrice item) {
		choseItem = item;
		priceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getPrice()));

		// With an empty remark the description keeps the previous package's text.
		if (!TextUtils.isEmpty(item.getRemark())) {
			descriptionView.setText(choseItem.getIs_valid() == 1 ? choseItem.getRemark() : "无优惠");
		}
		buyCoinNumberTv.setText(String.format(getString(R.string.buy_coion_num), choseItem.getCoin_number()));
		originalPriceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getIs_valid() == 1 ? choseItem.getOld_price() : choseItem.getPrice()));
		priceView.setText(Utils.ifShowDecimalPointRMB(item.getPrice()));
		updateBalancePayEnable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null check covers a destroy before onCreate assigned payTools.
		if(payTools != null)
			payTools.release();
	}

}
