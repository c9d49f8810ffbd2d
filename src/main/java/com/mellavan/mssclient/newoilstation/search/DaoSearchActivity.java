/*
 * Lets the user search one station's goods by name, shows the results in a two-column paged grid,
 * and keeps a shopping cart shown in a bottom bar. The cart is a map keyed by SKU code plus
 * package size. It arrives through the "map" intent extra or through EventBus events of type 1,
 * and setBottomCarUI redraws the bar after each change. A keyboard search stores the text in
 * shopName and loads page 1; getGoodsInfo then fills the adapter, and load-more appends further
 * pages. At checkout, getStnStatus checks that the station serves the current oneKey mode before
 * the cart goes to the fill-order screen; getProductDetails and testingShop can also end in that
 * screen or in a dialog.
 */
package com.mellavan.mssclient.newoilstation.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.ShopInfoAdapter;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.shopdatil.DaoProductDetailsAactivity;
import com.mellavan.mssclient.newoilstation.shopdatil.NewDaoProductDetailsActivity;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.HiddenUtil;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in fields: the view references bound in initView, the paging cursor, the cart
 * map and the delivery mode. The network callbacks below read and write them.
 */
public class DaoSearchActivity extends MyBaseActivity {
    EditText dao_seach;
    ImageView iv_dao_close;
    ImageView iv_titlebar_left;
    TextView dao_back;
    LinearLayout dao_seach_not_shop;
    RecyclerView rv_addoil_wait;
    SmartRefreshLayout refund_refresh;
    RelativeLayout car_mainfl;
    private RelativeLayout car_rl;
    private ImageView iv_shop_car;
    private TextView car_nonselect;//空购物车
    private LinearLayout amount_container;
    private TextView tv_amount;
    private TextView car_limit, car_shop_badge;
    private ShopInfoAdapter shopInfoAdapter;
    /**
     * page is the next-page cursor shared by search, load-more and the failure rollback in
     * getGoodsInfo; size is 20 items per request.
     */
    private int page = 1, size = 20;
    MapSerializable mapSerializable;
    /**
     * Cart keyed by skuCode + packageMdu, so one SKU in two pack sizes takes two entries. initData
     * and updateCarInfo reassign the field, so it is not always this LinkedHashMap instance.
     */
    private Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList = new LinkedHashMap<>();
    /**
     * Delivery mode sent with requests and passed to the next screens. initData defaults it to 1
     * (deliver to car), and getStnStatus acts only on 1 and 2 (in-store pickup).
     */
    private int oneKey = 0;
    /**
     * Station context whose station code and tenant id go into every request; read from the intent
     * in initData.
     */
    private AddOilPullinInfo addOilPullinInfo;
    /**
     * Last cart popup opened by onClickEvent, kept so setBottomCarUI can dismiss it once the cart
     * becomes empty.
     */
    BasePopupView basePopupView;
    @Override
    public int getLayoutId() {
        return R.layout.dao_search_layout;
    }

    /**
     * Binds the views and wires the listeners. Requests are sent later, from the search action,
     * load-more, refresh, the add button and the checkout button.
     */
    @Override
    public void initView() {
        // Balanced by the unregister in onDestroy; it lets updateCarInfo receive cart events,
        // including the one testingShop posts.
        EventBus.getDefault().register(this);

        HiddenUtil.wrap(this);
        dao_seach = findViewById(R.id.dao_seach);
        iv_dao_close = findViewById(R.id.iv_dao_close);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        dao_back = findViewById(R.id.dao_back);
        dao_seach_not_shop = findViewById(R.id.dao_seach_not_shop);
        rv_addoil_wait = findViewById(R.id.rv_addoil_wait);
        refund_refresh = findViewById(R.id.refund_refresh);

        iv_shop_car = findViewById(R.id.iv_shop_car);
        car_nonselect = findViewById(R.id.car_nonselect);
        amount_container = findViewById(R.id.amount_container);
        tv_amount = findViewById(R.id.tv_amount);
        car_limit = findViewById(R.id.car_limit);
        car_shop_badge = findViewById(R.id.car_shop_badge);
        car_mainfl = findViewById(R.id.car_mainfl);
        car_rl = findViewById(R.id.car_rl);
        //禁止下拉
        refund_refresh.setEnableRefresh(false);
        shopInfoAdapter = new ShopInfoAdapter();
        // Two columns with vertical scrolling for the result grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_addoil_wait.setLayoutManager(layoutManager);
        rv_addoil_wait.setAdapter(shopInfoAdapter);

        iv_shop_car.setOnClickListener(this);
        car_rl.setOnClickListener(this);
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This back button hides the keyboard before finishing; the title-bar arrow above
                // finishes directly.
                hideSoftKeyboard(DaoSearchActivity.this);
                finish();
            }
        });

        iv_dao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged, which hides this clear icon again.
                dao_seach.setText("");
            }
        });
        dao_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the box holds text.
                if (!editable.toString().equals("")) {
                    iv_dao_close.setVisibility(View.VISIBLE);
                } else {
                    iv_dao_close.setVisibility(View.GONE);

                }
            }
        });
        dao_seach.setFocusable(true);
        dao_seach.setFocusableInTouchMode(true);
        // Focus goes to the search box at start so the user can type right away.
        dao_seach.requestFocus();
        dao_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; every other action falls
                // through.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The text is kept in the shopName field, so load-more and refresh keep
                        // asking for the searched name even after the box is edited. Example:
                        // after searching "tea" and then typing "teapot" without pressing search,
                        // load-more still asks for "tea".
                        shopName = dao_seach.getText().toString();
                        if (!TextUtils.isEmpty(shopName)) {
                            // Nothing is sent while the station info is missing; a new search
                            // always restarts from page 1 so the grid is replaced.
                            if (addOilPullinInfo != null) {
                                page = 1;
                                getGoodsInfo(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), page, size, oneKey, shopName);
                            }
                        } else {
                            Toast.makeText(DaoSearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false reports the action as not consumed.
                return false;
            }
        });
        // Handles a tile's add button. Popup items fetch details first. Lube items go straight to
        // checkout on their own. Every other item is added to the cart.
        shopInfoAdapter.setOnAddClick(new ShopInfoAdapter.OnAddiGoodsClick() {
            @Override
            public void onClick(NewGoodList2.NewGoodData.NewGoodItems item) {
                if (item != null) {
                    if (!item.isPopup()) {
                        // Lube items bypass the cart. A fresh one-entry map with just this item at
                        // quantity 1 goes to the fill-order screen, and this activity stays open.
                        if(item.getLube()==1){
                            item.setShopNum(1);
                            Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapmiao = new LinkedHashMap<>();
                            mapmiao.put(item.getSkuCode()+AppsUtils.slimstr(item.getPackageMdu()), item);
                            //传递到填充订单页
                            MapSerializable mapSerializablemiao = new MapSerializable();
                            mapSerializablemiao.setMapCarList(mapmiao);
                            Intent intent1 = new Intent(DaoSearchActivity.this, DaoCheShopFillOrderActivity.class);
                            intent1.putExtra("map", mapSerializablemiao);
                            intent1.putExtra("oneKey", oneKey);
                            intent1.putExtra("lube", item.getLube());
                            intent1.putExtra("isFormCart", false);
                            intent1.putExtra("addOilPullinInfo", addOilPullinInfo);
                            startActivity(intent1);
                        }else {
                            // Adds the item to the shared cart. Example: the first tap on SKU "A1"
                            // with packageMdu "6" stores it under "A16" with shopNum 1; a second
                            // tap finds "A16" and raises the stored entry to 2.
                            if (mapCarList != null && mapCarList.size() > 0) {
                                if (mapCarList.containsKey(item.getSkuCode() + item.getPackageMdu())) {
                                    // The stored entry is incremented, not the tapped item, so
                                    // when they are different objects the tile's own shopNum is
                                    // left as it is.
                                    NewGoodList2.NewGoodData.NewGoodItems newitem = mapCarList.get(item.getSkuCode() + item.getPackageMdu());
                                    int shopNumOld = newitem.getShopNum();
                                    newitem.setShopNum(shopNumOld + 1);
                                } else {
                                    item.setShopNum(1);
                                    mapCarList.put(item.getSkuCode() + item.getPackageMdu(), item);
                                }
                            } else {
                                item.setShopNum(1);
                                mapCarList.put(item.getSkuCode() + item.getPackageMdu(), item);
                            }
                            // The bar is redrawn after every add so the badge and total follow the
                            // cart.
                            setBottomCarUI(mapCarList);
                        }
                    } else {
                        // Popup items need full details first. getProductDetails either checks out
                        // directly or opens the add-to-cart dialog, here with type 1;
                        // addOilPullinInfo is dereferenced without a null check.
                        getProductDetails(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), item.getId(), 1);
                    }
                } else {
                    // A null item is treated as out of stock and only shows a short toast.
                    ToastUtils.showToast_short(DaoSearchActivity.this, "库存不足");
                }
            }
        });
        // A tile tap opens a detail page; avoidRepeatClick keeps fast repeated taps from opening
        // it twice.
        shopInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (NoDoubleClickUtils.avoidRepeatClick(view)) {
                    // Items with lube 0 open DaoProductDetailsAactivity together with the current
                    // cart. Other items open NewDaoProductDetailsActivity without the cart.
                    if (shopInfoAdapter.getData().get(position).getLube() == 0) {
                        MapSerializable mapSerializable = new MapSerializable();
                        mapSerializable.setMapCarList(mapCarList);
                        //传递到详情页
                        Intent intent = new Intent(DaoSearchActivity.this, DaoProductDetailsAactivity.class);
                        intent.putExtra("map", mapSerializable);
                        intent.putExtra("oneKey", oneKey);
                        intent.putExtra("shop_id", shopInfoAdapter.getData().get(position).getId());
                        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(DaoSearchActivity.this, NewDaoProductDetailsActivity.class);
                        intent.putExtra("oneKey", oneKey);
                        intent.putExtra("shop_id", shopInfoAdapter.getData().get(position).getId());
                        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                        startActivity(intent);
                    }
                }

            }
        });

        // Checkout button. Each cart entry becomes a one-key JSON object that maps its SKU code to
        // a quantity, and the list goes to the station status check.
        car_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoDoubleClickUtils.avoidRepeatClick(view)) {
                    JSONArray array = new JSONArray();
                    for (String id : mapCarList.keySet()) {
                        NewGoodList2.NewGoodData.NewGoodItems item = mapCarList.get(id);
                        // A non-empty packageMdu multiplies the package count into units. Example:
                        // shopNum 3 with packageMdu "6" gives 18, while an entry without
                        // packageMdu stays at 3. A packageMdu that is not an integer makes
                        // Integer.valueOf throw NumberFormatException.
                        if (item.getPackageMdu() != null && !item.getPackageMdu().equals("")) {
                            Map<String, Object> map = new HashMap<>();
                            map.put(item.getSkuCode(), item.getShopNum() * Integer.valueOf(item.getPackageMdu()));
                            array.add(new JSONObject(map));
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put(item.getSkuCode(), item.getShopNum());
                            array.add(new JSONObject(map));
                        }
                    }
                    // Checkout continues only after getStnStatus confirms the station serves the
                    // current mode.
                    getStnStatus(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), array.toJSONString(), 1);
                }
            }
        });
        // Load-more is the paging trigger the user can reach, since pull-to-refresh is turned off
        // above.
        refund_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (addOilPullinInfo != null) {
                    // The field is advanced before the request, and getGoodsInfo steps it back if
                    // the request fails, so the same page is retried. Example: page 3 fails, the
                    // field returns to 2, and the next load-more asks for 3 again.
                    page += 1;
                    getGoodsInfo(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), page, size, oneKey, shopName);
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (addOilPullinInfo != null) {
                    // Refresh restarts at page 1 with the last searched name, so getGoodsInfo
                    // replaces the grid instead of appending.
                    page = 1;
                    getGoodsInfo(addOilPullinInfo.getStncode(), addOilPullinInfo.getTenantid(), page, size, oneKey, shopName);
                }

            }
        });
    }

    /**
     * Opens this screen with the delivery mode, the station info and the current cart as extras; a
     * null context does nothing. initData reads the same three keys.
     */
    public static void navigateToSearch(Context context, int oneKey, AddOilPullinInfo addOilPullinInfo, MapSerializable mapSerializable) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DaoSearchActivity.class);
        intent.putExtra("oneKey", oneKey);
        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
        intent.putExtra("map", mapSerializable);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The extra must be present, because the log lines right after it dereference it.
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        LogUtil.getInstance().e("DaoSearchActivity-Stncode:" + addOilPullinInfo.getStncode());
        LogUtil.getInstance().e("DaoSearchActivity-Tenantid:" + addOilPullinInfo.getTenantid());
        // A missing oneKey extra defaults to 1, the deliver-to-car mode.
        oneKey = getIntent().getIntExtra("oneKey", 1);
        mapSerializable = (MapSerializable) getIntent().getSerializableExtra("map");
        // When a cart was passed in, it replaces the field's empty map and the bar is drawn at
        // once; otherwise the empty LinkedHashMap stays in place.
        if (EmptyUtils.isNotEmpty(mapSerializable)) {
            mapCarList = mapSerializable.getMapCarList();
            setBottomCarUI(mapCarList);
        }
        // The checkout label follows the mode: 1 reads deliver to car, and any other value reads
        // in-store pickup.
        if (oneKey == 1) {
            car_limit.setText("配送到车");
        } else {
            car_limit.setText("进店提货");
        }

    }

    /**
     * Both the cart icon and the cart bar open the cart popup, and only while the cart has
     * entries. The popup receives mapCarList itself, and the returned view is kept so it can be
     * dismissed later.
     */
    @Override
    public void onClickEvent(View view) {
        //购物车弹窗
        if (view.getId() == R.id.car_rl || view.getId() == R.id.iv_shop_car) {
            if (mapCarList != null && mapCarList.size() > 0) {
                basePopupView = OilStationUtil.showPopDialog(DaoSearchActivity.this, car_mainfl, mapCarList, null, oneKey);
            }
        }
    }

    /**
     * Last submitted search text. It starts empty, is set only by the keyboard's search action,
     * and is reused by load-more and refresh.
     */
    private String shopName = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription made in initView, so events are no longer delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 1 events carry a cart update. The event's map replaces the field outright, and the
     * bar is redrawn on the main thread. testingShop posts this type too, and because this
     * activity is registered it receives its own event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean eventBean) {
        if (eventBean.getType() == 1) {
            mapCarList = eventBean.getGoodsCarList();
            setBottomCarUI(mapCarList);
        }
    }

    /**
     * 设置底部UI
     *
     * @param mapCarList
     */
    private void setBottomCarUI(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        // A non-empty cart shows the badge, the total and the checkout button. A null or empty one
        // shows the empty-cart state and closes any open cart popup.
        int shopCount = 0;
        double amountPrice = 0.00;
        if (mapCarList != null && mapCarList.size() > 0) {
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car);
            car_nonselect.setVisibility(View.GONE);
            amount_container.setVisibility(View.VISIBLE);
            tv_amount.setVisibility(View.VISIBLE);
            car_limit.setVisibility(View.VISIBLE);
            car_shop_badge.setVisibility(View.VISIBLE);
            // The total counts units, while the badge counts packages. Example: currPrice 2.5,
            // shopNum 4 and packageMdu "6" add 2.5 × 24 = 60 to the total but only 4 to the badge.
            for (String id : mapCarList.keySet()) {
                NewGoodList2.NewGoodData.NewGoodItems item = mapCarList.get(id);
                if (item.getPackageMdu() != null && !item.getPackageMdu().equals("")) {
                    int packageMdu = Integer.valueOf(item.getPackageMdu());
                    amountPrice += item.getCurrPrice() * (item.getShopNum() * packageMdu);
                } else {
                    amountPrice += item.getCurrPrice() * item.getShopNum();
                }
                shopCount += item.getShopNum();
            }

            // The badge caps at two digits: a count of 120 shows "99+", while 99 shows "99".
            if (shopCount > 99) {
                car_shop_badge.setText("99+");
            } else {
                car_shop_badge.setText(shopCount + "");
            }
            EmptyUtils.setPriceStyle(tv_amount, EmptyUtils.dealData(amountPrice), 12, 17);
        } else {
            // Dismissing here keeps the popup from staying open over an empty cart.
            if(basePopupView!=null){
                basePopupView.dismiss();
            }
            iv_shop_car.setImageResource(R.mipmap.ew_shop_car_empty);
            car_nonselect.setVisibility(View.VISIBLE);
            amount_container.setVisibility(View.GONE);
            tv_amount.setVisibility(View.GONE);
            car_limit.setVisibility(View.GONE);
            car_shop_badge.setVisibility(View.GONE);
        }
    }

    /**
     * 获取油站服务状态
     *
     * @param stnCode
     * @param tenantId
     * @param goodsJson
     * @param type
     */
    public void getStnStatus(String stnCode, String tenantId, String goodsJson, int type) {
        // Asks whether the station serves the current mode right now. The loading dialog shown
        // here is dismissed in both callbacks, and the request body carries stnCode, tenantId and
        // the current local time.
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        object.put("stnCode", stnCode);
        object.put("tenantId", tenantId);
        object.put("dateTime", TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.getStnStatus, object, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();

                // A null parse result does nothing beyond closing the dialog; a non-200 code shows
                // the server's message.
                StnStatusBean stnStatusBean = JSON.parseObject(result, StnStatusBean.class);
                if (stnStatusBean != null) {
                    if (stnStatusBean.getCode() == 200) {
                        StnStatusBean.StnStatusItemBean stnStatusItemBean = stnStatusBean.getData();
                        if (stnStatusItemBean != null) {

                            // Mode 1 checks dcstatus and mode 2 checks dtstatus. A status of 0
                            // shows the server's pause message and finishes this screen when the
                            // dialog closes; any other status goes to the fill-order screen. Other
                            // oneKey values do nothing here.
                            if (oneKey == 1) {
                                if (stnStatusItemBean.getDcstatus() == 0) {//配送到车暂停服务
                                    OilStationUtil.ShowDialogNotServer(DaoSearchActivity.this, stnStatusItemBean.getDcmsg(), new OilStationUtil.DialogDismissListener() {
                                        @Override
                                        public void dismiss() {
                                            finish();
                                        }
                                    });
                                } else {
                                    //传递到填充订单页
                                    navigateToFillOrder(mapCarList);
                                }
                            } else if (oneKey == 2) {
                                if (stnStatusItemBean.getDtstatus() == 0) {//进店提货暂停服务
                                    OilStationUtil.ShowDialogNotServer(DaoSearchActivity.this, stnStatusItemBean.getDtmsg(), new OilStationUtil.DialogDismissListener() {
                                        @Override
                                        public void dismiss() {
                                            finish();
                                        }
                                    });
                                } else {
                                    //传递到填充订单页
                                    navigateToFillOrder(mapCarList);
                                }
                            }

                        }
                    } else {
                        Toast.makeText(DaoSearchActivity.this, stnStatusBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();

                // A network failure shows the exception text and leaves the cart unchanged.
                Toast.makeText(DaoSearchActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands the whole cart to the fill-order screen along with the mode and station info.
     * Finishing afterwards removes this search screen from the back stack.
     */
    private void navigateToFillOrder(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        // 传递购物车数据到填充订单页面
        MapSerializable mapSerializable = new MapSerializable();
        mapSerializable.setMapCarList(mapCarList);
        Intent intent = new Intent(this, DaoCheShopFillOrderActivity.class);
        intent.putExtra("map", mapSerializable);
        intent.putExtra("oneKey", oneKey);
        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the keyboard through the window token of the currently focused view; with no focused
     * view nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        //隐藏软键盘
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches one page of goods matching the name for the station and mode. The page parameter,
     * not the field, decides whether the grid is replaced (page 1) or appended, and which spinner,
     * refresh or load-more, is stopped.
     */
    public void getGoodsInfo(String stnCode, String tenantId, int page, int size, int oneKey, String shopName) {
        List<DaocheOkhttpManager.Param> paramList = new ArrayList<>();
        DaocheOkhttpManager.Param shopCode = new DaocheOkhttpManager.Param("shopCode", stnCode);
        DaocheOkhttpManager.Param oneKeys = new DaocheOkhttpManager.Param("oneKey", oneKey + "");
        DaocheOkhttpManager.Param pages = new DaocheOkhttpManager.Param("page", page + "");
        DaocheOkhttpManager.Param sizes = new DaocheOkhttpManager.Param("size", size + "");
        DaocheOkhttpManager.Param tenant_id = new DaocheOkhttpManager.Param("tenantId", tenantId);
        DaocheOkhttpManager.Param userId = new DaocheOkhttpManager.Param("userid", EW_Constant.getUnionid());
        DaocheOkhttpManager.Param tye = new DaocheOkhttpManager.Param("type", "1");
        DaocheOkhttpManager.Param shopNameNews = new DaocheOkhttpManager.Param("name", shopName);
        paramList.add(shopCode);
        paramList.add(oneKeys);
        paramList.add(sizes);
        paramList.add(pages);
        paramList.add(tenant_id);
        paramList.add(userId);
        paramList.add(tye);
        paramList.add(shopNameNews);

        LogUtil.getInstance().e("GoodsInfo-json:" + new Gson().toJson(paramList));
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODSAPP_PAGES, paramList, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("GoodsInfo-response:" + result);
                dismissLoaddingDialog();
                NewGoodList2 newGoodDataList = JsonUtil.parseJsonToBean(result, NewGoodList2.class);
                if (newGoodDataList != null && newGoodDataList.getData() != null && newGoodDataList.getData().getItems() != null) {
                    // Page 1 replaces the grid; an empty first page hides the list and shows the
                    // no-goods view instead.
                    if (page == 1) {
                        if (newGoodDataList.getData().getItems() != null && newGoodDataList.getData().getItems().size() > 0) {
                            dao_seach_not_shop.setVisibility(View.GONE);
                            rv_addoil_wait.setVisibility(View.VISIBLE);
                            shopInfoAdapter.setNewData(newGoodDataList.getData().getItems());
                        } else {
                            // Load-more is closed here as well, and finishRefresh below still runs
                            // because page is 1.
                            refund_refresh.finishLoadMore();
                            rv_addoil_wait.setVisibility(View.GONE);
                            dao_seach_not_shop.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages only append; an empty later page leaves the grid as it is.
                        if (newGoodDataList.getData().getItems() != null && newGoodDataList.getData().getItems().size() > 0) {
                            dao_seach_not_shop.setVisibility(View.GONE);
                            rv_addoil_wait.setVisibility(View.VISIBLE);
                            shopInfoAdapter.addData(newGoodDataList.getData().getItems());
                        }
                    }
                }
                // Runs after every successful response, even one that does not parse, so the
                // pending spinner stops.
                if (page == 1) {
                    refund_refresh.finishRefresh();
                } else {
                    refund_refresh.finishLoadMore();
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("GoodsInfo-error:" + e.getMessage());
                if (page == 1) {
                    refund_refresh.finishRefresh();
                } else {
                    // A failed later page moves the field back by one, so the next load-more
                    // requests the same page again; page 1 needs no rollback.
                    DaoSearchActivity.this.page = page - 1;
                    refund_refresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * 获取对应商品详情
     *
     * @param stnCode
     * @param tenantId
     * @param productcodes
     */
    public void getProductDetails(String stnCode, String tenantId, String productcodes, int type) {
        // Loads one product's details by id for the station; the loading dialog is closed in both
        // callbacks.
        showLoaddingDialog();
        DaocheOkhttpManager.Param siteId = new DaocheOkhttpManager.Param("siteid", stnCode);
        DaocheOkhttpManager.Param productid = new DaocheOkhttpManager.Param("productid", productcodes);
        DaocheOkhttpManager.Param tenantid = new DaocheOkhttpManager.Param("tenantid", tenantId);
        List<DaocheOkhttpManager.Param> paramList = new ArrayList<>();

        paramList.add(productid);
        paramList.add(siteId);
        paramList.add(tenantid);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODS_DETAIL, paramList, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                NewGoodsBase goodsBase = JsonUtil.parseJsonToBean(result, NewGoodsBase.class);
                if (goodsBase != null) {
                    if (goodsBase.isSuccess()) {
                        NewGoodsBase.NewGoodBean dataBean = goodsBase.getData();
                        // Products with a single spec and a single package skip the cart and go
                        // straight to the fill-order screen. All others open the add-to-cart
                        // dialog.
                        if (dataBean.getMultiSpecs() == 0 && dataBean.getMultiPackage() == 0) {
                            // Copies the detail fields into the list-item type the cart uses.
                            // Quantity starts at 1, and the first image becomes the picture, or an
                            // empty string when there are no images.
                            NewGoodList2.NewGoodData.NewGoodItems newGoodsItemBean = new NewGoodList2.NewGoodData.NewGoodItems();
                            newGoodsItemBean.setName(dataBean.getName());
                            newGoodsItemBean.setShopNum(1);
                            newGoodsItemBean.setId(dataBean.getId());
                            newGoodsItemBean.setMarketPrice(dataBean.getMarketPrice());
                            newGoodsItemBean.setCurrPrice(dataBean.getCurrPrice());
                            newGoodsItemBean.setCoinNum(dataBean.getCoinNum());
                            newGoodsItemBean.setStockNum(dataBean.getStockNum());
                            newGoodsItemBean.setSkuCode(dataBean.getSkuCode());
                            newGoodsItemBean.setPackageMdu(dataBean.getPackageMdu());
                            newGoodsItemBean.setUnit(dataBean.getUnit());
                            if (dataBean.getImages() != null && dataBean.getImages().size() > 0)
                                newGoodsItemBean.setImage(dataBean.getImages().get(0));
                            else newGoodsItemBean.setImage("");
                            // This one-entry map is keyed by product id rather than skuCode +
                            // packageMdu, and it is not merged into mapCarList.
                            Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapmiao = new HashMap<>();
                            mapmiao.put(newGoodsItemBean.getId(), newGoodsItemBean);
                            //传递到填充订单页
                            MapSerializable mapSerializablemiao = new MapSerializable();
                            mapSerializablemiao.setMapCarList(mapmiao);
                            Intent intent1 = new Intent(DaoSearchActivity.this, DaoCheShopFillOrderActivity.class);
                            intent1.putExtra("map", mapSerializablemiao);
                            intent1.putExtra("oneKey", oneKey);
                            intent1.putExtra("addOilPullinInfo", addOilPullinInfo);
                            startActivity(intent1);
                            finish();
                        } else {
                            // The dialog receives mapCarList itself and the type passed in, which
                            // is 1 when called from the add button.
                            OilStationUtil.showAddCarDialog(DaoSearchActivity.this, 1, goodsBase.getData(), mapCarList, null, type);
                        }
                    } else {
                        // isSuccess false shows the server's message; a null parse result does
                        // nothing beyond closing the loading dialog.
                        Toast.makeText(DaoSearchActivity.this, goodsBase.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoSearchActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检测商品库存
     *
     * @param stnCode
     * @param tenantId
     * @param productCodes
     */
    public void testingShop(String stnCode, String tenantId, String productCodes, int type) {
        // Checks stock for the given product codes at the station. Short-stocked products are
        // listed in a dialog, and with type 1 they are then removed from the cart before moving
        // on. With no shortages, type 1 goes straight to the fill-order screen; other type values
        // only ever show the dialog.
        showLoaddingDialog();
        JSONObject object = new JSONObject();
        object.put("stnCode", stnCode);
        object.put("tenantid", tenantId);
        object.put("productCodes", productCodes);

        LogUtil.getInstance().e("testingShop--", "" + new Gson().toJson(object));
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.TESTING_GOODS_SHOP, object, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                // Any code other than 200 shows the server's message.
                StationNotShopBean stationNotShopBeans = JSON.parseObject(result, StationNotShopBean.class);

                if (stationNotShopBeans.getCode() == 200) {
                    if (stationNotShopBeans.getData() != null) {
                        List<StationNotShopBean.NotShopBean.ProductStockList> productStockList = stationNotShopBeans.getData().getProductStockList();
                        if (productStockList != null && productStockList.size() > 0) {
                            OilStationUtil.ShowDialogNotShop(DaoSearchActivity.this, productStockList, new OilStationUtil.DialogDismissListener() {
                                @Override
                                public void dismiss() {
                                    // Removal happens only after the user closes the shortage
                                    // dialog, and only for type 1.
                                    if (type == 1) {
                                        // 从购物车移除库存不足的商品
                                        for (int i = 0; i < productStockList.size(); i++) {
                                            String id = productStockList.get(i).getSkuCode();
                                            // Iterator.remove deletes entries while walking the
                                            // key set without raising
                                            // ConcurrentModificationException.
                                            Iterator iterator = mapCarList.keySet().iterator();
                                            while (iterator.hasNext()) {
                                                String key = (String) iterator.next();
                                                // Removes every cart entry whose SKU code equals the
                                                // short-stocked one. Cart keys are skuCode +
                                                // packageMdu, so all pack sizes of a short-stocked
                                                // SKU go at once.
                                                if (id.equals(mapCarList.get(key).getSkuCode())) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        // The trimmed cart is broadcast as a type 1 event so other
                                        // subscribers can update; this activity also receives it
                                        // through updateCarInfo.
                                        EventStationBean eventStationBean1 = new EventStationBean();
                                        eventStationBean1.setType(1);
                                        eventStationBean1.setGoodsCarList(mapCarList);
                                        EventBus.getDefault().post(eventStationBean1);

                                        // Checkout continues if anything remains; an emptied cart
                                        // only redraws the bar to its empty state. Example: keys
                                        // "A6", "A12" and "B" with SKU A short leave only "B", so
                                        // the order screen opens with B alone.
                                        if (mapCarList.size() > 0) {
                                            //传递到填充订单页
                                            MapSerializable mapSerializable1 = new MapSerializable();
                                            mapSerializable1.setMapCarList(mapCarList);
                                            Intent intent4 = new Intent(DaoSearchActivity.this, DaoCheShopFillOrderActivity.class);
                                            intent4.putExtra("map", mapSerializable1);
                                            intent4.putExtra("oneKey", oneKey);
                                            intent4.putExtra("addOilPullinInfo", addOilPullinInfo);
                                            startActivity(intent4);
                                            finish();
                                        } else {
                                            setBottomCarUI(mapCarList);
                                        }
                                    }
                                }
                            });
                        } else {
                            // No shortages: type 1 goes straight to the fill-order screen with the
                            // whole cart.
                            if (type == 1) {
                                //传递到填充订单页
                                MapSerializable mapSerializable1 = new MapSerializable();
                                mapSerializable1.setMapCarList(mapCarList);
                                Intent intent4 = new Intent(DaoSearchActivity.this, DaoCheShopFillOrderActivity.class);
                                intent4.putExtra("map", mapSerializable1);
                                intent4.putExtra("oneKey", oneKey);
                                intent4.putExtra("addOilPullinInfo", addOilPullinInfo);
                                startActivity(intent4);
                                finish();
                            }
                        }

                    }
                } else {
                    Toast.makeText(DaoSearchActivity.this, stationNotShopBeans.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoSearchActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
