package com.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for rows laid out in a plain LinearLayout (no recycling): subclasses build row i in
 * getView(i, view, parent).
 */
public abstract class LinearLayoutBaseAdapter implements MyLinearLayoutInterface {
    private final List<?> list;

    public LinearLayoutBaseAdapter(Context context, List<?> list) {
        this.list = list;
    }

    abstract View getView(int i, View view, ViewGroup parent);

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public View getView(int index) {
        return getView(index, null, null);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
