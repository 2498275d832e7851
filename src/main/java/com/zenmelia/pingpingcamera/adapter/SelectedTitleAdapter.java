/*
 * List adapter for a filter list: each list_pop_item row shows a SelectedObj's name and a check
 * icon that is visible only while that entry is selected.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.SelectedObj;

import java.util.ArrayList;

/**
 * 筛选界面的数据的适配器
 *
 */
public class SelectedTitleAdapter extends BaseListAdapter<SelectedObj> {


    public SelectedTitleAdapter(Context context, ArrayList<SelectedObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fresh rows get a new tagged holder; recycled rows reuse the one in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_pop_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.pop_baby_list_tv);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectedObj so = mList.get(position);
        holder.tv_name.setText(so.getSelectName());
        // Both branches set visibility because a recycled row may still show the icon from its
        // previous item; GONE also removes the icon's space from the row.
        if (so.isSelected()) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        return convertView;
    }


    protected class ViewHolder {
        private TextView tv_name;
        private TextView tv_select;
        private ImageView iv_select;
    }
}
