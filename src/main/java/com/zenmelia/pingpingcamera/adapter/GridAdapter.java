package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.City;

import java.util.ArrayList;

/**
 * 热门城市的网格适配器，每格显示一个城市名
 */
public class GridAdapter extends BaseListAdapter<City> {

    /**
     * type 1 is the hot-city grid, the only kind there is. listener is the adapter's
     * OnCustomListener (setOnCustomListener); the city picker passes null and handles taps through
     * the grid's own OnItemClickListener.
     */
    public GridAdapter(Context context, ArrayList<City> list, int type,
                       OnCustomListener listener) {
        super(context, list, -1);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_grid_item, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.adapter_grid_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(mList.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
    }
}
