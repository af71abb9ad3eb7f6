/*
 * Base fragment that places each subclass's content layout under a shared title bar and turns
 * lifecycle events into hooks: onInflateView after inflation, onPrepareData once the activity
 * exists, and onRefreshData on every resume. Title bar taps come back through
 * onActionBarItemClick, with position 0 for the left item and 1 for the right.
 */
package com.lanravio.datefeeling.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.widget.TitleBar;

public abstract class NetworkFragment extends Fragment implements TitleBar.OnItemClickListener {
    private TitleBar titleBar;

    protected abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup frame = (ViewGroup) inflater.inflate(R.layout.title_frame, container, false);
        titleBar = (TitleBar) frame.findViewById(R.id.title_bar);
        titleBar.setOnItemClickListener(this);
        // With attachToRoot set to true, inflate returns frame itself. So onInflateView receives
        // the whole frame with the content appended, not the content layout's own root.
        onInflateView(inflater.inflate(getContentViewId(), frame, true));
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPrepareData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshData();
    }

    public void onInflateView(View contentView) {
    }

    public void onPrepareData() {
    }

    public void onRefreshData() {
    }

    public TitleBar getSupportedActionBar() {
        return titleBar;
    }

    /**
     * The title and right-item setters use titleBar, which exists only after onCreateView has run.
     */
    public void setTitle(String title) {
        titleBar.getTitleView().setText(title);
    }

    public void setRightActionItem(int iconRes) {
        titleBar.getRightView().setBackgroundResource(iconRes);
    }

    @Override
    public void onItemClick(View view, int position) {
        onActionBarItemClick(view, position);
    }

    public void onActionBarItemClick(View view, int position) {
    }
}
