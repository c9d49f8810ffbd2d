/*
 * Shows a bottom sheet of selectable items, lets the user tick one, and reports the chosen item's
 * key and display text through MyOnItemClickListener. onCreate finds the views, fills the adapter
 * with the given list and re-checks the entry matching lastSelectType. It then wires the close,
 * confirm and item-child clicks, which all act on the adapter's checked position. Two item classes
 * are understood, ApplySaleBean and CancelReasonBean, and each is turned into a key string the
 * same way for preselection and for the result.
 */
package com.mellavan.mssclient.newoilstation.view.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.order.ApplySaleBean;
import com.mellavan.mssclient.newoilstation.bean.refund.CancelReasonBean;
import com.mellavan.mssclient.newoilstation.ui.applyaftersale.EW_ApplyAfterSaleAdapter;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.DimenUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.List;

/**
 * @Description: 下拉框列表弹窗
 */
public class CustomBottomTypePopupView<T extends Parcelable> extends BottomPopupView {
    private Activity mActivity;
    private RecyclerView recyclerView;
    private EW_ApplyAfterSaleAdapter adapter;
    /**
     * Handed to the adapter as is; items of any other class can be listed but are neither
     * preselected nor reported on confirm.
     */
    private List<T> mList;
    private String title;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvTip;
    private TextView btn_sure;
    /**
     * Key of the earlier choice, compared with ApplySaleBean.getType() or with the
     * CancelReasonBean id turned into a string.
     */
    private String lastSelectType;
    private MyOnItemClickListener clickListener;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_title_close_tip_rv_ok;
    }

    public CustomBottomTypePopupView(Context context, List<T> mList,
                                     String lastSelectType, Activity mActivity,
                                     String title, MyOnItemClickListener clickListener) {
        super(context);
        this.mActivity = mActivity;
        this.mList = mList;
        this.lastSelectType = lastSelectType;
        this.title = title;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        //初始化标题
        tvTitle.setText(title);
        // The title also decides the tip: the refund-reason title leaves it as the layout has it,
        // the after-sales-type title hides it, and any other title leaves it untouched.
        if (AppsUtils.getString(R.string.str_refund_reason).equals(title)) {
            //退款原因：保留提示
        } else if (AppsUtils.getString(R.string.str_after_sales_type).equals(title)) {
            //售后类型
            tvTip.setVisibility(GONE);
        }

        // initAdapter must run before keepLastSelect and the listener setup, because both use the
        // adapter it creates.
        initAdapter();
        keepLastSelect();
        //关闭弹窗
        ivClose.setOnClickListener(view -> {
            dismiss();
        });
        setOnClickListener4BtnSure();
        setOnItemChildClick4Adapter();
    }


    /**
     * 初始化控件，并设置弹窗高度
     */
    private void initView() {
        int screenHeight = DimenUtils.getScreenHeight();
        LinearLayout layout = findViewById(R.id.llDialog);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // Fixed height of 70% of the screen, e.g. a 1600 px screen gives 1120 px; getMaxHeight
        // separately caps the popup at 85% of the window.
        params.height = (int) (0.7f * screenHeight);
        layout.setLayoutParams(params);
        tvTitle = findViewById(R.id.tvTitle);
        ivClose = findViewById(R.id.ivClose);
        tvTip = findViewById(R.id.tvTip);
        btn_sure = findViewById(R.id.btn_sure);
    }

    /**
     * 给列表的确定按钮添加点击事件
     */
    private void setOnClickListener4BtnSure() {
        btn_sure.setOnClickListener(view -> {
            // A negative position means nothing is checked, so the user gets a toast and the sheet
            // stays open; the message is the refund-reason one whatever the title is.
            int position = adapter.getCheckedPosition();
            if (position < 0) {
                ToastUtils.showShort(R.string.tv_please_select_refund_reason);
                return;
            }
            // ApplySaleBean reports (type, name) and CancelReasonBean reports (id as text, e.g. 3
            // becomes "3", fieldDisplay); any other item sends nothing but the sheet still closes.
            Object t = adapter.getData().get(position);
            if (t instanceof ApplySaleBean) {
                ApplySaleBean saleBean = (ApplySaleBean) t;
                clickListener.onItemClick(saleBean.getType(), saleBean.getName());
            } else if (t instanceof CancelReasonBean) {
                CancelReasonBean reasonBean = (CancelReasonBean) t;
                clickListener.onItemClick(reasonBean.getId() + "", reasonBean.getFieldDisplay());
            }
            dismiss();
        });


    }

    /**
     * 添加点击事件
     */
    private void setOnItemChildClick4Adapter() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Uses the field rather than the lambda's adapter parameter, which shadows it; a child
            // click only moves the check, and the result is sent by the confirm button.
            this.adapter.setCheckedPosition(position);
        });
    }

    /**
     * 初始化适配器，并设置列表的数据
     */
    private void initAdapter() {
        recyclerView = findViewById(R.id.rv);
        adapter = new EW_ApplyAfterSaleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mList);
    }

    /**
     * 保留上次选中的状态
     */
    private void keepLastSelect() {
        // A null data list counts as empty, so nothing is preselected. The scan does not stop at a
        // match, so if several items share the key, the last one stays checked. With no match the
        // adapter keeps whatever checked position it starts with. CancelReasonBean ids are turned
        // into text with + "" so they can be compared with the string key.
        int size = adapter.getData() == null ? 0 : adapter.getData().size();
        for (int i = 0; i < size; i++) {
            Object t = adapter.getData().get(i);
            if (!EmptyUtils.isEmpty(t)) {
                if (t instanceof ApplySaleBean) {
                    ApplySaleBean saleBean = (ApplySaleBean) t;
                    if (saleBean.getType().equals(lastSelectType)) {
                        adapter.setCheckedPosition(i);
                    }
                } else if (t instanceof CancelReasonBean)
                    if ((((CancelReasonBean) t).getId() + "").equals(lastSelectType)) {
                        adapter.setCheckedPosition(i);
                    }
            }
        }
    }

    /**
     * 返回占据屏幕的几分之几的高度，这里是占据屏幕高度的0.85
     */
    @Override
    protected int getMaxHeight() {
        // Upper bound on the popup height of 85% of the window height, e.g. 2000 px gives 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }


    public interface MyOnItemClickListener {
        /**
         * t receives the item's key (the type or the id as text) and choose receives its display
         * text.
         */
        void onItemClick(String t, String choose);
    }

}
