/*
 * Shows a row of order product pictures, loading each item's productpic with Glide. A shared
 * drawable is used both while loading and when loading fails. An optional listener receives taps
 * on any picture, with no position or item passed.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;

import java.util.List;

public class OrderImageAdapter extends RecyclerView.Adapter<OrderImageAdapter.ViewHolder> {
    OnItemClickListener mOnItemClickListener;
    public Context context;
    public List<OcOrderdetailsBean> data;

    public OrderImageAdapter(Context context, List<OcOrderdetailsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but without attaching to it, so RecyclerView can manage
        // attachment and the layout params come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_orderimg, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Glide is tied to the image view's own context, so the request follows that view's
        // lifecycle. A null or bad URL shows the order_list_null drawable.
        Glide.with(viewHolder.iv_order_imgs.getContext())
                .load(data.get(i).getProductpic())
                .placeholder(R.drawable.order_list_null)
                .error(R.drawable.order_list_null)
                .into(viewHolder.iv_order_imgs);

        // The handler is attached only when a listener is already set at bind time. Rows bound
        // before setOnItemClickListener get no handler until they are bound again.
        if (mOnItemClickListener != null) {
            viewHolder.lay_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_order_imgs;
        public LinearLayout lay_image;

        public ViewHolder(View view) {
            super(view);
            iv_order_imgs = (ImageView) view.findViewById(R.id.iv_order_imgs);
            lay_image = (LinearLayout) view.findViewById(R.id.lay_image);
        }
    }

    /**
     * Set this before the list is bound if every row should respond to taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
