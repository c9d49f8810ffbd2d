/*
 * Bottom sheet that lists refund reasons, lets the user pick one and passes the picked reason's
 * name to CallBack on confirm. An item click moves the adapter's check and stores the name in a
 * field, and confirm refuses to close while that field is still empty.
 */
package com.mellavan.mssclient.newoilstation.view.pop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.pop.EW_OrderReasonAdapter;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;

import java.util.List;

public class EW_CancleOrderPopupView extends BottomPopupView {

    private CallBack callBack;
    private EW_OrderReasonAdapter orderReasonAdapter;
    private RecyclerView rv;
    private Button btnSure;
    private ImageView ivClose;
    Context context;
    /**
     * Name of the picked reason; it is null until an item is clicked, and that is what the confirm
     * check tests.
     */
    String name;
    List<RefundReasonBean> cancelReasonBeanList;

    public EW_CancleOrderPopupView(Context context, List<RefundReasonBean> cancelReasonBeanList, CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.cancelReasonBeanList = cancelReasonBeanList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ew_commen_dialog_layout_cancel_order;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ivClose = findViewById(R.id.iv_close);
        btnSure = findViewById(R.id.btn_sure);
        rv = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        orderReasonAdapter = new EW_OrderReasonAdapter();
        rv.setAdapter(orderReasonAdapter);
        // The same list object is later indexed by adapter position in the item click handler, so
        // the two must stay in step.
        orderReasonAdapter.setNewData(cancelReasonBeanList);

        ivClose.setOnClickListener(view -> {
            dismiss();
        });
        btnSure.setOnClickListener(view -> {
            // With nothing picked yet the user sees a toast and the sheet stays open.
            if (EmptyUtils.isEmpty(name)) {
                ToastUtils.showShort("请选择退货原因");
                return;
            }
            callBack.setOnClick(name);
            dismiss();
        });
        orderReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                orderReasonAdapter.setCheckedPosition(i);
                // Reads from the constructor's list by adapter position, which assumes the adapter
                // still holds that same list.
                name = cancelReasonBeanList.get(i).getName();
            }
        });

    }

    //完全可见执行
    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CancleOrderPopupView onShow");
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height, e.g. 2000 px gives 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    /**
     * Replaces the constructor's callback; the confirm handler reads the field when clicked, so
     * the new callback applies to the next confirm.
     */
    public void setOnLinstener(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void setOnClick(String content);
    }

}
