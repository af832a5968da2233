// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView adapter over a data list, one item
// layout bound by the subclass's convert(holder, item), with an optional header row and footer row (vertical
// LinearLayouts holding the header/footer views) around the data rows, and load more: when the last data row is bound
// it asks its listener for more, unless a request is running (until loadMoreComplete()) or loading has ended
// (loadMoreEnd(); new data through setNewData(List) starts it again).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER = 1, DATA = 0, FOOTER = 2;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout, footerLayout;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loading, ended;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loading = false;
        ended = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void loadMoreEnd() {
        loading = false;
        ended = true;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void addHeaderView(View header) {
        headerLayout = add(headerLayout, header, -1);
    }

    /** Replaces the first header view */
    public void setHeaderView(View header) {
        if (headerLayout != null && headerLayout.getChildCount() > 0) {
            headerLayout.removeViewAt(0);
        }
        headerLayout = add(headerLayout, header, 0);
    }

    public void addFooterView(View footer) {
        footerLayout = add(footerLayout, footer, -1);
    }

    public void removeAllFooterView() {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private LinearLayout add(LinearLayout layout, View view, int index) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.addView(view, index);
        notifyDataSetChanged();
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
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != DATA) {
            return;
        }
        convert(holder, data.get(position - getHeaderLayoutCount()));
        if (position == getHeaderLayoutCount() + data.size() - 1 && loadMoreListener != null && !loading && !ended) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }
}
