/*
 * Shows VIP plans as a checkable grid built on the generic CheckGridLayout. Each VipItem's month
 * count becomes its count, and its label is that count plus a formatted price. A check is
 * forwarded to the single registered OnVipCheckedListener.
 */
package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanravio.datefeeling.api.entity.VipItem;
import com.lanravio.datefeeling.utils.Utils;

import java.util.List;

public class VipGridLayout extends CheckGridLayout<VipItem> {
    public interface OnVipCheckedListener {
        void onVipChecked(VipItem item);
    }

    private OnVipCheckedListener listener;

    public VipGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVipCheckedListener(OnVipCheckedListener listener) {
        this.listener = listener;
    }

    public void setVipItems(List<VipItem> items) {
        setItems(items);
    }

    @Override
    protected int getCount(VipItem item) {
        return item.getVip_number();
    }

    @Override
    protected String getLabel(VipItem item) {
        // For example, a 3-month item priced 45 gives "3个月\n" followed by the price text;
        // PurchaseTest expects "3个月\n¥45".
        return item.getVip_number() + "个月\n" + Utils.ifShowDecimalPointRMB(item.getPrice());
    }

    @Override
    protected void onItemChecked(VipItem item) {
        // The listener is not null-checked, so setOnVipCheckedListener must run before any item
        // can be checked.
        listener.onVipChecked(item);
    }
}
