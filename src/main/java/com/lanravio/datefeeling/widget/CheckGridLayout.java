package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.lanravio.datefeeling.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-column grid of selectable text cells, one per item. Subclasses supply each item's label,
 * its count and the reaction to a tap. A tap first selects cells by count, then calls
 * onItemChecked.
 */
public abstract class CheckGridLayout<T> extends GridLayout {
    private List<T> items = new ArrayList<T>();

    public CheckGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    protected abstract int getCount(T item);

    protected abstract String getLabel(T item);

    protected abstract void onItemChecked(T item);

    protected void setItems(List<T> items) {
        // The list is kept by reference and checkVipCount pairs it with child views by index, so
        // child i must stay the cell for item i.
        this.items = items;
        removeAllViews();
        for (final T item : items) {
            TextView view = (TextView) inflate(getContext(), R.layout.item_check_grid, null);
            view.setText(getLabel(item));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkVipCount(getCount(item));
                    onItemChecked(item);
                }
            });
            addView(view);
        }
    }

    public void checkVipCount(int count) {
        for (int i = 0; i < items.size(); i++) {
            // Every cell whose count equals the given one is selected, so two items with equal
            // counts are selected together. A count that matches no item clears the whole
            // selection.
            getChildAt(i).setSelected(getCount(items.get(i)) == count);
        }
    }
}
