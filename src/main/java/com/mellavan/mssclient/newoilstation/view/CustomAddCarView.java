/*
 * Lets the user choose a goods item's packing coefficient, spec options and quantity, then add it
 * to a cart or buy it at once. The constructor turns the goods bean into option groups and sorts
 * its SKUs by market price; onCreate binds views, preselects the first coefficient and the default
 * SKU's specs, and lists the groups. Row binding and chip taps record each group's choice in the
 * shared map, which drives pricing, stock limits and the action buttons. Confirm and add-to-cart
 * update the caller's cart, buy sends a one-item map, and each success posts an EventStationBean
 * through EventBus.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.shop.CommentAdapter;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopDetilHelpBean;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;
import com.mellavan.mssclient.newoilstation.view.dialog.BottomView;
import com.mellavan.mssclient.utils.HiddenUtil;
import com.mellavan.mssclient.view.WsbListView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the selection state for one goods item: helpBeanList holds the option groups, map holds
 * the chosen value per group name, and mapCarList is the caller's cart that confirm and
 * add-to-cart update.
 */
public class CustomAddCarView extends BottomView {

    ImageView ivGoods;
    TextView tvMdu;
    RelativeLayout rl_close;
    WsbListView wsbListView;
    TextView tvSure;
    TextView tvNo;
    LinearLayout ly_add, ly_nuk;
    TextView tv_add, tv_price, tv_curr_price;
    TextView tvAdd, tvBuy;
    TextView tv_sub;
    EditText tv_number;
    NestedScrollView lyNestedScrollView;
    List<NewGoodList2.NewGoodData.NewGoodItems> daoCarItemsList;
    List<NewGoodList2.NewGoodData.NewGoodItems> daoShopItemsList;
    /**
     * Caller's cart. It is keyed by skuCode plus coefficient, with the SKU id appended in SKU
     * mode. setDataInfo and setDataInfo2 raise quantities or add entries in it and then post the
     * whole map.
     */
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList2;
    CustomAddCarViewOnClick customAddCarViewOnClick;
    Context context;
    /**
     * Binds one row per entry of helpBeanList. Its chip taps change the selection and re-price the
     * header from map.
     */
    private CommentAdapter<ShopDetilHelpBean> specModeCommentAdapter;
    int type = 0; //0 不显示  1 显示确定按钮  2 显示加购和购买按钮
    /**
     * Filled by setShopInfo from the constructor. onCreate marks the preselected options in it,
     * and chip taps flip isSelect, so a later rebind redraws the same choice.
     */
    List<ShopDetilHelpBean> helpBeanList = new LinkedList<>();
    /**
     * Maps a group name to the chosen option name. The coefficient key holds a bare number such as
     * "6". A size above 2 selects the SKU path in pricing, confirm, add-to-cart, buy and the plus
     * button.
     */
    Map<String, String> map = new LinkedHashMap<>();
    int shopAddNum = 1;
    /**
     * SKU variants taken from goodBean. The constructor sorts this list by market price, and
     * onCreate treats index 0 as the default SKU. When the list is null or empty, onCreate falls
     * back to newGoodBean's own stock, prices and images.
     */
    List<NewGoodsBase.NewGoodBean.GoodsSKUDTOList> goodsSKUDTOListList;
    NewGoodsBase.NewGoodBean newGoodBean;
    /**
     * Chooses the EventStationBean type that setDataInfo and setDataInfo2 post: 1 when this is 1,
     * otherwise 3. The buy button does not read it and posts type 4.
     */
    int redType = 1;

    /**
     * Stores the callback, the carts and the goods, builds the option groups, and sorts the SKUs.
     * No view is touched here, because views are looked up in onCreate.
     */
    public CustomAddCarView(final Context context, int type, CustomAddCarViewOnClick customAddCarViewOnClick, int style,
                            NewGoodsBase.NewGoodBean goodBean, Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList,
                            Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList2, int redType) {
        super(context, style);
        this.redType = redType;
        this.mapCarList = mapCarList;
        this.mapCarList2 = mapCarList2;
        this.context = context;
        this.type = type;
        this.newGoodBean = goodBean;
        this.customAddCarViewOnClick = customAddCarViewOnClick;
        this.goodsSKUDTOListList = goodBean.getGoodsSKUDTOList();
        // Fills helpBeanList, which both the preselection loop in onCreate and the adapter read.
        setShopInfo(goodBean);
        if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
            // Sorts in ascending order by market price truncated to int, so the default SKU at
            // index 0 is among the cheapest. For example, prices 12.9 and 12.1 both truncate to 12
            // and compare equal. Because Collections.sort is stable, those two keep their order.
            Collections.sort(goodsSKUDTOListList, new Comparator<NewGoodsBase.NewGoodBean.GoodsSKUDTOList>() {
                @Override
                public int compare(NewGoodsBase.NewGoodBean.GoodsSKUDTOList o1, NewGoodsBase.NewGoodBean.GoodsSKUDTOList o2) {
                    return (int)o1.getMarketPrice() - (int)o2.getMarketPrice();
                }
            });
        }

    }

    /**
     * Builds helpBeanList in a fixed order: packing unit group, packing coefficient group, then
     * one group per spec template. This order drives the rows shown and the order in which values
     * are joined in getShopBaozhi.
     */
    private void setShopInfo(NewGoodsBase.NewGoodBean bean) {
        // A null bean leaves helpBeanList empty. The sheet then shows no groups, and row binding
        // never puts anything into map.
        if (bean != null) {
            ShopDetilHelpBean shopDetilHelpBean = new ShopDetilHelpBean();
            shopDetilHelpBean.setName("包装单位");
            List<ShopDetilHelpBean.SpecBean> specBeans = new ArrayList<>();
            // Both branches add a single preselected packing unit option, using "" when the bean
            // has no unit. The group therefore has one selected chip, and binding its row puts a
            // packing unit entry into map.
            if (!TextUtils.isEmpty(bean.getUnit())) {
                ShopDetilHelpBean.SpecBean specBean = new ShopDetilHelpBean.SpecBean();
                specBean.setName(bean.getUnit());
                specBean.setGroupStr("包装单位");
                specBean.setSelect(true);
                specBeans.add(specBean);
                shopDetilHelpBean.setStringList(specBeans);
                helpBeanList.add(shopDetilHelpBean);
            } else {
                ShopDetilHelpBean.SpecBean specBean = new ShopDetilHelpBean.SpecBean();
                specBean.setName("");
                specBean.setGroupStr("包装单位");
                specBean.setSelect(true);
                specBeans.add(specBean);
                shopDetilHelpBean.setStringList(specBeans);
                helpBeanList.add(shopDetilHelpBean);
            }
            ShopDetilHelpBean shopDetilHelpBean2 = new ShopDetilHelpBean();
            shopDetilHelpBean2.setName("包装系数");
            List<ShopDetilHelpBean.SpecBean> specBeans2 = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getPackageMdu())) {
                // A comma list such as "1,6,12" becomes three options "1", "6" and "12" with types
                // "0" to "2". None is selected here; onCreate selects the first. Each name must
                // parse as an int, because onCreate, pricing and the stock checks pass it to
                // Integer.valueOf.
                if (bean.getPackageMdu().contains(",")) {
                    String[] arr = bean.getPackageMdu().split(",");
                    for (int i = 0; i < arr.length; i++) {
                        ShopDetilHelpBean.SpecBean specBean = new ShopDetilHelpBean.SpecBean();
                        specBean.setName(arr[i]);
                        specBean.setType(i + "");
                        specBean.setGroupStr("包装系数");
                        specBeans2.add(specBean);
                    }
                    shopDetilHelpBean2.setStringList(specBeans2);
                } else {
                    ShopDetilHelpBean.SpecBean specBean = new ShopDetilHelpBean.SpecBean();
                    specBean.setName(bean.getPackageMdu());
                    specBean.setGroupStr("包装系数");
                    specBeans2.add(specBean);
                    shopDetilHelpBean2.setStringList(specBeans2);
                }
                helpBeanList.add(shopDetilHelpBean2);
            } else {
                ShopDetilHelpBean.SpecBean specBean = new ShopDetilHelpBean.SpecBean();
                specBean.setName("1");
                specBean.setGroupStr("包装系数");
                specBeans2.add(specBean);
                shopDetilHelpBean2.setStringList(specBeans2);
                helpBeanList.add(shopDetilHelpBean2);
            }
            // Each spec template becomes its own group named by its key, with one option per entry
            // of getSelected(). The key is also set as groupStr, so it becomes that group's key in
            // map. A template with an empty selected list still adds a group, but the group has no
            // chips.
            if (bean.getSpecTemplate() != null && bean.getSpecTemplate().size() > 0) {
                for (int i = 0; i < bean.getSpecTemplate().size(); i++) {
                    NewGoodsBase.NewGoodBean.SpecTemplate bean1 = bean.getSpecTemplate().get(i);
                    ShopDetilHelpBean shopDetilHelpBean3 = new ShopDetilHelpBean();
                    shopDetilHelpBean3.setName(bean1.getKey());
                    List<ShopDetilHelpBean.SpecBean> specBeans3 = new ArrayList<>();
                    if (bean1.getSelected() != null && bean1.getSelected().size() > 0) {
                        for (int j = 0; j < bean1.getSelected().size(); j++) {
                            ShopDetilHelpBean.SpecBean specBean = new ShopDetilHelpBean.SpecBean();
                            specBean.setName(bean1.getSelected().get(j));
                            specBean.setType(j + "");
                            specBean.setGroupStr(bean1.getKey());
                            specBeans3.add(specBean);
                        }
                    }
                    shopDetilHelpBean3.setStringList(specBeans3);
                    helpBeanList.add(shopDetilHelpBean3);
                }
            }
        }
    }

    @Override
    public int getLayout(int style) {
        // Only style 1 has a layout; any other style returns -1.
        switch (style) {
            case 1:
                return R.layout.new_station_pop_add_car_layout;
        }
        return -1;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        HiddenUtil.wrap((Activity) context);
        ivGoods = (ImageView) findViewById(R.id.ivGoods);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_curr_price = (TextView) findViewById(R.id.tv_curr_price);
        tvMdu = (TextView) findViewById(R.id.tvMdu);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        tvNo = (TextView) findViewById(R.id.tvNo);
        ly_add = (LinearLayout) findViewById(R.id.ly_add);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvSure = (TextView) findViewById(R.id.tvSure);
        wsbListView = (WsbListView) findViewById(R.id.wsbListView);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_number = (EditText) findViewById(R.id.tv_number);
        tv_add = (TextView) findViewById(R.id.tv_add);
        lyNestedScrollView = (NestedScrollView) findViewById(R.id.lyNestedScrollView);
        ly_nuk = (LinearLayout) findViewById(R.id.ly_nuk);

        // The keyboard is hidden before the callback runs. Without a callback, tapping close does
        // nothing.
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customAddCarViewOnClick != null) {
                    hideInput();
                    customAddCarViewOnClick.onDismiss();
                }
            }
        });
        // Sets the initial buttons from type. The preselection below hides them again when the
        // default choice has no stock.
        if (type == 1) {
            tvSure.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ly_add.setVisibility(View.VISIBLE);
        }
        // While the keyboard is up, the ly_nuk spacer takes the reported height in pixels.
        // After 300 ms the scroll view moves down by the spec list's height. When the
        // keyboard closes, the spacer returns to 40 dp and the view scrolls back to the top.
        KeyboardUtils.registerSoftInputChangedListener((Activity) context, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ly_nuk.getLayoutParams();
                    lp.height = height;
                    ly_nuk.setLayoutParams(lp);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).runOnUiThread(() -> {
                                // The list height is read when the delayed task runs, not when the
                                // keyboard event arrives.
                                lyNestedScrollView.scrollTo(0, wsbListView.getHeight());
                            });
                        }
                    }, 300);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ly_nuk.getLayoutParams();
                    lp.height = SizeUtils.dp2px(40);
                    ly_nuk.setLayoutParams(lp);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).runOnUiThread(() -> {
                                lyNestedScrollView.scrollTo(0, 0);
                            });
                        }
                    }, 300);

                }
            }
        });
        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    // BigInteger compares digit strings of any length, so an entry like
                    // "99999999999" that would overflow int is still caught. It shows a toast and
                    // is replaced by "200". That setText runs this watcher again, and because
                    // "200" is not above 200, the second pass stops.
                    if (new BigInteger(str).compareTo(BigInteger.valueOf(200)) > 0) {
                        Toast.makeText(context, "超出购买数量", Toast.LENGTH_SHORT).show();
                        tv_number.setText("200");
                    }
                    // Moves the cursor to the end after any non-empty text, including a value just
                    // clamped to "200".
                    tv_number.setSelection(tv_number.getText().length());
                } else {
                    // An emptied field becomes "1". That setText re-enters the watcher with "1",
                    // which takes the non-empty branch.
                    tv_number.setText("1");
                    tv_number.setSelection(str.length());
                }
            }
        });


        // The value -1 means nothing has been priced yet. With non-negative stock, the first
        // coefficient option sets currMdu to zero or more. The next pass then breaks, so only that
        // first option is priced and selected here.
        int currMdu = -1;
        for (int i = 0; i < helpBeanList.size(); i++) {
            ShopDetilHelpBean bean = helpBeanList.get(i);
            // Only the packing coefficient group drives the default price and stock. Other groups
            // are touched only through the SKU ownSpec match below.
            if (bean.getName().equals("包装系数")) {
                List<ShopDetilHelpBean.SpecBean> specBeans = bean.getStringList();
                for (int j = 0; j < specBeans.size(); j++) {
                    // Parses the option name, which is the bare number. The "1x" text appears only
                    // on the chip.
                    int packageMdu = Integer.valueOf(specBeans.get(j).getName());
                    if (currMdu >= 0) {
                        break;
                    }
                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                        if (goodsSKUDTOListList.size() > 0) {
                            // Index 0 is the default SKU, the one with the lowest truncated market
                            // price after the constructor's sort.
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList = goodsSKUDTOListList.get(0);
                            // Stock is counted in whole packs of the coefficient by integer
                            // division. For example, stock 25 with coefficient 6 gives 4 packs and
                            // the in-stock branch. Stock 5 with coefficient 6 gives 0 and the
                            // out-of-stock branch.
                            currMdu = goodsSKUDTOList.getGoodsStock() / packageMdu;
                            if (currMdu > 0) {
                                if (!TextUtils.isEmpty(goodsSKUDTOList.getImage())) {
                                    ImageUtils.loadImageWithError(goodsSKUDTOList.getImage(), R.drawable.ic_img_nor, ivGoods);
                                } else {
                                    ivGoods.setImageResource(R.drawable.ic_img_nor);
                                }
                                // With a positive coin price, the main price is the market price
                                // times the coefficient. The coin price times the coefficient
                                // follows the "/省" label and the converted &yen entity. For
                                // example, market price 10.5 and coefficient 6 give 63 as the main
                                // price.
                                if (goodsSKUDTOList.getCoinPrice() > 0) {
                                    EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(goodsSKUDTOList.getMarketPrice() * packageMdu), 12, 17);
                                    tv_curr_price.setText("/省 " + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(goodsSKUDTOList.getCoinPrice() * packageMdu));
                                } else {
                                    EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(goodsSKUDTOList.getCoinPrice() * packageMdu), 12, 17);
                                    tv_curr_price.setText("");
                                }
                                // Shows the pack count with the 件 unit, for example "4 件" for
                                // stock 25 and coefficient 6.
                                tvMdu.setText(currMdu + " " + "件");
                                // Marking the first coefficient selected lets row binding put it
                                // into map, which the chip-tap pricing and getShopBaozhi both
                                // read.
                                specBeans.get(j).setSelect(true);
                                if (type == 1) {
                                    tvSure.setVisibility(View.VISIBLE);
                                } else if (type == 2) {
                                    ly_add.setVisibility(View.VISIBLE);
                                }
                                tv_number.setText("1");
                                // The default SKU's ownSpec is split on commas, and each piece is
                                // compared by name against the options in every group; all matches
                                // are selected. For example, ownSpec "Red,L" selects any option
                                // named "Red" or "L" in whichever group it sits, so equal names in
                                // two groups are both selected.
                                String[] ownSpecArr = goodsSKUDTOList.getOwnSpec().split(",");
                                for (int k = 0; k < ownSpecArr.length; k++) {
                                    String name = ownSpecArr[k];
                                    for (int j1 = 0; j1 < helpBeanList.size(); j1++) {
                                        ShopDetilHelpBean bean1 = helpBeanList.get(j1);
                                        List<ShopDetilHelpBean.SpecBean> specBeans2 = bean1.getStringList();
                                        for (int k1 = 0; k1 < specBeans2.size(); k1++) {
                                            ShopDetilHelpBean.SpecBean specBean = specBeans2.get(k1);
                                            if (specBean.getName().equals(name)) {
                                                specBean.setSelect(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(goodsSKUDTOList.getImage())) {
                                    ImageUtils.loadImageWithError(goodsSKUDTOList.getImage(), R.drawable.ic_img_nor, ivGoods);
                                } else {
                                    ivGoods.setImageResource(R.drawable.ic_img_nor);
                                }
                                specBeans.get(j).setSelect(true);
                                tvMdu.setText("");
                                tv_sub.setEnabled(false);
                                tv_add.setEnabled(true);
                                tv_number.setText("0");
                                tvSure.setVisibility(View.GONE);
                                ly_add.setVisibility(View.GONE);
                                tvNo.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        currMdu = newGoodBean.getStockNum() / packageMdu;
                        if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                            ImageUtils.loadImageWithError(newGoodBean.getImages().get(0), R.drawable.ic_img_nor, ivGoods);
                        } else {
                            ivGoods.setImageResource(R.drawable.ic_img_nor);
                        }
                        // A positive coin number shows the market price times the coefficient plus
                        // the coin amount. Otherwise the current price times the coefficient is
                        // the only price.
                        if (newGoodBean.getCoinNum() > 0) {
                            EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getMarketPrice() * packageMdu), 12, 17);
                            tv_curr_price.setText("/省 " + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(newGoodBean.getCoinNum() * packageMdu));
                        } else {
                            EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getCurrPrice() * packageMdu), 12, 17);
                            tv_curr_price.setText("");
                        }
                        if (currMdu > 0) {
                            tvMdu.setText(currMdu + " " + "件");
                            if (type == 1) {
                                tvSure.setVisibility(View.VISIBLE);
                            } else if (type == 2) {
                                ly_add.setVisibility(View.VISIBLE);
                            }
                            tv_number.setText("1");
                        } else {
                            tv_sub.setEnabled(false);
                            tv_add.setEnabled(true);
                            tv_number.setText("0");
                            tvMdu.setText("");
                            tvSure.setVisibility(View.GONE);
                            ly_add.setVisibility(View.GONE);
                            tvNo.setVisibility(View.VISIBLE);
                        }
                        // The coefficient is selected in both stock outcomes, so it still reaches
                        // map.
                        specBeans.get(j).setSelect(true);
                    }
                }
            }
        }
        // Each row draws one group's chips. Its tap listener keeps one selected chip per group and
        // then recomputes the image, prices, pack count and button state from map.
        specModeCommentAdapter = new CommentAdapter<ShopDetilHelpBean>(context, helpBeanList, R.layout.shop_datile_pop_layout) {
            @Override
            protected void setItem(View view, ShopDetilHelpBean item, int position) {
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                FlowLayout specFlowLayout = view.findViewById(R.id.fl_norms);
                tvName.setText(item.getName());
                // Clears chips left from any earlier bind of this row view; without this,
                // rebinding would append a second set.
                specFlowLayout.removeAllViews();
                if (item.getStringList() != null && item.getStringList().size() > 0) {
                    for (int j = 0; j < item.getStringList().size(); j++) {
                        ShopDetilHelpBean.SpecBean bean = item.getStringList().get(j);
                        TextView skuTv = (TextView) LayoutInflater.from(context).inflate(R.layout.biao_qian_layout, specFlowLayout, false);
                        if (bean.getGroupStr().equals("包装系数")) {
                            // A coefficient chip reads "1x6" for option "6". Only the display gets
                            // the prefix, so map keeps the bare number.
                            skuTv.setText("1x" + bean.getName());
                        } else {
                            skuTv.setText(bean.getName());
                        }
                        if (bean.isSelect()) {
                            skuTv.setBackgroundResource(R.drawable.biao_qian_select);
                            skuTv.setTextColor(getResources().getColor(R.color.open_red));
                            // Each selected option is written into map under its group name while
                            // the row is bound. This means map only holds values once the list has
                            // been drawn. A later selection in the same group overwrites the
                            // earlier value. map keeps insertion order, so groups appear in
                            // helpBeanList order, and getShopBaozhi joins values in that order.
                            map.put(bean.getGroupStr(), bean.getName());
                        }
                        specFlowLayout.addView(skuTv);
                    }
                }
                specFlowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void click(View v, int position1) {
                        // Keeps a single choice within the group. The tapped chip is marked
                        // selected and written to map under its group name, and every other chip
                        // in the group is marked unselected and restyled. Because map is keyed by
                        // group, the new value replaces the old one instead of adding a second
                        // entry.
                        for (int j = 0; j < specFlowLayout.getChildCount(); j++) {
                            if (j == position1) {
                                item.getStringList().get(j).setSelect(true);
                                TextView skuTv = (TextView) specFlowLayout.getChildAt(j);
                                map.put(item.getStringList().get(position1).getGroupStr(), item.getStringList().get(position1).getName());
                                Log.e("map", map.toString());
                                skuTv.setBackgroundResource(R.drawable.biao_qian_select);
                                skuTv.setTextColor(getResources().getColor(R.color.open_red));
                            } else {
                                item.getStringList().get(j).setSelect(false);
                                TextView skuTv = (TextView) specFlowLayout.getChildAt(j);
                                skuTv.setBackgroundResource(R.drawable.biao_qian_unselect);
                                skuTv.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        // More than two entries means at least one spec template group has a value
                        // besides packing unit and coefficient, so a SKU is matched. Otherwise the
                        // base goods are re-priced.
                        if (map.size() > 2) {
                            String packageMdu = "";
                            // ownSpec joins every value except the coefficient, including the
                            // packing unit value, in map order. For example, {包装单位=Box, 包装系数=6,
                            // Color=Red} gives packageMdu "6" and ownSpec "Box,Red" once the
                            // trailing comma is cut.
                            for (String key : map.keySet()) {
                                if (key.contains("包装系数")) {
                                    packageMdu = map.get(key);
                                } else {
                                    sb.append(map.get(key));
                                    sb.append(",");
                                }
                            }
                            String owns = sb.toString();
                            String ownSpec = owns.substring(0, owns.length() - 1);
                            if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                                // The loop does not stop at the first match. If several SKUs share
                                // an ownSpec, the last one decides what is shown; with no match,
                                // the header keeps its previous state.
                                for (int k = 0; k < goodsSKUDTOListList.size(); k++) {
                                    NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList = goodsSKUDTOListList.get(k);
                                    if (goodsSKUDTOList.getOwnSpec().equals(ownSpec)) {
                                        if (!TextUtils.isEmpty(goodsSKUDTOList.getImage())) {
                                            ImageUtils.loadImageWithError(goodsSKUDTOList.getImage(), R.drawable.ic_img_nor, ivGoods);
                                        } else {
                                            ivGoods.setImageResource(R.drawable.ic_img_nor);
                                        }
                                        if (goodsSKUDTOList.getCoinPrice() > 0) {
                                            EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(goodsSKUDTOList.getMarketPrice() * Integer.valueOf(packageMdu)), 12, 17);
                                            tv_curr_price.setText("/省" + Html.fromHtml("&yen") + EmptyUtils.dealData(goodsSKUDTOList.getCoinPrice() * Integer.valueOf(packageMdu)));
                                        } else {
                                            EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(goodsSKUDTOList.getCoinPrice() * Integer.valueOf(packageMdu)), 12, 17);
                                            tv_curr_price.setText("");
                                        }
                                        // Uses the same whole-pack rule as the default. For
                                        // example, stock 20 with coefficient 6 gives 3, so the
                                        // quantity resets to 1 and the buttons for type 1 or 2
                                        // reappear.
                                        int currMdu = goodsSKUDTOList.getGoodsStock() / Integer.valueOf(packageMdu);
                                        if (currMdu > 0) {
                                            tvMdu.setText(currMdu + " " + "件");
                                            // tvNo is hidden here because an earlier choice may
                                            // have shown it.
                                            tvNo.setVisibility(View.GONE);
                                            if (type == 1) {
                                                tvSure.setVisibility(View.VISIBLE);
                                            } else if (type == 2) {
                                                ly_add.setVisibility(View.VISIBLE);
                                            }
                                            tv_number.setText("1");
                                        } else {
                                            // No whole pack is in stock for this choice. Quantity
                                            // 0 is rejected by confirm, add-to-cart and buy, and
                                            // plus only shows a toast while the value is 0.
                                            tv_sub.setEnabled(false);
                                            tv_add.setEnabled(true);
                                            tv_number.setText("0");
                                            tvMdu.setText("");
                                            tvSure.setVisibility(View.GONE);
                                            ly_add.setVisibility(View.GONE);
                                            tvNo.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        } else {
                            // In the base goods path, only the coefficient is read from map; price
                            // and stock come from newGoodBean.
                            String packageMdu = "";
                            for (String key : map.keySet()) {
                                if (key.contains("包装系数")) {
                                    packageMdu = map.get(key);
                                }
                            }
                            if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                                ImageUtils.loadImageWithError(newGoodBean.getImages().get(0), R.drawable.ic_img_nor, ivGoods);
                            } else {
                                ivGoods.setImageResource(R.drawable.ic_img_nor);
                            }
                            if (newGoodBean.getCoinNum() > 0) {
                                EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getMarketPrice() * Integer.valueOf(packageMdu)), 12, 17);
                                tv_curr_price.setText("/省 " + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(newGoodBean.getCoinNum() * Integer.valueOf(packageMdu)));
                            } else {
                                EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getCurrPrice() * Integer.valueOf(packageMdu)), 12, 17);
                                tv_curr_price.setText("");
                            }
                            // For example, stock 7 with coefficient 6 gives 1 pack, so quantity 1
                            // is allowed. Coefficient 12 gives 0 and the out-of-stock state.
                            int currMdu = newGoodBean.getStockNum() / Integer.valueOf(packageMdu);
                            if (currMdu > 0) {
                                tvMdu.setText(currMdu + " " + "件");
                                tvNo.setVisibility(View.GONE);
                                if (type == 1) {
                                    tvSure.setVisibility(View.VISIBLE);
                                } else if (type == 2) {
                                    ly_add.setVisibility(View.VISIBLE);
                                }
                                tv_number.setText("1");
                            } else {
                                tv_sub.setEnabled(false);
                                tv_add.setEnabled(true);
                                tv_number.setText("0");
                                tvMdu.setText("");
                                tvSure.setVisibility(View.GONE);
                                ly_add.setVisibility(View.GONE);
                                tvNo.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        };
        wsbListView.setAdapter(specModeCommentAdapter);
        // Confirm button, shown for type 1. It rejects an empty or "0" quantity and then routes by
        // map size. With a spec group chosen, each SKU whose ownSpec equals skuBaoZhi[1] goes to
        // setDataInfo; otherwise setDataInfo2 updates the cart for the base goods.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = tv_number.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(context, "购买数量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (num.equals("0")) {
                    Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read at tap time, after the list has been bound, so map holds the current chip
                // choices.
                String[] skuBaoZhi = getShopBaozhi();
                // The quantity watcher caps the field at 200, so this parse fits in an int.
                int shopNum = Integer.valueOf(num);
                if (map.size() > 2) {
                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                        for (int j = 0; j < goodsSKUDTOListList.size(); j++) {
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList = goodsSKUDTOListList.get(j);
                            if (goodsSKUDTOList.getOwnSpec().equals(skuBaoZhi[1])) {
                                setDataInfo(skuBaoZhi, shopNum, goodsSKUDTOList, mapCarList);
                            }
                        }
                    }
                } else {
                    // With only unit and coefficient recorded, the cart entry is keyed by the
                    // goods' skuCode and the coefficient.
                    setDataInfo2(skuBaoZhi, shopNum, mapCarList);
                }
            }
        });
        // Add-to-cart button, shown for type 2. It runs the same checks and the same cart update
        // as the confirm button.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = tv_number.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(context, "购买数量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (num.equals("0")) {
                    Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] skuBaoZhi = getShopBaozhi();
                int shopNum = Integer.valueOf(num);
                if (map.size() > 2) {
                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                        for (int j = 0; j < goodsSKUDTOListList.size(); j++) {
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList = goodsSKUDTOListList.get(j);
                            if (goodsSKUDTOList.getOwnSpec().equals(skuBaoZhi[1])) {
                                setDataInfo(skuBaoZhi, shopNum, goodsSKUDTOList, mapCarList);
                            }
                        }
                    }
                } else {
                    setDataInfo2(skuBaoZhi, shopNum, mapCarList);
                }
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Everything below runs only when NoDoubleClickUtils.avoidRepeatClick returns true
                // for this view.
                if (NoDoubleClickUtils.avoidRepeatClick(view)) {
                    final String num = tv_number.getText().toString().trim();
                    if (TextUtils.isEmpty(num)) {
                        Toast.makeText(context, "购买数量为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (num.equals("0")) {
                        Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] skuBaoZhi = getShopBaozhi();
                    int shopNum = Integer.valueOf(num);
                    // Buy sends a one-entry map with event type 4 and leaves mapCarList untouched.
                    if (map.size() > 2) {
                        if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                            for (int j = 0; j < goodsSKUDTOListList.size(); j++) {
                                NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList = goodsSKUDTOListList.get(j);
                                if (goodsSKUDTOList.getOwnSpec().equals(skuBaoZhi[1])) {
                                    // Uses the same key shape as setDataInfo: skuCode, coefficient
                                    // and SKU id concatenated. For example, "A100" + "6" + "42"
                                    // gives "A100642".
                                    final String key = goodsSKUDTOList.getSkuCode() + skuBaoZhi[0] + goodsSKUDTOList.getId();
                                    NewGoodList2.NewGoodData.NewGoodItems goodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                                    goodItems.setShopNum(shopNum);
                                    if (!TextUtils.isEmpty(newGoodBean.getName())) {
                                        goodItems.setName(newGoodBean.getName());
                                    } else {
                                        goodItems.setName("");
                                    }

                                    goodItems.setId(newGoodBean.getId());
                                    goodItems.setMarketPrice(goodsSKUDTOList.getMarketPrice());
                                    goodItems.setCurrPrice(goodsSKUDTOList.getCurrPrice());
                                    goodItems.setCoinNum(goodsSKUDTOList.getCoinPrice());
                                    goodItems.setStockNum(goodsSKUDTOList.getGoodsStock());
                                    goodItems.setSkuCode(goodsSKUDTOList.getSkuCode());
                                    goodItems.setMorePackageNum(goodsSKUDTOList.getId());
                                    goodItems.setOwnSpec(skuBaoZhi[1]);
                                    goodItems.setPackageMdu(skuBaoZhi[0]);
                                    goodItems.setUnit(newGoodBean.getUnit());
                                    if (goodsSKUDTOList.getImage() != null && !goodsSKUDTOList.getImage().equals("")) {
                                        goodItems.setImage(goodsSKUDTOList.getImage());
                                    } else {
                                        goodItems.setImage("");
                                    }
                                    // This local map shadows the selection field map inside this
                                    // block and holds only the item being bought.
                                    final Map<String, NewGoodList2.NewGoodData.NewGoodItems> map = new LinkedHashMap<>();
                                    map.put(key, goodItems);
                                    EventStationBean eventBusBean = new EventStationBean();
                                    eventBusBean.setType(4);
                                    eventBusBean.setGoodsCarList(map);
                                    EventBus.getDefault().post(eventBusBean);
                                    if (customAddCarViewOnClick != null) {
                                        customAddCarViewOnClick.onDismiss();
                                    }
                                }
                            }
                        }

                    } else {
                        // Base goods version: no SKU id, ownSpec or morePackageNum is set, and the
                        // key is skuCode plus coefficient.
                        NewGoodList2.NewGoodData.NewGoodItems goodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                        goodItems.setShopNum(shopNum);
                        if (!TextUtils.isEmpty(newGoodBean.getName())) {
                            goodItems.setName(newGoodBean.getName());
                        } else {
                            goodItems.setName("");
                        }
                        goodItems.setId(newGoodBean.getId());
                        goodItems.setMarketPrice(newGoodBean.getMarketPrice());
                        goodItems.setCurrPrice(newGoodBean.getCurrPrice());
                        goodItems.setCoinNum(newGoodBean.getCoinNum());
                        goodItems.setStockNum(newGoodBean.getStockNum());
                        goodItems.setSkuCode(newGoodBean.getSkuCode());
                        goodItems.setPackageMdu(skuBaoZhi[0]);
                        goodItems.setUnit(newGoodBean.getUnit());
                        if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                            goodItems.setImage(newGoodBean.getImages().get(0));
                        } else {
                            goodItems.setImage("");
                        }
                        final String key = newGoodBean.getSkuCode() + skuBaoZhi[0];
                        final Map<String, NewGoodList2.NewGoodData.NewGoodItems> map = new LinkedHashMap<>();
                        map.put(key, goodItems);
                        EventStationBean eventBusBean = new EventStationBean();
                        eventBusBean.setType(4);
                        eventBusBean.setGoodsCarList(map);
                        EventBus.getDefault().post(eventBusBean);
                        if (customAddCarViewOnClick != null) {
                            customAddCarViewOnClick.onDismiss();
                        }
                    }
                }
            }
        });
        // Minus never goes below 1. At 0 or 1 it only disables itself, and stepping down to 1
        // disables it too. Any actual decrement re-enables plus. The setText passes through the
        // quantity watcher.
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currShopNum = Integer.valueOf(tv_number.getText().toString().trim());
                if (currShopNum == 0 || currShopNum == 1) {
                    tv_sub.setEnabled(false);
                } else {
                    --currShopNum;
                    if (currShopNum == 1) {
                        tv_sub.setEnabled(false);
                    }
                    tv_number.setText(currShopNum + "");
                    tv_add.setEnabled(true);
                }
            }
        });

        // Plus caps the quantity at stock divided by the coefficient. For example, stock 20 and
        // coefficient 6 give a cap of 3. From 2 the value becomes 3; from 3 the step to 4 exceeds
        // the cap, so the field is reset to 3, plus is disabled and a toast shows.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currShopNum = Integer.valueOf(tv_number.getText().toString().trim());
                String[] skuBaoZhi = getShopBaozhi();
                // Only SKUs whose ownSpec equals skuBaoZhi[1] are checked. If none matches,
                // tapping plus changes nothing.
                if (map.size() > 2) {
                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                        for (int j = 0; j < goodsSKUDTOListList.size(); j++) {
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList = goodsSKUDTOListList.get(j);
                            if (goodsSKUDTOList.getOwnSpec().equals(skuBaoZhi[1])) {
                                if (currShopNum > 0) {
                                    // In the SKU path, a value already above the cap, for example
                                    // one typed in, only shows a toast and disables plus; the
                                    // field is not lowered.
                                    if (currShopNum > goodsSKUDTOList.getGoodsStock() / Integer.valueOf(skuBaoZhi[0])) {
                                        Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                                        tv_add.setEnabled(false);
                                    } else {
                                        ++currShopNum;
                                        if (currShopNum > goodsSKUDTOList.getGoodsStock() / Integer.valueOf(skuBaoZhi[0])) {
                                            tv_number.setText(goodsSKUDTOList.getGoodsStock() / Integer.valueOf(skuBaoZhi[0]) + "");
                                            tv_add.setEnabled(false);
                                            tv_sub.setEnabled(true);
                                            Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                                        } else {
                                            tv_number.setText(currShopNum + "");
                                            tv_sub.setEnabled(true);
                                        }
                                    }
                                } else {
                                    // Quantity 0 is the out-of-stock state set by the selection
                                    // code, so plus only reports it.
                                    Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    // In the base goods path, a value already above the cap is pulled back down to
                    // the cap.
                    if (currShopNum > 0) {
                        if (currShopNum > newGoodBean.getStockNum() / Integer.valueOf(skuBaoZhi[0])) {
                            Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                            tv_number.setText(newGoodBean.getStockNum() / Integer.valueOf(skuBaoZhi[0]) + "");
                            tv_add.setEnabled(false);
                            tv_sub.setEnabled(true);
                        } else {
                            ++currShopNum;
                            if (currShopNum > newGoodBean.getStockNum() / Integer.valueOf(skuBaoZhi[0])) {
                                tv_number.setText(newGoodBean.getStockNum() / Integer.valueOf(skuBaoZhi[0]) + "");
                                tv_add.setEnabled(false);
                                tv_sub.setEnabled(true);
                                Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                            } else {
                                tv_number.setText(currShopNum + "");
                                tv_sub.setEnabled(true);
                            }
                        }
                    } else {
                        Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    // [0] 为包装系数，[1] 为其余已选规格以逗号拼接（仅当已选规格多于一组时）
    private String[] getShopBaozhi() {
        // Relies on map having been filled by row binding and chip taps. For example, {包装单位=Box,
        // 包装系数=6} gives ["6", "Box"], and callers read index 1 only when map holds more than two
        // entries. With at most one entry the array has length 1, and index 0 is "" when no
        // coefficient was recorded.
        String[] skuBaoZhi = null;
        String packageMdu = "";
        StringBuilder sb = new StringBuilder();
        if (map.size() > 1) {
            skuBaoZhi = new String[2];
            for (String key : map.keySet()) {
                if (key.contains("包装系数")) {
                    packageMdu = map.get(key);
                } else {
                    sb.append(map.get(key));
                    sb.append(",");
                }
            }
            String owns = sb.toString();
            String ownSpec = owns.substring(0, owns.length() - 1);
            skuBaoZhi[0] = packageMdu;
            skuBaoZhi[1] = ownSpec;
        } else {
            skuBaoZhi = new String[1];
            for (String key : map.keySet()) {
                if (key.contains("包装系数")) {
                    packageMdu = map.get(key);
                }
            }
            skuBaoZhi[0] = packageMdu;
        }
        return skuBaoZhi;
    }

    /**
     * Adds a SKU selection to the cart map, or raises the quantity of an existing entry, but only
     * when the new total fits within stock divided by the coefficient. On success it posts the
     * whole cart and calls the dismiss callback; on failure it only shows a toast.
     */
    private void setDataInfo(String[] skuBaoZhi, int shopNum,
                             NewGoodsBase.NewGoodBean.GoodsSKUDTOList goodsSKUDTOList,
                             Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        final String key = goodsSKUDTOList.getSkuCode() + skuBaoZhi[0] + goodsSKUDTOList.getId();
        if (mapCarList.containsKey(key)) {
            int addNum = 0;
            // Both branches give the stored quantity plus shopNum. For example, stored 2 plus 3
            // gives 5, while stock 24 with coefficient 6 gives a cap of 4, so a toast shows and
            // the entry keeps 2.
            if (shopNum == 1) {
                addNum = mapCarList.get(key).getShopNum() + 1;
            } else {
                addNum = mapCarList.get(key).getShopNum() + shopNum;
            }

            if (addNum > goodsSKUDTOList.getGoodsStock() / Integer.valueOf(skuBaoZhi[0])) {
                Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
            } else {
                // The entry object held by the cart map is changed in place, and then the whole
                // map is posted.
                mapCarList.get(key).setShopNum(addNum);
                EventStationBean eventBusBean = new EventStationBean();
                // The event type follows redType: 1 when it is 1, and 3 for any other value.
                if (redType == 1) {
                    eventBusBean.setType(1);
                } else {
                    eventBusBean.setType(3);
                }
                eventBusBean.setGoodsCarList(mapCarList);
                EventBus.getDefault().post(eventBusBean);
                if (customAddCarViewOnClick != null) {
                    customAddCarViewOnClick.onDismiss();
                }
            }
        } else {
            // Builds a new entry. Prices, stock, skuCode and image come from the SKU, and the SKU
            // id goes into morePackageNum. Name, id and unit come from the goods.
            NewGoodList2.NewGoodData.NewGoodItems goodItems = new NewGoodList2.NewGoodData.NewGoodItems();
            goodItems.setShopNum(shopNum);
            if (!TextUtils.isEmpty(newGoodBean.getName())) {
                goodItems.setName(newGoodBean.getName());
            } else {
                goodItems.setName("");
            }
            goodItems.setId(newGoodBean.getId());
            goodItems.setMarketPrice(goodsSKUDTOList.getMarketPrice());
            goodItems.setCurrPrice(goodsSKUDTOList.getCurrPrice());
            goodItems.setCoinNum(goodsSKUDTOList.getCoinPrice());
            goodItems.setStockNum(goodsSKUDTOList.getGoodsStock());
            goodItems.setSkuCode(goodsSKUDTOList.getSkuCode());
            goodItems.setMorePackageNum(goodsSKUDTOList.getId());
            goodItems.setOwnSpec(skuBaoZhi[1]);
            goodItems.setPackageMdu(skuBaoZhi[0]);
            goodItems.setUnit(newGoodBean.getUnit());
            if (goodsSKUDTOList.getImage() != null && !goodsSKUDTOList.getImage().equals("")) {
                goodItems.setImage(goodsSKUDTOList.getImage());
            } else {
                goodItems.setImage("");
            }
            // Stock is checked after the item is built but before it is put, so a rejected
            // quantity leaves the cart unchanged.
            if (shopNum > goodsSKUDTOList.getGoodsStock() / Integer.valueOf(skuBaoZhi[0])) {
                Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                return;
            }
            mapCarList.put(key, goodItems);
            EventStationBean eventBusBean = new EventStationBean();
            if (redType == 1) {
                eventBusBean.setType(1);
            } else {
                eventBusBean.setType(3);
            }
            eventBusBean.setGoodsCarList(mapCarList);
            EventBus.getDefault().post(eventBusBean);
            if (customAddCarViewOnClick != null) {
                customAddCarViewOnClick.onDismiss();
            }
        }
    }

    /**
     * Base goods counterpart of setDataInfo. The key is skuCode plus coefficient without a SKU id;
     * for example, "A100" and "6" give "A1006". The cap is the goods' stock number divided by the
     * coefficient.
     */
    private void setDataInfo2(String[] skuBaoZhi, int shopNum, Map<String, NewGoodList2.NewGoodData.NewGoodItems> map) {
        final String key = newGoodBean.getSkuCode() + skuBaoZhi[0];
        if (map.containsKey(key)) {
            int addNum = 0;
            if (shopNum == 1) {
                addNum = map.get(key).getShopNum() + 1;
            } else {
                addNum = map.get(key).getShopNum() + shopNum;
            }

            if (addNum > newGoodBean.getStockNum() / Integer.valueOf(skuBaoZhi[0])) {
                Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
            } else {
                map.get(key).setShopNum(addNum);
                EventStationBean eventBusBean = new EventStationBean();
                if (redType == 1) {
                    eventBusBean.setType(1);
                } else {
                    eventBusBean.setType(3);
                }
                eventBusBean.setGoodsCarList(map);
                EventBus.getDefault().post(eventBusBean);
                if (customAddCarViewOnClick != null) {
                    customAddCarViewOnClick.onDismiss();
                }
            }
        } else {
            NewGoodList2.NewGoodData.NewGoodItems goodItems = new NewGoodList2.NewGoodData.NewGoodItems();
            goodItems.setShopNum(shopNum);
            if (!TextUtils.isEmpty(newGoodBean.getName())) {
                goodItems.setName(newGoodBean.getName());
            } else {
                goodItems.setName("");
            }
            goodItems.setId(newGoodBean.getId());
            goodItems.setMarketPrice(newGoodBean.getMarketPrice());
            goodItems.setCurrPrice(newGoodBean.getCurrPrice());
            goodItems.setCoinNum(newGoodBean.getCoinNum());
            goodItems.setStockNum(newGoodBean.getStockNum());
            goodItems.setSkuCode(newGoodBean.getSkuCode());
            goodItems.setPackageMdu(skuBaoZhi[0]);
            goodItems.setUnit(newGoodBean.getUnit());
            if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                goodItems.setImage(newGoodBean.getImages().get(0));
            } else {
                goodItems.setImage("");
            }
            // Follows the same order as setDataInfo: build, check against the cap, then put and
            // post, so a rejected quantity adds nothing.
            if (shopNum > newGoodBean.getStockNum() / Integer.valueOf(skuBaoZhi[0])) {
                Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                return;
            }
            map.put(key, goodItems);
            EventStationBean eventBusBean = new EventStationBean();
            if (redType == 1) {
                eventBusBean.setType(1);
            } else {
                eventBusBean.setType(3);
            }
            eventBusBean.setGoodsCarList(map);
            EventBus.getDefault().post(eventBusBean);
            if (customAddCarViewOnClick != null) {
                customAddCarViewOnClick.onDismiss();
            }
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        // Hides the keyboard on each dismissal handled here, including dismissals that do not go
        // through the close button.
        super.onDismiss();
        hideInput();
    }

    /**
     * peekDecorView returns null when the window has no decor view yet. In that case there is no
     * window token to hide against, and the call is skipped.
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) context).getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Callback the host implements to close the sheet. It is called by the close button and after
     * a successful cart update or buy.
     */
    public interface CustomAddCarViewOnClick {
        void onDismiss();
    }

}
