/*
 * Shows a list of car plates with their oil type in a RecyclerView and highlights one row as
 * selected. The plates sit in mData, which addData replaces in full by emptying it first; selected
 * is an index into that list, and changing it redraws every row. Taps on a row are only passed to
 * the registered onItemClikListener with that row's position. A caller that wants the highlight to
 * follow the tap must call setSelected itself.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyCarNoInfo;

import java.util.ArrayList;
import java.util.List;

public class CarNoAdapter extends RecyclerView.Adapter<CarNoAdapter.MyViewHolder>{

    private List<MyCarNoInfo> mData;
    private Context mContext;

    /**
     * Index of the highlighted row; because it starts at 0, the first plate is highlighted as soon
     * as data is shown.
     */
    private int selected = 0;
    private onItemClikListener onItemClick;

    public CarNoAdapter(Context context, List<MyCarNoInfo> data) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Replaces rather than appends: cleanData empties the held list, then the new items are added,
     * so two calls with three items each leave three rows, not six.
     */
    public void addData(List<MyCarNoInfo> data){
        cleanData();
        if(mData == null)
            mData = new ArrayList<>();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Redraws all rows so the old highlight is cleared and the new one is drawn in the same pass.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setOnItemClick(onItemClikListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Empties the held list in place; with no list the refresh still runs and getItemCount reports
     * 0.
     */
    public void cleanData() {
        if(mData != null)
            mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_arrive_car_no,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyCarNoInfo carNoInfo = mData.get(position);
        holder.tv_car_no.setText(carNoInfo.getCarNum());
        holder.tv_oil_type.setText(carNoInfo.getOilTypeName());
        // Both branches set every text color and background, so a recycled row never keeps the
        // selected look of the row it showed before.
        if(selected == position){
            holder.tv_car_no.setTextColor(0xFFFF0000);
            holder.tv_oil_type.setTextColor(0xFFFF0000);
            holder.tv_oil_type.setBackgroundResource(R.drawable.ew_oneley_addoil_red_gray1);
            holder.llo_content.setBackgroundResource(R.drawable.ew_btn_onekey_addoil_bg);
        }else{
            holder.tv_car_no.setTextColor(0xFF666666);
            holder.tv_oil_type.setTextColor(0xFF666666);
            holder.tv_oil_type.setBackgroundResource(R.drawable.ew_btn_bg_gray_8);
            holder.llo_content.setBackgroundResource(R.drawable.ew_bg_btn_cancel_nomal_2dp);
        }
        // The default-plate badge shows only when isdefault is 1, and its icon follows the same
        // selected/unselected split as the row itself.
        if(carNoInfo.getIsdefault()==1){
            holder.iv_moren_carnum.setVisibility(View.VISIBLE);
            if(selected == position){
                holder.iv_moren_carnum.setImageResource(R.drawable.ew_icon_moren_carnum);
            }else{
                holder.iv_moren_carnum.setImageResource(R.drawable.ew_icon_map_default_gray);
            }
        }else{
            holder.iv_moren_carnum.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and reports the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 获取数据
     */
    public List<MyCarNoInfo> getmData() {
        // With no list, a fresh empty list is returned and not stored, so adding to it does not
        // change the adapter.
        if(mData == null)
            return new ArrayList<>();
        return mData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout llo_content;
        private TextView tv_oil_type;
        private TextView tv_car_no;
        private ImageView iv_moren_carnum;

        public MyViewHolder(View itemView) {
            super(itemView);
            llo_content = itemView.findViewById(R.id.llo_content);
            tv_car_no = itemView.findViewById(R.id.tv_car_no);
            tv_oil_type = itemView.findViewById(R.id.tv_oil_type);
            iv_moren_carnum = itemView.findViewById(R.id.iv_moren_carnum);

        }
    }

    /**
     * Callback for row taps; it receives the list index of the tapped row.
     */
    public interface onItemClikListener{

        void onItemClick(int position);
    }
}
