package com.mellavan.mssclient.newoilstation.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.util.DimenUtils;

/**
 * The fill-order screen's bottom sheets. The type picks the part the caller fills: 1 the goods
 * list, 2 the coupon list, 3 the 易捷 card, 4 the shopping bag list, 5 the day and hour lists.
 * The sheet is at most numerator/denominator of the screen high (two thirds by default).
 */
public class BottomFullDialog extends BottomPopupView {

    private final int type;
    private final int numerator;
    private final int denominator;
    private String title;

    public BottomFullDialog(@NonNull Context context, int type) {
        this(context, type, 2, 3);
    }

    public BottomFullDialog(@NonNull Context context, int type, int numerator, int denominator) {
        super(context);
        this.type = type;
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Set before show().
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.shop_bottom_full_dialog;
    }

    @Override
    protected int getMaxHeight() {
        return DimenUtils.getScreenHeight() * numerator / denominator;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.tvTitle);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_comfirm).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.rv_shop_bottom_dialog).setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.rv_shopping_bottom_dialog).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_dao_che_time).setVisibility(type == 5 ? View.VISIBLE : View.GONE);
    }
}
