/*
 * Shows one page of a list of nozzles as a grid of tappable entries in a RecyclerView. The whole
 * list is given to every page, along with a page index and a page size. Each row's local position
 * is turned into an absolute index into that list. That index is used for binding, for item ids
 * and for click callbacks, so the listener always gets a position in the full list.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.NozzleListInfo;

import java.util.List;

public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.EntranceViewHolder>{


    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * homeEntrances and mDatas both point to the list passed to the constructor; binding reads the
     * first and counting reads the second.
     */
    private List<NozzleListInfo.DataBean> homeEntrances;
    private List<NozzleListInfo.DataBean> mDatas;
    /**
     * Number of entries on a full page.
     */
    private int mPageSize;
    /**
     * Zero-based page number this adapter shows.
     */
    private int mIndex;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface  OnItemClickListener {
        void OnItemClickListener(int position);
    }

    //分页显示：currentPos为页码，mCount为每页条数
    public EntranceAdapter(Context context, List<NozzleListInfo.DataBean> datas,int currentPos,int mCount) {
        this.mContext = context;
        this.homeEntrances = datas;
        mPageSize = mCount;
        mDatas = datas;
        mIndex = currentPos;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EntranceViewHolder holder = new EntranceViewHolder(mLayoutInflater.inflate(R.layout.item_home_entrance, parent, false));
        return holder;
    }
    //绑定数据
    @Override
    public void onBindViewHolder(EntranceViewHolder holder, int position) {
        // Turns a row position into a full-list index: on page 1 with 8 per page, row 2 maps to
        // index 10.
        int pos = position + mIndex * mPageSize;
        NozzleListInfo.DataBean entrance = homeEntrances.get(pos);
        holder.entranceNameTextView.setText(entrance.getNozzleNoDesc());
        // The selected flag on the nozzle item decides whether the entry draws as selected with
        // white text or unselected with dark text.
        if(entrance.getSelect()){
            holder.llo_top.setSelected(true);
            holder.entranceNameTextView.setTextColor(0xFFFFFFFF);
        }else{
            holder.llo_top.setSelected(false);
            holder.entranceNameTextView.setTextColor(0xFF333333);
        }
        // Reports the absolute index, not the row position, so the caller can look the nozzle up
        // directly in the full list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.OnItemClickListener(pos);
                }
            }
        });
    }
    //条目个数
    @Override
    public int getItemCount() {
        // A full page shows mPageSize entries and the last page shows the remainder: with 20 items
        // and 8 per page, pages 0 and 1 show 8 and page 2 shows 20 - 16 = 4.
        return mDatas.size() > (mIndex + 1) * mPageSize ? mPageSize : (mDatas.size() - mIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index, so the same nozzle keeps the same id whichever page it is
        // on.
        return (position + mIndex * mPageSize);
    }

    class EntranceViewHolder extends RecyclerView.ViewHolder {
        private TextView entranceNameTextView;
        private LinearLayout llo_top;
        public EntranceViewHolder(View itemView) {
            super(itemView);
            entranceNameTextView = (TextView)itemView.findViewById(R.id.entrance_name);
            llo_top = itemView.findViewById(R.id.llo_top);
        }
    }

}
