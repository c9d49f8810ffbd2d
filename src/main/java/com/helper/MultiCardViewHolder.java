package com.helper;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Row views of multioilcard_list_item, kept in the row's tag by MultiCardListItemAdapter.
 */
public class MultiCardViewHolder {
    public TextView textView;
    public AppCompatCheckBox checkBox;
}
