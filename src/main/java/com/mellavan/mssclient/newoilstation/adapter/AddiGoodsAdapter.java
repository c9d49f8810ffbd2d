/*
 * Binds goods items to a row layout, filling in the name, a price line and an image. It redraws
 * every row whenever a GoodsBaseBean is posted on the default EventBus. Each holder's root view
 * gets the one shared attach-state listener, and a count of attached rows decides when the adapter
 * joins or leaves the bus. The two click handlers come from the constructor, and setOnAddClick can
 * replace one of them.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.GoodsBaseBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.view.AddWidget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Goods rows. Each instance registers with the default EventBus while any of its item views is
 * attached to a window, and the bus keeps a reference to it while it stays registered.
 */
public class AddiGoodsAdapter extends BaseQuickAdapter<NewGoodList2.NewGoodData.NewGoodItems, BaseViewHolder> {
    List<NewGoodList2.NewGoodData.NewGoodItems> mList;
    OnAddiGoodsClick onAddiGoodsClick;
    private AddWidget.OnAddClick onAddClick;

    AddiGoodsAdapter(List<NewGoodList2.NewGoodData.NewGoodItems> mList, AddWidget.OnAddClick onAddClick,OnAddiGoodsClick onAddiGoodsClick) {
        super(R.layout.item_home_good_daoche, mList);
        this.mList = mList;
        this.onAddClick = onAddClick;
        this.onAddiGoodsClick=onAddiGoodsClick;
    }

    /**
     * Rows currently attached to a window. Only the step from 0 to 1 registers and only the step
     * from 1 to 0 unregisters, because EventBus throws when the same subscriber is registered
     * twice.
     */
    private int mAttachedViews;

    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (mAttachedViews++ == 0) {
                EventBus.getDefault().register(AddiGoodsAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (--mAttachedViews == 0) {
                EventBus.getDefault().unregister(AddiGoodsAdapter.this);
            }
        }
    };

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // Added once, when the holder is created; a recycled holder keeps its listener, so each
        // item view is counted by exactly one listener.
        holder.itemView.addOnAttachStateChangeListener(mAttachListener);
        return holder;
    }

    /**
     * No threadMode is given, so the handler runs on the poster's thread, and notifyDataSetChanged
     * must run on the main thread.
     */
    @Subscribe
    public void OnEvent(GoodsBaseBean bean) {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewGoodList2.NewGoodData.NewGoodItems item) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) {
            return;
        }
        TextView tvLess = helper.getView(R.id.tvLess);
        ImageView ivNoShock = helper.getView(R.id.ivNoShock);
        RelativeLayout rl = helper.getView(R.id.rl);
        helper.setText(R.id.tv_googs_name, item.getName());
        // currPrice is joined as given, e.g. 5 shows "/ 省5".
        helper.setText(R.id.tv_coinNum, "/ 省" + item.getCurrPrice());
        ImageView imageView = helper.getView(R.id.iv_googs_image);
        // A null or empty image string sets the default drawable directly; otherwise the same
        // drawable serves as the load-error fallback.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageUtils.loadImageWithError(item.getImage(), R.drawable.ic_img_nor, imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_img_nor);
        }

    }


    /**
     * Replaces only the OnAddiGoodsClick handler; the AddWidget click handler from the constructor
     * stays as it was.
     */
    void setOnAddClick(OnAddiGoodsClick onAddiGoodsClick){
        this.onAddiGoodsClick=onAddiGoodsClick;
    }

    public interface OnAddiGoodsClick {
        void onClick(GoodsBaseBean baseBean);

        void onAddClickAdapter(View mAdd, GoodsBaseBean goodsBean);

        void onSubClickAdapter(GoodsBaseBean bean);
    }
}
