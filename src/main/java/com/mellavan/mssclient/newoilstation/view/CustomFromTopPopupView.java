/*
 * Shows a three-row menu that drops from an anchor with a partial shadow, marks the row given by
 * position and reports taps on any row. onCreate hides all three marker icons, then shows only the
 * one for position 0, 1 or 2, and turns that row's text red for 1 and 2. Any other position leaves
 * every row unmarked. Each row tap passes its fixed index and its current label text to the
 * listener set for that row.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mellavan.mssclient.R;

public class CustomFromTopPopupView extends PartShadowPopupView {

    private ImageView iv_popu_home;
    private ImageView iv_popu_shop;
    private ImageView iv_popu_yj_flash;
    private TextView tv_popu_home;
    private TextView tv_popu_shop;
    private TextView tv_popu_yj_flash;
    private int position;

    public CustomFromTopPopupView(Context context,int position) {
        super(context);
        this.position = position;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popu_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_popu_home=findViewById(R.id.iv_popu_home);
        iv_popu_shop=findViewById(R.id.iv_popu_shop);
        iv_popu_yj_flash=findViewById(R.id.iv_popu_yj_flash);
        tv_popu_home=findViewById(R.id.tv_popu_home);
        tv_popu_shop=findViewById(R.id.tv_popu_shop);
        tv_popu_yj_flash=findViewById(R.id.tv_popu_yj_flash);
        iv_popu_home.setVisibility(View.GONE);
        iv_popu_shop.setVisibility(View.GONE);
        iv_popu_yj_flash.setVisibility(View.GONE);
        // For position 0 only the icon is shown; the home text keeps its layout color.
        if (position == 0){
            iv_popu_home.setVisibility(View.VISIBLE);
        }else if(position == 1){
            iv_popu_shop.setVisibility(View.VISIBLE);
            tv_popu_shop.setTextColor(getResources().getColor(R.color.color_dc2828));
        }else if(position == 2){
            iv_popu_yj_flash.setVisibility(View.VISIBLE);
            tv_popu_yj_flash.setTextColor(getResources().getColor(R.color.color_dc2828));
        }

        findViewById(R.id.lay_home).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnArriveHomeCLickListener must be called
                // before this row is tapped; the same holds for the other two rows and their
                // setters.
                onArriveHomeCLickListener.onClick(0,tv_popu_home.getText().toString());
            }
        });

        findViewById(R.id.lay_shop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onArriveCarCLickListener.onClick(1,tv_popu_shop.getText().toString());
            }
        });

        findViewById(R.id.lay_yj_flash).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onYjsfCLickListener.onClick(2,tv_popu_yj_flash.getText().toString());
            }
        });


    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    /**
     * Each row has its own listener field, set by the matching setter and read only in that row's
     * click handler.
     */
    OnSelectOnClickListener onArriveHomeCLickListener;
    public void setOnArriveHomeCLickListener(OnSelectOnClickListener onArriveHomeCLickListener) {
        this.onArriveHomeCLickListener = onArriveHomeCLickListener;
    }

    OnSelectOnClickListener onArriveCarCLickListener;
    public void setOnArriveCarCLickListener(OnSelectOnClickListener onArriveCarCLickListener) {
        this.onArriveCarCLickListener = onArriveCarCLickListener;
    }

    OnSelectOnClickListener onYjsfCLickListener;
    public void setOnYjsfCLickListener(OnSelectOnClickListener onYjsfCLickListener) {
        this.onYjsfCLickListener = onYjsfCLickListener;
    }

    /**
     * position is 0, 1 or 2 for the home, shop and yj_flash rows, and text is the label shown on
     * that row at tap time.
     */
    public interface OnSelectOnClickListener {
        void onClick( int position,String text);
    }

}
