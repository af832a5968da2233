// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: a RecyclerView view holder with helpers on the item's
// child views, found by id; addOnClickListener(id) marks a child whose taps are child clicks.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickIds = new HashSet<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        this.<TextView>getView(viewId).setText(value);
        return this;
    }

    /** VISIBLE or INVISIBLE */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Only records the id, unlike the library, which also makes the child clickable and sets its
     * click listener to reach the adapter's child-click listener.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickIds.add(viewId);
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickIds;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        this.<TextView>getView(viewId).setTextColor(color);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
