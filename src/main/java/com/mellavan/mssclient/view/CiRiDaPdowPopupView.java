/*
 * Bottom sheet listing the cart items held in a map supplied by the caller. The view keeps that
 * same map instance and mutates it when clearing, removing or changing quantities, and it also
 * broadcasts each change as an EventStationBean carrying the map over the default EventBus. The
 * constructor copies the map's values into newGoodItemsList, which feeds CarAdapter. Those item
 * objects are shared by the list and the map, so a quantity set on a row is also seen through the
 * map. After every change setBottomCarUI recomputes the totals from the map.
 */
package com.mellavan.mssclient.view;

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
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.dialog.BottomView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CiRiDaPdowPopupView extends BottomView {

    RecyclerView wsbListView;
    TextView textView;

    private TextView ci_ri_price;
    private TextView ci_ri_sheng_price;
    private TextView tv_next;

    View view;
    Context context;
    /**
     * Keys are skuCode+packageMdu, with morePackageNum appended when it is not null, as the row
     * handlers look them up.
     */
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    /**
     * Order follows the map's keySet iteration at construction time.
     */
    List<NewGoodList2.NewGoodData.NewGoodItems> newGoodItemsList = new ArrayList<>();
    CustomAddCarViewOnClick customAddCarViewOnClick;

    double amountPrice = 0.00;
    double yhuiPrice = 0.00;
    /**
     * 0 makes the next button post event type 5, 1 makes it post type 6; any other value posts
     * without setting a type.
     */
    private int type;

    public CiRiDaPdowPopupView(Context context, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList, int style, CustomAddCarViewOnClick customAddCarViewOnClick, int type) {
        super(context, style);
        this.mapCarList = mapCarList;
        this.context = context;
        this.customAddCarViewOnClick = customAddCarViewOnClick;
        this.type = type;
        // Each value is added by reference, not copied.
        for (String key : mapCarList.keySet()) {
            NewGoodList2.NewGoodData.NewGoodItems items = mapCarList.get(key);
            newGoodItemsList.add(items);
        }
    }

    @Override
    public int getLayout(int mode) {
        // Only mode 1 has a layout; every other mode returns -1.
        if (mode == 1) {
            return R.layout.dao_ci_ri_pop_list_layout;
        }
        return -1;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textView = (TextView) findViewById(R.id.clean);
        ci_ri_price = (TextView) findViewById(R.id.ci_ri_price);
        ci_ri_sheng_price = (TextView) findViewById(R.id.ci_ri_sheng_price);
        tv_next = (TextView) findViewById(R.id.tv_next);

        wsbListView = (RecyclerView) findViewById(R.id.wsbListView);

        //购物车列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        CarAdapter carAdapter = new CarAdapter();
        wsbListView.setLayoutManager(linearLayoutManager);
        wsbListView.setAdapter(carAdapter);
        // The adapter is handed this very list, so the clear action below empties the rows by
        // clearing it.
        carAdapter.setNewData(newGoodItemsList);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing waits for the positive button of a confirmation dialog; the negative
                // button only dismisses.
                new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("你确定要清空选中的商品么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventStationBean eventStationBean = new EventStationBean();

                                // Type 1 is posted for every cart change made in this view.
                                eventStationBean.setType(1);
                                // This also empties the caller's map, because the same instance is
                                // held here.
                                mapCarList.clear();
                                newGoodItemsList.clear();
                                wsbListView.getAdapter().notifyDataSetChanged();
                                // With the map now empty, both totals show zero.
                                setBottomCarUI(mapCarList);
                                eventStationBean.setGoodsCarList(mapCarList);
                                EventBus.getDefault().post(eventStationBean);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the map in its current state and then asks the callback to dismiss; the
                // sheet does not close itself here.
                EventStationBean eventStationBean = new EventStationBean();
                if (type == 0) {
                    eventStationBean.setType(5);
                } else if (type == 1) {
                    eventStationBean.setType(6);
                }
                eventStationBean.setGoodsCarList(mapCarList);
                EventBus.getDefault().post(eventStationBean);

                if (customAddCarViewOnClick != null) {
                    customAddCarViewOnClick.onDismiss();
                }
            }
        });

        //获取到购物车数据
        if (mapCarList.size() > 0) {
            // An empty map leaves the total views as the layout defines them.
            setBottomCarUI(mapCarList);
        }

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
     * Called after the next button has posted its event.
     */
    public interface CustomAddCarViewOnClick {
        void onDismiss();
    }

    /**
     * Binds one cart row and handles its minus and plus buttons, keeping the row, the map and the
     * totals in step.
     */
    class CarAdapter extends BaseQuickAdapter<NewGoodList2.NewGoodData.NewGoodItems, BaseViewHolder> {

        public CarAdapter() {
            super(R.layout.new_item_car);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final NewGoodList2.NewGoodData.NewGoodItems item) {
            ImageView shop_img = helper.getView(R.id.shop_img);
            TextView tvShopName = helper.getView(R.id.tvShopName);
            TextView tv_handPrice = helper.getView(R.id.tv_handPrice);
            TextView tv_coinNum = helper.getView(R.id.tv_coinNum);

            ImageView img_jian = helper.getView(R.id.img_jian);
            TextView tv_car_num = helper.getView(R.id.tv_car_num);
            final ImageView img_add = helper.getView(R.id.img_add);
            TextView tvPackage = helper.getView(R.id.tvPackage);
            // The result must parse as an integer for the Integer.valueOf calls below, which throw
            // NumberFormatException otherwise.
            String packageMdu = AppsUtils.slimstr(item.getPackageMdu());
            if (!TextUtils.isEmpty(item.getImage())) {
                ImageUtils.loadImageWithError(item.getImage(), R.drawable.ic_img_nor, shop_img);
            } else {
                shop_img.setImageResource(R.drawable.ic_img_nor);
            }
            // Prices are per package, e.g. currPrice 3.5 with packageMdu "6" shows 21; the savings
            // line appears only when coinNum is positive.
            if (item.getCoinNum() > 0) {
                tv_coinNum.setVisibility(View.VISIBLE);
                tv_coinNum.setText("/省 ¥ " + EmptyUtils.dealData(item.getCoinNum() * Integer.valueOf(packageMdu)));

                EmptyUtils.setPriceStyle(tv_handPrice, EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(packageMdu)), 12, 17);
            } else {
                tv_coinNum.setVisibility(View.GONE);

                EmptyUtils.setPriceStyle(tv_handPrice, EmptyUtils.dealData(item.getCurrPrice() * Integer.valueOf(packageMdu)), 12, 17);
            }
            tvPackage.setText("1x" + item.getPackageMdu());
            tv_car_num.setText(item.getShopNum() + "");

            StationUtils.setText4GoodsTile(tvShopName.getContext(), tvShopName, item.getName());
            // Tagging the item lets each click handler read the item bound to that row.
            img_jian.setTag(item);
            img_add.setTag(item);
            img_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewGoodList2.NewGoodData.NewGoodItems items = (NewGoodList2.NewGoodData.NewGoodItems) v.getTag();
                    int shopNum = items.getShopNum();

                    // Going from 1 to 0 removes the row instead of showing a zero count.
                    if ((shopNum - 1) == 0) {


                        // remove drops the item from the adapter's list, which is
                        // newGoodItemsList.
                        remove(helper.getLayoutPosition());
                        notifyDataSetChanged();
                        EventStationBean eventStationBean = new EventStationBean();

                        eventStationBean.setType(1);
                        // The key is built the same way as the map's keys, e.g. "A1" + "6" + "2"
                        // gives "A162"; nothing happens if it is absent.
                        if (items.getMorePackageNum() != null) {
                            if (mapCarList.containsKey(items.getSkuCode() + items.getPackageMdu() + items.getMorePackageNum())) {

                                mapCarList.remove(items.getSkuCode() + items.getPackageMdu() + items.getMorePackageNum());
                            }
                        } else {
                            if (mapCarList.containsKey(items.getSkuCode() + items.getPackageMdu())) {

                                mapCarList.remove(items.getSkuCode() + items.getPackageMdu());
                            }
                        }
                        eventStationBean.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventStationBean);
                    } else {
                        // The item object is shared with the map, so the put below stores the same
                        // object that already holds the new count.
                        items.setShopNum(shopNum - 1);
                        notifyItemChanged(helper.getLayoutPosition(), items);
                        EventStationBean eventStationBean = new EventStationBean();

                        eventStationBean.setType(1);
                        if (items.getMorePackageNum() != null) {
                            if (mapCarList.containsKey(items.getSkuCode() + items.getPackageMdu() + items.getMorePackageNum())) {
                                mapCarList.put(items.getSkuCode() + items.getPackageMdu() + items.getMorePackageNum(), items);
                            }
                        } else {
                            if (mapCarList.containsKey(items.getSkuCode() + items.getPackageMdu())) {
                                mapCarList.put(items.getSkuCode() + items.getPackageMdu(), items);
                            }
                        }
                        eventStationBean.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventStationBean);
                    }
                    // After any decrement the count is below stock again, so the plus icon is
                    // restored to its active image.
                    img_add.setImageResource(R.drawable.icon_red_btn);
                    setBottomCarUI(mapCarList);
                }
            });


            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewGoodList2.NewGoodData.NewGoodItems items = (NewGoodList2.NewGoodData.NewGoodItems) v.getTag();
                    int shopNum = items.getShopNum();
                    int newShopNum = shopNum + 1;
                    // The count is capped at stock: with stockNum 5 and shopNum 5, 6 > 5 keeps 5,
                    // shows a toast and greys out plus.
                    if (newShopNum > items.getStockNum()) {
                        newShopNum = items.getStockNum();
                        // No event is posted on this branch, though the shared item still gets
                        // stockNum as its count.
                        items.setShopNum(newShopNum);
                        notifyItemChanged(helper.getLayoutPosition(), items);
                        Toast.makeText(context, "超出存库", Toast.LENGTH_SHORT).show();
                        img_add.setImageResource(R.drawable.icon_station_not_click);
                    } else {
                        items.setShopNum(newShopNum);
                        notifyItemChanged(helper.getLayoutPosition(), items);
                        EventStationBean eventStationBean = new EventStationBean();

                        eventStationBean.setType(1);
                        if (items.getMorePackageNum() != null) {
                            if (mapCarList.containsKey(items.getSkuCode() + items.getPackageMdu() + items.getMorePackageNum())) {

                                mapCarList.put(items.getSkuCode() + items.getPackageMdu() + items.getMorePackageNum(), items);
                            }
                        } else {
                            if (mapCarList.containsKey(items.getSkuCode() + items.getPackageMdu())) {

                                mapCarList.put(items.getSkuCode() + items.getPackageMdu(), items);
                            }
                        }
                        eventStationBean.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventStationBean);
                    }
                    // Totals are refreshed on both branches.
                    setBottomCarUI(mapCarList);
                }
            });
        }


    }

    /**
     * The totals are recomputed over the whole map on every change. An empty or null map shows
     * zero totals.
     */
    private void setBottomCarUI(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        double totalAmount = 0.00;
        double totalCoin = 0.00;
        if (mapCarList != null && mapCarList.size() > 0) {
            for (String key : mapCarList.keySet()) {
                NewGoodList2.NewGoodData.NewGoodItems items = mapCarList.get(key);
                if (items.getPackageMdu() != null && !items.getPackageMdu().equals("")) {
                    // Here the raw packageMdu string is parsed, without AppsUtils.slimstr.
                    int packageMdu = Integer.valueOf(items.getPackageMdu());

                    // For example, currPrice 2.5, shopNum 3 and packageMdu "4" add 2.5 × 12 = 30;
                    // coinNum 0.5 adds 6 to the savings.
                    double price = items.getCurrPrice() * (items.getShopNum() * packageMdu);
                    totalAmount = totalAmount + price;

                    double coin = items.getCoinNum() * (items.getShopNum() * packageMdu);
                    totalCoin = totalCoin + coin;
                } else {
                    // An empty or missing packageMdu counts each unit once.
                    double price = items.getCurrPrice() * (items.getShopNum());
                    totalAmount = totalAmount + price;

                    double coin = items.getCoinNum() * (items.getShopNum());
                    totalCoin = totalCoin + coin;
                }

            }


        }
        EmptyUtils.setPriceStyle(ci_ri_price, EmptyUtils.dealData(totalAmount), 12, 17);
        // The savings total is shown as extra text after the sum computed from coinNum.
        ci_ri_sheng_price.setText("若有易捷币，可再省 ¥ " + EmptyUtils.dealData(totalCoin));
    }
}
