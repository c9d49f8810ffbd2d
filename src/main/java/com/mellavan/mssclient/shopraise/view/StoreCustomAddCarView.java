/*
 * Shows a bottom popup where the user picks a packaging unit, a packaging multiplier and any spec
 * options for one goods item, shows the price and stock for that choice, and posts the choice with
 * a quantity over EventBus. The constructor turns the goods bean into the ordered option groups in
 * helpBeanList and sorts the SKU list by market price. onCreate binds the views, preselects a
 * default multiplier and SKU, and wires the tag list adapter and the buttons. The adapter writes
 * each selected option into the shared map (group name to option name), and the price display, the
 * plus button and the confirm, add and buy handlers all read that map. When map holds more than
 * two groups, at least one spec group is selected and a matching SKU is used; otherwise the
 * goods-level fields are used. onCreate reads what the constructor built, so it must run after
 * construction.
 */
package com.mellavan.mssclient.shopraise.view;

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
import com.mellavan.mssclient.newoilstation.view.FlowLayout;
import com.mellavan.mssclient.newoilstation.view.dialog.BottomView;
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
 * 功能描述:商品详情页包装单位选择弹窗
 */
public class StoreCustomAddCarView extends BottomView {
    //1 显示确定按钮 2 显示ly_add 0 都不显示
    int type = 0;
    /**
     * View references, all bound in onCreate; they stay null until then, so the constructor and
     * setShopInfo never touch them.
     */
    ImageView ivGoods;
    TextView tv_price;
    TextView tv_curr_price;
    TextView tvMdu;
    RelativeLayout rl_close;
    TextView tvNo;//已售罄
    LinearLayout ly_add;
    TextView tvAdd; //加入购物车
    TextView tvBuy;//立即购买
    TextView tvSure;//确定
    WsbListView wsbListView;
    TextView tv_sub;//减
    EditText tv_number;
    TextView tv_add;//加
    /**
     * Scrolled by the keyboard listener in onCreate: down by the option list's height when the
     * keyboard opens, and back to the top when it closes.
     */
    NestedScrollView lyNestedScrollView;
    /**
     * Spacer under the quantity row. Its height follows the soft keyboard: the keyboard height
     * while it is open, and 40dp once it closes.
     */
    LinearLayout ly_nuk;

    Context context;
    /**
     * Draws one row per helpBeanList entry, and as a side effect fills map from the options that
     * are selected.
     */
    private CommentAdapter<ShopDetilHelpBean> specModeCommentAdapter;
    /**
     * Option groups in display order: "包装单位" first, then "包装系数", then one group per spec template.
     * onCreate finds the multiplier group by name, and the adapter renders the groups in this
     * order.
     */
    List<ShopDetilHelpBean> helpBeanList = new LinkedList<>();
    /**
     * Selected option name per group name. Because it is a LinkedHashMap, the order in which
     * groups were first put decides the order in which their values are joined into the SKU key. A
     * later put for the same group replaces the value but keeps its position, so each group holds
     * exactly one value.
     */
    Map<String, String> map = new LinkedHashMap<>();
    /**
     * Source goods for every price, stock, image and id shown or posted; it is read throughout, so
     * it must not be null.
     */
    NewGoodsBase.NewGoodBean newGoodBean;
    /**
     * Owner callback. The close button and every successful confirm, add or buy action call its
     * onDismiss.
     */
    CustomAddCarViewOnClick customAddCarViewOnClick;
    /**
     * SKU list of the goods, sorted by market price in the constructor. onCreate's default display
     * takes its first entry, which is the lowest-priced one; it may be null, and then the
     * goods-level fields are used.
     */
    List<NewGoodsBase.NewGoodBean.GoodsSKUDTOList> goodsSKUDTOListList;

    /**
     * newGoodBean must not be null, because its SKU list is read before setShopInfo runs. type is
     * stored for later: onCreate and the event builders use it to choose which buttons show and
     * which event type is posted.
     */
    public StoreCustomAddCarView(Context context, int type, CustomAddCarViewOnClick customAddCarViewOnClick, int gravity, final NewGoodsBase.NewGoodBean newGoodBean) {
        super(context, gravity);
        this.context = context;
        this.type = type;
        this.newGoodBean = newGoodBean;
        this.customAddCarViewOnClick = customAddCarViewOnClick;
        this.goodsSKUDTOListList = newGoodBean.getGoodsSKUDTOList();
        setShopInfo(newGoodBean);


        if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
            // Sorts in place by market price, ascending. Each price is cast to int before
            // subtracting, so any fractional part is dropped: 12.9 and 12.1 both become 12,
            // compare as equal, and keep their original relative order because Collections.sort is
            // stable.
            Collections.sort(goodsSKUDTOListList, new Comparator<NewGoodsBase.NewGoodBean.GoodsSKUDTOList>() {

                @Override
                public int compare(NewGoodsBase.NewGoodBean.GoodsSKUDTOList o1, NewGoodsBase.NewGoodBean.GoodsSKUDTOList o2) {
                    return (int) o1.getMarketPrice() - (int) o2.getMarketPrice();
                }
            });
        }
    }


    /**
     * Builds the option groups that the adapter renders. Only the unit option is preselected here;
     * the multiplier and spec options are selected later in onCreate, by a default choice or by
     * the user.
     */
    private void setShopInfo(NewGoodsBase.NewGoodBean newGoodBean) {
        if (newGoodBean != null) {
            ShopDetilHelpBean mShopBao = new ShopDetilHelpBean();
            // The unit group always gets exactly one preselected option. If the unit is empty, the
            // option name is "", so the group still exists and map still gets a "包装单位" entry on
            // the first render.
            mShopBao.setName("包装单位");
            List<ShopDetilHelpBean.SpecBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(newGoodBean.getUnit())) {
                ShopDetilHelpBean.SpecBean mSpecBean = new ShopDetilHelpBean.SpecBean();
                mSpecBean.setName(newGoodBean.getUnit());
                mSpecBean.setGroupStr("包装单位");
                mSpecBean.setSelect(true);
                list.add(mSpecBean);
                mShopBao.setStringList(list);
                helpBeanList.add(mShopBao);
            } else {
                ShopDetilHelpBean.SpecBean mSpecBean = new ShopDetilHelpBean.SpecBean();
                mSpecBean.setName("");
                mSpecBean.setGroupStr("包装单位");
                mSpecBean.setSelect(true);
                list.add(mSpecBean);
                mShopBao.setStringList(list);
                helpBeanList.add(mShopBao);
            }

            //设置系数
            ShopDetilHelpBean mShopXishu = new ShopDetilHelpBean();
            mShopXishu.setName("包装系数");
            List<ShopDetilHelpBean.SpecBean> mList = new ArrayList<>();
            // A comma-separated getPackageMdu gives one option per piece, each with its index as
            // type. For example "1,6,12" gives options "1", "6" and "12" with types "0", "1" and
            // "2", shown as "1x1", "1x6" and "1x12". A single value gives one option, and an empty
            // value gives the single option "1". onCreate and the stock math parse these names as
            // integers, so each must be a non-zero whole number.
            if (!TextUtils.isEmpty(newGoodBean.getPackageMdu())) {
                if (newGoodBean.getPackageMdu().contains(",")) {
                    String[] mXs = newGoodBean.getPackageMdu().split(",");
                    for (int i = 0; i < mXs.length; i++) {
                        ShopDetilHelpBean.SpecBean mSpecBean = new ShopDetilHelpBean.SpecBean();
                        mSpecBean.setName(mXs[i]);
                        mSpecBean.setType(i + "");
                        mSpecBean.setGroupStr("包装系数");
                        mList.add(mSpecBean);

                    }

                    mShopXishu.setStringList(mList);
                } else {
                    ShopDetilHelpBean.SpecBean mSpecBean = new ShopDetilHelpBean.SpecBean();
                    mSpecBean.setName(newGoodBean.getPackageMdu());
                    mSpecBean.setGroupStr("包装系数");
                    mList.add(mSpecBean);
                    mShopXishu.setStringList(mList);
                }
                helpBeanList.add(mShopXishu);
            } else {
                ShopDetilHelpBean.SpecBean mSpecBean = new ShopDetilHelpBean.SpecBean();
                mSpecBean.setName("1");
                mSpecBean.setGroupStr("包装系数");
                mList.add(mSpecBean);
                mShopXishu.setStringList(mList);
                helpBeanList.add(mShopXishu);
            }


            // One group per spec template: the template key is both the group name and each
            // option's group string, and the options come from getSelected with their index as
            // type. A template with no selected values still adds a group, with an empty option
            // list.
            if (newGoodBean.getSpecTemplate() != null && newGoodBean.getSpecTemplate().size() > 0) {
                for (int i = 0; i < newGoodBean.getSpecTemplate().size(); i++) {
                    NewGoodsBase.NewGoodBean.SpecTemplate bean = newGoodBean.getSpecTemplate().get(i);
                    ShopDetilHelpBean mShopDetilHelpBean = new ShopDetilHelpBean();
                    mShopDetilHelpBean.setName(bean.getKey());
                    List<ShopDetilHelpBean.SpecBean> stringList = new ArrayList();
                    if (bean.getSelected() != null && bean.getSelected().size() > 0) {
                        for (int j = 0; j < bean.getSelected().size(); j++) {
                            ShopDetilHelpBean.SpecBean mSpecBean = new ShopDetilHelpBean.SpecBean();
                            stringList.add(mSpecBean);
                            mSpecBean.setName(bean.getSelected().get(j));
                            mSpecBean.setType(j + "");
                            mSpecBean.setGroupStr(bean.getKey());
                        }
                    }
                    mShopDetilHelpBean.setStringList(stringList);
                    helpBeanList.add(mShopDetilHelpBean);
                }
            }
        }
    }

    @Override
    public int getLayout(int direction) {
        switch (direction) {
            case 1:
                return R.layout.new_station_pop_add_car_layout;
        }
        return -1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideInput();
    }


    @Override
    protected void onCreate() {
        super.onCreate();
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
        // Does nothing unless a callback was given. Closing is left to the callback's onDismiss;
        // this handler only hides the keyboard first.
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customAddCarViewOnClick != null) {
                    hideInput();
                    customAddCarViewOnClick.onDismiss();
                }
            }
        });


        // Initial button visibility from type. The default-selection step below can still hide
        // both and show the sold-out label.
        if (type == 1) {
            tvSure.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ly_add.setVisibility(View.VISIBLE);
        }


        // The context must be an Activity, both for this registration and for the casts inside the
        // listener.
        KeyboardUtils.registerSoftInputChangedListener((Activity) context, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // While the keyboard is open, the spacer grows to the keyboard height so the
                // quantity row can sit above it. The scroll by the list height is posted 300 ms
                // later instead of being run at once, so it happens after the new spacer height
                // has been laid out. Scrolling before that would be limited by the old content
                // height.
                if (height > 0) {
                    LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ly_nuk.getLayoutParams();
                    mLayoutParams.height = height;
                    ly_nuk.setLayoutParams(mLayoutParams);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).runOnUiThread(() -> {
                                lyNestedScrollView.scrollTo(0, wsbListView.getHeight());
                            });

                        }
                    }, 300);


                } else {
                    // When the keyboard closes, the spacer goes back to 40dp and the view scrolls
                    // back to the top after the same 300 ms delay.
                    LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ly_nuk.getLayoutParams();
                    mLayoutParams.height = SizeUtils.dp2px(40);
                    ly_nuk.setLayoutParams(mLayoutParams);

                    new Handler().postDelayed(new Runnable() {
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
                // Calling setText inside afterTextChanged re-enters this watcher. Empty text
                // becomes "1" and text over 200 becomes "200", and both pass on the nested call,
                // so the recursion stops after one level. BigInteger needs plain digits.
                String mNumber = s.toString();
                if (!TextUtils.isEmpty(mNumber)) {
                    // BigInteger lets a long digit string be compared without int overflow. For
                    // example, "99999999999" compares greater than 200 and is replaced with "200".
                    if (new BigInteger(mNumber).compareTo(BigInteger.valueOf(200)) > 0) {
                        Toast.makeText(context, "超出购买数量", Toast.LENGTH_SHORT).show();
                        tv_number.setText("200");
                    }
                    // Moves the cursor to the end after each accepted or clamped edit, so typing
                    // keeps appending digits.
                    tv_number.setSelection(tv_number.getText().length());
                } else {
                    tv_number.setText("1");
                    tv_number.setSelection(mNumber.length());
                }


            }
        });


        //默认显示包装系数下面的库存和市场价
        int mKucun = -1;
        // Default selection. The loop finds the "包装系数" group and uses its first option as the
        // multiplier. mKucun starts at -1, and after the first option it is the stock divided by
        // that multiplier. If that result is 0 or more, the next pass breaks, so only a negative
        // result lets a second option be tried. Example: stock 25 with options "6" and "12" gives
        // 25 / 6 = 4, which shows "4 件" with option "6" selected.
        for (int i = 0; i < helpBeanList.size(); i++) {
            ShopDetilHelpBean mShopDetilHelpBean = helpBeanList.get(i);

            if (mShopDetilHelpBean.getName().equals("包装系数")) //只定位显示到包装系数
            {
                List<ShopDetilHelpBean.SpecBean> list = mShopDetilHelpBean.getStringList();
                for (int p = 0; p < list.size(); p++) {
                    // The option name must be a non-zero integer string; it is both parsed and
                    // used as a divisor below.
                    int mBaozhi = Integer.valueOf(list.get(p).getName());

                    if (mKucun >= 0) //如果有值,不管在不在第一个包装系数
                    {

                        break;

                    } else {
                        // If SKUs exist, the default comes from the first SKU; otherwise it comes
                        // from the goods-level stock, prices and images.
                        if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                            if (goodsSKUDTOListList.size() > 0) {
                                // After the constructor's sort, this is the SKU with the lowest
                                // market price.
                                NewGoodsBase.NewGoodBean.GoodsSKUDTOList mSKUDTOList = goodsSKUDTOListList.get(0);
                                mKucun = mSKUDTOList.getGoodsStock() / mBaozhi;
                                if (mKucun > 0) {
                                    if (!TextUtils.isEmpty(mSKUDTOList.getImage()))
                                        ImageUtils.loadImageWithError(mSKUDTOList.getImage(), R.drawable.ic_img_nor, ivGoods);
                                    else
                                        ivGoods.setImageResource(R.drawable.ic_img_nor);

                                    // Prices are scaled by the multiplier. With a positive coin
                                    // price, the main price is market price times the multiplier
                                    // and the second line shows coin price times the multiplier.
                                    // Otherwise the main price is built from getCoinPrice() times
                                    // the multiplier and the second line is cleared.
                                    if (mSKUDTOList.getCoinPrice() > 0) {
                                        EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(mSKUDTOList.getMarketPrice() * mBaozhi), 12, 17);
                                        // Html.fromHtml("&yen") yields the ¥ sign that precedes
                                        // the coin price.
                                        tv_curr_price.setText("/省 " + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(mSKUDTOList.getCoinPrice() * mBaozhi));
                                    } else {
                                        EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(mSKUDTOList.getCoinPrice() * mBaozhi), 12, 17);
                                        tv_curr_price.setText("");
                                    }

                                    tvMdu.setText(mKucun + " 件");
                                    list.get(p).setSelect(true);

                                    if (type == 1) {
                                        tvSure.setVisibility(View.VISIBLE);
                                    } else if (type == 2) {
                                        ly_add.setVisibility(View.VISIBLE);
                                    }
                                    // Resets the quantity to 1. The text watcher runs on this and
                                    // accepts it unchanged.
                                    tv_number.setText("1");

                                    // Splits the SKU's own spec string on commas and marks every
                                    // option, in any group, whose name equals one of the parts.
                                    // That way the adapter's first render puts the SKU's values
                                    // into map. The spec string must not be null, and a name that
                                    // appears in several groups gets marked in all of them.
                                    String mSpec = mSKUDTOList.getOwnSpec();

                                    String[] mStringToSpecs = mSpec.split(",");

                                    for (int k = 0; k < mStringToSpecs.length; k++) {

                                        String secId = mStringToSpecs[k];
                                        for (int m = 0; m < helpBeanList.size(); m++) {

                                            List<ShopDetilHelpBean.SpecBean> stringList = (helpBeanList.get(m)).getStringList();
                                            for (int n = 0; n < stringList.size(); n++) {
                                                ShopDetilHelpBean.SpecBean specBean = stringList.get(n);
                                                if (specBean.getName().equals(secId)) {
                                                    specBean.setSelect(true);
                                                }
                                            }
                                        }
                                    }

                                } else {

                                    // Out-of-stock default: the multiplier is still selected, but
                                    // the quantity becomes 0 and both action areas are hidden. The
                                    // SKU's spec options are not marked here, so map holds only
                                    // the unit and multiplier until the user taps a spec tag, and
                                    // until then the handlers take the goods-level path.
                                    if (!TextUtils.isEmpty(mSKUDTOList.getImage())) {
                                        ImageUtils.loadImageWithError(mSKUDTOList.getImage(), R.drawable.ic_img_nor, ivGoods);
                                    } else {
                                        ivGoods.setImageResource(R.drawable.ic_img_nor);
                                    }
                                    list.get(p).setSelect(true);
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
                            // Without SKUs, stock in packages is the goods stock divided by the
                            // multiplier, using integer division: for example, 10 items with
                            // multiplier 4 gives 2.
                            mKucun = newGoodBean.getStockNum() / mBaozhi;

                            if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                                ImageUtils.loadImageWithError(newGoodBean.getImages().get(0), R.drawable.ic_img_nor, ivGoods);
                            } else {
                                ivGoods.setImageResource(R.drawable.ic_img_nor);
                            }

                            if (newGoodBean.getCoinNum() > 0) {
                                EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getMarketPrice() * mBaozhi), 12, 17);
                                tv_curr_price.setText("/省 " + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(newGoodBean.getCoinNum() * mBaozhi));
                            } else {
                                EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getCurrPrice() * mBaozhi), 12, 17);
                                tv_curr_price.setText("");
                            }

                            // The goods-level branch has the same in-stock and sold-out split as
                            // the SKU branch. Here the multiplier is selected in both cases, after
                            // the split.
                            if (mKucun > 0) {
                                tvMdu.setText(mKucun + " 件");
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

                            list.get(p).setSelect(true);
                        }
                    }
                }
            }

        }


        // Renders each group as a title plus a flow of tags. Selected tags are styled and written
        // into map, so map is empty until the first render and is rebuilt from the selected flags
        // on every render.
        specModeCommentAdapter = new CommentAdapter<ShopDetilHelpBean>(context, helpBeanList, R.layout.shop_datile_pop_layout) {
            @Override
            protected void setItem(View convertView, ShopDetilHelpBean item, int position) {
                TextView textView = convertView.findViewById(R.id.tvName);
                FlowLayout specFlowLayout = convertView.findViewById(R.id.fl_norms);
                textView.setText(item.getName());
                // Clears the old tags first, so a reused or re-rendered row does not keep the tags
                // it showed before.
                specFlowLayout.removeAllViews();

                if (item.getStringList() != null && item.getStringList().size() > 0) {
                    for (int j = 0; j < item.getStringList().size(); j++) {   // 循环绘制所有的规格标签
                        ShopDetilHelpBean.SpecBean bean = item.getStringList().get(j);
                        TextView tagTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.biao_qian_layout, specFlowLayout, false);
                        // Multiplier tags are shown with a "1x" prefix, but map stores the bare
                        // number. For example, the tag "1x6" stores "6".
                        if (bean.getGroupStr().equals("包装系数"))
                            tagTextView.setText("1x" + bean.getName());
                        else
                            tagTextView.setText(bean.getName());

                        if (bean.isSelect()) {
                            tagTextView.setBackgroundResource(R.drawable.biao_qian_select);
                            tagTextView.setTextColor(getResources().getColor(R.color.open_red));
                            map.put(bean.getGroupStr(), bean.getName());
                        }

                        specFlowLayout.addView(tagTextView);
                    }

                }


                // Single selection within one group. Tag index i lines up with option index i
                // because the tags were added in list order. The tapped option is selected and
                // written to map, and every other option in the group is cleared and restyled.
                specFlowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void click(View v, int pos) {

                        for (int i = 0; i < specFlowLayout.getChildCount(); i++) {
                            //找到这个item view 的子view
                            if (i == pos) {
                                //选中TextView样式
                                item.getStringList().get(i).setSelect(true);
                                TextView childAt = (TextView) specFlowLayout.getChildAt(i);
                                // Replaces this group's value in map. An existing key keeps its
                                // place, so the order of the joined SKU key does not change.
                                map.put((item.getStringList().get(pos)).getGroupStr(), (item.getStringList().get(pos)).getName());

                                Log.e("map", map.toString());
                                childAt.setBackgroundResource(R.drawable.biao_qian_select);
                                childAt.setTextColor(getResources().getColor(R.color.open_red));

                            } else {  //全都还原成unselect
                                item.getStringList().get(i).setSelect(false);
                                TextView childAt = (TextView) specFlowLayout.getChildAt(i);
                                childAt.setBackgroundResource(R.drawable.biao_qian_unselect);
                                childAt.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                            }
                        }
                        // A tap updates the price, stock and image for the new selection, using
                        // the same rules as the default selection in onCreate.
                        StringBuilder key = new StringBuilder();
                        String mbaozhi = "";
                        if (map.size() > 2) {  //选中3组以上时,除包装系数外的值拼成规格串去匹配SKU,包装系数用于计算库存和价格
                            for (String mapKey : map.keySet()) {  //遍历map
                                if (mapKey.contains("包装系数")) {
                                    mbaozhi = map.get(mapKey);
                                    continue;
                                }
                                key.append(map.get(mapKey));
                                key.append(",");
                            }


                            // Drops the trailing comma: the values "u" and "red" build "u,red,"
                            // and give "u,red". Because map has at least three groups here and at
                            // most one is the multiplier, at least two values were appended, so
                            // the builder is never empty.
                            String newKey = key.toString();
                            String needKey = newKey.substring(0, newKey.length() - 1);

                            // Only a SKU whose own spec equals the key exactly updates the
                            // display; if none matches, the image, prices and stock stay as they
                            // were. Like the default display, the joined key includes the "包装单位"
                            // value, so the SKU's own spec must include it too.
                            if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                                for (int k = 0; k < goodsSKUDTOListList.size(); k++) {
                                    NewGoodsBase.NewGoodBean.GoodsSKUDTOList mSKUDTOList = goodsSKUDTOListList.get(k);

                                    if (mSKUDTOList.getOwnSpec().equals(needKey)) {
                                        if (!TextUtils.isEmpty(mSKUDTOList.getImage())) {
                                            ImageUtils.loadImageWithError(mSKUDTOList.getImage(), R.drawable.ic_img_nor, ivGoods);
                                        } else {
                                            ivGoods.setImageResource(R.drawable.ic_img_nor);
                                        }
                                        if (mSKUDTOList.getCoinPrice() > 0) {
                                            EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(mSKUDTOList.getMarketPrice() * Integer.valueOf(mbaozhi)), 12, 17);
                                            tv_curr_price.setText("/省" + Html.fromHtml("&yen") + EmptyUtils.dealData(mSKUDTOList.getCoinPrice() * Integer.valueOf(mbaozhi)));
                                        } else {
                                            EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(mSKUDTOList.getCoinPrice() * Integer.valueOf(mbaozhi)), 12, 17);
                                            tv_curr_price.setText("");
                                        }

                                        // Stock in packages for the matched SKU: for example, 30
                                        // items with multiplier "12" gives 2.
                                        int mKucun = mSKUDTOList.getGoodsStock() / Integer.valueOf(mbaozhi);

                                        // Back in stock: the sold-out label is hidden, the action
                                        // area chosen by type is shown, and the quantity goes back
                                        // to 1.
                                        if (mKucun > 0) {
                                            tvMdu.setText(mKucun + " 件");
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


                            }

                        } else {
                            // With no spec group selected, prices and stock come from the goods
                            // bean. The multiplier read here must be present in map; the default
                            // step in onCreate selects one before the first render, and the first
                            // render writes it.
                            String mbaozhi2 = "";
                            for (String mapKey : map.keySet()) {  //遍历map
                                if (mapKey.contains("包装系数")) {
                                    mbaozhi2 = map.get(mapKey);
                                }
                            }

                            if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                                ImageUtils.loadImageWithError(newGoodBean.getImages().get(0), R.drawable.ic_img_nor, ivGoods);
                            } else {
                                ivGoods.setImageResource(R.drawable.ic_img_nor);
                            }


                            if (newGoodBean.getCoinNum() > 0) {
                                EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getMarketPrice() * Integer.valueOf(mbaozhi2)), 12, 17);
                                tv_curr_price.setText("/省 " + Html.fromHtml("&yen").toString() + EmptyUtils.dealData(newGoodBean.getCoinNum() * Integer.valueOf(mbaozhi2)));
                            } else {
                                EmptyUtils.setPriceStyle(tv_price, EmptyUtils.dealData(newGoodBean.getCurrPrice() * Integer.valueOf(mbaozhi2)), 12, 17);
                                tv_curr_price.setText("");
                            }

                            // If stock divided by the multiplier is 0, the popup switches to its
                            // sold-out state: quantity 0, both action areas hidden and the label
                            // shown.
                            int mKucun = newGoodBean.getStockNum() / Integer.valueOf(mbaozhi2);
                            if (mKucun > 0) {
                                tvMdu.setText(mKucun + " 件");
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

        // Setting the adapter triggers the first render, which fills map from the selected flags
        // set above.
        wsbListView.setAdapter(specModeCommentAdapter);


        //--------------------------------完成包装规格显示------------------------------------------------------------------
        //确定
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the quantity, then posts through setDataInfo for each SKU whose own spec
                // equals the joined key. With no exact match nothing is posted and the popup stays
                // open. Without spec groups it posts through setDataInfo2. The posted event type
                // comes from type, not from which button was tapped.
                String mNumber = tv_number.getText().toString().trim();
                if (TextUtils.isEmpty(mNumber)) {
                    Toast.makeText(context, "购买数量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mNumber.equals("0")) {
                    Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }

                String[] shopStrings = getShopBaozhi();
                int mSIZE = Integer.valueOf(mNumber);
                // shopStrings[1] is only read here, where map has more than two groups;
                // getShopBaozhi returns a one-element array only when map has one group or none.
                if (map.size() > 2) {
                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {

                        for (int k = 0; k < goodsSKUDTOListList.size(); k++) {
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList mSKUDTOList = goodsSKUDTOListList.get(k);

                            if (mSKUDTOList.getOwnSpec().equals(shopStrings[1])) {
                                setDataInfo(shopStrings, mSIZE, mSKUDTOList);

                            }
                        }

                    }
                } else {
                    setDataInfo2(shopStrings, mSIZE);
                }

            }
        });


        //加入购物车
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same checks and posting as the confirm button. This button is only visible when
                // type is 2, so setDataInfo posts event type 8.
                String mNumber = tv_number.getText().toString().trim();
                if (TextUtils.isEmpty(mNumber)) {
                    Toast.makeText(context, "购买数量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mNumber.equals("0")) {
                    Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }

                String[] shopStrings = getShopBaozhi();

                int mSIZE = Integer.valueOf(mNumber);
                if (map.size() > 2) {
                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {

                        for (int k = 0; k < goodsSKUDTOListList.size(); k++) {
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList mSKUDTOList = goodsSKUDTOListList.get(k);

                            if (mSKUDTOList.getOwnSpec().equals(shopStrings[1])) {
                                setDataInfo(shopStrings, mSIZE, mSKUDTOList);
                            }
                        }

                    }
                } else {
                    setDataInfo2(shopStrings, mSIZE);
                }

            }
        });


        //立即购买
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded against rapid repeat taps, unlike confirm and add. Buy posts event type
                // 9 carrying a one-entry map of the chosen item and then asks the callback to
                // dismiss.
                if (NoDoubleClickUtils.avoidRepeatClick(v)) {
                    String mNumber = tv_number.getText().toString().trim();
                    if (TextUtils.isEmpty(mNumber)) {
                        Toast.makeText(context, "购买数量为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mNumber.equals("0")) {
                        Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] shopStrings = getShopBaozhi();

                    // The text watcher keeps the field at digits capped at 200, so this parse
                    // stays in int range.
                    int mSIZE = Integer.valueOf(mNumber);
                    NewGoodList2.NewGoodData.NewGoodItems mNewGoodItems2;
                    if (map.size() > 2) {


                        if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {

                            for (int k = 0; k < goodsSKUDTOListList.size(); k++) {
                                NewGoodsBase.NewGoodBean.GoodsSKUDTOList mSKUDTOList = goodsSKUDTOListList.get(k);

                                if (mSKUDTOList.getOwnSpec().equals(shopStrings[1])) {
                                    mNewGoodItems2 = new NewGoodList2.NewGoodData.NewGoodItems();
                                    mNewGoodItems2.setShopNum(mSIZE);

                                    if (!TextUtils.isEmpty(newGoodBean.getName())) {
                                        mNewGoodItems2.setName(newGoodBean.getName());
                                    } else {
                                        mNewGoodItems2.setName("");
                                    }
                                    mNewGoodItems2.setId(newGoodBean.getId());
                                    mNewGoodItems2.setMarketPrice(mSKUDTOList.getMarketPrice());
                                    mNewGoodItems2.setCurrPrice(mSKUDTOList.getCurrPrice());
                                    mNewGoodItems2.setCoinNum(mSKUDTOList.getCoinPrice());
                                    mNewGoodItems2.setStockNum(mSKUDTOList.getGoodsStock());
                                    mNewGoodItems2.setSkuCode(mSKUDTOList.getSkuCode());
                                    mNewGoodItems2.setMorePackageNum(mSKUDTOList.getId());
                                    mNewGoodItems2.setOwnSpec(shopStrings[1]);
                                    mNewGoodItems2.setPackageMdu(shopStrings[0]);
                                    mNewGoodItems2.setUnit(newGoodBean.getUnit());
                                    if (mSKUDTOList.getImage() != null && !mSKUDTOList.getImage().equals("")) {
                                        mNewGoodItems2.setImage(mSKUDTOList.getImage());
                                    } else {
                                        mNewGoodItems2.setImage("");
                                    }

                                    Map<String, NewGoodList2.NewGoodData.NewGoodItems> mBooleanMap = new LinkedHashMap<>();
                                    // The entry key joins SKU code, multiplier and SKU id as text.
                                    // For example, code "A1", multiplier "6" and id 3 give "A163".
                                    mBooleanMap.put(mSKUDTOList.getSkuCode() + shopStrings[0] + mSKUDTOList.getId(), mNewGoodItems2);
                                    EventStationBean mEventBuy = new EventStationBean();
                                    mEventBuy.setType(9); //立即购买类型
                                    mEventBuy.setGoodsCarList(mBooleanMap);//全部传递过去
                                    EventBus.getDefault().post(mEventBuy);

                                    if (customAddCarViewOnClick != null) {
                                        customAddCarViewOnClick.onDismiss();
                                    }


                                }
                            }

                        }
                    } else {

                        mNewGoodItems2 = new NewGoodList2.NewGoodData.NewGoodItems();
                        mNewGoodItems2.setShopNum(mSIZE);

                        if (!TextUtils.isEmpty(newGoodBean.getName())) {
                            mNewGoodItems2.setName(newGoodBean.getName());
                        } else {
                            mNewGoodItems2.setName("");
                        }

                        mNewGoodItems2.setId(newGoodBean.getId());
                        mNewGoodItems2.setMarketPrice(newGoodBean.getMarketPrice());
                        mNewGoodItems2.setCurrPrice(newGoodBean.getCurrPrice());
                        mNewGoodItems2.setCoinNum(newGoodBean.getCoinNum());
                        mNewGoodItems2.setStockNum(newGoodBean.getStockNum());
                        mNewGoodItems2.setSkuCode(newGoodBean.getSkuCode());
                        mNewGoodItems2.setPackageMdu(shopStrings[0]);
                        mNewGoodItems2.setUnit(newGoodBean.getUnit());
                        if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
                            mNewGoodItems2.setImage(newGoodBean.getImages().get(0));
                        } else {
                            mNewGoodItems2.setImage("");
                        }
                        Map<String, NewGoodList2.NewGoodData.NewGoodItems> mBooleanMap = new LinkedHashMap<>();
                        // Without specs, the key is SKU code plus multiplier, for example "A16".
                        // No SKU id or own spec is set on this item.
                        mBooleanMap.put(newGoodBean.getSkuCode() + shopStrings[0], mNewGoodItems2);
                        EventStationBean mEventStationBean3 = new EventStationBean();
                        mEventStationBean3.setType(9); //立即购买类型
                        mEventStationBean3.setGoodsCarList(mBooleanMap);
                        EventBus.getDefault().post(mEventStationBean3);

                        if (customAddCarViewOnClick != null) {
                            customAddCarViewOnClick.onDismiss();
                        }
                    }


                }
            }
        });


        //点击-
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = tv_number.getText().toString().trim();
                // The text watcher replaces an empty field with "1", so there is always a number
                // to parse.
                int mNumber = Integer.valueOf(number);
                // Decrements only from 2 upward. Going from 2 to 1 disables minus, and at 1 or 0
                // the tap only disables minus. Any decrement re-enables plus.
                if (mNumber != 0 && mNumber != 1) {

                    mNumber = mNumber - 1;
                    if (mNumber == 1) {
                        tv_sub.setEnabled(false);
                    }
                    tv_number.setText("" + mNumber);
                    tv_add.setEnabled(true);

                } else {
                    tv_sub.setEnabled(false);
                }

            }
        });

        //点击+
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper limit is stock divided by multiplier. For example, stock 25 with
                // multiplier 6 gives a limit of 4. At 4, a tap computes 5, which is over the
                // limit, so the field is set to 4, plus is disabled, minus is enabled, and a toast
                // is shown. At 0 (sold out) the tap only shows the toast.
                String number = tv_number.getText().toString().trim();
                int mNumber = Integer.valueOf(number);
                String[] shopStrings = getShopBaozhi();
                if (map.size() > 2) {

                    if (goodsSKUDTOListList != null && goodsSKUDTOListList.size() > 0) {
                        for (int k = 0; k < goodsSKUDTOListList.size(); k++) {
                            NewGoodsBase.NewGoodBean.GoodsSKUDTOList mSKUDTOList = goodsSKUDTOListList.get(k);
                            if (mSKUDTOList.getOwnSpec().equals(shopStrings[1])) {


                                if (mNumber > 0) {

                                    // If the field already exceeds the limit, for example from
                                    // typing, this branch only shows the toast and disables plus;
                                    // it does not change the number.
                                    if (mNumber > mSKUDTOList.getGoodsStock() / Integer.valueOf(shopStrings[0])) {
                                        Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                                        tv_add.setEnabled(false);
                                    } else {
                                        mNumber = mNumber + 1;
                                        if (mNumber > mSKUDTOList.getGoodsStock() / Integer.valueOf(shopStrings[0])) {

                                            tv_number.setText("" + mSKUDTOList.getGoodsStock() / Integer.valueOf(shopStrings[0]));
                                            tv_add.setEnabled(false);
                                            tv_sub.setEnabled(true);
                                            Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();

                                        } else {
                                            tv_number.setText("" + mNumber);
                                            tv_sub.setEnabled(true);
                                        }

                                    }


                                } else {
                                    Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    if (mNumber > 0) {

                        // In the goods-level path, a number already above the limit is clamped
                        // back to the limit, and the same toast is shown twice.
                        if (mNumber > newGoodBean.getStockNum() / Integer.valueOf(shopStrings[0])) {
                            Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                            tv_number.setText("" + newGoodBean.getStockNum() / Integer.valueOf(shopStrings[0]));
                            tv_add.setEnabled(false);
                            tv_sub.setEnabled(true);
                            Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                        } else {
                            mNumber = mNumber + 1;
                            if (mNumber > newGoodBean.getStockNum() / Integer.valueOf(shopStrings[0])) {
                                tv_number.setText("" + newGoodBean.getStockNum() / Integer.valueOf(shopStrings[0]));
                                tv_add.setEnabled(false);
                                tv_sub.setEnabled(true);
                                Toast.makeText(context, "超出库存", Toast.LENGTH_SHORT).show();
                            } else {
                                tv_number.setText("" + mNumber);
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


    /**
     * Returns {multiplier, spec key} when map has two or more groups, and {multiplier} otherwise.
     * The multiplier is "" if no group name contains "包装系数"; if several do, the last one wins. The
     * key joins every other group's value in map order. For example, {包装单位=u, 包装系数=6, S=red} gives
     * {"6", "u,red"}, and {包装单位=u, 包装系数=6} gives {"6", "u"}.
     */
    private String[] getShopBaozhi() {
        StringBuilder key = new StringBuilder();
        String mbaozhi= "";
        if (map.size() > 1) {
            String[] mStrings = new String[2];
            for (String mapKey : map.keySet()) {  //遍历map
                if (mapKey.contains("包装系数")) {
                    mbaozhi = map.get(mapKey);
                    continue;
                }
                key.append(map.get(mapKey));
                key.append(",");
            }

            String newKey = key.toString();
            // With two or more groups, at most one is the multiplier, so at least one value was
            // appended and the trailing comma can be removed.
            String needKey = newKey.substring(0, newKey.length() - 1);


            mStrings[0] = mbaozhi;
            mStrings[1] = needKey;

            return mStrings;
        } else {
            String[] mStrings = new String[1];
            for (String mapKey : map.keySet()) {  //遍历map
                if (mapKey.contains("包装系数")) {
                    mbaozhi = map.get(mapKey);
                }
            }
            mStrings[0] = mbaozhi;
            return mStrings;
        }
    }

    /**
     * Builds the cart item from the matched SKU's prices, stock, code and image, and takes the
     * name, id and unit from the goods. The SKU id goes into the more-package number. Posts event
     * type 7 when type is 1 and 8 otherwise, then asks the callback to dismiss the popup.
     */
    private void setDataInfo(String[] shopStrings, int mSIZE, NewGoodsBase.NewGoodBean.GoodsSKUDTOList mDTOList) {
        NewGoodList2.NewGoodData.NewGoodItems mNewGoodItems;
        mNewGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
        // mSIZE is the checked quantity, counted in packages of the selected multiplier, which
        // goes into the package field below.
        mNewGoodItems.setShopNum(mSIZE);

        if (!TextUtils.isEmpty(newGoodBean.getName())) {
            mNewGoodItems.setName(newGoodBean.getName());
        } else {
            mNewGoodItems.setName("");
        }
        mNewGoodItems.setId(newGoodBean.getId());
        mNewGoodItems.setMarketPrice(mDTOList.getMarketPrice());
        mNewGoodItems.setCurrPrice(mDTOList.getCurrPrice());
        mNewGoodItems.setCoinNum(mDTOList.getCoinPrice());
        mNewGoodItems.setStockNum(mDTOList.getGoodsStock());
        mNewGoodItems.setSkuCode(mDTOList.getSkuCode());
        mNewGoodItems.setMorePackageNum(mDTOList.getId());
        mNewGoodItems.setOwnSpec(shopStrings[1]);
        mNewGoodItems.setPackageMdu(shopStrings[0]);
        mNewGoodItems.setUnit(newGoodBean.getUnit());
        if (mDTOList.getImage() != null && !mDTOList.getImage().equals("")) {
            mNewGoodItems.setImage(mDTOList.getImage());
        } else {
            mNewGoodItems.setImage("");
        }
        EventStationBean mEventBuy = new EventStationBean();
        if (type == 1) {
            mEventBuy.setType(7);
        } else {
            mEventBuy.setType(8);
        }
        mEventBuy.setNewGoodItems(mNewGoodItems);
        EventBus.getDefault().post(mEventBuy);

        if (customAddCarViewOnClick != null) {
            customAddCarViewOnClick.onDismiss();
        }
    }

    /**
     * Goods-level version of setDataInfo, used when no spec group is selected. No own spec or
     * more-package number is set, and the image is the goods' first image or "".
     */
    private void setDataInfo2(String[] shopStrings, int mSIZE) {
        NewGoodList2.NewGoodData.NewGoodItems mNewGoodItems;
        mNewGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
        mNewGoodItems.setShopNum(mSIZE);

        if (!TextUtils.isEmpty(newGoodBean.getName())) {
            mNewGoodItems.setName(newGoodBean.getName());
        } else {
            mNewGoodItems.setName("");
        }
        mNewGoodItems.setId(newGoodBean.getId());
        mNewGoodItems.setMarketPrice(newGoodBean.getMarketPrice());
        mNewGoodItems.setCurrPrice(newGoodBean.getCurrPrice());
        mNewGoodItems.setCoinNum(newGoodBean.getCoinNum());
        mNewGoodItems.setStockNum(newGoodBean.getStockNum());
        mNewGoodItems.setSkuCode(newGoodBean.getSkuCode());
        mNewGoodItems.setPackageMdu(shopStrings[0]);
        mNewGoodItems.setUnit(newGoodBean.getUnit());
        if (newGoodBean.getImages() != null && newGoodBean.getImages().size() > 0) {
            mNewGoodItems.setImage(newGoodBean.getImages().get(0));
        } else {
            mNewGoodItems.setImage("");
        }
        EventStationBean mEventBuy = new EventStationBean();
        if (type == 1)
            mEventBuy.setType(7);
        else
            mEventBuy.setType(8);
        mEventBuy.setNewGoodItems(mNewGoodItems);
        EventBus.getDefault().post(mEventBuy);

        if (customAddCarViewOnClick != null) {
            customAddCarViewOnClick.onDismiss();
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
     * The context must be an Activity. If the window has no decor view yet, nothing happens;
     * otherwise the keyboard is hidden using the decor view's window token.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) context).getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The owner closes the popup here. The shown code never calls dismiss on itself; it relies on
     * this callback after close and after each action.
     */
    public interface CustomAddCarViewOnClick {
        void onDismiss();
    }

}
