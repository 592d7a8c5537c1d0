/*
 * Adapter base holding a context, an inflater made from it, and the backing list. Count, items and
 * ids come straight from that list, and each item's id equals its position.
 */
package com.neusoft.si.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** BaseAdapter over the list it is given (a new empty one when none); subclasses write getView. */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater mInflater;
    private final List<T> list;

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * The list is kept by reference, not copied, so changes made through getList or the caller's
     * own reference show up here once notifyDataSetChanged is called.
     */
    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
