package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanravio.datefeeling.api.entity.GoldCoinPrice;
import com.lanravio.datefeeling.utils.Utils;

import java.util.List;

/**
 * Coin-package grid in which the coin number is the selection key. Each cell shows the coin count
 * above its formatted price.
 */
public class CoinGridLayout extends CheckGridLayout<GoldCoinPrice> {
    public interface OnCoinCheckedListener {
        void onCoinChecked(GoldCoinPrice item);
    }

    private OnCoinCheckedListener listener;

    public CoinGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCoinCheckedListener(OnCoinCheckedListener listener) {
        this.listener = listener;
    }

    public void setCoinItems(List<GoldCoinPrice> items) {
        setItems(items);
    }

    @Override
    protected int getCount(GoldCoinPrice item) {
        return item.getCoin_number();
    }

    @Override
    protected String getLabel(GoldCoinPrice item) {
        // The label has two lines: 100 coins at 6.0 shows "100金币" then "¥6".
        return item.getCoin_number() + "金币\n" + Utils.ifShowDecimalPointRMB(item.getPrice());
    }

    @Override
    protected void onItemChecked(GoldCoinPrice item) {
        // The listener must be set before any cell is tapped, because it is called without a null
        // check.
        listener.onCoinChecked(item);
    }
}
