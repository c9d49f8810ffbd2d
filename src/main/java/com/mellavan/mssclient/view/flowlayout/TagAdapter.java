/*
 * Supplies the tag count, items and views that TagFlowLayout.setAdapter reads, all from a fixed
 * array.
 */
package com.mellavan.mssclient.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout的数据与每个标签的View
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(T[] datas) {
        // Arrays.asList wraps the array, so later writes to its elements are seen, but the count
        // never changes.
        tagDatas = Arrays.asList(datas);
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
