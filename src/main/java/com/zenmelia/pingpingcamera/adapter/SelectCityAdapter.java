/*
 * List adapter that shows each city's dictionary name in an item_select_city row, recycling rows
 * through a ViewHolder stored in the view tag.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.TypeValueObj;

import java.util.ArrayList;

/**
 * 选择城市的适配器
 *
 */
public class SelectCityAdapter extends BaseListAdapter<TypeValueObj> {

    public SelectCityAdapter(Context context, ArrayList<TypeValueObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only for fresh rows; recycled rows reuse the tagged holder, so the
        // view lookups happen once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_select_city, null);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.img_line = (ImageView) convertView.findViewById(R.id.img_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name text is set for each row, taken from getDictName of the TypeValueObj at
        // this position.
        holder.tv_city.setText(mList.get(position).getDictName());
        return convertView;
    }


    protected class ViewHolder {
        private TextView tv_city;
        private ImageView img_line;
    }
}
