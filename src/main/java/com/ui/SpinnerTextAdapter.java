package com.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner (or drop-down text field) over plain strings such as card numbers.
 */
public class SpinnerTextAdapter extends ArrayAdapter<String> {

    public SpinnerTextAdapter(Context context, int resource, List<String> list) {
        super(context, resource, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
