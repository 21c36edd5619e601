package com.mellerex.corecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over the caller's list (kept by reference, so changing the list and
 * calling notifyDataSetChanged shows the change). Every row uses the one layout; rows are reused.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mData;

    public CustomBaseAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Fills one row's views from its item. */
    protected abstract void convert(ViewHolder holder, T item, int position);
}
