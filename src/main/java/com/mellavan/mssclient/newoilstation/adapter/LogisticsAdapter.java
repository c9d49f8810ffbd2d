/*
 * Draws a vertical tracking timeline from a list of LogisticsJson.DataBean entries. Each row shows
 * a status line and a time, plus a dot joined to its neighbours by connector lines above and
 * below. The entry at position 0 gets a red dot and darker, larger text. Every later entry gets a
 * gray dot and smaller gray text. The connector lines are hidden at the ends of the list so the
 * line runs only between dots. The list passed to the constructor is used directly, so it must not
 * be null.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.LogisticsJson;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsAdapterHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * This is the caller's list, not a copy. Changing it needs a notify call on this adapter
     * before the timeline updates.
     */
    private List<LogisticsJson.DataBean> bean;

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor was null.
        return bean.size();
    }

    public LogisticsAdapter(Context context, List<LogisticsJson.DataBean> bean) {
        super();
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.bean = bean;
    }

    @Override
    public LogisticsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogisticsAdapterHolder(mLayoutInflater.inflate(R.layout.logistics_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LogisticsAdapterHolder holder, int position) {
        LogisticsJson.DataBean dataBean = bean.get(position);
        try {
            // Starts from statusDesc, treating null as empty, and appends the deliverer's name and
            // phone, each after a comma, only when they are non-empty. For example, status S with
            // a name but no phone gives "S,派件员：name".
            StringBuffer stringBuffer = new StringBuffer(dataBean.getStatusDesc() == null ? "" : dataBean.getStatusDesc());
            if (!TextUtils.isEmpty(dataBean.getDeliveryName())) {
                stringBuffer.append(",");
                stringBuffer.append("派件员：" + dataBean.getDeliveryName());
            }
            if (!TextUtils.isEmpty(dataBean.getDeliveryTel())) {
                stringBuffer.append(",");
                stringBuffer.append("手机号：" + dataBean.getDeliveryTel());
            }
            holder.tv_status.setText(stringBuffer.toString());
            holder.tv_time.setText(dataBean.getStatusTime());
            // The single-entry case must come before the position checks, because position 0 would
            // also match the next branch and leave the lower line visible.
            if (bean.size() == 1) {
                holder.gf_line_oval.setBackgroundResource(R.drawable.logistics_shape_circle_red);
                holder.tv_time.setTextColor(Color.parseColor("#4A4A4A"));
                holder.tv_status.setTextColor(Color.parseColor("#000000"));
                holder.tv_time.setTextSize(12);
                holder.tv_status.setTextSize(14);
                // With one entry there is no neighbour, so both connector lines are hidden.
                holder.gf_line_up.setVisibility(View.GONE);
                holder.gf_line_down.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.gf_line_oval.setBackgroundResource(R.drawable.logistics_shape_circle_red);
                holder.tv_time.setTextColor(Color.parseColor("#4A4A4A"));
                holder.tv_status.setTextColor(Color.parseColor("#000000"));
                holder.tv_time.setTextSize(12);
                holder.tv_status.setTextSize(14);
                holder.gf_line_up.setVisibility(View.GONE);
                holder.gf_line_down.setVisibility(View.VISIBLE);
            } else if (position == bean.size() - 1) {
                holder.gf_line_oval.setBackgroundResource(R.drawable.shape_circle_logistics_gray);
                holder.tv_time.setTextColor(Color.parseColor("#898989"));
                holder.tv_status.setTextColor(Color.parseColor("#898989"));
                // setTextSize(float) uses sp units, so this is 10sp for the time and 12sp for the
                // status, against 12sp and 14sp for the first entry.
                holder.tv_time.setTextSize(10);
                holder.tv_status.setTextSize(12);
                holder.gf_line_up.setVisibility(View.VISIBLE);
                holder.gf_line_down.setVisibility(View.GONE);
            } else {
                holder.gf_line_oval.setBackgroundResource(R.drawable.shape_circle_logistics_gray);
                holder.tv_time.setTextColor(Color.parseColor("#898989"));
                holder.tv_status.setTextColor(Color.parseColor("#898989"));
                holder.tv_time.setTextSize(10);
                holder.tv_status.setTextSize(12);
                holder.gf_line_up.setVisibility(View.VISIBLE);
                holder.gf_line_down.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so holders keep no reference to the adapter. The view IDs it looks up must exist in
     * logistics_recycle_item.
     */
    public static class LogisticsAdapterHolder extends RecyclerView.ViewHolder {
        View gf_line_up;
        View gf_line_down;
        ImageView gf_line_oval;
        TextView tv_status;
        TextView tv_time;

        LogisticsAdapterHolder(View view) {
            super(view);
            gf_line_up = view.findViewById(R.id.gf_line_up);
            gf_line_down = view.findViewById(R.id.gf_line_down);
            gf_line_oval = view.findViewById(R.id.gf_line_oval);
            tv_status = view.findViewById(R.id.gf_tv_status);
            tv_time = view.findViewById(R.id.gf_tv_time);
        }
    }
}
