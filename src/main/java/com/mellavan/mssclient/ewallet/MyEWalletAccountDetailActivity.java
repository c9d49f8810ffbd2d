/*
 * Shows an e-wallet account's balance and a paged, filterable list of its transactions, and leads
 * to the recharge and refund screens. initView wires the views, the pull-to-refresh layout and the
 * scroll listener; initData then requests the account summary and the first page, both as posts
 * whose encrypted replies are decrypted with the returned sysKey. The fields state, start, count
 * and currentPage describe the pending list request, and showData reads state to replace or append
 * rows in MyAdater, which puts the account header at position 0. Recharge first checks one refund
 * record and then shows either a refund dialog or the recharge screen.
 */
package com.mellavan.mssclient.ewallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.ConsumerInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.RefundListInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.noninductiveaddoil.LastTimeYhtotalWebViewActivity;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.DecryptEncryptUtil;
import com.mellavan.mssclient.utils.EWalletDateTimeUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenUtil;
import com.mellavan.mssclient.view.EWRefundingDialog;
import com.mellavan.mssclient.view.widget.PromptButton;
import com.mellavan.mssclient.view.widget.PromptButtonListener;
import com.mellavan.mssclient.view.widget.PromptDialog;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主账户界面
 */
public class MyEWalletAccountDetailActivity extends MyBaseActivity {

    /**
     * Supplies the layout for this screen; the findViewById calls in initView expect ids from it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_primary_account;
    }

    /**
     * Holds only the page parsed by the latest getConsumeDetail reply; showData copies its items
     * into the adapter's own list, so the rows on screen are not this list.
     */
    private List<ConsumerInfo> mData;
    /**
     * Created once in initView with an empty list, so the branch in showData that builds a new
     * adapter is taken only if this is still null.
     */
    private MyAdater myAdater;
    private RecyclerView recyclerview;
    private PromptDialog promptDialog;
    /**
     * Comes from the "myAccountInfo" intent extra. Its accId scopes every transaction query, and
     * while it is null getConsumeDetail sends nothing. getAccountInfo does not replace it; the
     * fresh account goes only to the adapter.
     */
    private MyAccountInfo myAccountInfo;
    private LinearLayout llo_title;
    private Button btn_recharge_1;
    private TextView tv_account_type1, tv_account_yue_1, tv_account_dongjie, tv_account_total, tv_titlebar_right;

    /**
     * These states tell the list callback how to merge a page. NORMAL replaces the rows and
     * installs the row click listener, REFRESH replaces the rows and ends the pull-down animation,
     * and LOADMORE appends the rows and ends the load-more animation.
     */
    private static final int STATE_NORMAL = 0;// 正常状态
    private static final int STATE_REFRESH = 1;// 下拉刷新
    private static final int STATE_LOADMORE = 2;// 加载更多
    /**
     * Offset sent as "start"; every path that changes the page keeps it equal to currentPage *
     * count. Example: with count 10, page 2 asks for rows from offset 20.
     */
    private int start = 0;
    private int count = 10;// 每页显示的数量
    private int currentPage = 0;// 当前页
    private int totalPage;//总共页数
    /**
     * Holds one of the STATE_ constants. All list requests share it, so whichever caller set it
     * last decides how any returned page is merged.
     */
    private int state = 0;
    private MaterialRefreshLayout materialRefreshLayout;
    private Boolean isFirst = true;
    private ListView listView;
    private String[] array;
    /**
     * Assigned in initView and used as the Context for intents and toasts in the refund callbacks
     * and dialogs.
     */
    public static MyEWalletAccountDetailActivity mInstance;

    /**
     * Labels of the filter sheet; the chosen label is stored in accountConsumeType and drawn in
     * the header row.
     */
    private static String ACCOUNT_DETAIL_ALL = "全部";
    private static String ACCOUNT_DETAIL_RECHAGRE = "充值";
    private static String ACCOUNT_DETAIL_CONSUME = "支出";
    private String accountConsumeType = ACCOUNT_DETAIL_ALL;
    /**
     * Filter sent with each transaction query: empty for all, "1" for the recharge choice and "2"
     * for the expense choice. These are the same codes that pick the plus or minus sign when a row
     * is bound.
     */
    private String dynamicType = "";
    /**
     * Set by the filter dialog so that only that reload shows the loading dialog; cleared once the
     * list request returns.
     */
    private boolean isShowLoading = false;
    /**
     * Kept in a field so that a successful cancel in editRefundInfo can dismiss the dialog that
     * started it.
     */
    private EWRefundingDialog ewRefundingDialog;

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; refresh() receives events only between the two
        // calls.
        EventBus.getDefault().register(this);
        mInstance = this;
        myAccountInfo = getIntent().getParcelableExtra("myAccountInfo");
        setTitleName("余额");
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(0);
        recyclerview = findViewById(R.id.recyclerview);
        llo_title = findViewById(R.id.llo_title);
        tv_titlebar_right = findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setText("申请退款");
        tv_titlebar_right.setTextColor(0xff333333);
        // Hidden at start; the scroll listener below shows it once the list has scrolled far
        // enough.
        llo_title.setVisibility(View.GONE);
        tv_account_yue_1 = findViewById(R.id.tv_account_yue_1);
        btn_recharge_1 = findViewById(R.id.btn_recharge_1);
        LinearLayout llo_account_type1 = findViewById(R.id.llo_account_type1);
        tv_account_type1 = findViewById(R.id.tv_account_type1);
        btn_recharge_1.setOnClickListener(this);
        llo_account_type1.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so until the first page arrives it shows only the
        // header row.
        myAdater = new MyAdater(this, new ArrayList());
        recyclerview.setAdapter(myAdater);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // distanceY is the running total of vertical scroll. The title shows once it
                // exceeds dp_70 in pixels, and hides again at or below that
                // value.
                distanceY += dy;
                LogUtil.getInstance().e("MyEWalletAccoun", "onScrolled: " + distanceY);
                if (distanceY > getResources().getDimension(R.dimen.dp_70)) {
                    llo_title.setVisibility(View.VISIBLE);
                } else if (distanceY <= getResources().getDimension(R.dimen.dp_70)) {
                    llo_title.setVisibility(View.GONE);
                }
            }

        });

        materialRefreshLayout = findViewById(R.id.refresh);
        // Both gestures are enabled: pulling down runs onRefresh and pulling up runs
        // onRefreshLoadMore.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setRefresh(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts paging at offset 0 and reloads both the list and the account
                // header values.
                state = STATE_REFRESH;
                start = 0;
                count = 10;
                currentPage = 0;
                getConsumeDetail();
                getAccountInfo();
            }

            @Override
            public void onfinish() {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                state = STATE_LOADMORE;
                // Advances the page and recomputes the offset: from page 0 with count 10 this asks
                // for start 10. onConsumeDetailFailed undoes this step if the request fails.
                currentPage = ++currentPage;
                start = currentPage * count;
                LogUtil.getInstance().e("bugtest", "onRefreshLoadMore: " + start);
                getConsumeDetail();
            }

        });
    }

    private int distanceY;

    @Override
    public void initData() {
        // The account request and the first-page request run at the same time; neither waits for
        // the other.
        getAccountInfo();
        // The first load uses NORMAL state, so showData also attaches the row click listener on
        // this load.
        state = STATE_NORMAL;
        start = 0;
        currentPage = 0;
        getConsumeDetail();
        recyclerview.smoothScrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the customer's account list, keeps only its first entry and shows its balance in the
     * title area and the header row. On code "0000" the data field is decrypted with the returned
     * sysKey. The decrypted object carries "resultList" as a JSON string, which is parsed a second
     * time into MyAccountInfo items.
     */
    public void getAccountInfo() {
        showLoaddingDialog();
        JSONObject request = new JSONObject();
        request.put("csrSmy", EW_Constant.getcsrSmy());
        JSONObject myrequest = new JSONObject();
        myrequest.put("data", request);
        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_GET_ACCOUNT_LIST, myrequest, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                RequestResultInfo infoData = JsonUtil.parseJsonToBean(data, RequestResultInfo.class);
                // Any other code, or a reply that cannot be parsed, leaves the screen unchanged
                // apart from closing the loading dialog.
                if (infoData != null && infoData.getCode().equals("0000")) {
                    String jsonData = DecryptEncryptUtil.decrypt(infoData.getSysKey(), infoData.getData());
                    try {
                        String resultList = (String) JSON.parseObject(jsonData).get("resultList");
                        List<MyAccountInfo> result = JsonUtil.parseJsonToList(resultList, new TypeToken<List<MyAccountInfo>>() {
                        }.getType());
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + resultList);
                        if (result != null && result.size() > 0) {
                            // This local shadows the field. The field from the intent keeps
                            // scoping the transaction queries, while this fresh copy only feeds
                            // the header row.
                            MyAccountInfo myAccountInfo = result.get(0);
                            // A zero balance hides the refund entry in the title bar.
                            if (myAccountInfo.getAmount() == 0) {
                                tv_titlebar_right.setVisibility(View.GONE);
                            } else {
                                tv_titlebar_right.setVisibility(View.VISIBLE);
                            }
                            // Amounts arrive in hundredths. Dividing by 100 always terminates, so
                            // BigDecimal cannot throw here. Example: 12345 becomes "123.45", and
                            // "%.2f" then gives "123.45元".
                            String totalAmount = new BigDecimal(myAccountInfo.getAmount()).divide(new BigDecimal(100)).toString();
                            String dongjieamount = new BigDecimal(myAccountInfo.getFrozeAmount()).divide(new BigDecimal(100)).toString();
                            tv_account_yue_1.setText(String.format("%.2f", Float.parseFloat(totalAmount)) + "元");
                            myAdater.setMemCardInfo(myAccountInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(MyEWalletAccountDetailActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts one page query with count, start, accId and dynamicType; the reply is merged according
     * to state. The loading dialog is shown only when the filter sheet has set isShowLoading.
     */
    public void getConsumeDetail() {
        if (isShowLoading) {
            showLoaddingDialog();
        }
        // Without account info there is no accId to scope the query, so no request is sent.
        if (myAccountInfo == null) {
            dismissLoaddingDialog();
            return;
        }
        JSONObject request = new JSONObject();
        request.put("count", count);
        request.put("start", start);
        if (myAccountInfo != null) {
            request.put("accId", myAccountInfo.getAccId());
        }
        request.put("dynamicType", dynamicType);
        JSONObject myrequest = new JSONObject();
        myrequest.put("data", request);

        OkhttpManager.getInstance().postNetWholeCountry(EW_Constant.REQUEST_QUERY_TRANSACTION, myrequest, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                isShowLoading = false;
                // Unlike getAccountInfo, this reads code, sysKey and data directly from the raw
                // JSON object and decrypts data with that sysKey.
                JSONObject object = JSON.parseObject(data);
                String code = object.getString("code");
                if (code != null && code.equals("0000")) {
                    String jsonData = DecryptEncryptUtil.decrypt(object.getString("sysKey"), object.getString("data"));
                    mData = JsonUtil.parseJsonToList(jsonData, new TypeToken<List<ConsumerInfo>>() {
                    }.getType());
                    // A null parse result becomes an empty list, so showData never receives null.
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    LogUtil.getInstance().e("bugtest", "onSuccess: " + jsonData);

                    // An empty page on load-more ends the load-more animation with a "no more
                    // data" toast and leaves the rows as they were. An empty page in the other
                    // states still goes to showData, which clears the rows.
                    if ((mData == null || mData.size() == 0) && state == STATE_LOADMORE) {
                        Toast.makeText(MyEWalletAccountDetailActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                        materialRefreshLayout.finishRefreshLoadMore();
                    } else {
                        showData();
                    }
                } else {
                    // A server-side failure shows the reply's msg and then rolls paging back in
                    // the same way as a network failure.
                    Toast.makeText(MyEWalletAccountDetailActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    onConsumeDetailFailed();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                onConsumeDetailFailed();
            }
        });
    }

    /**
     * Ends whichever pull animation is running. For load-more it also steps the page back, e.g.
     * page 1 returns to page 0 and start to 0, so the next pull-up retries the same offset. A
     * failure in NORMAL state changes nothing.
     */
    private void onConsumeDetailFailed() {
        isShowLoading = false;
        if (state == STATE_REFRESH) {
            materialRefreshLayout.finishRefresh();
        } else if (state == STATE_LOADMORE) {
            currentPage--;
            start = currentPage * count;
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * Merges mData into the adapter according to state. Rows are added with addData instead of
     * swapping lists, because the adapter keeps its own list and mData is replaced on each reply.
     */
    public void showData() {
        if (state == STATE_NORMAL) {
            if (myAdater != null) {
                myAdater.clearData();
                myAdater.addData(0, mData);
            } else {
                myAdater = new MyAdater(this, mData);
                recyclerview.setAdapter(myAdater);
            }
            // The row click listener is set only in NORMAL state, which is the state initData uses
            // for the first load.
            myAdater.setItemListener(new ClickItemListener() {
                @Override
                public void onClickItemListener(ConsumerInfo consumerInfo) {
                    // Rows with trade type "17" open RechargeExceptionActivity; every other row
                    // opens EwalletConsumeDetailActivity. Both receive the row's ConsumerInfo.
                    if ("17".equals(consumerInfo.getTradeType())) {
                        Intent intent = new Intent(MyEWalletAccountDetailActivity.this, RechargeExceptionActivity.class);
                        intent.putExtra("consumerInfo", consumerInfo);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyEWalletAccountDetailActivity.this, EwalletConsumeDetailActivity.class);
                        intent.putExtra("consumerInfo", consumerInfo);
                        startActivity(intent);
                    }
                }
            });
        } else if (state == STATE_REFRESH) {
            if (myAdater != null) {
                myAdater.clearData();
                myAdater.addData(0, mData);
            }
            materialRefreshLayout.finishRefresh();
        } else if (state == STATE_LOADMORE) {
            // Inserting at the current size appends the new page after the rows already shown.
            myAdater.addData(myAdater.getmData().size(), mData);
            materialRefreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Recharge first goes through getRefundList, which decides between the refund dialog and
        // the recharge screen.
        if (v.getId() == R.id.btn_recharge_1) {
            if (myAccountInfo == null) {
                Toast.makeText(this, "没有获取到账户信息", Toast.LENGTH_SHORT).show();
            } else {
                getRefundList();
            }
        } else if (v.getId() == R.id.llo_account_type1) {
            showChoiceAccountDetailDialog();
        } else if (v.getId() == R.id.tv_titlebar_right){
            // The refund page URL needs the accId, so without account info only a toast is shown.
            if (myAccountInfo == null) {
                Toast.makeText(this, "没有获取到账户信息", Toast.LENGTH_SHORT).show();
                return;
            }
            // The URL carries csrsmy, accid, userid and orgcode, plus the current time in
            // milliseconds, so each opened URL differs.
            String refundUrl = EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action?csrsmy=" + EW_Constant.getcsrSmy()
                    + "&accid=" + myAccountInfo.getAccId() + "&userid=" + EW_Constant.getUserId()
                    + "&orgcode=" + EW_Constant.getOrgCode() + "&time=" + System.currentTimeMillis();
            Intent intent3 = new Intent(this, LastTimeYhtotalWebViewActivity.class);
            intent3.putExtra("name", "申请退款");
            intent3.putExtra("url", refundUrl);
            startActivity(intent3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. A message of type 10003 triggers the same full
     * reload as a pull-down refresh; all other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage message) {
        if (message != null && message.getType() == 10003) {
            state = STATE_REFRESH;
            start = 0;
            count = 10;
            currentPage = 0;
            getConsumeDetail();
            getAccountInfo();
        }
    }

    /**
     * 账户头部与收支明细列表的适配器
     */
    class MyAdater extends RecyclerView.Adapter {
        /**
         * Row 0 is always the account header, and row i after it shows mAdapterData.get(i - 1), so
         * the item count is the list size plus one.
         */
        private Context mContext;
        /**
         * The list passed to the constructor is used directly, so clearData also empties the
         * caller's list.
         */
        private List<ConsumerInfo> mAdapterData;
        private int TYPE_ACCOUNT_TOP = 0;
        private int TYPE_CONSUME_DETAIL = 1;
        private ClickItemListener itemListener;
        /**
         * Separate from the activity's field; it is set by setMemCardInfo from getAccountInfo, and
         * while it is null the header row stays unfilled.
         */
        private MyAccountInfo myAccountInfo;

        public MyAdater(Context mContext, List<ConsumerInfo> mData) {
            this.mContext = mContext;
            this.mAdapterData = mData;
        }

        public void setItemListener(ClickItemListener itemListener) {
            this.itemListener = itemListener;
        }

        /**
         * Each call notifies a full data change, so the clear-then-add in showData rebinds every
         * row twice.
         */
        public void clearData() {
            if (mAdapterData != null) {
                mAdapterData.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * index must lie between 0 and the current size, or addAll throws
         * IndexOutOfBoundsException. Callers pass 0 after clearing, or the size to append.
         */
        public void addData(int index, List<ConsumerInfo> data) {
            mAdapterData.addAll(index, data);
            notifyDataSetChanged();
        }

        public List<ConsumerInfo> getmData() {
            return mAdapterData;
        }

        /**
         * Rebinds all rows so that the header picks up the new account values.
         */
        public void setMemCardInfo(MyAccountInfo myAccountInfo) {
            this.myAccountInfo = myAccountInfo;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_ACCOUNT_TOP) {
                View itemView = LayoutInflater.from(MyEWalletAccountDetailActivity.this).inflate(R.layout.ew_account_top_view, viewGroup, false);
                return new MyAcountTopViewHolder(itemView);
            } else if (viewType == TYPE_CONSUME_DETAIL) {
                View itemView = LayoutInflater.from(MyEWalletAccountDetailActivity.this).inflate(R.layout.item_consumer_layout, viewGroup, false);
                MyAcountConsumeViewHolder viewHolder = new MyAcountConsumeViewHolder(itemView);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header takes position 0, so row position 1 maps to list index 0.
                        int pos = viewHolder.getAdapterPosition();
                        LogUtil.getInstance().e("bugtest", pos + "");
                        if (itemListener != null) {
                            // position 0 is the account header
                            itemListener.onClickItemListener(mAdapterData.get(pos - 1));
                        }
                    }
                });
                return viewHolder;
            }
            // getItemViewType returns only the two types above, so it never leads here.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof MyAcountTopViewHolder) {
                initAccountTop((MyAcountTopViewHolder) viewHolder);
            } else if (viewHolder instanceof MyAcountConsumeViewHolder) {
                // Returns early for an empty list; with no data the item count is 1 and only the
                // header is bound.
                if (mAdapterData.size() == 0) {
                    return;
                }
                LogUtil.getInstance().e("ViewHolder", "onBindViewHolder: " + i);
                MyAcountConsumeViewHolder consumerviewHolder = (MyAcountConsumeViewHolder) viewHolder;
                ConsumerInfo consumerInfo = mAdapterData.get(i - 1);
                consumerviewHolder.tv_consumer_time.setText(EWalletDateTimeUtil.formatTime(consumerInfo.getEndTime(), null));
                // The amount is in hundredths: 250 becomes 2.5 and formats as "2.50".
                String amount = new DecimalFormat("0.00").format((float) consumerInfo.getAmount() / 100);
                consumerviewHolder.tv_consumer_type.setText(consumerInfo.getTradeTypeStr());
                // "1" rows are shown red with a plus sign and "2" rows dark with a minus sign. Any
                // other value leaves the text and color from the holder's last binding.
                if (consumerInfo.getDynamicType().equals("1")) {
                    consumerviewHolder.tv_consumer_number.setTextColor(Color.parseColor("#ffE60012"));
                    consumerviewHolder.tv_consumer_number.setText("+" + amount + "元");
                } else if (consumerInfo.getDynamicType().equals("2")) {
                    consumerviewHolder.tv_consumer_number.setTextColor(Color.parseColor("#ff333333"));
                    consumerviewHolder.tv_consumer_number.setText("-" + amount + "元");
                }
                // Only trade type "17" rows show the tv_recharging marker. Other rows hide it,
                // which also resets recycled holders.
                if (consumerInfo.getTradeType().equals("17")) {
                    consumerviewHolder.tv_rechaging.setVisibility(View.VISIBLE);
                } else {
                    consumerviewHolder.tv_rechaging.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Fills the header from the adapter's account copy: total and frozen balance, the current
         * filter label, and the two sub-account panels. Its click handlers are attached here as
         * well, so they exist only once account info has arrived.
         */
        private void initAccountTop(MyAcountTopViewHolder holder) {
            if (myAccountInfo != null) {
                String totalAmount = new BigDecimal(myAccountInfo.getAmount()).divide(new BigDecimal(100)).toString();
                String dongjieamount = new BigDecimal(myAccountInfo.getFrozeAmount()).divide(new BigDecimal(100)).toString();
                holder.tv_account_type2.setText(accountConsumeType);
                holder.tv_account_yue_2.setText(String.format("%.2f", Float.parseFloat(totalAmount)));
                holder.tv_frozenbalance_2.setText("冻结金额：" + String.format("%.2f", Float.parseFloat(dongjieamount)) + "元");
                List<MyAccountInfo.AccountAmountBean> accountAmountBeans = myAccountInfo.getAccountAmount();
                // Needs at least two sub-accounts: entry 0 fills the left panel and entry 1 the
                // right. Further entries are ignored, and with fewer than two both panels keep
                // their inflated content.
                if (accountAmountBeans != null && accountAmountBeans.size() != 0 && accountAmountBeans.size() != 1) {
                    MyAccountInfo.AccountAmountBean mainAccount = accountAmountBeans.get(0);
                    MyAccountInfo.AccountAmountBean childZijin = accountAmountBeans.get(1);
                    String mainAccountAmount = new BigDecimal(mainAccount.getAmount()).divide(new BigDecimal(100)).toString();
                    String mainAccountDongJieAmount = new BigDecimal(mainAccount.getFrozeAmount()).divide(new BigDecimal(100)).toString();
                    String childZiJinAmount = new BigDecimal(childZijin.getAmount()).divide(new BigDecimal(100)).toString();
                    String childZiJinDongJieAmount = new BigDecimal(childZijin.getFrozeAmount()).divide(new BigDecimal(100)).toString();
                    holder.tv_left_account_name.setText(mainAccount.getAccName() + "(元)");
                    holder.tv_left_account.setText(String.format("%.2f", Float.parseFloat(mainAccountAmount)));
                    holder.tv_left_froze_amount.setText("冻结：" + String.format("%.2f", Float.parseFloat(mainAccountDongJieAmount)) + "元");
                    holder.tv_right_account_name.setText(childZijin.getAccName() + "(元)");
                    holder.tv_right_amount.setText(String.format("%.2f", Float.parseFloat(childZiJinAmount)));
                    holder.tv_right_froze_amount.setText("冻结：" + String.format("%.2f", Float.parseFloat(childZiJinDongJieAmount)) + "元");
                }
                // The header's recharge button calls getRefundList, and its type area opens the
                // filter sheet, matching the outer views handled in onClickEvent.
                holder.btn_recharge_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getRefundList();
                    }
                });
                holder.llo_account_type2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChoiceAccountDetailDialog();
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_ACCOUNT_TOP;
            } else {
                return TYPE_CONSUME_DETAIL;
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header row; with a null list only the header exists.
            if (mAdapterData != null) {
                return mAdapterData.size() + 1;
            }

            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }


    /**
     * Holds the four text views of a transaction row, looked up once per inflated view so that
     * binding only sets values.
     */
    class MyAcountConsumeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_consumer_number;
        private TextView tv_consumer_time;
        private TextView tv_consumer_type;
        private TextView tv_rechaging;

        public MyAcountConsumeViewHolder(View itemView) {
            super(itemView);
            tv_consumer_number = itemView.findViewById(R.id.tv_consumer_number);
            tv_consumer_type = itemView.findViewById(R.id.tv_consumer_type);
            tv_consumer_time = itemView.findViewById(R.id.tv_consumer_time);
            tv_rechaging = itemView.findViewById(R.id.tv_recharging);
        }
    }

    /**
     * Holds the header row's balance, filter label, two sub-account panels and its buttons.
     */
    class MyAcountTopViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_account_yue_2, tv_frozenbalance_2, tv_account_type2;
        private TextView tv_left_account_name, tv_right_account_name, tv_left_account, tv_right_amount, tv_left_froze_amount, tv_right_froze_amount;
        private Button btn_recharge_2;
        private LinearLayout llo_zijin_account, llo_account_type2;

        public MyAcountTopViewHolder(View itemView) {
            super(itemView);
            tv_account_yue_2 = itemView.findViewById(R.id.tv_account_yue_2);
            tv_account_type2 = itemView.findViewById(R.id.tv_account_type2);
            tv_frozenbalance_2 = itemView.findViewById(R.id.tv_frozenbalance_2);
            tv_left_account_name = itemView.findViewById(R.id.tv_left_account_name);
            tv_left_account = itemView.findViewById(R.id.tv_left_account);
            tv_left_froze_amount = itemView.findViewById(R.id.tv_left_froze_amount);
            tv_right_account_name = itemView.findViewById(R.id.tv_right_account_name);
            tv_right_amount = itemView.findViewById(R.id.tv_right_amount);
            tv_right_froze_amount = itemView.findViewById(R.id.tv_right_froze_amount);
            btn_recharge_2 = itemView.findViewById(R.id.btn_recharge_2);
            llo_account_type2 = itemView.findViewById(R.id.llo_account_type2);
            llo_zijin_account = itemView.findViewById(R.id.llo_zijin_account);

        }
    }

    /**
     * Builds a bottom sheet with cancel and three filter choices. Each choice stores its label and
     * dynamicType, resets paging to offset 0 in REFRESH state and sets isShowLoading. Then, on a
     * background thread, it posts a scroll to the top, waits 500 ms and runs getConsumeDetail back
     * on the UI thread. Sleeping on the worker thread keeps the main thread free while the scroll
     * runs.
     */
    private void showChoiceAccountDetailDialog() {
        PromptButton quxiao = new PromptButton("取消", null);
        quxiao.setTextSize(15);
        quxiao.setTextColor(Color.parseColor("#999999"));
        PromptButton allconsumedetail = new PromptButton(ACCOUNT_DETAIL_ALL, new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                accountConsumeType = ACCOUNT_DETAIL_ALL;
                tv_account_type1.setText(accountConsumeType);
                // An empty dynamicType asks for all transaction types.
                dynamicType = "";
                state = STATE_REFRESH;
                start = 0;
                count = 10;
                currentPage = 0;
                isShowLoading = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // View calls must run on the main thread, so the scroll is posted to the
                        // RecyclerView's queue and the reload is sent back with runOnUiThread.
                        recyclerview.post(() -> recyclerview.smoothScrollToPosition(0));
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getConsumeDetail();
                            }
                        });
                    }
                }).start();
            }
        });
        allconsumedetail.setTextColor(Color.parseColor("#333333"));
        allconsumedetail.setTextSize(16);
        PromptButton rechage = new PromptButton(ACCOUNT_DETAIL_RECHAGRE, new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                accountConsumeType = ACCOUNT_DETAIL_RECHAGRE;
                tv_account_type1.setText(accountConsumeType);
                // "1" is the code that rows render with a plus sign.
                dynamicType = "1";
                state = STATE_REFRESH;
                start = 0;
                count = 10;
                currentPage = 0;
                isShowLoading = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerview.post(() -> recyclerview.smoothScrollToPosition(0));
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getConsumeDetail();
                            }
                        });
                    }
                }).start();
            }
        });
        rechage.setTextColor(Color.parseColor("#333333"));
        rechage.setTextSize(16);
        PromptButton consumer = new PromptButton(ACCOUNT_DETAIL_CONSUME, new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                accountConsumeType = ACCOUNT_DETAIL_CONSUME;
                tv_account_type1.setText(accountConsumeType);
                // "2" is the code that rows render with a minus sign.
                dynamicType = "2";
                state = STATE_REFRESH;
                start = 0;
                count = 10;
                currentPage = 0;
                isShowLoading = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerview.post(() -> recyclerview.smoothScrollToPosition(0));
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getConsumeDetail();
                            }
                        });
                    }
                }).start();
            }
        });
        consumer.setTextColor(Color.parseColor("#333333"));
        consumer.setTextSize(16);
        // Buttons are passed in the order cancel, expense, recharge, all; how PromptDialog lays
        // them out decides their order on screen.
        promptDialog.showAlertSheet("", true, quxiao, consumer, rechage, allconsumedetail);
    }

    /**
     * Asks for one refund record (pageIndex 1, pageSize 1) for this customer and organisation,
     * sent without encryption. An audit state of 0, 1 or 2 on that record shows the refund dialog.
     * Any other state, an empty result, an unparsable reply or a network failure opens the
     * recharge screen. A reply with a non-zero code or no data opens nothing.
     */
    public void getRefundList() {
        showLoaddingDialog();
        JSONObject request = new JSONObject();
        request.put("csrSmy", EW_Constant.getcsrSmy());
        request.put("orgcode", EW_Constant.getOrgCode());
        request.put("pageIndex", 1);
        request.put("pageSize", 1);
        JSONObject myrequest = new JSONObject();
        myrequest.put("ver", "V1");
        myrequest.put("data", request);
        OkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.GET_REFUNDLIST, myrequest, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                RefundListInfo refundListInfo = JsonUtil.parseJsonToBean(data, RefundListInfo.class);
                if (refundListInfo != null) {
                    if (refundListInfo.getCode() == 0) {
                        RefundListInfo.DataBean dataBeans = refundListInfo.getData();
                        if (dataBeans != null) {
                            List<RefundListInfo.DataBean.ResultBean> resultBeans = dataBeans.getResult();
                            if (resultBeans != null && resultBeans.size() > 0) {
                                RefundListInfo.DataBean.ResultBean refundData = resultBeans.get(0);
                                if (refundData.getAuditstate() == 0 || refundData.getAuditstate() == 1 || refundData.getAuditstate() == 2) {
                                    showAccountLockingDialog(refundData);
                                } else {
                                    scheduleJumpPage();
                                }
                            } else {
                                scheduleJumpPage();
                            }
                        }
                    }
                } else {
                    scheduleJumpPage();
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                scheduleJumpPage();
            }
        });
    }

    /**
     * Sends the record's ids back with auditstate 5. A reply with code 0 toasts that the refund
     * request was cancelled and closes the refund dialog; this method is wired to that dialog's
     * "no" button.
     */
    public void editRefundInfo(RefundListInfo.DataBean.ResultBean resultBean) {
        showLoaddingDialog();
        JSONObject request = new JSONObject();
        request.put("csrSmy", resultBean.getCsrSmy());
        request.put("auditor", resultBean.getName());
        request.put("accid", resultBean.getAccid());
        request.put("userId", resultBean.getUserid());
        request.put("refundid", resultBean.getRefundid());
        request.put("csrid", resultBean.getCsrid());
        request.put("auditstate", 5);
        JSONObject myrequest = new JSONObject();
        myrequest.put("ver", "V1");
        myrequest.put("data", request);
        OkhttpManager.getInstance().postNetNoEncrypt2(EW_Constant.EDIT_REFUNDINFO, myrequest, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoaddingDialog();
                RefundListInfo refundListInfo = JsonUtil.parseJsonToBean(data, RefundListInfo.class);
                if (refundListInfo != null) {
                    if (refundListInfo.getCode() == 0) {
                        // Toasts use mInstance, the activity assigned in initView, as their
                        // context.
                        Toast.makeText(MyEWalletAccountDetailActivity.mInstance, "退款申请已取消", Toast.LENGTH_SHORT).show();
                        if (ewRefundingDialog != null && ewRefundingDialog.isShowing()) {
                            ewRefundingDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MyEWalletAccountDetailActivity.mInstance, "退款申请取消失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyEWalletAccountDetailActivity.mInstance, "退款申请取消失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(MyEWalletAccountDetailActivity.mInstance, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the adapter hand the clicked row's ConsumerInfo to the activity, which then picks the
     * detail screen.
     */
    public interface ClickItemListener {
        void onClickItemListener(ConsumerInfo consumerInfo);
    }

    /**
     * Audit states 0 and 2 use the ew_dialog_account_refunding_three layout; state 1 uses the
     * other layout. The yes action opens the same refund web page as the title bar entry and
     * closes the dialog. The no action calls editRefundInfo, which closes the dialog itself only
     * on success.
     */
    private void showAccountLockingDialog(RefundListInfo.DataBean.ResultBean resultBean) {
        if (resultBean.getAuditstate() == 0 || resultBean.getAuditstate() == 2) {
            ewRefundingDialog = new EWRefundingDialog(this, R.style.EWMessageDialog, R.layout.ew_dialog_account_refunding_three);
        } else {
            ewRefundingDialog = new EWRefundingDialog(this, R.style.EWMessageDialog, R.layout.ew_dialog_account_refunding);
        }
        ewRefundingDialog.setYesOnclickListener(() -> {
            // Takes accid from the activity's account info, the one received from the intent.
            String refundUrl = EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action?csrsmy=" + EW_Constant.getcsrSmy()
                    + "&accid=" + myAccountInfo.getAccId() + "&userid=" + EW_Constant.getUserId()
                    + "&orgcode=" + EW_Constant.getOrgCode() + "&time=" + System.currentTimeMillis();
            Intent intent = new Intent(mInstance, LastTimeYhtotalWebViewActivity.class);
            intent.putExtra("name", "申请退款");
            intent.putExtra("url", refundUrl);
            startActivity(intent);

            ewRefundingDialog.dismiss();
        });
        ewRefundingDialog.setNoOnclickListener(() -> editRefundInfo(resultBean));
        ewRefundingDialog.show();
    }

    /**
     * Passes the activity's account info on to RechargeActivity under the same extra key this
     * screen was started with.
     */
    private void scheduleJumpPage() {
        Intent intent = new Intent(mInstance, RechargeActivity.class);
        intent.putExtra("myAccountInfo", myAccountInfo);
        startActivity(intent);
    }
}
