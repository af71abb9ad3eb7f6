/*
 * Binds MainPageData items to cards in a RecyclerView. An item flagged as no data becomes a
 * placeholder card whose button asks the listener to retry loading. Normal cards forward the
 * clicked adapter position so the listener can open that user's page. Each bind looks views up by
 * id, so no view fields are cached.
 */
package com.lanravio.datefeeling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.api.entity.MainPageData;
import com.lanravio.framework.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class DayMeetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives card button taps: a user-page request with its position, or a retry from a
     * placeholder card.
     */
    public interface OnUserPageClickListener {
        void onGoUserPageClick(int position);

        void reTryLoadClick();
    }

    private final Context context;
    private List<MainPageData> itemList = new ArrayList<MainPageData>();
    private OnUserPageClickListener listener;

    public DayMeetAdapter(Context context) {
        this.context = context;
    }

    public List<MainPageData> getItemList() {
        return itemList;
    }

    public void setItemList(List<MainPageData> itemList) {
        // The list is held by reference, so later changes made through getItemList show only after
        // another notify.
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public void setOnUserPageClickListener(OnUserPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough, because onBindViewHolder finds each view by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_day_meet, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MainPageData item = itemList.get(position);
        View card = holder.itemView;
        ((TextView) card.findViewById(R.id.nick_name_tv)).setText(item.isNoData() ? "今天没有更多了" : item.getNick_name());
        ((TextView) card.findViewById(R.id.info_tv)).setText(item.isNoData() ? "" : item.getAge() + "岁  " + item.getArea());
        ((RemoteImageView) card.findViewById(R.id.card_iv)).setImageUri(R.drawable.img_empty, item.getUser_img());
        TextView goBtn = (TextView) card.findViewById(R.id.go_user_page_btn);
        goBtn.setText(item.isNoData() ? "重新加载" : "去看看");
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, because the position passed at bind
                // time can be stale after items move.
                int position = holder.getAdapterPosition();
                if (itemList.get(position).isNoData()) {
                    // The listener must be set before any card is clicked.
                    listener.reTryLoadClick();
                } else {
                    listener.onGoUserPageClick(position);
                }
            }
        });
    }
}
