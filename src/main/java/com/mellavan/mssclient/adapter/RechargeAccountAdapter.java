/*
 * Plain RecyclerView adapter that shows recharge options as text tiles and highlights each option
 * whose isSelect flag is true. The selection state lives in the RechargeAccountInfo objects, not
 * in the adapter: rows read it on bind and report taps by position to the registered listener. The
 * host updates the flags and refreshes the adapter itself.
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
import com.mellavan.mssclient.bean.RechargeAccountInfo;

import java.util.List;

public class RechargeAccountAdapter extends RecyclerView.Adapter<RechargeAccountAdapter.EntranceViewHolder> {

    private Context mContext;
    private List<RechargeAccountInfo> mDatas;
    /**
     * Holds the same list reference as mDatas; the count comes from mDatas and binding from this
     * field, so both see the caller's changes to that list.
     */
    private List<RechargeAccountInfo> homeEntrances;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public RechargeAccountAdapter(Context mContext, List<RechargeAccountInfo> homeEntrances) {
        super();
        this.mContext = mContext;
        this.homeEntrances = homeEntrances;
        this.mDatas = homeEntrances;
        // The inflater is created once from the constructor context and reused for every new row.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntranceViewHolder(mLayoutInflater.inflate(R.layout.item_recharge_account, parent, false));
    }

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, final int position) {
        RechargeAccountInfo homeEntrance = homeEntrances.get(position);
        holder.entranceNameTextView.setText(homeEntrance.getDes());
        // The selected state on llo_top lets a state-list background react, and the text colour
        // switches between two fixed ARGB values.
        if (homeEntrance.isSelect()) {
            holder.llo_top.setSelected(true);
            holder.entranceNameTextView.setTextColor(0xFFE60012);
        } else {
            holder.llo_top.setSelected(false);
            holder.entranceNameTextView.setTextColor(0xFF333333);
        }
        // A new listener is attached on each bind and passes the position captured when this row
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the row index.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback the host implements to learn which tile was tapped.
     */
    public interface OnItemClickListener {
        public void OnItemClickListener(int position);

    }

    /**
     * Looks up the two views once when the holder is created, so binding only sets text, colour
     * and selection.
     */
    class EntranceViewHolder extends RecyclerView.ViewHolder {

        private TextView entranceNameTextView;
        private LinearLayout llo_top;

        public EntranceViewHolder(View itemView) {
            super(itemView);
            entranceNameTextView = (TextView) itemView.findViewById(R.id.entrance_name);
            llo_top = (LinearLayout) itemView.findViewById(R.id.llo_top);
        }
    }

}
