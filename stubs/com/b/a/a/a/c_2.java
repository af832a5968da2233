// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (obfuscated com.b.a.a.a.c_2): a RecyclerView adapter
// over a data list, one item layout bound by the subclass's a(holder, item) (= convert), with an optional header row
// and footer row (vertical LinearLayouts holding the header/footer views) around the data rows, and load more: when the
// last data row is bound it asks its listener for more, unless a request is running (until m() = loadMoreComplete)
// or loading has ended (l() = loadMoreEnd; new data through a(List) starts it again).
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2<T, K extends e_2> extends RecyclerView.Adapter<K> {

    /** RequestLoadMoreListener: a() = onLoadMoreRequested. */
    public interface b_2 {
        void a();
    }

    private static final int HEADER = 1, DATA = 0, FOOTER = 2;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout, footerLayout;
    private b_2 loadMoreListener;
    private boolean loading, ended;

    public c_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** convert */
    protected abstract void a(K helper, T item);

    /** getData */
    public List<T> p() {
        return data;
    }

    /** setNewData */
    public void a(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loading = false;
        ended = false;
        f();
    }

    /** addData */
    public void b(List<T> newData) {
        data.addAll(newData);
        f();
    }

    /** setOnLoadMoreListener */
    public void a(b_2 listener) {
        loadMoreListener = listener;
    }

    /** loadMoreEnd */
    public void l() {
        loading = false;
        ended = true;
    }

    /** loadMoreComplete */
    public void m() {
        loading = false;
    }

    /** addHeaderView */
    public void b(View header) {
        headerLayout = add(headerLayout, header, -1);
    }

    /** setHeaderView: replaces the first header view */
    public void c(View header) {
        if (headerLayout != null && headerLayout.getChildCount() > 0) {
            headerLayout.removeViewAt(0);
        }
        headerLayout = add(headerLayout, header, 0);
    }

    /** addFooterView */
    public void d(View footer) {
        footerLayout = add(footerLayout, footer, -1);
    }

    /** removeAllFooterView */
    public void y() {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            f();
        }
    }

    private LinearLayout add(LinearLayout layout, View view, int index) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.addView(view, index);
        f();
        return layout;
    }

    /** Number of header rows (0 or 1) before the data rows. */
    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER : position < getHeaderLayoutCount() + data.size() ? DATA : FOOTER;
    }

    @Override
    protected boolean isFullSpan(int position) {
        return getItemViewType(position) != DATA;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == HEADER ? headerLayout : viewType == FOOTER ? footerLayout
                : LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new e_2(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != DATA) {
            return;
        }
        a(holder, data.get(position - getHeaderLayoutCount()));
        if (position == getHeaderLayoutCount() + data.size() - 1 && loadMoreListener != null && !loading && !ended) {
            loading = true;
            loadMoreListener.a();
        }
    }
}
