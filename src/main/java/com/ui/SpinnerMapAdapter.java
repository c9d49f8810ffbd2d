package com.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Spinner over {"key": label, "value": code} maps: each row shows the key; getItem gives the
 * whole map, so callers read the value from it.
 */
public class SpinnerMapAdapter extends ArrayAdapter<Map<String, String>> {

    public SpinnerMapAdapter(Context context, int resource, List<Map<String, String>> list) {
        super(context, resource, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        ((TextView) view).setText(getItem(position).get("key"));
        return view;
    }
}
