/*
 * Shows a bottom sheet listing cancel reasons from a caller-supplied list and reports the one the
 * user confirms. onCreate sizes the sheet, sets the title, loads the list into an
 * EW_ApplyAfterSaleAdapter, pre-checks the row whose code matches lastSelectType, and wires the
 * close, confirm and row-tap handlers. The adapter's checked position is the state these handlers
 * share. A row tap only moves the check; the confirm button reads that position, turns the row
 * into a code and a display name based on its runtime bean type, passes them to the listener and
 * dismisses.
 */
package com.mellavan.mssclient.newoilstation.view;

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
import com.mellavan.mssclient.newoilstation.bean.refund.CrdCancleReasonBean;
import com.mellavan.mssclient.newoilstation.orderlist.bean.OrderCancleReasonBean;
import com.mellavan.mssclient.newoilstation.ui.applyaftersale.EW_ApplyAfterSaleAdapter;
import com.mellavan.mssclient.newoilstation.util.DimenUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.List;

public class CrdCancleOrderPopupView<T extends Parcelable> extends BottomPopupView {
    private RecyclerView recyclerView;
    private EW_ApplyAfterSaleAdapter adapter;
    private List<T> mList;
    private Activity mActivity;

    private TextView tvTitle, btn_sure, tvTip;
    private ImageView ivClose;
    private String title;

    public interface MyOnItemClickListener {
        void onItemClick(String code, String name);
    }

    private MyOnItemClickListener clickListener;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_cancle_order;
    }

    /**
     * The listener is called only from the confirm button, so it must be non-null by the time a
     * reason is confirmed; a lastSelectType that matches no row leaves nothing pre-checked.
     */
    public CrdCancleOrderPopupView(Context context,List<T> mList,String lastSelectType,Activity mActivity,String title, MyOnItemClickListener listener) {
        super(context);
        this.mActivity = mActivity;
        this.mList = mList;
        this.lastSelectType = lastSelectType;
        this.title = title;
        this.clickListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Must run first because it looks up tvTitle and the other views used next; likewise
        // initAdapter must precede keepLastSelect and the listener setup, which all use the
        // adapter it creates.
        initView();
        tvTitle.setText(title);
        initAdapter();
        keepLastSelect();
        ivClose.setOnClickListener(v -> dismiss());
        setOnClickListener4BtnSure();
        setOnItemChildClick4Adapter();
    }

    private void initView() {
        int height = DimenUtils.getScreenHeight();
        LinearLayout llDialog = findViewById(R.id.llDialog);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) llDialog.getLayoutParams();
        // The sheet body is fixed at 70% of screen height, e.g. a 2000 px screen gives 1400 px.
        params.height = (int) (height * 0.7f);
        llDialog.setLayoutParams(params);

        tvTitle = findViewById(R.id.tvTitle);
        ivClose = findViewById(R.id.ivClose);
        tvTip = findViewById(R.id.tvTip);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void setOnClickListener4BtnSure() {
        btn_sure.setOnClickListener(v -> {
            int checkedPosition = adapter.getCheckedPosition();
            // A negative position means no row is checked yet, so the user is asked to pick a
            // reason and the sheet stays open.
            if (checkedPosition < 0) {
                ToastUtils.showShort("请选择取消订单的原因");
                return;
            }
            Object o = adapter.getData().get(checkedPosition);
            // ApplySaleBean reports its type as the code, while the other three bean types report
            // their id turned into a string, e.g. id 12 becomes "12"; an item of any other type
            // gets no callback, but the sheet still closes at dismiss below.
            if (o instanceof ApplySaleBean) {
                ApplySaleBean bean = (ApplySaleBean) o;
                //获取点击的对象中的值
                clickListener.onItemClick(bean.getType(), bean.getName());
            }else  if (o instanceof CancelReasonBean){
                CancelReasonBean bean = (CancelReasonBean) o;
                //获取点击的对象中的值
                clickListener.onItemClick(bean.getId()+"", bean.getFieldDisplay());
            }else  if (o instanceof CrdCancleReasonBean.CrdResonInfo){
                CrdCancleReasonBean.CrdResonInfo bean = (CrdCancleReasonBean.CrdResonInfo) o;
                //获取点击的对象中的值
                clickListener.onItemClick(bean.getId()+"", bean.getFieldDisplay());
            }else if (o instanceof OrderCancleReasonBean.DataBean){
                OrderCancleReasonBean.DataBean bean = (OrderCancleReasonBean.DataBean) o;
                //获取点击的对象中的值
                clickListener.onItemClick(bean.getId()+"", bean.getName());
            }
            dismiss();
        });
    }

    private void setOnItemChildClick4Adapter() {
        // The lambda's own adapter parameter hides the field, hence this.adapter; a tap only moves
        // the check and reports nothing until confirm.
        adapter.setOnItemChildClickListener((adapter, view, position) ->
        this.adapter.setCheckedPosition(position)
        );
    }

    private void initAdapter() {
        recyclerView = findViewById(R.id.rv);
        adapter = new EW_ApplyAfterSaleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mList);
    }

    /**
     * 上一次选中的types保存一下
     */
    private String lastSelectType;

    private void keepLastSelect() {
        // A null data list counts as empty, so no row is pre-checked.
        int size = adapter.getData() != null ? adapter.getData().size() : 0;
        // The loop does not stop at the first match; setCheckedPosition is called for every
        // matching row, so with duplicate codes the last call is for the highest index.
        for (int i = 0; i < size; i++) {
            Object o = adapter.getData().get(i);
            if (EmptyUtils.isEmpty(o)) {
                continue;
            }
            if (o instanceof ApplySaleBean) {
                ApplySaleBean bean = (ApplySaleBean) o;
                if (bean.getType().equals(lastSelectType)) {
                    adapter.setCheckedPosition(i);
                }
            }else  if (o instanceof CancelReasonBean){
                CancelReasonBean bean = (CancelReasonBean) o;
                if ((bean.getId()+"").equals(lastSelectType)) {
                    adapter.setCheckedPosition(i);
                }
            }else  if (o instanceof CrdCancleReasonBean.CrdResonInfo){
                CrdCancleReasonBean.CrdResonInfo bean = (CrdCancleReasonBean.CrdResonInfo) o;
                if ((bean.getId()+"").equals(lastSelectType)) {
                    adapter.setCheckedPosition(i);
                }
            }else if (o instanceof OrderCancleReasonBean.DataBean){
                OrderCancleReasonBean.DataBean bean = (OrderCancleReasonBean.DataBean) o;
                if ((bean.getId()+"").equals(lastSelectType)) {
                    adapter.setCheckedPosition(i);
                }
            }

        }


    }


    @Override
    protected int getMaxHeight() {
        // Caps the whole popup at 85% of the window height, above the 70% body height set in
        // initView.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }
}
