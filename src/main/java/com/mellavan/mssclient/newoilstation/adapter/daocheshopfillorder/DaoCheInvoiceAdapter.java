/*
 * Binds each MyInvoiceInfo into an item_after row that shows the tax name with a personal or
 * enterprise tag; the item's own check flag drives the icon. A tap rewrites the check flag on
 * every item in the caller's list so only that row is set, redraws all rows, then notifies the
 * click listener. A long press passes the row position to the long-click listener. The list is
 * held by reference, so the caller sees the changed flags.
 */
package com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MyInvoiceInfo;

import java.util.List;

/**
 * Single-choice list of the user's invoice titles. A tap checks that title alone and reports it; a
 * long press reports the row for deletion.
 */
public class DaoCheInvoiceAdapter extends RecyclerView.Adapter<DaoCheInvoiceAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<MyInvoiceInfo> invoiceInfos;
    /**
     * Both listeners may stay null; taps still update the check flags without them.
     */
    private OnLongClickListenter onLongClickListenter;
    private OnClickListenterModel onClickListenterModel;

    public DaoCheInvoiceAdapter(Context context, List<MyInvoiceInfo> invoiceInfos) {
        inflater = LayoutInflater.from(context);
        this.invoiceInfos = invoiceInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_after, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyInvoiceInfo info = invoiceInfos.get(position);
        //0：个人 1 ：企业
        holder.tvContent.setText(info.getTaxName() + (info.getDrawType() == 0 ? "（个人）" : "（企业）"));
        holder.ivSelect.setSelected(info.isCheck());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound position may be stale after
            // inserts or removals; NO_POSITION means the row is being removed.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // Single choice: after this loop exactly one item in the list is checked.
            for (int i = 0; i < invoiceInfos.size(); i++) {
                invoiceInfos.get(i).setCheck(i == index);
            }
            // All rows are rebound because the previously checked row may be anywhere in the list.
            notifyDataSetChanged();
            if (onClickListenterModel != null) {
                // isCheck is always true here, since a tap only ever checks a row.
                onClickListenterModel.onItemClick(true, v, invoiceInfos.get(index), index);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onLongClickListenter != null) {
                // Position is read at press time and passed on unchecked, so it can be
                // RecyclerView.NO_POSITION.
                onLongClickListenter.onLongClick(holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return invoiceInfos.size();
    }

    public void setOnLongClickListenter(OnLongClickListenter onLongClickListenter) {
        this.onLongClickListenter = onLongClickListenter;
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel) {
        this.onClickListenterModel = onClickListenterModel;
    }

    public interface OnLongClickListenter {
        void onLongClick(int index);
    }

    public interface OnClickListenterModel {
        void onItemClick(boolean isCheck, View v, MyInvoiceInfo bean, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvContent;
        final ImageView ivSelect;

        ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tvContent);
            ivSelect = view.findViewById(R.id.ivSelect);
        }
    }
}
