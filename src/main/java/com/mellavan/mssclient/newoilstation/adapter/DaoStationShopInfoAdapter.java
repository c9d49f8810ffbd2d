/*
 * Plain RecyclerView adapter that shows category goods as rows with an image, a name, the current
 * price and the market price. A tap on a row passes that row's item to the listener set through
 * setOnItemClick. The adapter reads the list given to its constructor directly, so changes to that
 * list appear only after a notify call.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.GoodsNewCategoryInfo;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;

import java.util.List;

public class DaoStationShopInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    List<GoodsNewCategoryInfo.CategoryInfo.Items> mData;
    /**
     * May stay null; taps are then ignored.
     */
    private onItemClickListener onItemClick;

    public void setOnItemClick(onItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public DaoStationShopInfoAdapter(Context context, List<GoodsNewCategoryInfo.CategoryInfo.Items> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View holderView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dao_item_addoil_waiting_goods, viewGroup, false);
        return new MyViewHolder(holderView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Final so that the click listener keeps this row's item.
        final GoodsNewCategoryInfo.CategoryInfo.Items commoditiesBean = mData.get(i);
        ImageUtils.loadImageView(commoditiesBean.getImage(), holder.iv_googs_image);
        // Prices are shown as given after a "¥" prefix, with no formatting: "12.5" shows "¥12.5".
        holder.tv_goods_price.setText("¥" + commoditiesBean.getCurrPrice());
        holder.tv_googs_name.setText(commoditiesBean.getName());
        holder.tv_goods_final_price.setText("¥" + commoditiesBean.getMarketPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(commoditiesBean);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row views once per holder, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_googs_image;
        private final TextView tv_googs_name;
        private final TextView tv_goods_price;
        private final TextView tv_yijiebi;
        private final TextView tv_goods_final_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_googs_image = itemView.findViewById(R.id.iv_googs_image);

            tv_googs_name = itemView.findViewById(R.id.tv_googs_name);
            tv_goods_price = itemView.findViewById(R.id.tv_goods_price);
            tv_yijiebi = itemView.findViewById(R.id.tv_yijiebi);
            tv_goods_final_price = itemView.findViewById(R.id.tv_goods_final_price);
        }
    }

    public interface onItemClickListener {
        void onItemClick(GoodsNewCategoryInfo.CategoryInfo.Items item);
    }


}
