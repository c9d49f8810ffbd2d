/*
 * Lists the user's issued invoices page by page in a pull-to-refresh RecyclerView and opens the
 * detail screen for a tapped row. Every load goes through findCustDrawInvoiceInfoByParam, which
 * posts the current page number. The refresh listener sets state and curPage before each request,
 * and the response handler reads state to decide whether showData builds a new adapter, replaces
 * the rows or appends them. curPage is raised before a load-more request and stepped back when
 * that request fails or returns nothing, so the page number stays in step with the rows on screen.
 */
package com.mellavan.mssclient.noninductiveaddoil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.InvoiceHistoryInfos;
import com.mellavan.mssclient.bean.RefreshInvoiceDetail;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述： 开票历史
 */
public class MergeOpenInvoiceHistoryActivity extends MyBaseActivity {

    private MaterialRefreshLayout refresh;
    private RecyclerView rv_invoice;
    private InvoiceHistoryAdapter invoiceHistoryAdapter;
    /**
     * 1-based page number sent as curPage; pull-to-refresh resets it to 1 and load-more raises it
     * before the request goes out.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Only the very first request shows the loading dialog; later ones rely on the refresh
     * layout's own indicator.
     */
    private boolean isFirst = true;
    private static final int STATE_NORMAL = 0;   //正常
    private static final int STATE_REFRESH = 1;   //刷新
    private static final int STATE_LOADMORE = 2;   //加载更多
    /**
     * Set by the refresh listener before each request and read by the response handlers; it is
     * NORMAL only until the first pull or load-more and is never set back to NORMAL.
     */
    private int state = STATE_NORMAL;
    /**
     * Latest parsed response; showData reads its data list, so it must be assigned before showData
     * runs.
     */
    private InvoiceHistoryInfos invoiceHistoryInfos;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_history;
    }

    @Override
    public void initView() {
        setTitleName("开票历史");
        refresh = (MaterialRefreshLayout)findViewById(R.id.refresh);
        rv_invoice = (RecyclerView)findViewById(R.id.rv_invoice);
        rv_invoice.setLayoutManager(new LinearLayoutManager(this));
        refresh.setLoadMore(true);
        refresh.setRefresh(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh always restarts at page 1, e.g. after pages 1 to 3 are shown the next
                // pull requests page 1 and replaces all rows.
                state = STATE_REFRESH;
                curPage=1;
                findCustDrawInvoiceInfoByParam();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the next page: with curPage 2 the request carries curPage
                // "3".
                state = STATE_LOADMORE;
                curPage++;
                findCustDrawInvoiceInfoByParam();
            }
        });
    }

    @Override
    public void initData() {
        // The first load runs with state NORMAL, so showData creates the adapter from its result.
        findCustDrawInvoiceInfoByParam();
    }
    @Override
    public void onClickEvent(View v) {

    }

    //我的开票历史
    private void findCustDrawInvoiceInfoByParam(){
        if (isFirst){
            isFirst = false;
            showLoaddingDialog();
        }
        // pageSize and curPage are sent as strings, e.g. "10" and "1" for the first page.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", EW_Constant.getUnionid());
        jsonObject.put("pageSize",pageSize+"");
        jsonObject.put("curPage",curPage+"");
        jsonObject.put("csrEffectDate",EW_Constant.getCsreffectdate());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SELECT_INVOICEINFOLIST, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest",  "onSuccess: "+e.toString());
                dismissLoaddingDialog();
                // A transport failure ends the pending pull or load-more through finishOnFailure,
                // which also undoes the load-more page increment.
                finishOnFailure();
                Toast.makeText(MergeOpenInvoiceHistoryActivity.this,e.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                Log.e("bugtest",  "onSuccess: "+result);
                // A null parse result falls through to finishOnFailure with no message shown.
                invoiceHistoryInfos = JsonUtil.parseJsonToBean(result, InvoiceHistoryInfos.class);
                if (invoiceHistoryInfos != null){
                    if (invoiceHistoryInfos.getRetCode() == 1){
                        // An empty page on load-more means the list is exhausted: curPage goes
                        // back, e.g. from 4 to 3, so the next attempt asks for page 4 again, and
                        // showData is skipped so the existing rows stay.
                        if (invoiceHistoryInfos.getData()==null||invoiceHistoryInfos.getData().size()<=0){
                            if (state==STATE_LOADMORE){
                                curPage--;
                                Toast.makeText(MergeOpenInvoiceHistoryActivity.this,"没有更多数据啦",Toast.LENGTH_SHORT).show();
                                refresh.finishRefreshLoadMore();
                                return;
                            }else {
                                // On the first load or a refresh an empty result still reaches
                                // showData, which leaves the adapter with no rows so it shows its
                                // placeholder view.
                                Toast.makeText(MergeOpenInvoiceHistoryActivity.this,"没有查询到开票记录",Toast.LENGTH_SHORT).show();
                            }
                        }
                        showData();
                    }else {
                        // retCode 1 is the only success value. Any other code shows the
                        // server's msg and ends the pending load.
                        Toast.makeText(MergeOpenInvoiceHistoryActivity.this,invoiceHistoryInfos.getMsg(),Toast.LENGTH_SHORT).show();
                        finishOnFailure();
                    }
                }else {
                    finishOnFailure();
                }
            }
        });
    }

    /**
     * Ends whichever indicator the current state started; in NORMAL none is running, so it just
     * returns. A failed load-more steps curPage back, e.g. 3 to 2, so the next load-more asks for
     * page 3 again.
     */
    private void finishOnFailure(){
        if (state==STATE_REFRESH){
            refresh.finishRefresh();
        }else if (state==STATE_LOADMORE){
            curPage--;
            refresh.finishRefreshLoadMore();
        }
    }

    /**
     * In REFRESH the rows are replaced in place, and in LOADMORE they are appended. If the first
     * load left no adapter, one is built from the response instead.
     */
    public void showData(){
        // The adapter keeps the response list itself as mData, so later clearData and addData
        // change that same list.
        if (state==STATE_NORMAL||invoiceHistoryAdapter==null){
            invoiceHistoryAdapter = new InvoiceHistoryAdapter(this,invoiceHistoryInfos.getData());
            rv_invoice.setAdapter(invoiceHistoryAdapter);
            invoiceHistoryAdapter.setOnItemClick(new onItemClikListener() {
                @Override
                public void onItemClick(int position) {
                    // position comes from the adapter's bind and indexes the current mData; the
                    // chosen record is passed to the detail screen as the "dataBean" extra.
                    InvoiceHistoryInfos.DataBean dataBean = invoiceHistoryAdapter.getmData().get(position);
                    Intent intent = new Intent(MergeOpenInvoiceHistoryActivity.this,MergeOpenedInvoiceDetailActivity.class);
                    intent.putExtra("dataBean",dataBean);
                    startActivity(intent);
                }
            });
            if (state==STATE_REFRESH){
                refresh.finishRefresh();
            }else if (state==STATE_LOADMORE){
                refresh.finishRefreshLoadMore();
            }
        }else if (state==STATE_REFRESH){
            if (invoiceHistoryAdapter!=null){
                invoiceHistoryAdapter.clearData();
                if (invoiceHistoryInfos.getData()!=null){
                    // Refresh clears and then inserts at index 0, so only the new page remains.
                    invoiceHistoryAdapter.addData(0,invoiceHistoryInfos.getData());
                }
            }
            refresh.finishRefresh();
        }else if (state==STATE_LOADMORE){
            // Appending at the current size keeps earlier pages in order, e.g. 10 rows plus a
            // 10-row page gives rows 0 to 19. The data here is non-empty, because onSuccess
            // returns before showData when a load-more page is empty.
            invoiceHistoryAdapter.addData(invoiceHistoryAdapter.getmData().size(),invoiceHistoryInfos.getData());
            refresh.finishRefreshLoadMore();
        }
    }

    //适配数据为0的情况
    class EmptyPageViewHolder extends RecyclerView.ViewHolder{

        public EmptyPageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    //非空布局的ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_invoice_account, tv_invoice_status,tv_open_time,tv_invoice_name;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_open_time = (TextView) itemView.findViewById(R.id.tv_open_time);
            tv_invoice_name = (TextView) itemView.findViewById(R.id.tv_invoice_name);;
            tv_invoice_account = (TextView) itemView.findViewById(R.id.tv_invoice_account);
            tv_invoice_status = (TextView) itemView.findViewById(R.id.tv_invoice_status);
        }
    }

    //我的开票历史的适配器
    class InvoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context mContext;
        private List<InvoiceHistoryInfos.DataBean> mData;
        private static final int EMPTY_PAGE = 0;
        private static final int NO_EMPTY_PAGE = 1;
        private onItemClikListener onItemClick;

        public InvoiceHistoryAdapter(Context mContext, List<InvoiceHistoryInfos.DataBean> mData) {
            this.mContext = mContext;
            this.mContext = mContext;
            // A null list becomes an empty one, so the size checks and addData never see null.
            if (mData == null){
                this.mData = new ArrayList<>();
            }else {
                this.mData = mData;
            }
        }

        public void setOnItemClick(onItemClikListener onItemClick) {
            this.onItemClick = onItemClick;
        }

        public void clearData(){
            if (mData!=null){
                mData.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Inserts the whole list at position, so the list must not be null. notifyDataSetChanged
         * rebinds every row, which also renews the positions captured by the click listeners.
         */
        public void addData(int position, List<InvoiceHistoryInfos.DataBean> list){
            mData.addAll(position,list);
            notifyDataSetChanged();
        }

        public List<InvoiceHistoryInfos.DataBean> getmData() {
            return mData;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EMPTY_PAGE){
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.ew_item_empty_addoilorder_layout, parent, false);
                // The placeholder's height is overridden with ScreenUtil.getHeight instead of the
                // height set in its layout.
                inflate.getLayoutParams().height = ScreenUtil.getHeight(mContext);
                return new EmptyPageViewHolder(inflate);
            }
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_history, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof EmptyPageViewHolder){

            }else {
                if (holder instanceof MyViewHolder){
                    MyViewHolder mHolder = (MyViewHolder) holder;
                    // Only reached when mData is non-empty, because the placeholder type is used
                    // otherwise.
                    InvoiceHistoryInfos.DataBean dataBean = mData.get(position);
                    mHolder.tv_open_time.setText(dataBean.getPrintTime()); //开票时间
                    mHolder.tv_invoice_account.setText("¥"+dataBean.getTaxAmount()); //开票金额
                    // The listener captures the bound position and forwards it to onItemClick, if
                    // one was set.
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClick!=null){
                                onItemClick.onItemClick(position);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            LogUtil.getInstance().e("bugtest",mData.size());
            // An empty list still reports one item, so the placeholder row is drawn.
            return mData==null||mData.size()==0?1:mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mData==null||mData.size()==0?EMPTY_PAGE:NO_EMPTY_PAGE;
        }
    }


    /**
     * Callback for row taps, given the adapter position of the tapped invoice.
     */
    public interface onItemClikListener{
        void onItemClick(int position);
    }

    @Subscribe
    public void onMessageEvent(RefreshInvoiceDetail refreshInvoiceDetail){
        if (refreshInvoiceDetail!=null){
            refresh.autoRefresh();
        }
    }
}
