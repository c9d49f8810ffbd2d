/*
 * Minimal adapter contract: subclasses supply an item count and a view for each position.
 */
package com.mellavan.mssclient.newoilstation.view.taglayout;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter {
    public abstract int getCount();
    public abstract View getView(int position, ViewGroup parent);
}
