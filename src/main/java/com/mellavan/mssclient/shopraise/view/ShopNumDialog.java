/*
 * Shows a quantity picker for a goods item that keeps the number between 1 and 200, using minus
 * and plus buttons or direct typing, and reports the result through OnCloseListener. The
 * constructor seeds mGoodsNumber and onCreate builds the views. A TextWatcher on the input caps
 * typed values at 200 and greys out whichever button would leave the range. Cancel reports the
 * last stepped number and dismisses. Submit reports the number now in the input and leaves
 * dismissal to the listener, which receives the dialog.
 */
package com.mellavan.mssclient.shopraise.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.view.InputEditText;

/**
 * 商品数量选择弹框
 */

public class ShopNumDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private OnCloseListener listener;

    TextView tv_sub;
    TextView tv_add;
    TextView cancel;
    TextView submit;
    InputEditText tvNumber;

    /**
     * Last number written by the constructor, addNumber or subNumber. Typing in the field does not
     * update it, so cancel can report a value other than the one shown.
     */
    int mGoodsNumber=1;

    public ShopNumDialog(Context context, int theme, int number, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.mGoodsNumber = number;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dao_shop_car_num_dialog);
        // Taps outside the dialog are ignored, so a stray touch does not close the picker.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_add = (TextView) findViewById(R.id.tv_add);
        cancel = (TextView) findViewById(R.id.cancel);
        submit = (TextView) findViewById(R.id.submit);
        tvNumber = (InputEditText) findViewById(R.id.tv_number);
        tv_sub.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        //输入框里面的goods_number光标消失
        tvNumber.setCursorVisible(false);
        // The watcher is attached only below, so this first setText changes no button state, and
        // the buttons start as the layout defines them.
        tvNumber.setText(String.valueOf(mGoodsNumber));
        //点击输入框时显示光标
        tvNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tvNumber.setCursorVisible(true);
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard work as usual.
                return false;
            }
        });
        //监听edittext中数字的变化
        tvNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                // Empty text is skipped, and the buttons keep their previous state.
                if (EmptyUtils.isNotEmpty(tvNumber.getText().toString().trim())) {
                    value = Integer.valueOf(tvNumber.getText().toString().trim());
                    value = Integer.parseInt(tvNumber.getText().toString().trim());

                    // setText inside the watcher re-enters onTextChanged with 200, and the nested
                    // call disables plus. This call then goes on with the original value, say 350,
                    // which also disables plus and enables minus.
                    if (value > 200) {
                        tvNumber.setText("200");
                    }
                    if (value >= 200) {
                        tv_add.setClickable(false);
                        tv_add.setTextColor(mContext.getResources().getColor(R.color.color_common_view_color));
                    } else {
                        tv_add.setClickable(true);
                        tv_add.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                    // At 1 or below, minus is disabled, and a typed 0 disables it too.
                    if (value <= 1) {
                        tv_sub.setClickable(false);
                        tv_sub.setTextColor(mContext.getResources().getColor(R.color.color_common_view_color));
                    } else {
                        tv_sub.setClickable(true);
                        tv_sub.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sub) {
            subNumber();
        } else if (view.getId() == R.id.tv_add) {
            addNumber();
        } else if (view.getId() == R.id.cancel) {
            if (listener != null) {
                // Reports the stored mGoodsNumber with confirm false, not the typed text.
                listener.onClick(this, false,mGoodsNumber);
            }
            dismiss();
        } else if (view.getId() == R.id.submit) {
            // Submit parses the current text. If the text is empty, only a toast appears and the
            // listener is not called. If the listener is null and there is text, nothing happens.
            if (null != listener && EmptyUtils.isNotEmpty(tvNumber.getText().toString().trim())) {
                listener.onClick(this, true,Integer.parseInt(tvNumber.getText().toString().trim()) );
            }else if(EmptyUtils.isEmpty(tvNumber.getText().toString().trim())){
                ToastUtils.showToast_short(mContext,"商品数量不能为0");
            }

        }
    }

    /**
     * 加数量
     */
    public void addNumber() {
        String goodsStr = tvNumber.getText().toString().trim();
        if (EmptyUtils.isNotEmpty(goodsStr)) {
            int goodsNumber2 = Integer.parseInt(goodsStr);
            // At or above the cap the field is set to exactly "200", so a typed 250 becomes 200,
            // not 251.
            if (goodsNumber2 >= 200) {
                tvNumber.setText("200");
                return;
            }
            mGoodsNumber =  Integer.parseInt(tvNumber.getText().toString().trim());
            // For example, "5" becomes 6, which is stored in mGoodsNumber and shown.
            mGoodsNumber = mGoodsNumber+ 1;
            tvNumber.setText(String.valueOf(mGoodsNumber));
        }else {
            // Empty input restarts at 1 and leaves mGoodsNumber unchanged.
            tvNumber.setText(String.valueOf(1));
        }

    }

    /**
     * 减数量
     */
    public void subNumber() {

        if (EmptyUtils.isNotEmpty(tvNumber.getText().toString().trim())) {
            mGoodsNumber =  Integer.parseInt(tvNumber.getText().toString().trim());
            // Clamps at 1: "3" gives 2, "1" stays 1, and a typed "0" becomes 1.
            mGoodsNumber = (mGoodsNumber - 1) >= 1 ? (mGoodsNumber - 1) : 1;
            tvNumber.setText(String.valueOf(mGoodsNumber));
        } else {
            tvNumber.setText(String.valueOf(1));
        }
    }

    public interface OnCloseListener {
        /**
         * confirm is true for submit and false for cancel, and size is the chosen quantity.
         */
        void onClick(Dialog dialog, boolean confirm, int size);
    }
}
