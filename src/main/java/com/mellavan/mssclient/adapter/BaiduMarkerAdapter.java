/*
 * Builds Baidu map marker icons from a single reusable view. getBitmapDescriptor fills that view
 * with an icon, a name and a selected or normal background, then snapshots it with
 * BitmapDescriptorFactory.fromView. The view is inflated on the first call and its
 * MarkerViewHolder is kept in the view tag. Every later call overwrites the previous marker's
 * content, which is safe only because each snapshot is taken before the next call.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.mellavan.mssclient.R;

public class BaiduMarkerAdapter {

    private Context mContext;
    /**
     * Inflated lazily by getView and shared by every later call.
     */
    private View view;

    public BaiduMarkerAdapter(Context context) {
        this.mContext = context;
    }

    public BitmapDescriptor getBitmapDescriptor(boolean isSelected, int res, String name) {
        // The name is wrapped in a StringBuffer, which TextView.setText accepts as a CharSequence;
        // a null name makes the StringBuffer constructor throw.
        return BitmapDescriptorFactory.fromView(getView(isSelected, res, new StringBuffer(name)));
    }

    private View getView(boolean isSelected, int res, StringBuffer name) {
        MarkerViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_oil_price_layout, null);

            viewHolder = new MarkerViewHolder();
            viewHolder.mImageView = view.findViewById(R.id.maker_icon);
            viewHolder.mTextView = view.findViewById(R.id.maker_name);
            viewHolder.llo_item_top = view.findViewById(R.id.llo_item_top);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MarkerViewHolder) view.getTag();
        }

        viewHolder.mImageView.setImageResource(res);
        viewHolder.mTextView.setText(name);
        // Selected markers get white text on the selected background, and all others get dark grey
        // text on the normal one.
        if (isSelected) {
            viewHolder.llo_item_top.setBackgroundResource(R.drawable.map_zuobiao_selected);
            viewHolder.mTextView.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            viewHolder.llo_item_top.setBackgroundResource(R.drawable.map_zuobiao_normal);
            viewHolder.mTextView.setTextColor(Color.parseColor("#ff333333"));
        }
        return view;
    }

    static class MarkerViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
        public LinearLayout llo_item_top;

        private MarkerViewHolder() {}
    }
}
