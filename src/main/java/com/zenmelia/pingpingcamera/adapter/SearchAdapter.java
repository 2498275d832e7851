/*
 * Shows the search history entries, one tag per RecyclerView row, and passes taps and long presses
 * to an optional listener. onCreateViewHolder inflates a row, and the holder looks up its text
 * view once. onBindViewHolder sets the entry's text and attaches both listeners. Each listener
 * reports the holder's current layout position, not the position given at bind time.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.SearchHistory;

import java.util.List;

/**
 * 搜索历史的适配器，每条历史一个标签
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<SearchHistory> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    public SearchAdapter(Context context, List<SearchHistory> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.adapter_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv.setText(mDatas.get(position).getItem());
        // The position is read at click time, so it is the row's current place in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        // Both listeners are set again on each bind, replacing those left from the row's earlier
        // item.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, even when no listener is set, so the
                // ordinary click does not also fire after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // mDatas is kept by reference and must be non-null; callers change that list and then
        // notify the adapter.
        return mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.adapter_search_item_tv);
        }
    }
}
