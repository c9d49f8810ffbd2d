/*
 * Shows a list of items in one of three layouts, picked by each item's view type: 0, 1 or 2. For
 * each row, convert parses the item's coupondata JSON into coupon beans. Type 0 shows the first
 * coupon's picture. Type 1 lists the coupons in a nested DaoRedBaoAdapter2. Type 2 lists them in a
 * DaoRedBaoAdapter where the user ticks up to selectnum coupons and then confirms. Every path ends
 * in the single DaoRedBaoOnClick held by the adapter, which gets the type, a payload and the row
 * position. The listener is read when a click happens, so it can be set before or after binding.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean2;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item types come from the beans, which BaseMultiItemQuickAdapter reads to choose among the
 * layouts registered in the constructor.
 */
public class DelegateMultiAdapter extends BaseMultiItemQuickAdapter<DaoDianRedBean2.DaoDianRedListBean, BaseViewHolder> {

    /**
     * Used for layout managers and toasts. Type 0 rows also cast it to Activity, so it must be an
     * Activity whenever a coupon picture is present.
     */
    Context context;
    /**
     * Receives every click outcome. If it is null, clicks are ignored, except for the selection
     * toasts in type 2 rows.
     */
    DaoRedBaoOnClick daoRedBaoOnClick;

    public DelegateMultiAdapter(Context context, List<DaoDianRedBean2.DaoDianRedListBean> data) {
        super(data);
        this.context = context;
        // Each addItemType links a view type to a layout. An item whose type is not registered
        // here has no layout to inflate.
        addItemType(0, R.layout.daoche_doubleleven_dialog_layout);
        addItemType(1, R.layout.daoche_doubleleven_dialog_layout_2);
        addItemType(2, R.layout.daoche_doubleleven_dialog_layout_3);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DaoDianRedBean2.DaoDianRedListBean item) {
        // Each binding parses coupondata again, so the coupon beans and their isClick flags last
        // only as long as this binding.
        switch (helper.getItemViewType()) {
            case 0:
                final List<DaoDianRedBean2.DaoDianRedBaoBean> couponList = JSON.parseArray(item.getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                ImageView img_huo_dong_img = helper.getView(R.id.img_huo_dong_img);
                ImageView iv_dao_close = helper.getView(R.id.iv_dao_close);
                iv_dao_close.setVisibility(View.GONE);
                // Because the checks short-circuit, the Activity cast and the isDestroy check run
                // only after a non-empty picture URL is found. This keeps the image load from
                // starting on a destroyed Activity.
                if (couponList != null && couponList.size() > 0 && couponList.get(0).getPicurl()!=null&&!couponList.get(0).getPicurl().equals("")&&!AppsUtils.isDestroy((Activity) context)) {
                    ImageUtils.loadImageView(couponList.get(0).getPicurl(), img_huo_dong_img);
                }
                img_huo_dong_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (daoRedBaoOnClick != null) {
                            // getAdapterPosition is read at click time rather than at bind time,
                            // so the reported position follows later inserts and removals.
                            LogUtil.getInstance().e("AdapterPosition--:" + helper.getAdapterPosition());
                            if (couponList != null && couponList.size() > 0) {
                                // The payload for type 0 is the first coupon bean.
                                daoRedBaoOnClick.onClick(0, couponList.get(0), helper.getAdapterPosition());
                            }
                        }
                    }
                });
                break;
            case 1:
                final List<DaoDianRedBean2.DaoDianRedBaoBean> couponList1 = JSON.parseArray(item.getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                ImageView iv_dao_close1 = helper.getView(R.id.iv_dao_close);
                iv_dao_close1.setVisibility(View.GONE);
                TextView dao_tv_title = helper.getView(R.id.dao_tv_title);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                dao_tv_title.setText(item.getSwttitle());
                // If the list is empty or fails to parse, the nested RecyclerView keeps whatever
                // adapter it had from an earlier binding of this recycled view.
                if (couponList1 != null && couponList1.size() > 0) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    DaoRedBaoAdapter2 adapter2 = new DaoRedBaoAdapter2();
                    recyclerView.setAdapter(adapter2);
                    adapter2.setNewData(couponList1);
                    adapter2.setDaoRedBaoOnClick(new DaoRedBaoAdapter2.DaoRedBaoOnClick() {
                        @Override
                        public void onClick(DaoDianRedBean2.DaoDianRedBaoBean bean) {
                            if (daoRedBaoOnClick != null) {
                                // The bean that was clicked is ignored. Any click reports type 1
                                // with the list's first coupon.
                                daoRedBaoOnClick.onClick(1, couponList1.get(0), helper.getAdapterPosition());
                            }
                        }
                    });
                }
                break;
            case 2:
                // Holds the selected pids, with each pid used as both key and value. It lives
                // inside this binding's closures, so a rebind starts with an empty selection.
                final Map<String, String> mapPids = new HashMap<>();
                final List<DaoDianRedBean2.DaoDianRedBaoBean> couponList2 = JSON.parseArray(item.getCoupondata(), DaoDianRedBean2.DaoDianRedBaoBean.class);
                ImageView iv_dao_close2 = helper.getView(R.id.iv_dao_close);
                iv_dao_close2.setVisibility(View.GONE);
                TextView dao_tv_title2 = helper.getView(R.id.dao_tv_title);
                final TextView dao_tv_next = helper.getView(R.id.dao_tv_next);
                RecyclerView recyclerView2 = helper.getView(R.id.recyclerView);
                dao_tv_title2.setText(item.getSwttitle());
                recyclerView2.setLayoutManager(new LinearLayoutManager(context));
                final DaoRedBaoAdapter adapter1 = new DaoRedBaoAdapter();
                recyclerView2.setAdapter(adapter1);
                adapter1.setNewData(couponList2);
                adapter1.setDaoRedBaoOnClick(new DaoRedBaoAdapter.DaoRedBaoOnClick() {
                    @Override
                    public void onClick(DaoDianRedBean2.DaoDianRedBaoBean bean) {
                        // A ticked coupon is unticked and removed. An unticked coupon is ticked
                        // only while fewer than selectnum are held. For example, with selectnum
                        // "2" and two already ticked, a third tap shows the limit toast and
                        // changes nothing.
                        if (bean.isClick()) {
                            bean.setClick(false);
                            if (mapPids.containsKey(bean.getPid())) {
                                mapPids.remove(bean.getPid());
                            }
                        } else if (mapPids.size() >= Integer.valueOf(item.getSelectnum())) {
                            Toast.makeText(context, "只可选择" + Integer.valueOf(item.getSelectnum()) + "张电子券，请取消勾选后再次选择", Toast.LENGTH_SHORT).show();
                        } else {
                            bean.setClick(true);
                            mapPids.put(bean.getPid(), bean.getPid());
                        }
                        // The whole nested list is refreshed so that each row redraws from its
                        // bean's isClick flag.
                        adapter1.notifyDataSetChanged();
                    }
                });

                dao_tv_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing ticked, a toast asks the user to tick first and no callback
                        // fires.
                        if (mapPids.size() > 0) {
                            StringBuffer stringBuffer = new StringBuffer();
                            // Joins the pids in HashMap iteration order, not tap order. For
                            // example, pids a and b give "a,b," and the substring below trims this
                            // to "a,b".
                            for (String key : mapPids.keySet()) {
                                stringBuffer.append(key + ",");
                            }
                            String piads = stringBuffer.toString();
                            piads = piads.substring(0, piads.length() - 1);
                            if (daoRedBaoOnClick != null) {
                                daoRedBaoOnClick.onClick(2, piads, helper.getAdapterPosition());
                            }
                        } else {
                            Toast.makeText(context, "请勾选后再领取", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Can be called at any time, because every click handler reads the field when it fires.
     */
    public void setDaoRedBaoOnClick(DaoRedBaoOnClick daoRedBaoOnClick) {
        this.daoRedBaoOnClick = daoRedBaoOnClick;
    }

    public interface DaoRedBaoOnClick {
        /**
         * The type of object depends on type: for 0 and 1 it is a DaoDianRedBaoBean, and for 2 it
         * is a comma-joined String of pids.
         */
        void onClick(int type, Object object, int position);
    }
}
