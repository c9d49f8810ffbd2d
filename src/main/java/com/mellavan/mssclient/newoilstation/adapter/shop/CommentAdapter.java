/*
 * Generic ListView adapter that inflates one layout per row and hands each row view, item and
 * position to a subclass's setItem. Callers swap the whole list through refresh, and subclasses
 * fetch child views through getChildView.
 */
package com.mellavan.mssclient.newoilstation.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommentAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected int mLayoutRes;

    public CommentAdapter(Context mContext, List<T> mData, int mLayoutRes) {
        this.mData = mData;
        this.mContext = mContext;
        this.mLayoutRes=mLayoutRes;
        mInflater=LayoutInflater.from(mContext);
    }
    /**
     * This replaces the list reference instead of copying it, so later edits to the passed list
     * show up on the next notifyDataSetChanged.
     */
    public void refresh(List<T> mData) {
        try {
            this.mData = mData;
            this.notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return i;
    }

    protected abstract void setItem(View item, T obj, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            // A recycled row view is reused as is, so setItem must reset every child it sets, or
            // old values will show.
            if (convertView == null) {
                convertView = mInflater.inflate(mLayoutRes, null);
            }
            T obj = getItem(position);
            setItem(convertView, obj, position);


        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Child lookup is delegated to HelperHolder.get using this row view and id, and the result is
     * cast to the caller's view type.
     */
    public <V extends View> V getChildView(View mConvertView, int id){
        return HelperHolder.get(mConvertView, id);
    }
}
