/*
 * Shows a read-only list of fueling records that are already covered by a merged invoice. initView
 * takes the record list and the print time from the Intent and closes with a toast when the list
 * is missing or empty. Otherwise it shows the record count in red and the print time, then binds
 * the list through InvoiceAdapter into MyViewHolder rows with their checkboxes hidden.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.InvoiceableAddOilRecord;
import com.mellavan.mssclient.ui.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:合并开票-部分开票
 */
public class MergeInvoicePartOrderActivity extends MyBaseActivity {
    private RecyclerView rv_invoice_order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_merge_invoice_part_order;
    }

    @Override
    public void initView() {
        ArrayList<InvoiceableAddOilRecord.DataBean> orderInfoListData = getIntent().getParcelableArrayListExtra("orderInfoListData");
        String printtime = getIntent().getStringExtra("printtime");
        // A null or empty list finishes the activity before any view is bound, so the adapter
        // always starts with at least one record.
        if(orderInfoListData==null || orderInfoListData.size()==0){
            Toast.makeText(this,"没有获取到订单信息",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitleName("已开票记录");
        TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        TextView tv_invoice_time = (TextView) findViewById(R.id.tv_invoice_time);
        // The count is wrapped in an HTML font tag so that it renders in red. With three records,
        // for example, the text reads "以下3条加油记录已开具发票" with the 3 in red.
        tv_order_no.setText(Html.fromHtml("以下<font color='#FF0000'>" + orderInfoListData.size() + "</font>条加油记录已开具发票"));
        tv_invoice_time.setText(printtime);
        rv_invoice_order = (RecyclerView) findViewById(R.id.rv_invoice_order);
        rv_invoice_order.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the Intent's list itself, so clearData and addData change that same
        // list.
        InvoiceAdapter adapter = new InvoiceAdapter(this,orderInfoListData);
        rv_invoice_order.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Binds each record to one row of the open-invoice item layout.
     */
    class InvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<InvoiceableAddOilRecord.DataBean> mData;

        public InvoiceAdapter(Context context, List<InvoiceableAddOilRecord.DataBean> data) {
            this.mContext = context;
            this.mData = data;

        }

        /**
         * Empties the held list in place and then redraws all rows.
         */
        public void clearData() {
            if (mData != null) {
                mData.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * positionStart must lie between 0 and the current size, or addAll throws
         * IndexOutOfBoundsException. Every row is redrawn rather than only the inserted range.
         */
        public void addData(int positionStart, List<InvoiceableAddOilRecord.DataBean> newdata) {
            mData.addAll(positionStart, newdata);
            notifyDataSetChanged();
        }

        public List<InvoiceableAddOilRecord.DataBean> getmData(){
            return mData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_addoil_record_open_invoice_layout, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            InvoiceableAddOilRecord.DataBean mDataBean =  mData.get(position);
            // An empty goods name is set to "" explicitly, so a recycled row does not keep the
            // previous record's text.
            if (!TextUtils.isEmpty(mDataBean.getGoodsName())) {
                myViewHolder.tv_oil_type.setText(mDataBean.getGoodsName());
            } else {
                myViewHolder.tv_oil_type.setText("");
            }
            // The values are joined as plain strings. For example, an actual price of 7.5 with
            // unit "L" shows "(¥7.5/L)", and a sale count of 40 shows "40L".
            myViewHolder.tv_consumer_no.setText(mDataBean.getInvoicedAmt() + "元");
            myViewHolder.tv_oil_price.setText("(¥" + mDataBean.getActualPrice() + "/" + mDataBean.getUnit() + ")");
            myViewHolder.tv_vol.setText(mDataBean.getSaleCount() + mDataBean.getUnit());
            // The row layout's checkbox is hidden, so rows here cannot be selected.
            myViewHolder.checkbox.setVisibility(View.GONE);
            myViewHolder.tv_addoil_time.setText(mDataBean.getTranTime());
            // A missing station name falls back to a fixed default station label.
            if (TextUtils.isEmpty(mDataBean.getStationName())) {
                myViewHolder.tv_addoil_station_name.setText("中国石化加油站");
            } else {
                myViewHolder.tv_addoil_station_name.setText(mDataBean.getStationName());
            }

        }

        @Override
        public int getItemCount() {
            // Returns the list size, or 1 when the list is null or empty.
            return mData != null && mData.size() != 0 ? mData.size() : 1;
        }
    }
    /**
     * Looks up every view of the row layout, but onBindViewHolder fills only the amount, price,
     * volume, time, station and goods fields and hides the checkbox.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_consumer_no;
        TextView tv_oil_price;
        TextView tv_addoil_station_name;
        TextView tv_addoil_time;
        TextView tv_vol;
        TextView tv_addoil_detail;
        TextView tv_cousumer;
        TextView tv_oil_type;
        TextView tv_go_open_invoice;
        TextView tv_open_invoice_fail;

        CheckBox checkbox;
        LinearLayout llo_item_view_show;

        public MyViewHolder(View view) {
            super(view);
            tv_consumer_no = (TextView) view.findViewById(R.id.tv_consumer_no);
            tv_oil_price = (TextView) view.findViewById(R.id.tv_oil_price);
            tv_addoil_station_name = (TextView) view.findViewById(R.id.tv_addoil_station_name);
            tv_addoil_time = (TextView) view.findViewById(R.id.tv_addoil_time);
            tv_vol = (TextView) view.findViewById(R.id.tv_vol);
            tv_addoil_detail = (TextView) view.findViewById(R.id.tv_addoil_detail);
            tv_cousumer = (TextView) view.findViewById(R.id.tv_cousumer);
            tv_oil_type = (TextView) view.findViewById(R.id.tv_oil_type);
            tv_go_open_invoice = (TextView) view.findViewById(R.id.tv_go_open_invoice);
            tv_open_invoice_fail = (TextView) view.findViewById(R.id.tv_open_invoice_fail);

            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            llo_item_view_show = (LinearLayout) view.findViewById(R.id.llo_item_view_show);
        }
    }
}
