/*
 * Plain RecyclerView adapter that shows the search page's top filter entries as text tiles,
 * marking those whose isSelect flag is true. The adapter keeps no selection of its own: it reads
 * each SearchStationTopInfo flag on bind. Taps are reported by position to the listener set
 * through setOnItemClickListener, and the host changes the flags and refreshes the list.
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
import com.mellavan.mssclient.bean.SearchStationTopInfo;

import java.util.List;

public class SearchStationTopAdapter extends RecyclerView.Adapter<SearchStationTopAdapter.EntranceViewHolder> {

    private Context mContext;
    /**
     * Holds the same list reference as homeEntrances, so the item count and the bound items always
     * come from one list.
     */
    private List<SearchStationTopInfo> mDatas;
    private List<SearchStationTopInfo> homeEntrances;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public SearchStationTopAdapter(Context mContext, List<SearchStationTopInfo> homeEntrances) {
        super();
        this.mContext = mContext;
        this.homeEntrances = homeEntrances;
        this.mDatas = homeEntrances;
        // Built once from the constructor context and reused by onCreateViewHolder for each new
        // tile.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntranceViewHolder(mLayoutInflater.inflate(R.layout.item_search_station_top, parent, false));
    }

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, final int position) {
        SearchStationTopInfo homeEntrance = homeEntrances.get(position);
        holder.entranceNameTextView.setText(homeEntrance.getDes());
        // The selected state lets llo_top's state-list background change, and the label switches
        // between two fixed ARGB colours.
        if (homeEntrance.isSelect()) {
            holder.llo_top.setSelected(true);
            holder.entranceNameTextView.setTextColor(0xFFE60012);
        } else {
            holder.llo_top.setSelected(false);
            holder.entranceNameTextView.setTextColor(0xFF333333);
        }
        // The click listener is re-created on each bind and reports the position captured at that
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is registered.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the stable item id.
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
     * Implemented by the host to receive the tapped tile's position.
     */
    public interface OnItemClickListener {
        public void OnItemClickListener(int position);

    }

    /**
     * Finds the label and container once per holder, so onBindViewHolder avoids repeated view
     * lookups.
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
