/*
 * Shows one product's detail page and lets the user change how many packs of it are in a shared
 * cart map. newInstance stores the product bean and a MapSerializable-wrapped cart in static
 * fields. onCreateView builds the widgets from them, fills the price, stock, service and banner
 * views, then requests the HTML description and renders it in a WebView. Every cart change edits
 * the map in place under the key skuCode + packageMdu and posts an EventStationBean of type 1 over
 * EventBus. updateCarInfo, registered in onCreate and unregistered in onDestroy, receives those
 * events (this fragment's own included) on the main thread and redraws the counter controls;
 * products whose isPopup() is true use OilStationUtil's add-to-cart dialog and a summed badge
 * instead of the +/- stepper.
 */
package com.mellavan.mssclient.newoilstation.shopdatil;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.BannerInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.GoodsMobileDetailBean;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.CustomServicePopupView;
import com.mellavan.mssclient.newoilstation.view.NewBGABanner;
import com.mellavan.mssclient.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DaoProductShowFragment extends Fragment {
    TextView tvPackage,tv_car_num,tvGoodsNum2;
    LinearLayout ly_smalls;
    LinearLayout llYJ;//易捷
    private TextView tvOriginalPrice;
    TextView tvGoods, tvPrice, tv_discount;
    TextView tv_goods_title;
    NewBGABanner banner;
    ImageView img_jian, img_add;
    private ImageView img_add_shop_view;
    /**
     * Static, so it is shared by every instance of this fragment; newInstance overwrites it, and
     * all view setup and click handlers read it from here rather than from fragment arguments.
     */
    public static NewGoodsBase.NewGoodBean goodsBaseBean;

    public static String id_2;
    List<NewGoodsBase.NewGoodBean.ServiceNames> list;
    TextView tvService, tvService1, tvService2;
    int shopNum = 0;
    /**
     * Taken from the "oneKey" bundle entry, defaulting to 2 when the entry is absent.
     */
    static int oneKey;
    TextView tv_more;
    LinearLayout ly_more;
    WebView webView;
    /**
     * Cart entries keyed by plain string concatenation of skuCode and packageMdu, e.g. sku "A12"
     * with packageMdu "6" gives "A126"; the handlers mutate entries and the map in place and then
     * post the map itself.
     */
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    private RelativeLayout ly_more_num;
    private TextView vRead_tw;
    /**
     * Copies the bundle's "bean", "map" and "oneKey" values into static fields; the bean must be
     * non-null because its id is read immediately.
     */
    public static DaoProductShowFragment newInstance(Bundle bundle) {
        DaoProductShowFragment fragment = new DaoProductShowFragment();
        goodsBaseBean = (NewGoodsBase.NewGoodBean) bundle.getSerializable("bean");
        mapSerializable = (MapSerializable) bundle.getSerializable("map");
        oneKey = bundle.getInt("oneKey", 2);
        id_2 = goodsBaseBean.getId();
        return fragment;
    }

    static MapSerializable mapSerializable;
    View mRootView = null;

    /**
     * Adds no state; the fragment depends on newInstance having filled the static fields before
     * onCreateView runs.
     */
    public DaoProductShowFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so updateCarInfo receives cart events for
        // as long as the fragment exists.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ew_fragment_product_show, container, false);
        // initWidget must run after mRootView is assigned because initView looks every widget up
        // in it.
        initWidget();
        return mRootView;
    }

    /**
     * Runs view setup, banner, services and the detail request only when a product bean exists;
     * mapCarList is read from mapSerializable afterwards in either case, so mapSerializable must
     * be non-null.
     */
    public void initWidget() {
        if (goodsBaseBean != null) {
            initView();
            initHomeBanner(goodsBaseBean.getImages());
            if (EmptyUtils.isNotEmpty(goodsBaseBean.getServiceNames())) {
                // Kept so the popup opened from llService can show the full service list.
                this.list = goodsBaseBean.getServiceNames();
                initService(goodsBaseBean.getServiceNames());
            }
            // Started last; the description WebView is filled only when this request's response
            // arrives.
            goodsmobiledetail(goodsBaseBean.getId());
        }
        mapCarList = mapSerializable.getMapCarList();

    }

    View llService;
    /**
     * Looks up the widgets, wires the click handlers, then sets title, prices, stock and the cart
     * controls from goodsBaseBean and the current cart map.
     */
    protected void initView() {
        ly_smalls = (LinearLayout) mRootView.findViewById(R.id.ly_smalls);
        tv_more = (TextView) mRootView.findViewById(R.id.tv_more);
        tvGoodsNum2 = (TextView) mRootView.findViewById(R.id.tvGoodsNum2);
        img_jian = (ImageView) mRootView.findViewById(R.id.img_jian);
        tv_car_num = (TextView) mRootView.findViewById(R.id.tv_car_num);
        img_add = (ImageView) mRootView.findViewById(R.id.img_add);
        llYJ = (LinearLayout) mRootView.findViewById(R.id.llYJ);
        tvPackage = (TextView) mRootView.findViewById(R.id.tvPackage);
        tvGoods = (TextView) mRootView.findViewById(R.id.tvGoods);
        tvPrice = (TextView) mRootView.findViewById(R.id.tvPrice);
        tv_discount = (TextView) mRootView.findViewById(R.id.tv_discount);
        tv_goods_title = (TextView) mRootView.findViewById(R.id.tv_goods_title);
        ly_more = (LinearLayout) mRootView.findViewById(R.id.ly_more);
        tvService = (TextView) mRootView.findViewById(R.id.tvService);
        tvService1 = (TextView) mRootView.findViewById(R.id.tvService1);
        tvService2 = (TextView) mRootView.findViewById(R.id.tvService2);
        llService = (mRootView.findViewById(R.id.ll_service));
        banner = (NewBGABanner) mRootView.findViewById(R.id.mybanner);
        img_add_shop_view = (ImageView) mRootView.findViewById(R.id.img_add_shop_view);
        vRead_tw = (TextView) mRootView.findViewById(R.id.vRead_tw);
        ly_more_num = (RelativeLayout) mRootView.findViewById(R.id.ly_more_num);
        tvOriginalPrice = (TextView) mRootView.findViewById(R.id.tv_originalPrice);


        // Opens the service popup with every service name, not just the three shown inline.
        llService.setOnClickListener(v -> {
            basePopupView = (CustomServicePopupView) new XPopup.Builder(getActivity()).asCustom(new CustomServicePopupView(getActivity(), list, () -> {

            }, 1)).show();
        });

        // Decrement acts only when the product already has a cart entry. At a count of 1 the entry
        // is removed and the stepper is swapped back for the add icon; otherwise both the label
        // and the entry drop by one. Either way the whole map is posted so every subscriber, this
        // fragment included, redraws.
        img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int shopNum;
                if (mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                    NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());
                    // Computed from the stored count before anything changes, e.g. a stored 3
                    // gives 2, which is displayed and then written back through a second
                    // getShopNum() - 1.
                    shopNum = newGoodItems.getShopNum() - 1;

                    EventStationBean eventStationMessage = new EventStationBean();
                    eventStationMessage.setType(1);
                    if (shopNum == 0) {
                        ly_smalls.setVisibility(View.VISIBLE);
                        img_add_shop_view.setVisibility(View.VISIBLE);
                        img_jian.setVisibility(View.GONE);
                        tv_car_num.setVisibility(View.GONE);
                        // Removing the key rather than storing 0 is what makes updateCarInfo and
                        // setShopGoNum treat the product as absent from the cart.
                        mapCarList.remove(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());

                        eventStationMessage.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventStationMessage);
                    } else {
                        tv_car_num.setText("" + shopNum);
                        newGoodItems.setShopNum(newGoodItems.getShopNum() - 1);

                        eventStationMessage.setGoodsCarList(mapCarList);
                        EventBus.getDefault().post(eventStationMessage);
                    }
                }



            }
        });

        // Increment, limited by how many whole packs the stock covers and by 200; a product
        // without an entry gets one with count 1.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int shopNum;
                if (mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                    NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());
                    shopNum = newGoodItems.getShopNum() + 1;
                    // The pack limit uses integer division of stock by the package size: stock 25
                    // and package 6 allow 4 packs, so going from 4 to 5 drops back to 4 and shows
                    // a toast. The package size string must parse as an integer and be non-zero.
                    if (shopNum > (goodsBaseBean.getStockNum()/Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())))) {
                        shopNum--;
                        tv_car_num.setText("" + shopNum);
                        ToastUtils.showToast_short(getActivity(), "超出存库");
                    } else if (shopNum > 200) {
                        ToastUtils.showToast_short(getActivity(), "超出购买数量");
                    } else {
                        newGoodItems.setShopNum(shopNum);
                    }


                } else {
                    // No entry yet: refuse when not even one full pack is in stock, e.g. stock 5
                    // with package 6 gives 0 and returns before any event is posted.
                    if ((goodsBaseBean.getStockNum() / (Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())).intValue())) <= 0) {
                        ToastUtils.showToast_short(getActivity(), "库存不足");
                        return;
                    }
                    img_jian.setVisibility(View.VISIBLE);
                    tv_car_num.setVisibility(View.VISIBLE);
                    // Builds a fresh entry with count 1 that snapshots the product's name, prices,
                    // coin count, stock, sku, package and first image; an empty name or no images
                    // become empty strings.
                    NewGoodList2.NewGoodData.NewGoodItems newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                    if (!TextUtils.isEmpty(goodsBaseBean.getName())) {
                        newGoodItems.setName(goodsBaseBean.getName());
                    } else {
                        newGoodItems.setName("");
                    }
                    newGoodItems.setShopNum(1);
                    newGoodItems.setId(goodsBaseBean.getId());
                    newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());//市场价
                    newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());//e捷价
                    newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());//易捷币数量
                    newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                    newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                    newGoodItems.setPackageMdu(goodsBaseBean.getPackageMdu());
                    if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                        newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                    } else {
                        newGoodItems.setImage("");
                    }
                    // Stored under the same key every handler looks up, so the next stepper tap
                    // finds this entry.
                    mapCarList.put(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu(), newGoodItems);
                }
                // Reached on every path except the out-of-stock return, even when the count was
                // not changed, so the subscriber re-syncs the counter label with the map.
                EventStationBean eventStationMessage = new EventStationBean();
                eventStationMessage.setType(1);
                eventStationMessage.setGoodsCarList(mapCarList);
                EventBus.getDefault().post(eventStationMessage);
            }
        });


        // Bulk add area: popup products open OilStationUtil's dialog with the bean and cart map;
        // other products add one pack, creating the entry if missing, and unlike img_add only
        // check that at least one whole pack is in stock.
        ly_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (goodsBaseBean != null) {
                    if (goodsBaseBean.isPopup()) {
                        OilStationUtil.showAddCarDialog(getActivity(), 2, goodsBaseBean, mapCarList, null, 1);
                    } else {
                        String slimstr = AppsUtils.slimstr(goodsBaseBean.getPackageMdu());
                        // Stock 5 with package 6 gives 0 here and shows the out-of-stock toast
                        // instead of touching the map.
                        if ((goodsBaseBean.getStockNum() /  (Integer.valueOf(slimstr).intValue())) > 0) {
                            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = null;
                            if (mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                                newGoodItems = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());
                                newGoodItems.setShopNum(newGoodItems.getShopNum() + 1);
                            } else {
                                newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                                if (!TextUtils.isEmpty(goodsBaseBean.getName())) {
                                    newGoodItems.setName(goodsBaseBean.getName());
                                } else {
                                    newGoodItems.setName("");
                                }
                                newGoodItems.setShopNum(1);
                                newGoodItems.setId(goodsBaseBean.getId());
                                newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());
                                newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());
                                newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());
                                newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                                newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                                newGoodItems.setPackageMdu(goodsBaseBean.getPackageMdu());
                                if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                                    newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                                } else {
                                    newGoodItems.setImage("");
                                }
                                mapCarList.put(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu(), newGoodItems);
                            }

                            EventStationBean eventStationMessage = new EventStationBean();
                            eventStationMessage.setType(1);
                            eventStationMessage.setGoodsCarList(mapCarList);
                            EventBus.getDefault().post(eventStationMessage);

                        } else {
                            ToastUtils.showToast_short(getActivity(), "库存不足");
                        }
                    }


                }
            }
        });

        // Same logic as ly_more, attached to the add icon shown while the product is not yet in
        // the cart.
        img_add_shop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsBaseBean != null) {
                    if (goodsBaseBean.isPopup()) {
                        OilStationUtil.showAddCarDialog(getActivity(), 2, goodsBaseBean, mapCarList, null, 1);
                    } else {
                        String slimstr = AppsUtils.slimstr(goodsBaseBean.getPackageMdu());
                        if ((goodsBaseBean.getStockNum() / (Integer.valueOf(slimstr).intValue())) > 0) {
                            NewGoodList2.NewGoodData.NewGoodItems newGoodItems = null;
                            if (mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                                newGoodItems = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());
                                newGoodItems.setShopNum(newGoodItems.getShopNum() + 1);
                            } else {
                                newGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                                if (!TextUtils.isEmpty(goodsBaseBean.getName())) {
                                    newGoodItems.setName(goodsBaseBean.getName());
                                } else {
                                    newGoodItems.setName("");
                                }

                                newGoodItems.setShopNum(1);
                                newGoodItems.setId(goodsBaseBean.getId());
                                newGoodItems.setMarketPrice(goodsBaseBean.getMarketPrice());
                                newGoodItems.setCurrPrice(goodsBaseBean.getCurrPrice());
                                newGoodItems.setCoinNum(goodsBaseBean.getCoinNum());
                                newGoodItems.setStockNum(goodsBaseBean.getStockNum());
                                newGoodItems.setSkuCode(goodsBaseBean.getSkuCode());
                                newGoodItems.setPackageMdu(goodsBaseBean.getPackageMdu());
                                if (goodsBaseBean.getImages() != null && goodsBaseBean.getImages().size() > 0) {
                                    newGoodItems.setImage(goodsBaseBean.getImages().get(0));
                                } else {
                                    newGoodItems.setImage("");
                                }
                                mapCarList.put(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu(), newGoodItems);
                            }
                            EventStationBean eventStationMessage = new EventStationBean();
                            eventStationMessage.setType(1);
                            eventStationMessage.setGoodsCarList(mapCarList);
                            EventBus.getDefault().post(eventStationMessage);
                        } else {
                            ToastUtils.showToast_short(getActivity(), "库存不足");
                        }

                    }

                }
            }
        });

        // Empty names still go through setText4GoodsTile, with an empty string, so the title view
        // is always set.
        if (!TextUtils.isEmpty(goodsBaseBean.getName())) {
            StationUtils.setText4GoodsTile(getActivity(), tv_goods_title, goodsBaseBean.getName());
        } else {
            StationUtils.setText4GoodsTile(getActivity(), tv_goods_title, "");
        }


        // Prices are per item and get multiplied by the package size. With coins, tvGoods shows
        // the current price, tvPrice the market price and tv_discount the coin amount after a yen
        // sign built from the &yen entity; e.g. a current price of 3.5 with package 6 passes 21 to
        // dealData. Without coins only the market price goes into tvGoods, and llYJ is hidden in
        // both cases.
        if (goodsBaseBean.getCoinNum() > 0) {
            llYJ.setVisibility(View.GONE);
            tv_discount.setText("/易捷币抵扣" + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(goodsBaseBean.getCoinNum() * (Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())).intValue())));
            EmptyUtils.setPriceStyle(tvGoods, EmptyUtils.dealData(goodsBaseBean.getCurrPrice() * (Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())).intValue())), 15, 20);
            EmptyUtils.setPriceStyle(tvPrice, EmptyUtils.dealData(goodsBaseBean.getMarketPrice() * (Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())).intValue())), 16, 25);
        } else {
            llYJ.setVisibility(View.GONE);
            EmptyUtils.setPriceStyle(tvGoods, EmptyUtils.dealData(goodsBaseBean.getMarketPrice() * (Integer.valueOf(AppsUtils.slimstr(goodsBaseBean.getPackageMdu())).intValue())), 15, 20);
        }


        // Whole packs in stock, shown only when at least one; stock 25 with package 6 displays 4.
        String slimstr = AppsUtils.slimstr(goodsBaseBean.getPackageMdu());
        int stockNum = (goodsBaseBean.getStockNum() / Integer.valueOf(slimstr).intValue());

        // The original price is also scaled by package size and drawn struck through by OR-ing
        // STRIKE_THRU_TEXT_FLAG into the existing paint flags.
        if (goodsBaseBean.getOriginalPrice() > 0) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText("¥" + EmptyUtils.dealData(goodsBaseBean.getOriginalPrice()*Integer.valueOf(slimstr).intValue()));
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }

        if (stockNum > 0) {
            tvGoodsNum2.setVisibility(View.VISIBLE);
            tvGoodsNum2.setText("库存：" + stockNum);
        } else {
            tvGoodsNum2.setVisibility(View.GONE);
        }

        // Popup products show the badge area instead of the stepper; the badge is only computed
        // when the bean lists no SKU variants.
        if (goodsBaseBean.isPopup() ) {
            mapCarList = mapSerializable.getMapCarList();
            tvPackage.setVisibility(View.VISIBLE);
            tvPackage.setText("1x" + AppsUtils.slimstr(goodsBaseBean.getPackageMdu()) + ", " + goodsBaseBean.getUnit());
            ly_smalls.setVisibility(View.GONE);
            ly_more_num.setVisibility(View.VISIBLE);
            img_add_shop_view.setVisibility(View.GONE);

            List<NewGoodsBase.NewGoodBean.GoodsSKUDTOList>data = goodsBaseBean.getGoodsSKUDTOList();
            if(data == null || data.size()<=0) {
                    // Badge text caps at "99+", so 120 packs show "99+" and 7 show "7"; at zero
                    // the badge keeps its inflated state.
                    int shopNum =  setShopGoNum(goodsBaseBean);
                    if(shopNum >0) {
                        vRead_tw.setVisibility(View.VISIBLE);
                        if(shopNum >99) {
                            vRead_tw.setText("99+");
                        }else {
                            vRead_tw.setText(shopNum+"");
                        }
                    }
            }

        } else {
            // Stepper mode: the add icon switches to a greyed resource when raw stock is zero; an
            // existing cart entry turns on the stepper with its count, otherwise the add-to-cart
            // icon is shown.
            ly_smalls.setVisibility(View.VISIBLE);
            ly_more_num.setVisibility(View.GONE);
            if (goodsBaseBean.getStockNum() > 0) {
                img_add.setImageResource(R.drawable.icon_car_add);
            } else {
                img_add.setImageResource(R.drawable.icon_station_not_click);
            }
            mapCarList = mapSerializable.getMapCarList();
            if (mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());
                img_add_shop_view.setVisibility(View.GONE);
                img_jian.setVisibility(View.VISIBLE);
                tv_car_num.setVisibility(View.VISIBLE);
                img_add.setVisibility(View.VISIBLE);
                tvPackage.setVisibility(View.VISIBLE);
                // The package label comes from the cart entry here but from the bean in the other
                // branches; both read "1x<package>, <unit>".
                tvPackage.setText("1x" + AppsUtils.slimstr(newGoodItems.getPackageMdu()) + ", " + goodsBaseBean.getUnit());
                tv_car_num.setText("" + newGoodItems.getShopNum());
            } else {
                img_add_shop_view.setVisibility(View.VISIBLE);
                tvPackage.setVisibility(View.VISIBLE);
                tvPackage.setText("1x" + AppsUtils.slimstr(goodsBaseBean.getPackageMdu()) + ", " + goodsBaseBean.getUnit());
            }


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the EventBus stops delivering to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sums cart counts over every package size the product lists. An empty packageMdu looks up
     * skuCode + "1"; a comma list such as "1,6" for sku "A" adds the counts at "A1" and "A6",
     * skipping missing keys; a single size looks up that one key. Returns 0 when nothing matches.
     */
    private int setShopGoNum(NewGoodsBase.NewGoodBean goodsBaseBean){
        int shopGoNum = 0;
        if(TextUtils.isEmpty(goodsBaseBean.getPackageMdu())) {
            if(mapCarList.containsKey(goodsBaseBean.getSkuCode() + "1")) {
                shopGoNum = mapCarList.get(goodsBaseBean.getSkuCode() + "1").getShopNum();

            }
        }else {
            if(goodsBaseBean.getPackageMdu().contains(",")) {
                String[] split = goodsBaseBean.getPackageMdu().split(",");
                for(int n = 0;n<split.length;n++){
                    if(mapCarList.containsKey(goodsBaseBean.getSkuCode() + split[n])) {
                       shopGoNum = shopGoNum+ mapCarList.get(goodsBaseBean.getSkuCode() + split[n]).getShopNum();

                    }
                }

            }else {
                if(mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                    shopGoNum = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu()).getShopNum();

                }
            }

        }
        return shopGoNum;
    }

    /**
     * Holds the last service popup opened from llService.
     */
    CustomServicePopupView basePopupView = null;

    /**
     * Fills at most three service labels in list order; any further names are reachable only
     * through the popup.
     */
    private void initService(List<NewGoodsBase.NewGoodBean.ServiceNames> serviceBeanList) {
        if (EmptyUtils.isNotEmpty(serviceBeanList)) {
            setServiceShow(serviceBeanList.size());
            int size = 3;
            if (serviceBeanList.size() < 3) {
                size = serviceBeanList.size();
            }
            for (int i = 0; i < size; i++) {
                String serviceInfo = serviceBeanList.get(i).getName();
                if (i == 0) {
                    tvService.setText(serviceInfo);
                } else if (i == 1) {
                    tvService1.setText(serviceInfo);
                } else if (i == 2) {
                    tvService2.setText(serviceInfo);
                }
            }
        }
    }

    /**
     * Sizes 1, 2 and 3 or more show that many labels; size 0 never arrives because initService
     * checks for an empty list first.
     */
    private void setServiceShow(int size) {
        if (size >= 3) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.VISIBLE);
            tvService2.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.GONE);
            tvService2.setVisibility(View.GONE);
        } else if (size == 2) {
            tvService.setVisibility(View.VISIBLE);
            tvService1.setVisibility(View.VISIBLE);
            tvService2.setVisibility(View.GONE);
        }
    }

    /**
     * The banner only moves by swiping. Each page loads its image with a fallback drawable and, on
     * tap, opens EWBannerDetailActivity with a BannerInfo whose path and url are both the image
     * string; taps on null or blank entries are ignored.
     */
    private void initHomeBanner(List<String> list) {
        banner.setAutoPlayAble(false);
        banner.setAdapter((NewBGABanner.Adapter<ImageView, String>) (banner, item, model, position) -> {
            ImageUtils.loadImageWithError(model, R.drawable.ic_img_nor, item);
            List<String> itemList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                itemList.add(list.get(i));
            }
            item.setOnClickListener(v->{
                if(list.get(position)==null || "".equals(list.get(position).trim())){
                    return;
                }
                BannerInfo bannerInfo=new BannerInfo();
                bannerInfo.setImgPath(list.get(position));
                bannerInfo.setImgUrl(list.get(position));
                //启动详情页面；
                Intent intent=new Intent(getActivity(), EWBannerDetailActivity.class);
                intent.putExtra("bannerinfo",bannerInfo);
                getActivity().startActivity(intent);
            });


        });
        banner.setData(list, null);
    }

    /**
     * Rewrites the description HTML with jsoup before loading: every p gets its style replaced by
     * a 5vw font size, each span keeps its style but has its first font-size declaration swapped
     * for 5vw, and every img is stretched to full width with rounded corners.
     */
    void initWebView(String html) {
        webView = (WebView) mRootView.findViewById(R.id.ps_web_view);
        //设置WebView属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        /* HTML 的标记器与解析器
         * */
        Document doc = Jsoup.parse(html);
        Elements elementsImg = doc.getElementsByTag("img");
        Elements elementsP = doc.getElementsByTag("p");
        Elements elementsSpan = doc.getElementsByTag("span");
        if (elementsP.size() != 0) {
            for (Element element : elementsP) {
                element.attr("style", "font-size:5vw;");//style属性更改字体大小
            }
        }

        if(elementsSpan.size()!=0) {
            for (Element element : elementsSpan) {
                // A span styled "color:red;font-size:12px" becomes "color:red;font-size:5vw"; one
                // without font-size keeps its declarations, and one without a style attribute gets
                // an empty one because attr returns an empty string.
                String[] splitFont = element.attr("style").split(";");
                for (int i = 0; i < splitFont.length; i++) {
                    if (splitFont[i].contains("font-size")) {
                        splitFont[i] = "font-size:5vw";// style属性更改字体大小
                        break;
                    }
                }
                element.attr("style", StringUtil.join(splitFont, ";"));
            }
        }
        if(elementsImg.size()!=0 ){
            for(Element element : elementsImg){
                element.attr("style", "width:100%;height:auto;border-radius:3vw;");//style属性设置图片宽度和圆角
            }
        }
        String tag_html = doc.toString();
        // With a null base URL, relative links and image paths in the description are not resolved
        // against any site.
        webView.loadDataWithBaseURL(null, tag_html, "text/html", "utf-8", null);
    }

    /**
     * Handles cart events on the main thread, whether posted here or elsewhere, by adopting the
     * posted map as mapCarList and redrawing; events of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCarInfo(EventStationBean message) {
        if (message.getType() == 1) {
            mapCarList = message.getGoodsCarList();
            if(goodsBaseBean.isPopup()) {
                // Popup mode: a non-empty cart recomputes the badge from setShopGoNum and hides it
                // at zero; an empty cart hides the badge and the add icon.
                if (mapCarList.size() > 0) {
                    List<NewGoodsBase.NewGoodBean.GoodsSKUDTOList>data = goodsBaseBean.getGoodsSKUDTOList();
                    if(data == null || data.size()<=0) {
                        int shopNum =  setShopGoNum(goodsBaseBean);
                        if(shopNum >0) {
                            vRead_tw.setVisibility(View.VISIBLE);
                            if(shopNum >99) {
                                vRead_tw.setText("99+");
                            }else {
                                vRead_tw.setText(shopNum+"");
                            }
                        } else {
                            vRead_tw.setVisibility(View.GONE);
                        }
                    }
                } else {
                    img_add_shop_view.setVisibility(View.GONE);
                    ly_more_num.setVisibility(View.VISIBLE);
                    vRead_tw.setVisibility(View.GONE);
                }
            }else {
                // Stepper mode: the stepper with its count shows only while this product's key is
                // present; otherwise the stepper group is hidden and the add icon shown.
                if(mapCarList.size() >0) {
                    if(mapCarList.containsKey(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu())) {
                        ly_smalls.setVisibility(View.VISIBLE);
                        img_add_shop_view.setVisibility(View.GONE);
                        img_jian.setVisibility(View.VISIBLE);
                        img_add.setVisibility(View.VISIBLE);
                        tv_car_num.setVisibility(View.VISIBLE);
                        NewGoodList2.NewGoodData.NewGoodItems newGoodItems = mapCarList.get(goodsBaseBean.getSkuCode() + goodsBaseBean.getPackageMdu());
                        tv_car_num.setText("" + newGoodItems.getShopNum());
                    }else {
                        ly_smalls.setVisibility(View.GONE);
                        img_add_shop_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    ly_smalls.setVisibility(View.GONE);
                    img_add_shop_view.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Requests the product detail by sending productid to EW_Constant.goodsmobiledetail; only a
     * successful response with non-null data and non-empty HTML reaches initWebView, and a failed
     * request changes nothing on screen.
     */
    public void goodsmobiledetail(String productid) {

        DaocheOkhttpManager.Param parmkey = new DaocheOkhttpManager.Param("productid", productid);

        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(parmkey);

        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.goodsmobiledetail, params, new DaocheOkhttpManager.ResultCallback() {

            @Override
            public void onSuccess(String response) {
                // fastjson maps the whole response body, and isSuccess is read from that parsed
                // body.
                GoodsMobileDetailBean goodsMobileDetailBean = JSON.parseObject(response, GoodsMobileDetailBean.class);
                if (goodsMobileDetailBean.isSuccess()) {
                    GoodsMobileDetailBean.GoodsDetailItemBean data = goodsMobileDetailBean.getData();
                    if (data != null) {
                        data.getHtml();
                        if (data.getHtml() != null && !data.getHtml().equals("")) {
                            initWebView(data.getHtml());
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }
}
