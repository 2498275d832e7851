package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.City;
import com.zenmelia.pingpingcamera.obj.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母排好序的城市列表的适配器，每组字母的第一行上面显示这个字母
 *
 * A section is the char of a row's first letter ("A".."Z" or "#"), as the SideBar reports it.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<SortModel> list;

    /**
     * hotList (the hot cities) is shown by the list header's own grid, so the rows do not use it.
     */
    public SortAdapter(Context mContext, List<SortModel> list, ArrayList<City> hotList) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        SortModel model = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_item, parent, false);
            holder.tvLetter = (TextView) view.findViewById(R.id.adapter_sort_item_catalog);
            holder.tvTitle = (TextView) view.findViewById(R.id.adapter_sort_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The first row of a letter group carries the letter above it.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        return view;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * 第 position 行所在的分组：它的首字母的 char 值
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为 section 的第一行的位置，没有这个字母时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
