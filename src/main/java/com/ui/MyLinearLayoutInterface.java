/*
 * Contract for an indexed data source that supplies items, their views and a count.
 */
package com.ui;

import android.view.View;

public interface MyLinearLayoutInterface {
    public Object getItem(int index);
    public View getView(int index);
    public int getCount();
}
