/*
 * Stand-in for hongyangAndroid's FlowLayout library (com.zhy.view.flowlayout, not served by any
 * registry): a FlowLayout whose children come from a TagAdapter, with single selection.
 * Tapping a tag selects it and drops the previous one; tapping the selected tag deselects it.
 * After each tap the OnSelectListener gets the selected positions (one, or none).
 * A selected tag view is checked (setChecked, if it is Checkable) or else selected
 * (setSelected), so its background selector should use state_checked or state_selected
 * accordingly; a plain TextView tag needs state_selected.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<Integer>();

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(view);
        }
        applySelection(adapter.getSelected());
    }

    void applySelection(Set<Integer> positions) {
        selected.clear();
        for (Integer position : positions) {
            if (position >= 0 && position < getChildCount()) {
                selected.add(position);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            boolean on = selected.contains(i);
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(on);
            } else {
                view.setSelected(on);
            }
        }
    }

    private void onTagClick(int position) {
        Set<Integer> next = new HashSet<Integer>();
        if (!selected.contains(position)) {
            next.add(position);
        }
        applySelection(next);
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<Integer>(selected));
        }
    }
}
