/*
 * List adapter that shows each feedback option string in an item_feedback row, reusing inflated
 * rows through a ViewHolder kept in the view's tag.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;

import java.util.ArrayList;

/**
 * 意见反馈的适配器
 *
 */
public class FeedBackAdapter extends BaseListAdapter<String> {

    public FeedBackAdapter(Context context, ArrayList<String> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder tagged only when no recycled view is offered; otherwise
        // the tagged holder is reused, skipping the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_feedback, null);
            holder.tv_typename = (TextView) convertView.findViewById(R.id.tv_typename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_typename.setText(mList.get(position).toString());
        return convertView;
    }


    protected class ViewHolder {
        private TextView tv_typename;
        private ImageView iv_img;
    }
}
