// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (obfuscated com.b.a.a.a.e_2): a RecyclerView view
// holder with helpers on the item's child views, found by id; d(id) marks a child whose taps are child clicks.
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class e_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickIds = new HashSet<>();

    public e_2(View itemView) {
        super(itemView);
    }

    /** setText */
    public e_2 a(int viewId, CharSequence value) {
        this.<TextView>g(viewId).setText(value);
        return this;
    }

    /** setVisible: VISIBLE or INVISIBLE */
    public e_2 b(int viewId, boolean visible) {
        g(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** addOnClickListener */
    public e_2 d(int viewId) {
        childClickIds.add(viewId);
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickIds;
    }

    /** setTextColor */
    public e_2 f(int viewId, int color) {
        this.<TextView>g(viewId).setTextColor(color);
        return this;
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <V extends View> V g(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
