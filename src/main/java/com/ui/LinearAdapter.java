/*
 * Fills one inflated row per list entry by copying map values into TextViews, pairing the key
 * fromViews[j] with the view id toViews[j]. getView relies on the layout, list and key/id arrays
 * that only the five-argument constructor sets.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class LinearAdapter extends LinearLayoutBaseAdapter {
    Context mContext;
    List<Map<String,?>> mList;
    int mLayoutId;
    String[] fromViews;
    int[] toViews;
    public LinearAdapter(Context context,List<?> list){
        super(context,list);

    }

    public LinearAdapter(Context context, List<Map<String,?>> list, int layoutId, String[] fromViews, int[] toViews){
        super(context,list);
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
        this.fromViews = fromViews;
        this.toViews = toViews;

    }
    @Override
    View getView(int i, View view, ViewGroup parent) {
        if(view ==null){
            view = LayoutInflater.from(mContext).inflate(mLayoutId,parent,false);
        }
        Map<String,?> map = mList.get(i);
        // fromViews must be at least as long as toViews. A key missing from the map prints as the
        // text "null", because String.valueOf receives null.
        for(int j=0; j<toViews.length;j++){
            TextView textView = view.findViewById(toViews[j]);
            textView.setText(String.valueOf(map.get(fromViews[j])));

        }
        return view;
    }

}
