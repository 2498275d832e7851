/*
 * Stand-in for hongyangAndroid's FlowLayout library (com.zhy.view.flowlayout, not served by any
 * registry): supplies the tag views of a TagFlowLayout and its selected positions.
 * setSelectedList selects the given positions (replacing the selection); on an adapter already
 * set on a layout it takes effect at once, without calling the layout's OnSelectListener.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<Integer>();
    TagFlowLayout layout;

    public TagAdapter(T[] datas) {
        this.datas = Arrays.asList(datas);
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<Integer>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        selected.clear();
        selected.addAll(set);
        if (layout != null) {
            layout.applySelection(selected);
        }
    }

    Set<Integer> getSelected() {
        return selected;
    }
}
