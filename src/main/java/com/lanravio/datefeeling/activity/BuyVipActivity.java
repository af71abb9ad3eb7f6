/*
 * Lets the user choose a VIP package and payment channel, pay for it, then refresh the stored VIP
 * state. On open, it shows defaults, loads the package list asynchronously and requests the wallet
 * ("date017") only to refresh the stored coin counts. Submitting sends a "date006" order, whose
 * response is handed to PayTools. After a successful payment, a "date034" request fetches the VIP
 * expiry, stores status and end time in User, then notifies and finishes with RESULT_OK. choseItem
 * and payType are shared between the grid, radio, touch and submit handlers.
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
import com.lanravio.datefeeling.api.entity.VipItem;
import com.lanravio.datefeeling.api.request.PageableRequestBody;
import com.lanravio.datefeeling.api.request.PayRequest;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.response.PayResult;
import com.lanravio.datefeeling.api.response.VipExpiredTime;
import com.lanravio.datefeeling.api.response.WalletResult;
import com.lanravio.datefeeling.pay.PayTools;
import com.lanravio.datefeeling.utils.DateUtil;
import com.lanravio.datefeeling.utils.Utils;
import com.lanravio.datefeeling.widget.RadioGroup;
import com.lanravio.datefeeling.widget.VipGridLayout;
import com.lanravio.framework.utils.ToastMaster;
import com.lanravio.framework.widget.LinearRippleView;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

import java.util.List;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

public class BuyVipActivity extends NetworkActivity implements VipGridLayout.OnVipCheckedListener, RadioGroup.OnCheckedChangeListener,
		OnRippleCompleteListener, View.OnTouchListener {
	/**
	 * ZHIFUBAO and WECHAT go into the order as three_type and choose payByZFB or payByWx when the
	 * order response returns.
	 */
	public static final int ZHIFUBAO = 0;
	public static final int WECHAT = 1;
	
	private TextView priceView;
	private RadioGroup paymentTypeChooseGroup;
	private int payType;
	private RippleButton submitBtn;

	/**
	 * The package whose vip_number is submitted, replaced by the loaded list and by grid taps.
	 */
	private VipItem choseItem;

	private TextView dueTimeView, descriptionView, originalPriceView;

	private LinearRippleView zhifubaoLayout, wechatLayout;
	private VipGridLayout vipGridLayout;
	
	private PayTools payTools;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_vip);
		setTitle("购买VIP");

		// There is no intent extra here; the screen always starts from index 0 of the default
		// month and price arrays, with old price equal to price.
		choseItem = new VipItem();
		choseItem.setVip_number(Constants.DEFAULT_VIP_MONTH_ARRAY[0]);
		choseItem.setPrice(Constants.DEFAULT_VIP_PRICE_ARRAY[0]);
		choseItem.setOld_price(Constants.DEFAULT_VIP_PRICE_ARRAY[0]);
		
		originalPriceView = (TextView) findViewById(R.id.original_price);
		priceView = (TextView) findViewById(R.id.paid_price);
		
		vipGridLayout = (VipGridLayout) findViewById(R.id.vip_grid_layout);
		// Marks count 1 until the package list arrives, when onVipItemsLoaded re-checks using the
		// chosen item's vip_number.
		vipGridLayout.checkVipCount(1);
		
		// old_price appears as the original price only for is_valid 1; otherwise price is shown in
		// both views.
		originalPriceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getIs_valid() == 1 ? choseItem.getOld_price() : choseItem.getPrice()));
		priceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getPrice()));
		
		descriptionView = (TextView) findViewById(R.id.description);
		
		
		wechatLayout = (LinearRippleView) findViewById(R.id.wechat_layout);
		zhifubaoLayout = (LinearRippleView) findViewById(R.id.zhifubao_layout);

		dueTimeView = (TextView) findViewById(R.id.due_time);
		
		wechatLayout.setOnTouchListener(this);
		zhifubaoLayout.setOnTouchListener(this);
		vipGridLayout.setOnVipCheckedListener(this);
		

		paymentTypeChooseGroup = (RadioGroup) findViewById(R.id.payment_type_choose_group);
		paymentTypeChooseGroup.setOnCheckedChangeListener(this);

		submitBtn = (RippleButton) findViewById(R.id.submit);
		submitBtn.setOnRippleCompleteListener(this);
		// Current VIP users get the renewal label and a due date formatted from the stored end
		// time; others have the due-date view removed from layout.
		if (User.get().isVip()) {
			submitBtn.setText("立即续费");
			dueTimeView.setText(DateUtil.getTimeEndWithDayFormat(User.get().getEnd_time()) + "到期");
		} else {
			dueTimeView.setVisibility(View.GONE);
			submitBtn.setText("确定");
		}
		paymentTypeChooseGroup.check(R.id.zhifubao_choice);
		// Assigned directly so payType matches the checked radio without relying on the check
		// firing onCheckedChanged.
		payType = ZHIFUBAO;
		submitBtn.setEnabled(true);

		//支付结果回调
		payTools = PayTools.getInstance(this);
		payTools.setOnPayResultLinstener(new PayTools.OnPayResultLinstener() {
			@Override
			public void paySuccessfullResult(int payType, String message) {
				// The success toast appears before the expiry request, so it shows even if
				// "date034" then fails.
				ToastMaster.shortToast("购买成功");
				Request request = new Request(RequestHeader.create("date034"), null);
				asynRequest(request);
			}
			
			@Override
			public void faildPayResult(int payType, String message) {
				ToastMaster.shortToast(message);
			}
		});
		
		Utils.asynGetVipItems(this, false, false, new Utils.OnVipItemsLoadedListener() {
			
			@Override
			public void onVipItemsLoaded(List<VipItem> vipItems) {
				vipGridLayout.setVipItems(vipItems);
				// indexOf matches through VipItem.equals. An unmatched item falls back to the
				// first loaded package, and an empty list keeps the default.
				int pos = vipItems.indexOf(choseItem);
				if(pos > -1) {
					choseItem = vipItems.get(pos);
				} else if(vipItems.size() > 0) {
					choseItem  = vipItems.get(0);
				}
				// An empty remark leaves the description unchanged.
				if (!TextUtils.isEmpty(choseItem.getRemark())) {
					descriptionView.setText(choseItem.getIs_valid() == 1 ? choseItem.getRemark() : "无优惠");
				}
				originalPriceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getIs_valid() == 1 ? choseItem.getOld_price() : choseItem.getPrice()));
				priceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getPrice()));
				vipGridLayout.checkVipCount(choseItem.getVip_number());
			}
		});
		// Fills the description from the current choseItem; if the load callback runs afterwards
		// it may overwrite this text.
		descriptionView.setText(choseItem.getIs_valid() == 1 ? choseItem.getRemark() : "无优惠");
		
		//获取一下余额
		Request myWallet = new Request(RequestHeader.create("date017"), new PageableRequestBody());
		asynRequest(myWallet);
		
	}
	
	
	
	private void doWithPaidSuccess() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		// notifyChange runs after the VIP fields were stored in doStuffWithResult, so observers
		// see the updated state.
		User.get().notifyChange();
		finish();
	}

	@Override
	public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
		super.doStuffWithResult(request, result);
		if (request.getMethod() == "date017") {
			WalletResult resp = (WalletResult) result.getData();
			// Called for the wallet request sent in onCreate; it updates both coin counts with no
			// UI change.
			User.get().storeCoinNumber(resp.getCoin_number());
			User.get().storeBlockedCoinNumber(resp.getBlocked_coin_number());
		} else if (request.getMethod() == "date006") {
			PayResult response = (PayResult) result.getData();
			if (payType == ZHIFUBAO) {
				payTools.payByZFB(response.getPayInfo());
			} else {
				payTools.payByWx(response);
			}
		} else if(request.getMethod() == "date034") {
			VipExpiredTime time = (VipExpiredTime) result.getData();
			// expired() maps to stored flag 0, otherwise 1; status and end time are copied as
			// returned.
			if(time.expired()) {
				User.get().storeIsVip(0);
			} else {
				User.get().storeIsVip(1);
			}
			User.get().storeStatus(time.getStatus());
			User.get().storeEndTime(time.getEnd_time());
			doWithPaidSuccess();
		}
	}

	@Override
	public void onRequestFailed(ApiRequest request, HttpError error) {
		super.onRequestFailed(request, error);
		// Only order failures show messages: -2 shows the server cause, -1 a generic message, and
		// other codes nothing extra.
		if("date006".equals(request.getMethod())) {
			if(error.getErrorCode() == -2) {
				ToastMaster.shortToast(error.getCauseMessage());
			} else if(error.getErrorCode() == -1) {
				ToastMaster.shortToast("操作失败，稍后再试试吧");
			}
		}
	}

	/**
	 * No package is passed; the screen picks its own default.
	 */
	public static void launchForResult(Activity context, int requestCode) {
		Intent intent = new Intent(context, BuyVipActivity.class);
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
			// Any payType other than the two channels sends nothing.
			if (payType == ZHIFUBAO || payType == WECHAT) {
				PayRequest requestBody = new PayRequest();
				requestBody.setVip_number(String.valueOf(choseItem.getVip_number()));
				requestBody.setThree_type(payType);
				
				Request request = new Request(RequestHeader.create("date006"), requestBody);
				asynRequest(request);
			}
		}
	}
	

	/**
	 * handle touch event
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN on a channel layout checks its radio. Returning true for all actions means
		// the layout's onTouchEvent never runs.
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

	@Override
	public void onVipChecked(VipItem item) {
		choseItem = item;
		priceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getPrice()));

		if (!TextUtils.isEmpty(item.getRemark())) {
			descriptionView.setText(choseItem.getIs_valid() == 1 ? choseItem.getRemark() : "无优惠");
		}
		originalPriceView.setText(Utils.ifShowDecimalPointRMB(choseItem.getIs_valid() == 1 ? choseItem.getOld_price() : choseItem.getPrice()));
		priceView.setText(Utils.ifShowDecimalPointRMB(item.getPrice()));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards a destroy that happens before payTools was assigned.
		if(payTools != null)
			payTools.release();
	}

}
