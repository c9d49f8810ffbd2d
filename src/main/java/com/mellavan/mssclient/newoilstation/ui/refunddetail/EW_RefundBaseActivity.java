/*
 * Builds the status headline, explanation text and visible action buttons of a refund detail
 * screen from the refund held in EW_RefundDataHelper. Subclasses bind the protected view fields
 * first. setRefundStatus then reads the helper's status code and calls one refundStatus hook. Each
 * hook calls refundText and then refundButton with the same code, and both read the helper's
 * RefundDetailsBean, so the bean must be stored before setRefundStatus runs. A subclass can
 * override a single hook to change how one status is presented.
 */
package com.mellavan.mssclient.newoilstation.ui.refunddetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.base.BasePresenter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;

public abstract class EW_RefundBaseActivity<T extends BasePresenter> extends MvpActivity<T> {
    /**
     * The subclass must find and assign these views; refundText and refundButton use them without
     * null checks, so they must be bound before setRefundStatus is called.
     */
    protected TextView tvOrderStatus;
    protected RelativeLayout rlRefundStatus;
    protected TextView tvTime;
    protected TextView tvReturnMessage;
    protected RecyclerView svRefundgoods;
    protected TextView tvRefundDetailAllText;
    protected TextView tvApplyRefundMoney;
    protected TextView tvApplyGoodsMoney;
    protected TextView tvRevoke;
    protected TextView tvContactCustser;
    protected View dividerTipAndGoods;
    protected TextView tvDelete;
    protected TextView tvUserAddress;
    protected TextView tvUserName;
    protected TextView tvTitle;

    /**
     * Status 6, and any code other than 1–5, 7 and 8, calls no hook, so the header and buttons
     * keep whatever they last showed.
     */
    protected void setRefundStatus() {
        int status = EW_RefundDataHelper.getInstance().getRefundStatus();
        if (status == 1) {
            refundStatusClose();
        } else if (status == 2) {
            refundStatusRefuse();
        } else if (status == 3) {
            refundStatusIng();
        } else if (status == 4) {
            refundStatusEd();
        } else if (status == 5) {
            refundStatusWait();
        } else if (status == 7) {
            refundStatusWaitCheckReceive();
        } else if (status == 8) {
            refundStatusRefuseGoods();
        }
    }

    protected void refundStatusRefuseGoods() {
        refundText(8);
        refundButton(8);
    }

    protected void refundStatusWaitCheckReceive() {
        //退货验货确认
        refundText(7);

        refundButton(7);
    }

    protected void refundStatusWait() {
        //待退货
        refundText(5);
        refundButton(5);
    }

    protected void refundStatusRefuse() {
        //退款申请被拒绝
        refundText(2);
        //重新申请 联系店长
        refundButton(2);
    }

    protected void refundStatusIng() {
        //退款中
        refundText(3);
        //联系店长
        refundButton(3);
    }

    protected void refundStatusEd() {
        //退款完成
        refundText(4);
        //联系店长
        refundButton(4);
    }

    protected void refundStatusClose() {
        refundText(1);
        //申请退款 联系店长
        refundButton(1);
    }

    /**
     * Picks a title resource and an explanation resource for the status, then sets both texts. For
     * statuses 5, 2 and 8 the explanation also depends on the bean's order type: types 1, 2 and 3
     * form one group, type 4 another, and any other type falls back to the generic text. Statuses
     * 5 and 2 also split on refund type, where 0 is money only and 1 is goods returned.
     */
    protected void refundText(int status) {
        int title = 0;
        int time = 0;
        // Example: status 5 with order type 4 and refund type 1 gives str_refund_wait as the title
        // and str_refund_text_wait_refund_goods_dp as the explanation.
        if (status == 5) {
            title = R.string.str_refund_wait;
            String refundType = EW_RefundDataHelper.getInstance().getRefundType();
            String ocordertype = EW_RefundDataHelper.getInstance().getRefundDetailsBean().getOcordertype();
            // equals is called on the returned order type, so the helper's bean and its order type
            // must be non-null for statuses 5, 2 and 8.
            if (ocordertype.equals("1")
                    || ocordertype.equals("2")
                    || ocordertype.equals("3")) {
                if (refundType.equals("0")) {
                    time = R.string.str_refund_text_wait;
                } else if (refundType.equals("1")) {
                    time = R.string.str_refund_text_wait_refund_goods_dt;
                }
            } else if (ocordertype.equals("4")) {
                if (refundType.equals("0")) {
                    time = R.string.str_refund_text_wait_refund_dp;
                } else if (refundType.equals("1")) {
                    time = R.string.str_refund_text_wait_refund_goods_dp;
                }
            } else {

                time = R.string.str_refund_text_wait;
            }

        } else if (status == 1) {
            title = R.string.str_refund_close;
            time = R.string.str_refund_text_close;
        } else if (status == 3) {
            title = R.string.str_refund_ing;
            time = R.string.str_refund_text_ing;
        } else if (status == 2) {
            String refundType = EW_RefundDataHelper.getInstance().getRefundType();
            String ocordertype = EW_RefundDataHelper.getInstance().getRefundDetailsBean().getOcordertype();
            if (ocordertype.equals("1")
                    || ocordertype.equals("2")
                    || ocordertype.equals("3")) {
                if (refundType.equals("0")) {
                    time = R.string.str_refund_text_refuse;
                } else if (refundType.equals("1")) {
                    time = R.string.str_refund_text_refuse_dt1;
                }
            } else if (ocordertype.equals("4")) {
                if (refundType.equals("0")) {
                    time = R.string.str_refund_text_refuse;
                } else if (refundType.equals("1")) {
                    time = R.string.str_refund_text_refuse_dp1;
                }
            } else {
                time = R.string.str_refund_text_refuse;
            }
            title = R.string.str_refund_refuse;

        } else if (status == 8) {
            String ocordertype = EW_RefundDataHelper.getInstance().getRefundDetailsBean().getOcordertype();
            if (ocordertype.equals("1")
                    || ocordertype.equals("2")
                    || ocordertype.equals("3")) {
                time = R.string.str_refund_text_refuse_dt;
            } else if (ocordertype.equals("4")) {
                time = R.string.str_refund_text_refuse_dp;
            } else {
                time = R.string.str_refund_text_refuse;
            }
            // Statuses 2 and 8 share the refused title and differ only in the explanation text.
            title = R.string.str_refund_refuse;
        } else if (status == 4) {
            title = R.string.str_refund_ed;
            time = R.string.str_refund_text_ed;
        } else if (status == 7) {
            title = R.string.str_refund_wait_check_receive;
            time = R.string.str_refund_text_check_receive;
        }
        this.tvOrderStatus.setText(AppsUtils.getString(title));
        tvTime.setText(getString(time));

    }

    /**
     * Sets visibility in two passes: first from the status and refund type, then the bean's
     * ocstatus and isnew flags override that result. The contact button is visible in every
     * outcome.
     */
    protected void refundButton(int status) {
        RefundDetailsBean bean = EW_RefundDataHelper.getInstance().getRefundDetailsBean();
        boolean isnew = bean.isIsnew();
        boolean ocstatus = bean.isOcstatus();
        bean.isReturnflag();
        String ocorderstatus = bean.getOcorderstatus();
        int visibility = View.GONE;
        int revokeVisibility = View.GONE;
        int visibilityGoods = View.GONE;
        // Statuses 1, 2 and 8 offer a new application. Refund type 0 shows the money-refund button
        // and any other type shows the goods-return button. getRefundType turns an empty type into
        // 0, so a missing type lands on the money button.
        if (status == 1 || status == 2 || status == 8) {
            if (EW_RefundDataHelper.getInstance().getRefundType().equals("0")) {
                visibility = View.VISIBLE;
                visibilityGoods = View.GONE;
            } else {
                visibility = View.GONE;
                visibilityGoods = View.VISIBLE;
            }
        } else if (status == 5) {
            // A waiting-return refund offers only revoking the pending application.
            visibility = View.GONE;
            revokeVisibility = View.VISIBLE;
        } else {
            // All other statuses, including 3, 4 and 7, hide both application buttons and the
            // revoke button.
            if (status == 7) {
                String refundType = EW_RefundDataHelper.getInstance().getRefundType();
                if (refundType.equals("0")) {
                    visibility = View.GONE;
                } else {
                    visibility = View.GONE;
                }
            } else {
                visibility = View.GONE;
            }
            revokeVisibility = View.GONE;
        }
        this.tvApplyRefundMoney.setVisibility(visibility);
        this.tvRevoke.setVisibility(revokeVisibility);
        this.tvContactCustser.setVisibility(View.VISIBLE);
        this.tvApplyGoodsMoney.setVisibility(visibilityGoods);

        // ocstatus overrides the first pass: delete and contact are shown, and both application
        // buttons and revoke are hidden. For example, status 5 with ocstatus true ends with revoke
        // gone, even though the first pass made it visible. When neither flag is set, this method
        // leaves tvDelete's visibility unchanged.
        if (ocstatus) {
            this.tvDelete.setVisibility(View.VISIBLE);
            this.tvApplyRefundMoney.setVisibility(View.GONE);
            this.tvRevoke.setVisibility(View.GONE);
            this.tvApplyGoodsMoney.setVisibility(View.GONE);
            this.tvContactCustser.setVisibility(View.VISIBLE);
        } else if (isnew) {
            //隐藏删除及退款按钮
            this.tvDelete.setVisibility(View.GONE);
            this.tvApplyRefundMoney.setVisibility(View.GONE);
            this.tvApplyGoodsMoney.setVisibility(View.GONE);
        } else {
            ocorderstatus.equals("06");
        }

    }

}
