/*
 * Shows each AreaInfoBean of a list as one name row in a RecyclerView and reports taps to an
 * OnItemSelectedListener. onCreateViewHolder inflates a row and keeps its TextView in a
 * CityViewHolder. onBindViewHolder fills that text and attaches a click handler. getItemCount
 * reads the list size live. The list is held by reference, so the caller's changes show up once
 * the adapter is notified.
 */
package com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.R;
import com.telbelix.bean.AreaInfoBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private List<AreaInfoBean> mList;
    Context mContext;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemSelectedListener onItemSelectedListener;

    public void setOnItemClickListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public CityAdapter(Context context, List<AreaInfoBean> mList) {
        super();
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public CityAdapter.CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CityViewHolder holder = new CityViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.default_item_city, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        holder.tv.setText(mList.get(position).getName());
        // The handler captures the position at bind time. The size check below drops a tap whose
        // position no longer exists because the list shrank after binding, for example position 4
        // once the list has only 3 items.
        holder.tv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (onItemSelectedListener != null) {
                    if (position < mList.size()) {
                        onItemSelectedListener.onItemSelected(position,mList.get(position));
                    }
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public CityViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.default_item_city_name_tv);
        }
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int index, AreaInfoBean bean);
    }

}
