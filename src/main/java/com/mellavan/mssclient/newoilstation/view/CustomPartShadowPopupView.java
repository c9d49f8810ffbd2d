/*
 * Shows a drop-down cart list with a partial shadow where the user can change quantities, remove
 * items or clear the whole cart. The constructor copies the values of the caller's cart map into a
 * list for the adapter, but every edit is written into that same map object. After each edit, an
 * EventStationBean of type 1 carrying the map is posted on the default EventBus. Rows and map
 * entries hold the same item objects, so changing a quantity on an item shows in both. Map keys
 * are skuCode + packageMdu, with morePackageNum appended when it is not null.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustomPartShadowPopupView extends PartShadowPopupView {
    RecyclerView wsbListView;
    List<NewGoodList2.NewGoodData.NewGoodItems> newGoodItemsList = new ArrayList<>();
    Context context;
    View view;

    View maskView;

    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;

    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList2;

    TextView textView;

    Integer type = 0;

    public CustomPartShadowPopupView(Context context, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList,
                                     Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList2, Integer type) {
        super(context);
        this.mapCarList = mapCarList;
        this.mapCarList2 = mapCarList2;
        this.context = context;
        this.type = type;

        // Copies only the values, in the map's iteration order; an empty map gives an empty list,
        // and a null map throws here on keySet.
        for (String key : mapCarList.keySet()) {
            newGoodItemsList.add(mapCarList.get(key));
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.new_station_pop_list_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textView = findViewById(R.id.clean);
        wsbListView = findViewById(R.id.wsbListView);
        maskView = findViewById(R.id.view1);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        CarAdapter carAdapter = new CarAdapter();
        wsbListView.setLayoutManager(linearLayout);
        wsbListView.setAdapter(carAdapter);
        carAdapter.setNewData(newGoodItemsList);

        // Clearing asks for confirmation first; only the positive button touches the cart.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("你确定要清空选中的商品么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventStationBean eventShowBean = new EventStationBean();
                                eventShowBean.setType(1);
                                // The map is emptied in place and then sent in the event, so
                                // receivers get the same, now empty, map object the caller holds.
                                mapCarList.clear();
                                eventShowBean.setGoodsCarList(mapCarList);
                                EventBus.getDefault().post(eventShowBean);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // The view with id view1 acts as a mask; tapping it closes the popup without changing the
        // cart.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
     * Binds one cart item per row and handles its minus and plus buttons; each button carries its
     * item as a tag, so the handlers read the item from the clicked view.
     */
    class CarAdapter extends BaseQuickAdapter<NewGoodList2.NewGoodData.NewGoodItems, BaseViewHolder> {
        /**
         * Scratch count shared by every row's plus handler; it is reset from the item at the start
         * of each click, so no value carries over between clicks.
         */
        int shopAddNum = 1;

        public CarAdapter() {
            super(R.layout.new_item_car);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewGoodList2.NewGoodData.NewGoodItems item) {
            ImageView shop_img = (ImageView) helper.getView(R.id.shop_img);
            TextView tvShopName = (TextView) helper.getView(R.id.tvShopName);
            TextView tv_handPrice = (TextView) helper.getView(R.id.tv_handPrice);
            TextView tv_coinNum = (TextView) helper.getView(R.id.tv_coinNum);
            ImageView img_jian = (ImageView) helper.getView(R.id.img_jian);
            TextView tv_car_num = (TextView) helper.getView(R.id.tv_car_num);
            ImageView img_add = (ImageView) helper.getView(R.id.img_add);
            TextView tvPackage = (TextView) helper.getView(R.id.tvPackage);

            // packageNum is the pack size as text; Integer.valueOf below throws
            // NumberFormatException if it is not a plain integer.
            String packageNum = AppsUtils.slimstr(item.getPackageMdu());

            if (!TextUtils.isEmpty(item.getImage())) {
                ImageUtils.loadImageWithError(item.getImage(),
                        R.drawable.ic_img_nor,
                        shop_img);
            } else {
                shop_img.setImageResource(R.drawable.ic_img_nor);
            }
            // Prices are per pack: unit values times pack size, e.g. current price 5 with pack
            // size 6 shows 30; the saving line is shown only when coinNum is positive.
            if (item.getCoinNum() > 0) {
                //如果换购金大于0则显示换购金否则不显示
                tv_coinNum.setVisibility(View.VISIBLE);

                tv_coinNum.setText("/省 ¥ " + EmptyUtils.dealData(item.getCoinNum() * Integer.valueOf(packageNum)));
                EmptyUtils.setPriceStyle(tv_handPrice, EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(packageNum)), 12, 17);
            } else {
                tv_coinNum.setVisibility(View.GONE);
                EmptyUtils.setPriceStyle(tv_handPrice, EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(packageNum)), 12, 17);
            }

            tvPackage.setText("1x" + item.getPackageMdu());

            tv_car_num.setText(item.getShopNum() + "");
            // The plus icon is greyed when one more pack would exceed stock, e.g. 3 packs of 6
            // with stock 20 gives (3+1)*6 = 24 > 20.
            img_add.setImageResource((item.getShopNum() + 1) * Integer.valueOf(packageNum) > item.getStockNum()
                    ? R.drawable.icon_station_not_click : R.drawable.icon_red_btn);
            StationUtils.setText4GoodsTile(tvShopName.getContext(), tvShopName, item.getName());
            img_jian.setTag(item);
            img_add.setTag(item);
            img_jian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count of 1 means this tap takes the item to zero, so the row is removed
                    // and its key dropped from the cart instead of storing a zero quantity.
                    if (((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getShopNum() - 1 == 0) {
                        remove(helper.getLayoutPosition());
                        notifyDataSetChanged();
                        EventStationBean eventShowBean = new EventStationBean();
                        eventShowBean.setType(1);
                        // Builds the same key the cart uses, appending morePackageNum only when
                        // non-null, so both key forms are matched.
                        if (((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum() != null) {
                            if (mapCarList.containsKey(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum())) {
                                mapCarList.remove(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum());
                            }
                        } else {
                            if (mapCarList.containsKey(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu())) {
                                mapCarList.remove(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu());
                            }
                        }
                        eventShowBean.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventShowBean);
                    } else {
                        // The tagged object itself is decremented, so the row and any map entry
                        // holding that object change together; the put below writes back only
                        // under a key that already exists.
                        NewGoodList2.NewGoodData.NewGoodItems odm = (NewGoodList2.NewGoodData.NewGoodItems) v.getTag();
                        odm.setShopNum(odm.getShopNum() - 1);
                        notifyItemChanged(helper.getLayoutPosition(), odm);
                        EventStationBean eventShowBean = new EventStationBean();
                        eventShowBean.setType(1);
                        if (((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum() != null) {
                            if (mapCarList.containsKey(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum())) {
                                mapCarList.put(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum(), odm);
                            }
                        } else {
                            if (mapCarList.containsKey(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu())) {
                                mapCarList.put(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu(), odm);
                            }
                        }
                        eventShowBean.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventShowBean);
                    }
                    // Any decrease resets the plus icon to red without rechecking stock.
                    img_add.setImageResource(R.drawable.icon_red_btn);
                }
            });

            img_add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewGoodList2.NewGoodData.NewGoodItems shopAddBean = (NewGoodList2.NewGoodData.NewGoodItems) v.getTag();
                    shopAddNum = shopAddBean.getShopNum();
                    shopAddNum = shopAddNum + 1;
                    //购买数量不能超过库存除以packageSku数量
                    int shopNums = shopAddBean.getStockNum() / Integer.valueOf(AppsUtils.slimstr(shopAddBean.getPackageMdu()));
                    // Going past stock clamps the count to that maximum, refreshes the row, greys
                    // the plus icon and returns before any event is posted.
                    if (shopAddNum > shopNums) {
                        shopAddBean.setShopNum(shopNums);
                        notifyItemChanged(helper.getLayoutPosition(), shopAddBean);
                        Toast.makeText(context, "超出存库", Toast.LENGTH_SHORT).show();
                        img_add.setImageResource(R.drawable.icon_station_not_click);
                        return;
                    }
                    // A separate cap of 200 packs per item; above it only a toast is shown and the
                    // count stays unchanged.
                    if (shopAddNum > 200) {
                        ToastUtils.showToast_short(context, "超出购买数量");
                    } else {
                        shopAddBean.setShopNum(shopAddNum);
                        notifyItemChanged(helper.getLayoutPosition(), shopAddBean);
                        EventStationBean eventShowBean = new EventStationBean();
                        eventShowBean.setType(1);
                        // Same key rule as the minus handler; if the key is missing from the cart,
                        // the row still counts up but no entry is added.
                        if (((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum() != null) {
                            if (mapCarList.containsKey(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum())) {
                                mapCarList.put(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getMorePackageNum(), shopAddBean);
                            }
                        } else {
                            if (mapCarList.containsKey(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu())) {
                                mapCarList.put(((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getSkuCode() + ((NewGoodList2.NewGoodData.NewGoodItems) v.getTag()).getPackageMdu(), shopAddBean);
                            }
                        }
                        eventShowBean.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventShowBean);
                    }
                }
            });
        }
    }
}
