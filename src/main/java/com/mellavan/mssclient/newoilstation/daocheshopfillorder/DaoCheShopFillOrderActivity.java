/*
 * Runs the order-confirmation screen for station goods or a car-wash service. initView reads the
 * intent extras (goods map, pull-in station info, order type, wash service, address) and findView
 * binds views; initData then shows a one-item or many-item layout and sends a pricing request
 * through the presenter. The View callbacks getData, getPlaceAnOrder, getShoppingBag and
 * setDefaultCarInfo apply the results. User actions (quantity buttons, coupon and cash-coupon
 * dialogs, the coin switch, the shopping bag and the time picker) change the shared selection
 * state and request pricing again. Submitting builds the order from the last quote and then opens
 * the payment page or the success page.
 */
package com.mellavan.mssclient.newoilstation.daocheshopfillorder;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.ewallet.MyCarNoActivity;
import com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder.DaoCheShopFillOrderAdapter;
import com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder.DaoCheShoppingBagAdapter;
import com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder.ShopFillOrderCouponDialogAdapter;
import com.mellavan.mssclient.newoilstation.base.BaseRefshActivity;
import com.mellavan.mssclient.newoilstation.bean.DaoAddressBean;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.WashCarServiceBean;
import com.mellavan.mssclient.newoilstation.bean.address.AddressBean;
import com.mellavan.mssclient.newoilstation.bean.shop.Event;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBackBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBean;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopCouponBean;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopingBagBean;
import com.mellavan.mssclient.newoilstation.event.EventStationBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.DeviceUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.MyUtils;
import com.mellavan.mssclient.newoilstation.util.OilStationUtil;
import com.mellavan.mssclient.newoilstation.util.StationUtils;
import com.mellavan.mssclient.newoilstation.view.NoDoubleClickButton;
import com.mellavan.mssclient.newoilstation.view.dialog.BottomFullDialog;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.SystemUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.view.widget.materialrefreshlayout.MaterialRefreshLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that fills in an order. Its state lives in fields: the goods map, the selected coupons,
 * the coin flag and the last pricing data. Dialog handlers, the switch listener and the presenter
 * callbacks all read and write these fields. Pricing requests are built by setDataBean and order
 * requests by setOnOrder.
 */
public class DaoCheShopFillOrderActivity extends BaseRefshActivity<DaoCheShopFillOrderPresenter, AddressBean> implements DaoCheShopFillOrderContract.View {

    /**
     * Layout for a single item. It is shown for a wash service or a one-entry map, and in those
     * cases inThire is hidden.
     */
    private View inSelfe;
    /**
     * Layout for several items, with up to four thumbnails and a total count. It is shown by
     * initThireData when the map has more than one entry.
     */
    private View inThire;
    /**
     * 自选商品
     **/
    private TextView selfShopName;
    private ImageView selfImg;
    private TextView selfGoodsName;
    private TextView selfContainer;
    private TextView selfGoodsNum;
    private EditText selfRemarks;
    private TextView tvGoodsMoney;
    private Button img_add;
    private Button img_del;
    private TextView tv_shop_name,tv_shop_address,tv_shop_tip;
    private LinearLayout ll_container;
    private LinearLayout ll_time;
    private TextView tv_time;
    private TextView tv_time_tv;
    /**
     * 拼拼购商品
     **/
    private TextView thirdShopName;
    private ImageView thirdImg;
    private ImageView thirdImg2;
    private ImageView thirdImg3;
    private ImageView thirdImg4;
    private TextView thirdGoodsNum;
    private LinearLayout thirdLvShowGoods;
    private EditText thirdRemarks;

    private RelativeLayout rlCoupon;//优惠券(易捷优惠券)
    private LinearLayout llCoupon;//优惠券点击(易捷优惠券)
    private TextView tvCoupon;//优惠券显示人(易捷优惠券)

    private RelativeLayout rlYijie;
    private Switch switchYijie;//易捷币开关
    private LinearLayout llCoin;//易捷币点击
    private TextView tvHaveYijiebi;//拥有易捷币
    private TextView tvUseYijiebi;//使用易捷币
    private TextView tvBackYijiebi;//反积易捷币

    private TextView tvNotUseCoin;

    private RelativeLayout rlVoucher;//优惠券(现金券)
    private LinearLayout llVoucher;//优惠券点击(现金券)
    private TextView tvVoucher;//优惠券显示人(现金券)

    private RelativeLayout rlYijieCard;//易捷卡
    private TextView tvUseYijieCardNum;
    private LinearLayout llYijieCard;
    private TextView tvYijieCard;//使用的易捷卡号

    private LinearLayout llInvoiceAll;//发票
    private LinearLayout llInvoice;
    private TextView tvInvoice;

    private RelativeLayout rlShoppingBag;//购物袋
    private LinearLayout llShoppingBag;//购物袋
    private TextView tvShoppingBag;//购物袋

    private RelativeLayout rlPlateNum;//车牌号
    private TextView tvPlateNum;

    private TextView tvOrderMoney;//商品总额
    private LinearLayout llCouDiscounts;//优惠券优惠(易捷优惠券)
    private TextView tvCouDiscounts;
    private LinearLayout llYijieDeduction;//易捷币优惠
    private TextView tvYijieDeduction;
    private LinearLayout llVouDeduction;//现金券抵扣(现金券)
    private TextView tvVouDeduction;
    private LinearLayout llYijieCardDeduction;//易捷卡抵扣
    private TextView tvCardDeduction;

    private TextView tvMoney;//实付款

    private LinearLayout ll_fee,ll_freight_fee,ll_self_freight_fee;
    private TextView tv_fee,tv_freight_fee,tv_freight_fee_tip,tv_self_freight_fee,tv_self_freight_fee_tip;


    private NoDoubleClickButton btnSubmitOrder;//提交订单
    private TextView tvHint;

    /**
     * Coupons offered by the last successful pricing response. getData replaces or clears this
     * list, and the coupon dialog can only open while it is non-empty.
     */
    private List<ShopFillOrderBackBean.Coupons> coupons = new ArrayList<>();
    /**
     * Cash coupons offered by the last successful pricing response. Like coupons, the list is
     * replaced or cleared by getData and gates the cash-coupon dialog.
     */
    private List<ShopFillOrderBackBean.CashCoupons> voupons = new ArrayList<>();
    private List<ShopDataBean.OrderCoupons> cou = new ArrayList<>();
    private List<PlaceOnOrderBean.OrderCoupons> couOrder = new ArrayList<>();

    /**
     * Remark sent with the order. It is written by the watcher in getRemark and stays null until
     * either remark box holds non-blank text.
     */
    private String mRemark = null;//备注
    private String mInvoiceId = null;//发票
    /**
     * Payable total taken from the last successful pricing response. It goes into the order, is
     * passed to the payment page as the "place" extra, and is handed to MyUtils.canUserCon when a
     * coupon row is tapped.
     */
    private BigDecimal sstotal = new BigDecimal(0);
    /**
     * Total discount from the last pricing response. It is sent unchanged with the order.
     */
    private BigDecimal discountamount = new BigDecimal(0);
    /**
     * Whether the order asks for an invoice. Only invoiceBean sets it, to true for a type 1 event
     * with invoice info and to false otherwise.
     */
    private boolean isUseInvoice = false;
    private NestedScrollView nsvBody;
    private LinearLayout llNoNetwork;
    private BottomFullDialog bottomFullDialog;
    /**
     * Besides the three values in the note, the code also handles 4. Value 4 is delivery: it shows
     * the recipient address and freight rows, asks for a delivery time, and maps to pickup type
     * "00" together with value 1.
     */
    private int oneKey = 1;//1:到店自提    2:到店自提(计时)  3.扫码购
    /**
     * These selected cash coupons are sent with every pricing and order request. They are cleared
     * when the quantity changes, on each initData run, and when a coupon that cannot stack with
     * cash coupons is confirmed.
     */
    private List<ShopCouponBean> vouList = new ArrayList<>();  //用于存放选中的现金券
    /**
     * These selected coupons are cleared when the coin switch turns on, when the quantity changes,
     * and on each initData run. getData adds the server's default coupon here when it is offered
     * and not already chosen.
     */
    private List<ShopCouponBean> couList = new ArrayList<>();  //用于存放选中的优惠券
    /**
     * Coin flag sent in pricing requests. The switch listener sets it, coupon choices can set it
     * to false, and setOnOrder copies the switch state into it again before submitting.
     */
    private boolean isYiJB = false;
    /**
     * Rows of the coupon dialog that is open, built from the offered list and the current
     * selection. The confirm handler reads their checked flags to rebuild couList or vouList.
     */
    private List<ShopCouponBean> shopCouponBeans;
    private String shopName;
    private MapSerializable mShopList;
    /**
     * Goods being ordered, taken from the MapSerializable extra. It stays null when that extra is
     * absent. A confirmed shopping bag is added under its product id as key, and quantity changes
     * are written into the entries.
     */
    private Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList;

    /**
     * Checked state that the shopping-bag dialog will apply on confirm. Each child tap in the
     * dialog flips it.
     */
    private boolean isChoice = false;
    /**
     * Kind of dialog that showCouponList opened: 0 for coupons and 1 for cash coupons. It also
     * tells the dialog adapter which kind it is showing.
     */
    private int ticket = 0;
    /**
     * Product id of the last bag added to the map. It is used to remove that entry when no bag
     * stays selected. initShelfData closes the page when the only key left equals this id.
     */
    private String shopBagId = null;
    /**
     * Id of the coupon the server chose by default, or null when there is none. It is passed to
     * MyUtils when coupon rows and order coupons are built.
     */
    private String conId = null;
    /**
     * Product id of the selected bag, or null when no bag is selected. Commodities whose id
     * matches it are flagged as the shopping bag, and the two-entry quantity buttons skip that
     * entry.
     */
    private String shoppingBagId = null;

    private AddOilPullinInfo addOilPullinInfo;
    private String mCarNum = null;
    private String stnCode = null;

    /**
     * When false, the next change of the coin switch does not send a pricing request, and the flag
     * is then set back to true. getData sets it to false before turning the switch on to follow
     * the server default.
     */
    private boolean isAccord = true;

    /**
     * Last pricing data that listed invalid goods. updateShoppingBag checks it by product id.
     */
    private ShopFillOrderBackBean.DataBean data = null;
    /**
     * Last order data that listed invalid goods. updateShoppingBag checks it by SKU.
     */
    private PlaceOnOrderBackBean.DataBean place = null;
    /**
     * SKU of the selected bag, or "" when none is selected. updateShoppingBag looks for the bag
     * among the invalid goods only when this is non-empty.
     */
    private String shoppingBagSkuCode = "";
    private DaoCheShopFillOrderAdapter shopFillOrderAdapter;
    private WashCarServiceBean.DataBean washCarServiceBean;
    /**
     * Data of the last response with code 200, or null before the first one. It supplies the
     * pickup dates and the stacking flags read by the coupon dialogs.
     */
    private ShopFillOrderBackBean.DataBean dataBean = null;

    private boolean isFromCart = false;//当前页是否为点击购物车跳转


    /**
     * Extra "lube", which defaults to 0. When it is 1, the plus and minus buttons are hidden and
     * the count is shown as "x" followed by the number.
     */
    private int lube;
    private DaoAddressBean.DaoAddressItem daoAddressItem;//配送地址

    /**
     * True only until the first pricing request from initData. That request asks for discounts to
     * be loaded, and later initData runs after removing invalid goods send false.
     */
    private boolean isLoadDicount = true;
    /**
     * Set by the quantity buttons. If the coin switch is later turned off, the listener sends one
     * more pricing request and clears the flag.
     */
    private boolean isChangeNum = false;

    private MyInvoiceInfo invoiceInfo;

    private PlaceOnOrderBean.OrderInvoice orderInvoice;
    private String custinvid;
    /**
     * Request code for picking a vehicle. onActivityResult uses it to match the result.
     */
    private final int CHOOSE_VEHICLE_INFO = 2000;
    /**
     * Quantity of the single item, starting from its map entry. When the map has one entry it is
     * sent instead of the entry's count, and the minus button stops at 1.
     */
    private int currentShopNum = 1;
    /**
     * Bag offers from getShoppingBag, holding at most one entry. It stays null until a response
     * carries data, and until then the bag row does nothing.
     */
    private List<ShopingBagBean.DataBean> shopBagList;//购物袋列表数据
    private List<ShopingBagBean.DataBean> bagList = new ArrayList<>();//购物袋列表数据
    /**
     * Index of the bag row tapped last, or -1 when no row has been tapped. The confirm handler
     * writes isChoice to this row.
     */
    private int shopBagPos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daoche_shop_fill_order;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new DaoCheShopFillOrderPresenter(this);
    }

    @Override
    public void initView() {
        // Sets up the title bar. The left area closes the screen, and the top spacer is hidden.
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_center);
        RelativeLayout layoutTilte = (RelativeLayout) findViewById(R.id.layout_titlebar_left);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setText(getString(R.string.shop_fill_order));
        View viewTop = findViewById(R.id.view_top);
        viewTop.setVisibility(View.GONE);
        layoutTilte.setOnClickListener(v -> finish());
        //注册eventbus
        EventBus.getDefault().register(this);

        //读取传入的购物车商品
        mShopList = (MapSerializable) getIntent().getSerializableExtra("map");
        // Station information of the current stop. setDataBean and setOnOrder read its station
        // code and tenant id without a null check.
        addOilPullinInfo = getIntent().getParcelableExtra("addOilPullinInfo");
        // Order type chosen by the caller. See the oneKey field for the meaning of each value.
        oneKey = (int) getIntent().getExtras().get("oneKey");
        isFromCart = getIntent().getBooleanExtra("isFromCart", false);
        lube = getIntent().getIntExtra("lube", 0);
        washCarServiceBean = (WashCarServiceBean.DataBean) getIntent().getSerializableExtra("washProduct");
        // Wash plate and station code come from the extras here. For orders other than 3, the
        // pull-in info replaces them when it is present.
        mCarNum = (String) getIntent().getExtras().get("washCarNo");
        stnCode = (String) getIntent().getExtras().get("stnCode");
        String name = (String) getIntent().getExtras().get("stnName");

        // Delivery address, used only when oneKey is 4. It fills the recipient line here and the
        // address fields of the order.
        daoAddressItem = (DaoAddressBean.DaoAddressItem) getIntent().getSerializableExtra("address");

        // Without a map extra, mapCarList stays null. initData then relies on the wash service, or
        // closes the page when there is none.
        if (EmptyUtils.isNotEmpty(mShopList)) {
            mapCarList = mShopList.getMapCarList();
        }
        // Scan orders (3) take the shop name from the "stnName" extra. Other types take the name,
        // plate and station code from the pull-in info.
        if (oneKey == 3) {
            shopName = name;
        } else if (EmptyUtils.isNotEmpty(addOilPullinInfo)) {
            shopName = addOilPullinInfo.getShortName();
            mCarNum = addOilPullinInfo.getCarNum();
            stnCode = addOilPullinInfo.getStncode();
        }
        // The views must be bound before the branches below set their text and visibility.
        findView();
        // Timed store pickup (2) shows the station name and address and a pickup-time prompt, and
        // hides the plate row.
        if (oneKey == 2) {
            tv_time_tv.setText(getString(R.string.dao_che_time));
            tv_time.setText(getString(R.string.dao_che_select_time));
            tv_shop_address.setTextSize(13f);
            tv_shop_name.setText("自提点：" + shopName);
            tv_shop_address.setText("地址：" + addOilPullinInfo.getStationAddress());
            tv_shop_tip.setVisibility(View.VISIBLE);
            rlPlateNum.setVisibility(View.GONE);
        } else if (oneKey == 4) {
            if (daoAddressItem!=null){
                tv_shop_name.setText(daoAddressItem.getName() + "   " + daoAddressItem.getMobilephone());
                StringBuilder builder = new StringBuilder();
                if (EmptyUtils.isNotEmpty(daoAddressItem.getProvince())) {
                    builder.append(daoAddressItem.getProvince());
                }
                if (EmptyUtils.isNotEmpty(daoAddressItem.getCity())) {
                    builder.append(daoAddressItem.getCity());
                }
                if (EmptyUtils.isNotEmpty(daoAddressItem.getArea())) {
                    builder.append(daoAddressItem.getArea());
                }
                // A street holding the literal text "null" is skipped along with empty ones, so it
                // never shows in the joined address.
                if (EmptyUtils.isNotEmpty(daoAddressItem.getStreet()) && !"null".equals(daoAddressItem.getStreet())) {
                    builder.append(daoAddressItem.getStreet());
                }
                if (EmptyUtils.isNotEmpty(daoAddressItem.getAddress())) {
                    builder.append(daoAddressItem.getAddress());
                }
                tv_shop_address.setText(builder.toString());
            }
            tv_shop_address.setTextSize(12f);
            tv_time_tv.setText(getString(R.string.dao_che_send_time));
            tv_time.setText(getString(R.string.dao_che_select_send_time));
            tv_shop_tip.setVisibility(View.GONE);
            rlPlateNum.setVisibility(View.GONE);
            ll_fee.setVisibility(View.VISIBLE);
            ll_freight_fee.setVisibility(View.VISIBLE);
            ll_self_freight_fee.setVisibility(View.VISIBLE);
        } else {
            ll_container.setVisibility(View.GONE);
            rlPlateNum.setVisibility(View.VISIBLE);
            tvPlateNum.setText(mCarNum);
        }

        // Shown as a fixed count: the buttons are hidden and the count gets plain styling.
        if (lube==1){
            img_add.setVisibility(View.GONE);
            img_del.setVisibility(View.GONE);
            selfGoodsNum.setBackground(null);
            selfGoodsNum.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            selfGoodsNum.setTypeface(Typeface.DEFAULT);
        }

    }

    /**
     * Binds every view, wires taps to this activity, and hides the deduction rows until a response
     * fills them. It also installs the coin-switch listener and the remark watcher. It must run
     * before any method that touches these views.
     */
    private void findView() {
        ll_container = findViewById(R.id.dao_che_ll_container);
        tv_shop_name = findViewById(R.id.dao_che_tv_shop);
        tv_shop_address = findViewById(R.id.dao_che_tv_address);
        tv_shop_tip = findViewById(R.id.dao_che_tv_tip);
        ll_time = findViewById(R.id.dao_che_ll_time);
        tv_time = findViewById(R.id.dao_che_tv_time);
        tv_time_tv = findViewById(R.id.dao_che_time_textView);
        // The time text opens the picker, but only after the pricing data holds pickup dates (see
        // the dao_che_tv_time branch).
        tv_time.setOnClickListener(this);
        //初始化自选商品页面组件
        selfShopName = findViewById(R.id.tv_shopType);//商城名称
        selfImg = findViewById(R.id.iv_shopPic);//商品图
        selfGoodsName = findViewById(R.id.tv_commodityName);//商品名称
        selfContainer = findViewById(R.id.tv_container);//容积
        selfGoodsNum = findViewById(R.id.tv_shop_num);//商品数量
        selfRemarks = findViewById(R.id.et_remarks_message);
        tvGoodsMoney = findViewById(R.id.tv_shop_money);//商品金额
        img_add = findViewById(R.id.img_shop_num_add);//数量+
        img_del = findViewById(R.id.img_shop_num_del);//数量-
        // Quantity buttons work only in the one-entry and two-entry map cases handled in
        // onClickEvent.
        img_del.setOnClickListener(this);
        img_add.setOnClickListener(this);

        //初始化拼拼购商品页面组件
        thirdShopName = findViewById(R.id.tv_third_shopType);
        thirdImg = findViewById(R.id.iv_pic_firstCommodity);
        thirdImg2 = findViewById(R.id.iv_pic_secondCommodity);
        thirdImg3 = findViewById(R.id.iv_thirdCommodity);
        thirdImg4 = findViewById(R.id.iv_fourthCommodity);
        thirdGoodsNum = findViewById(R.id.tv_commodityNum);
        thirdLvShowGoods = findViewById(R.id.lv_third_detailed);
        // Looked up by the same id as selfRemarks, so both fields refer to the first view with
        // that id that findViewById finds.
        thirdRemarks = findViewById(R.id.et_remarks_message);

        // Containers for the two goods layouts. initShelfData and initThireData switch their
        // visibility.
        inSelfe = findViewById(R.id.include_selfe);
        inThire = findViewById(R.id.include_third);

        rlCoupon = findViewById(R.id.rl_coupon);//优惠券(易捷优惠券)
        llCoupon = findViewById(R.id.ll_coupon);
        tvCoupon = findViewById(R.id.tv_coupon);

        rlYijie = findViewById(R.id.rl_yijie);//易捷币
        switchYijie = findViewById(R.id.switch_yijie);
        llCoin = findViewById(R.id.ll_coin);
        tvHaveYijiebi = findViewById(R.id.tv_Information_money);
        tvUseYijiebi = findViewById(R.id.tv_for_now_money);
        tvBackYijiebi = findViewById(R.id.tv_for_back_money);
        tvNotUseCoin = findViewById(R.id.tv_coin);

        rlVoucher = findViewById(R.id.rl_voucher);//优惠券(现金券)
        llVoucher = findViewById(R.id.ll_voucher);
        tvVoucher = findViewById(R.id.tv_voucher);

        rlYijieCard = findViewById(R.id.rl_tv_yijieCard);
        tvUseYijieCardNum = findViewById(R.id.tv_yijieCard_num);
        llYijieCard = findViewById(R.id.ll_yijiecard);
        tvYijieCard = findViewById(R.id.tv_yijieCard);

        llInvoiceAll = findViewById(R.id.ll_invoice_all);
        llInvoice = findViewById(R.id.ll_invoice);
        tvInvoice = findViewById(R.id.tv_invoice);

        rlShoppingBag = findViewById(R.id.rl_shopping_bag);
        llShoppingBag = findViewById(R.id.ll_shopping_bag);
        tvShoppingBag = findViewById(R.id.tv_shopping_bag);

        rlPlateNum = findViewById(R.id.rl_plate_num);
        tvPlateNum = findViewById(R.id.tv_plate_num);

        tvOrderMoney = findViewById(R.id.tv_orderMoney);
        llCouDiscounts = findViewById(R.id.ll_discounts);
        tvCouDiscounts = findViewById(R.id.tv_discounts);

        llYijieDeduction = findViewById(R.id.ll_yijie_deduction);
        tvYijieDeduction = findViewById(R.id.tv_yijie_deduction);

        llVouDeduction = findViewById(R.id.ll_yijie_deduction_ticket);
        tvVouDeduction = findViewById(R.id.tv_yijie_deduction_ticket);

        llYijieCardDeduction = findViewById(R.id.ll_yijieCard_deduction);
        tvCardDeduction = findViewById(R.id.tv_yijieCard_deduction);

        tvMoney = findViewById(R.id.tv_order_money);

        ll_fee = findViewById(R.id.ll_fee);
        tv_fee = findViewById(R.id.tv_fee);
        ll_freight_fee = findViewById(R.id.ll_freight_fee);
        tv_freight_fee = findViewById(R.id.tv_freight_fee);
        tv_freight_fee_tip = findViewById(R.id.tv_freight_fee_tip);
        ll_self_freight_fee = findViewById(R.id.self_ll_freight_fee);
        tv_self_freight_fee = findViewById(R.id.self_tv_freight_fee);
        tv_self_freight_fee_tip = findViewById(R.id.self_tv_freight_fee_tip);

        btnSubmitOrder = findViewById(R.id.btn_submit_order);
        tvHint = findViewById(R.id.tv_hint);

        //默认隐藏优惠信息扣除
        hideDecuctionView();

        // A wash service has no pickup-time container and no shopping bag, so both rows are
        // hidden.
        if(EmptyUtils.isNotEmpty(washCarServiceBean)){
            ll_container.setVisibility(View.GONE);
            rlShoppingBag.setVisibility(View.GONE);//购物袋先隐藏
        }

        thirdLvShowGoods.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llVoucher.setOnClickListener(this);
        llYijieCard.setOnClickListener(this);
        llInvoice.setOnClickListener(this);
        llShoppingBag.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);
        tvPlateNum.setOnClickListener(this);

        // The switch is unchecked before the listener is attached, so this initial state does not
        // trigger a pricing request.
        switchYijie.setChecked(false);
        // Every change of the switch updates isYiJB. Turning it on drops the chosen coupons and
        // the cash coupons that cannot combine with coins. Unless isAccord suppresses it, pricing
        // is then requested again.
        switchYijie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否选择易捷币
                isYiJB = isChecked;
                // Turning coins on clears the chosen coupons and resets the coupon label. The
                // label shows "available" or "empty" depending on whether coupons are offered.
                if (isChecked) {
                    if (EmptyUtils.isNotEmpty(couList)) {
                        couList.clear();
                        //如果选择易捷币则将优惠券和现金券选项清除
                        if (EmptyUtils.isNotEmpty(coupons)) {
                            tvCoupon.setText(getString(R.string.shop_discount_have));
                            tvCoupon.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            tvCoupon.setText(getString(R.string.shop_discount_empty));
                            tvCoupon.setTextColor(getResources().getColor(R.color.color_898989));
                        }
                    }

                    //移除所有不可叠加优惠券
                    if (EmptyUtils.isNotEmpty(vouList)) {
                        // Stepping i back after a removal keeps the scan on the element that moved
                        // into that index. Example: for [A not usable with coins, B usable], A is
                        // removed, i returns to 0, and B is checked next.
                        for (int i = 0; i < vouList.size(); i++) {
                            if (!vouList.get(i).isUsedWithCoin()) {
                                vouList.remove(i);
                                i--;
                            }
                        }
                    }
                } else {
                    // After a quantity change, turning the switch off sends one extra request. The
                    // request below is also sent, so two requests go out.
                    if (isChangeNum) {
                        mPresenter.getData(setDataBean(false));
                        isChangeNum = false;
                    }
                }
                // Normal case: the new coin state is priced. When isAccord is false, this change
                // was made by getData, so no request is sent and the flag is restored.
                if (isAccord) {
                    mPresenter.getData(setDataBean(false));
                } else {
                    isAccord = true;
                }
            }
        });
        // Attaches the remark watcher after both remark fields are bound.
        getRemark();
        tvInvoice.setText(getString(R.string.invoice_head));
    }

    /**
     * 隐藏优惠券抵扣、现金券抵扣、易捷卡及易捷卡抵扣
     */
    private void hideDecuctionView() {
        // The card rows and the deduction rows start hidden. getData shows the coupon, coin and
        // cash-coupon rows only when their amounts are non-zero.
        llCouDiscounts.setVisibility(View.GONE);
        llVouDeduction.setVisibility(View.GONE);
        llYijieCardDeduction.setVisibility(View.GONE);
        rlYijieCard.setVisibility(View.GONE);


    }

    /**
     * One watcher serves both remark boxes. After each edit it copies the trimmed non-blank text
     * into mRemark. The third-party box is read second, so its text wins when both are filled.
     */
    private void getRemark() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text leaves mRemark unchanged.
                if (EmptyUtils.isNotEmpty(selfRemarks.getText().toString().trim())) {
                    mRemark = selfRemarks.getText().toString().trim();
                }
                if (EmptyUtils.isNotEmpty(thirdRemarks.getText().toString().trim())) {
                    mRemark = thirdRemarks.getText().toString().trim();
                }
            }
        };

        // The same watcher instance is added to both fields.
        selfRemarks.addTextChangedListener(textWatcher);
        thirdRemarks.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        // Chooses the layout. A wash service or a one-entry map gets the single layout, a larger
        // map gets the grid layout, and otherwise the page closes. It also runs again after
        // invalid goods are removed, and in that case it rebuilds the page from the reduced map.
        if(EmptyUtils.isNotEmpty(washCarServiceBean)){
            initShelfData();
        }else {
            if (EmptyUtils.isNotEmpty(mapCarList) && mapCarList.size() == 1) {
                //只购买一件商品
                initShelfData();
            } else if (EmptyUtils.isNotEmpty(mapCarList) && mapCarList.size() > 1) {
                //购买多件商品，使用拼拼购的布局显示
                initThireData();
            } else {
                // finish only schedules closing, so the steps below still run. With no map and no
                // wash service, no pricing request is sent.
                finish();
            }
        }

        // Coupon and cash-coupon choices are dropped so the request carries none. They may no
        // longer apply to the current goods.
        if (EmptyUtils.isNotEmpty(couList)) {
            couList.clear();
        }

        if (EmptyUtils.isNotEmpty(vouList)) {
            vouList.clear();
        }

        // The first request asks for discounts to be loaded (true) and clears isLoadDicount. Later
        // runs, such as after deleteInvalidGoods, send false.
        if (EmptyUtils.isNotEmpty(mapCarList)) {
            if (!isLoadDicount) {
                mPresenter.getData(setDataBean(false));
            } else {
                mPresenter.getData(setDataBean(true));
                isLoadDicount = false;
            }
        } else if (EmptyUtils.isNotEmpty(washCarServiceBean)) {

            if (!isLoadDicount) {
                mPresenter.getData(setDataBean(false));
            } else {
                mPresenter.getData(setDataBean(true));
                isLoadDicount = false;
            }
        }

        // Bag offers are fetched for the station only when pull-in info with a station code is
        // present.
        if (EmptyUtils.isNotEmpty(addOilPullinInfo)) {
            if (EmptyUtils.isNotEmpty(addOilPullinInfo.getStncode())) {
                mPresenter.getShoppingBag(addOilPullinInfo.getTenantid(), addOilPullinInfo.getStncode());
            }
        }

        // 判断车牌号是否为空
        if (TextUtils.isEmpty(mCarNum) && oneKey == 1) {
            // Store pickup with no plate asks for the user's cars, and setDefaultCarInfo picks the
            // default one.
            mPresenter.getDefaultCarInfo(EW_Constant.getUserId(), EW_Constant.getUnionid(), "");
        }

    }

    //发票用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invoiceBean(Event event) {
        // Result from the invoice screen, delivered on the main thread. Type 1 with info stores
        // its tax name, order payload and id, and marks the invoice as used. Type 1 without info
        // and type 2 reset to the default label. Type 3 resets with the no-invoice label.
        if (EmptyUtils.isNotEmpty(event)) {
            invoiceInfo = event.getInfo();
            if (event.getType() == 1) {
                if (EmptyUtils.isNotEmpty(invoiceInfo)) {
                    if (invoiceInfo.getDrawType() == 0) {
                        tvInvoice.setText(invoiceInfo.getTaxName());
                    } else {
                        tvInvoice.setText(invoiceInfo.getTaxName());
                    }
                    //订单的发票原始数据
                    orderInvoice = MyUtils.setOrderInvoice(invoiceInfo);
                    //id
                    custinvid = invoiceInfo.getCustinvId();

                    isUseInvoice = true;
                } else {
                    // Type 1 without info clears the id and the flag. orderInvoice keeps whatever
                    // it held before.
                    custinvid = null;
                    isUseInvoice = false;
                    tvInvoice.setText(getString(R.string.invoice_head));
                }
            } else if (event.getType() == 2) {
                // Type 2 resets the invoice exactly like a type 1 event without info.
                custinvid = null;
                isUseInvoice = false;
                tvInvoice.setText(getString(R.string.invoice_head));
            } else if (event.getType() == 3) {
                // Type 3 resets the invoice but shows the no-invoice label instead.
                custinvid = null;
                isUseInvoice = false;
                tvInvoice.setText(getString(R.string.invoice_head_no));
            }
        }
    }


    /**
     * 只展示单件商品
     */
    private void initShelfData() {
        // Fills the single-item layout, either from the only map entry or from the wash service.
        inSelfe.setVisibility(View.VISIBLE);
        inThire.setVisibility(View.GONE);
        if (EmptyUtils.isNotEmpty(shopName)) {
            selfShopName.setText(shopName);
        }
        String id = null;
        // The loop leaves id at the last key. With the one-entry map this method is called for,
        // that is the only key.
        if(EmptyUtils.isEmpty(washCarServiceBean)){
            // Iterates the key set only to fetch its single key.
            for (String se : mapCarList.keySet()) {
                id = se;
            }
            if (id != null) {
                // If the only entry left is the bag, for example after invalid goods were removed,
                // the order holds no real goods and the page closes.
                if (!TextUtils.isEmpty(shopBagId) && shopBagId.equals(id)) {
                    finish();
                    return;
                }
                if (EmptyUtils.isNotEmpty(mapCarList.get(id).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(id).getImage(), R.drawable.daoche_icon_default, selfImg);
                } else {
                    selfImg.setImageResource(R.drawable.daoche_icon_default);
                }
                //商品名称
                StationUtils.setText4GoodsTile(this, selfGoodsName, mapCarList.get(id).getName());
                //容量
                if (EmptyUtils.isNotEmpty(mapCarList.get(id).getPackageMdu())) {
                    // Pack text is "1x" plus the package module, or "1x1" when the module is
                    // empty.
                    selfContainer.setText("1x" + mapCarList.get(id).getPackageMdu());
                } else {
                    selfContainer.setText("1x1");
                }
                //商品数量
                currentShopNum = mapCarList.get(id).getShopNum();
                // Editable count shows just the number. The fixed lube count gets an "x" prefix.
                if (lube!=1){
                    selfGoodsNum.setText("" + currentShopNum);
                }else {
                    selfGoodsNum.setText("x" + currentShopNum);
                }

                //商品单价
                int mdu = Integer.valueOf(AppsUtils.slimstr(mapCarList.get(id).getPackageMdu()));
                // Price shown is the unit price times the package module, without the quantity.
                // Example: currPrice 12.5 and module "2" give 25.0 before MyUtils formats it.
                SpannableString sp = MyUtils.changTVsize(StationUtils.getYen() + MyUtils.MoneyToString(mapCarList.get(id).getCurrPrice() * mdu));
                tvGoodsMoney.setText(sp);
            }
        }else {//洗车服务：单件商品，隐藏加减

            // A wash service is always one unit, so the controls are hidden and the count is fixed
            // at x1.
            img_add.setVisibility(View.GONE);
            img_del.setVisibility(View.GONE);
            selfGoodsNum.setBackground(null);
            selfGoodsNum.setTextColor(this.getResources().getColor(R.color.color_4a4a4a));
            selfGoodsNum.setTypeface(Typeface.DEFAULT);


            if (EmptyUtils.isNotEmpty(washCarServiceBean.getImage())) {
                ImageUtils.loadImageWithError(washCarServiceBean.getImage(), R.drawable.daoche_icon_default, selfImg);
            } else {
                selfImg.setImageResource(R.drawable.daoche_icon_default);
            }
            //商品名称
            StationUtils.setText4GoodsTile(this, selfGoodsName, washCarServiceBean.getName());
            //容量
            if (EmptyUtils.isNotEmpty(washCarServiceBean.getPackageMdu())) {
                selfContainer.setText("1x" + washCarServiceBean.getPackageMdu());
            } else {
                selfContainer.setText("1x1");
            }
            //商品数量
            selfGoodsNum.setText("x1");

            //商品单价
            SpannableString sp = MyUtils.changTVsize(StationUtils.getYen() + MyUtils.MoneyToString(Double.parseDouble(washCarServiceBean.getCurrPrice())));
            // Wash price is parsed from its string and shown once.
            tvGoodsMoney.setText(sp);
        }



    }

    /**
     * 使用拼拼购样式显示多件商品
     */
    private void initThireData() {
        // Shows the grid layout. It has a thumbnail for each of up to four entries in
        // key-iteration order, the shop name, and the total count of all units.
        inSelfe.setVisibility(View.GONE);
        inThire.setVisibility(View.VISIBLE);

        // Two or three entries show that many thumbnails. Four or more show only the first four
        // keys.
        if (mapCarList.size() == 2) {
            //当前使用布局只展示两条商品信息
            thirdImg.setVisibility(View.VISIBLE);
            thirdImg2.setVisibility(View.VISIBLE);
            thirdImg3.setVisibility(View.GONE);
            thirdImg4.setVisibility(View.GONE);

            // Keys are copied into a list so images can be fetched by index. The order follows the
            // map's key set.
            List list2 = new ArrayList();
            for (String s : mapCarList.keySet()) {
                list2.add(s);
            }
            if (EmptyUtils.isNotEmpty(list2) && list2.size() == 2) {
                //加载第一张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(0)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(0)).getImage(), R.drawable.daoche_icon_default, thirdImg);
                } else {
                    thirdImg.setImageResource(R.drawable.daoche_icon_default);
                }
                //加载第二张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(1)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(1)).getImage(), R.drawable.daoche_icon_default, thirdImg2);
                } else {
                    thirdImg2.setImageResource(R.drawable.daoche_icon_default);
                }
            }
        } else if (mapCarList.size() == 3) {
            thirdImg.setVisibility(View.VISIBLE);
            thirdImg2.setVisibility(View.VISIBLE);
            thirdImg3.setVisibility(View.VISIBLE);
            thirdImg4.setVisibility(View.GONE);

            List list2 = new ArrayList();
            for (String s : mapCarList.keySet()) {
                list2.add(s);
            }
            if (EmptyUtils.isNotEmpty(list2) && list2.size() == 3) {
                //加载第一张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(0)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(0)).getImage(), R.drawable.daoche_icon_default, thirdImg);
                } else {
                    thirdImg.setImageResource(R.drawable.daoche_icon_default);
                }
                //加载第二张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(1)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(1)).getImage(), R.drawable.daoche_icon_default, thirdImg2);
                } else {
                    thirdImg2.setImageResource(R.drawable.daoche_icon_default);
                }
                //加载第三张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(2)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(2)).getImage(), R.drawable.daoche_icon_default, thirdImg3);
                } else {
                    thirdImg3.setImageResource(R.drawable.daoche_icon_default);
                }
            }
        } else if (mapCarList.size() >= 4) {
            // For larger maps only the first four keys get an image. The rest count only toward
            // the total.
            thirdImg.setVisibility(View.VISIBLE);
            thirdImg2.setVisibility(View.VISIBLE);
            thirdImg3.setVisibility(View.VISIBLE);
            thirdImg4.setVisibility(View.VISIBLE);

            List list2 = new ArrayList();
            for (String s : mapCarList.keySet()) {
                list2.add(s);
            }
            if (EmptyUtils.isNotEmpty(list2) && list2.size() >= 4) {
                //加载第一张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(0)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(0)).getImage(), R.drawable.daoche_icon_default, thirdImg);
                } else {
                    thirdImg.setImageResource(R.drawable.daoche_icon_default);
                }
                //加载第二张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(1)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(1)).getImage(), R.drawable.daoche_icon_default, thirdImg2);
                } else {
                    thirdImg2.setImageResource(R.drawable.daoche_icon_default);
                }
                //加载第三张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(2)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(2)).getImage(), R.drawable.daoche_icon_default, thirdImg3);
                } else {
                    thirdImg3.setImageResource(R.drawable.daoche_icon_default);
                }
                //加载第四张图
                if (EmptyUtils.isNotEmpty(mapCarList.get(list2.get(3)).getImage())) {
                    ImageUtils.loadImageWithError(mapCarList.get(list2.get(3)).getImage(), R.drawable.daoche_icon_default, thirdImg4);
                } else {
                    thirdImg4.setImageResource(R.drawable.daoche_icon_default);
                }
            }
        }

        if (EmptyUtils.isNotEmpty(shopName)) {
            thirdShopName.setText(shopName);
        }
        //多件商品数量
        int sum = 0;
        // Total units across all entries. Example: entries with counts 3 and 1 give "共4件".
        for (String se : mapCarList.keySet()) {
            NewGoodList2.NewGoodData.NewGoodItems ns = mapCarList.get(se);
            sum += ns.getShopNum();
        }
        thirdGoodsNum.setText("共" + sum + "件");
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

    }

    @Override
    public void onfinish() {

    }

    @Override
    public void onClickEvent(View v) {
        // Dispatches taps by view id. The tapped row opens the goods list, but only in the grid
        // case, where the map has two or more entries.
        if (v.getId() == R.id.lv_third_detailed) {
            if (EmptyUtils.isNotEmpty(mapCarList) && mapCarList.size() > 1) {
                showGoods(mapCarList);
            }
        } else if (v.getId() == R.id.img_shop_num_del) {
            // Only maps with one or two entries change here. The minus button does nothing for
            // larger maps.
            if (mapCarList.size() == 1) {
                //单件商品操作
                String id = null;
                for (String se : mapCarList.keySet()) {
                    id = se;
                }
                if (id != null) {
                    // The count never goes below 1.
                    if (currentShopNum == 1) {
                        return;
                    }
                    currentShopNum--;
                    mapCarList.get(id).setShopNum(currentShopNum);

                    selfGoodsNum.setText(currentShopNum + "");
                    // Selections are dropped because they were priced for the old amount. The coin
                    // flag is reset and the request asks for discounts again.
                    if (EmptyUtils.isNotEmpty(couList)) {
                        couList.clear();
                    }
                    if (EmptyUtils.isNotEmpty(vouList)) {
                        vouList.clear();
                    }
                    // Restores normal switch behaviour and marks a quantity change, so turning
                    // coins off later also sends a request.
                    isAccord = true;
                    isYiJB = false;

                    isChangeNum = true;//标记需要调易捷币查询接口

                    // Reprices with the new quantity; setDataBean sends currentShopNum for the
                    // single entry.
                    mPresenter.getData(setDataBean(true));
                }
            } else if (mapCarList.size() == 2) {
                // Two entries occur when a bag was added to a single item. The single layout is
                // still visible because confirming a bag only requests pricing. The entry matching
                // shoppingBagId is skipped and the other one's count changes.
                List list2 = new ArrayList();
                for (String s : mapCarList.keySet()) {
                    list2.add(s);
                }
                for (Object list : list2) {
                    // The bag entry keeps its count of 1.
                    if (shoppingBagId.equals(mapCarList.get(list).getId())) {
                        continue;
                    } else {
                        if (currentShopNum == 1) {
                            return;
                        }
                        currentShopNum--;
                        mapCarList.get(list).setShopNum(currentShopNum);
                        selfGoodsNum.setText(currentShopNum + "");
                        if (EmptyUtils.isNotEmpty(couList)) {
                            couList.clear();
                        }
                        if (EmptyUtils.isNotEmpty(vouList)) {
                            vouList.clear();
                        }
                        isAccord = true;
                        isYiJB = false;
                        isChangeNum = true;//标记需要调易捷币查询接口
                        mPresenter.getData(setDataBean(true));
                    }
                }
            }

        } else if (v.getId() == R.id.img_shop_num_add) {

            // Mirrors the minus branch with no upper limit. Each press adds one, drops the
            // selections and reprices.
            if (mapCarList.size() == 1) {
                //单件商品操作
                String id = null;
                for (String se : mapCarList.keySet()) {
                    id = se;
                }
                if (id != null) {
                    currentShopNum++;
                    mapCarList.get(id).setShopNum(currentShopNum);
                    selfGoodsNum.setText(currentShopNum + "");

                    if (EmptyUtils.isNotEmpty(couList)) {
                        couList.clear();
                    }
                    if (EmptyUtils.isNotEmpty(vouList)) {
                        vouList.clear();
                    }
                    isAccord = true;
                    isYiJB = false;
                    isChangeNum = true;//标记需要调易捷币查询接口

                    mPresenter.getData(setDataBean(true));
                }

            }else if (mapCarList.size() == 2) {
                List list2 = new ArrayList();
                for (String s : mapCarList.keySet()) {
                    list2.add(s);
                }
                for (Object list : list2) {
                    // Skips the bag entry and raises the other entry's count from currentShopNum.
                    if (shoppingBagId.equals(mapCarList.get(list).getId())) {
                        continue;
                    } else {
                        currentShopNum++;
                        mapCarList.get(list).setShopNum(currentShopNum);
                        selfGoodsNum.setText(currentShopNum + "");
                        if (EmptyUtils.isNotEmpty(couList)) {
                            couList.clear();
                        }
                        if (EmptyUtils.isNotEmpty(vouList)) {
                            vouList.clear();
                        }
                        isAccord = true;
                        isYiJB = false;
                        isChangeNum = true;//标记需要调易捷币查询接口
                        mPresenter.getData(setDataBean(true));
                    }
                }
            }

        } else if (v.getId() == R.id.ew_btnReload) {
            // Retry sends pricing again without asking for discounts.
            mPresenter.getData(setDataBean(false));
        } else if (v.getId() == R.id.dao_che_tv_time) {
            // The picker opens only after the pricing data has listed pickup dates.
            if (dataBean != null && dataBean.getOrderPickUpDateList() != null && dataBean.getOrderPickUpDateList().size() > 0)
                showSelectTime();
        } else if (v.getId() == R.id.ll_coupon) {
            // Each dialog opens only when the last response offered coupons of that kind.
            if (EmptyUtils.isNotEmpty(coupons)) {
                showCouponList(0);
            }
        } else if (v.getId() == R.id.ll_voucher) {
            if (EmptyUtils.isNotEmpty(voupons)) {
                showCouponList(1);
            }
        } else if (v.getId() == R.id.ll_yijiecard) {
            // Opens the card dialog, which only shows and dismisses.
            showCardList();
        } else if (v.getId() == R.id.tv_plate_num) {
            // Vehicle choice returns through onActivityResult with CHOOSE_VEHICLE_INFO.
            Intent intent = new Intent(this, MyCarNoActivity.class);
            intent.putExtra("isChooseVehileFlag", true);
            startActivityForResult(intent, CHOOSE_VEHICLE_INFO);
        } else if (v.getId() == R.id.ll_invoice) {
            // The invoice screen gets the current info. Its answer comes back as an EventBus Event
            // handled by invoiceBean, not as an activity result.
            Intent intent = new Intent();
            intent.setClass(this, DaoCheInvoiceActivity.class);
            intent.putExtra("invoiceInfo", invoiceInfo);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_shopping_bag) {
            if (shopBagList != null) {
                showShoppingbag();
            }
        } else if (v.getId() == R.id.btn_submit_order) {
            // Goods orders are checked before submitting. Store pickup (1) needs a plate, and
            // timed pickup (2) and delivery (4) need a pickup date. A wash service skips these
            // checks.
            if (EmptyUtils.isEmpty(washCarServiceBean)){
                if (oneKey == 1) {
                    if (TextUtils.isEmpty(mCarNum)) {
                        ToastUtils.showToast_short(this, "请选择车辆！");
                        return;
                    }
                } else if (oneKey == 2 || oneKey == 4) {
                    // pickupdate may already be filled from the default day that getData selected,
                    // so these checks can pass without opening the picker.
                    if (TextUtils.isEmpty(pickupdate)) {
                        if (oneKey == 2) {
                            ToastUtils.showToast_short(this, "请选择自提时间");
                        } else if (oneKey == 4) {
                            ToastUtils.showToast_short(this, "请选择配送时间");
                        }
                        return;
                    }
                }
            }

            // setOnOrder shows the dialog as well. getPlaceAnOrder dismisses it when the response
            // arrives.
            showLoaddingDialog();

            // The order uses the totals from the last pricing response, not totals computed here.
            mPresenter.getPlaceAnOrder(setOnOrder());
        }
    }

    /**
     * 展示当前商品列表
     *
     * @param mapCarList
     */
    private void showGoods(Map<String, NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        // Bottom sheet that lists all goods in the map. Both its close button and the adapter's
        // close callback dismiss it.
        bottomFullDialog = (BottomFullDialog) new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new BottomFullDialog(this, 1));
        bottomFullDialog.show();

        bottomFullDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomFullDialog.dismiss();
            }
        });
        // Gets the same map instance the page uses.
        ShopGoodsBottomDialogAdapter shopGoodsBottomDialogAdapter = new ShopGoodsBottomDialogAdapter(this, mapCarList);
        RecyclerView rv = bottomFullDialog.findViewById(R.id.rv_shop_bottom_dialog);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(shopGoodsBottomDialogAdapter);
        shopGoodsBottomDialogAdapter.setCloseDialog(new ShopGoodsBottomDialogAdapter.CloseDialog() {
            @Override
            public void closeDialog() {
                bottomFullDialog.dismiss();
            }
        });
    }

    /**
     * 展示购物袋
     */
    private void showShoppingbag() {
        // Bag sheet. It pre-marks the bag already chosen, and taps toggle the marked row. On
        // confirm it adds the chosen bag to the map as a one-unit item, or removes the previous
        // bag when none is chosen, and then reprices.
        if (bottomFullDialog != null) {
            bottomFullDialog = null;
        }
        bottomFullDialog = (BottomFullDialog) new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new BottomFullDialog(this, 4,1,3));
        bottomFullDialog.setTitle(getString(R.string.shopping_bag));
        bottomFullDialog.show();
        DaoCheShoppingBagAdapter adapters = new DaoCheShoppingBagAdapter(shopBagList);
        RecyclerView rv = bottomFullDialog.findViewById(R.id.rv_shopping_bottom_dialog);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapters);
        // Starts unchecked, then adopts the first bag already flagged as chosen.
        isChoice = false;
        for (int i = 0; i < shopBagList.size(); i++) {
            if (shopBagList.get(i).isChoice()) {
                shopBagPos = i;
                isChoice = true;
                    adapters.setCheckPos(shopBagPos,isChoice);
                break;
            }
        }
        // Each child tap flips isChoice and moves the marker to the tapped row. Example: nothing
        // chosen, tap row 0 and it is marked; tap row 0 again and it is unmarked.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
                super.onItemChildClick(adapter, childView, position);
                if (isChoice){
                    isChoice=false;
                }else {
                    isChoice=true;
                }

                shopBagPos = position;
                adapters.setCheckPos(shopBagPos,isChoice);
            }
        });
        bottomFullDialog.findViewById(R.id.btn_close).setOnClickListener(v -> bottomFullDialog.dismiss());
        // Confirm writes isChoice into the marked row. It then rebuilds the bag state from the
        // flags of all rows.
        bottomFullDialog.findViewById(R.id.btn_comfirm).setOnClickListener(v -> {
            if (shopBagPos!=-1){
                shopBagList.get(shopBagPos).setChoice(isChoice);
            }

            // all counts the rows not chosen. It only equals the list size after the last row when
            // no row is chosen.
            int all = 0;
            for (ShopingBagBean.DataBean bean : shopBagList) {
                // A chosen bag becomes a map entry keyed by its product id, with a quantity of 1.
                // The product id and SKU are recorded so requests can flag the bag.
                if (bean.isChoice()) {//选中
                    tvShoppingBag.setText(getResources().getString(R.string.shop_fill_go_select));
                    tvShoppingBag.setTextColor(getResources().getColor(R.color.black));
                    //放入购物车内
                    NewGoodList2.NewGoodData.NewGoodItems sitem = new NewGoodList2.NewGoodData.NewGoodItems();
                    sitem.setId("" + bean.getProductid());
                    sitem.setPackageMdu(bean.getPackingcoef());
                    sitem.setCurrPrice(bean.getCurrPrice().doubleValue());
                    sitem.setSkuCode(bean.getSkuCode());
                    sitem.setShopNum(1);
                    shoppingBagId = "" + bean.getProductid();
                    mapCarList.put("" + bean.getProductid(), sitem);

                    shopBagId = "" + bean.getProductid();
                    shoppingBagSkuCode = bean.getSkuCode();
                }else {
                    all += 1;

                }

                // With no bag chosen, the entry of the previously added bag is removed through the
                // iterator. The bag ids are then cleared so no commodity is flagged.
                if (all == shopBagList.size()) {
                    if (shopBagId != null) {

                        Iterator<String> iterator = mapCarList.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (shopBagId.equals(key))
                                iterator.remove();
                        }

                    }
                    shoppingBagSkuCode = "";
                    shoppingBagId = null;
                    tvShoppingBag.setText(getString(R.string.shop_fill_order_goChoice));
                }

            }

            // Reprices with or without the bag. Discounts are not reloaded.
            mPresenter.getData(setDataBean(false));
            bottomFullDialog.dismiss();
        });
    }

    /**
     * Day and hour indexes kept across openings. getData also uses them to restore the default day
     * and time after each pricing response.
     */
    private int posOldDay = 0;//记录 day 位置
    private int posOldDayHour = 0;//记录 day 小时 位置
    private String selectDay = "", selectHour = "";

    /**
     * 自提&配送时间选择
     */
    private void showSelectTime() {
        // Two-column picker for days and hours, filled from the pickup dates of the last pricing
        // data. Tapping a day resets the hour to its first slot, and confirming commits the
        // selection.
        if (bottomFullDialog != null) {
            bottomFullDialog = null;
        }
        bottomFullDialog = (BottomFullDialog) new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new BottomFullDialog(this, 5, 1, 2));
        if (oneKey == 2) {
            bottomFullDialog.setTitle(getString(R.string.dao_che_select_time));
        } else if (oneKey == 4) {
            bottomFullDialog.setTitle(getString(R.string.dao_che_select_send_time));
        }
        bottomFullDialog.show();
        bottomFullDialog.findViewById(R.id.btn_close).setOnClickListener(v -> bottomFullDialog.dismiss());
        RecyclerView rvDay = bottomFullDialog.findViewById(R.id.dialog_dao_che_time_day);
        RecyclerView rvHour = bottomFullDialog.findViewById(R.id.dialog_dao_che_time_hour);
        // The day list opens at the last confirmed day.
        BottomDialogDay bottomDialogDay = new BottomDialogDay(dataBean.getOrderPickUpDateList());
        rvDay.setAdapter(bottomDialogDay);
        bottomDialogDay.setPos(posOldDay);
        selectDay = dataBean.getOrderPickUpDateList().get(posOldDay).getDateString();
        BottomDialogDayHour bottomDialogDayHour = new BottomDialogDayHour(dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList());
        rvHour.setAdapter(bottomDialogDayHour);

        if (dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList() != null && dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().size() > 0) {
            // A remembered hour beyond the current day's slots falls back to 0. Example: index 3
            // with two slots becomes 0.
            if (posOldDayHour >= dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().size())
                posOldDayHour = 0;
            bottomDialogDayHour.setPos(posOldDayHour);
            selectHour = dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().get(posOldDayHour).getTimeString();
        }


        // Tapping a day updates the labels and pickupdate at once and shows its slots with the
        // first one marked. selectHour keeps its old text when the day has no slots.
        bottomDialogDay.setOnItemClickListener((adapter, view, position) -> {
            ShopFillOrderBackBean.OrderPickUpDateList orderPickUpDateList = (ShopFillOrderBackBean.OrderPickUpDateList) adapter.getData().get(position);
            bottomDialogDay.setPos(position);
            selectDay = orderPickUpDateList.getDateString();
            pickupdate = orderPickUpDateList.getDate();
            bottomDialogDayHour.setNewData(orderPickUpDateList.getTimeList());
            if (orderPickUpDateList.getTimeList() != null && orderPickUpDateList.getTimeList().size() > 0) {
                bottomDialogDayHour.setPos(0);
                selectHour = orderPickUpDateList.getTimeList().get(0).getTimeString();
            }

        });
        // Tapping an hour only moves the mark and the label text. The time id is read on confirm.
        bottomDialogDayHour.setOnItemClickListener((adapter, view, position) -> {
            ShopFillOrderBackBean.OrderPickUpDateList.TimeList timeList = (ShopFillOrderBackBean.OrderPickUpDateList.TimeList) adapter.getData().get(position);
            bottomDialogDayHour.setPos(position);
            selectHour = timeList.getTimeString();
        });
        bottomFullDialog.findViewById(R.id.btn_comfirm).setOnClickListener(v -> {
            bottomFullDialog.dismiss();
            // Nothing is committed unless both a day text and a time text are set and the chosen
            // day has time slots. The date and
            // time id sent with the order are taken from the confirmed indexes.
            if (!TextUtils.isEmpty(selectDay) && !TextUtils.isEmpty(selectHour)
                    && dataBean.getOrderPickUpDateList().get(bottomDialogDay.getPos()).getTimeList() != null
                    && !dataBean.getOrderPickUpDateList().get(bottomDialogDay.getPos()).getTimeList().isEmpty()) {
                // The confirmed indexes are stored so the next opening and the next pricing
                // response start from them.
                tv_time.setText(selectDay + " " + selectHour);
                posOldDay = bottomDialogDay.getPos();
                posOldDayHour = bottomDialogDayHour.getPos();

                pickupdate = dataBean.getOrderPickUpDateList().get(posOldDay).getDate();
                pickuptimeid = dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().get(posOldDayHour).getPickupTimeId();
            }
        });
    }

    /**
     * Date sent with the order. It is filled by getData's default day or by the picker, and timed
     * pickup and delivery require it.
     */
    private String pickupdate;
    /**
     * Slot id sent with the order. It is set only from a day that has time slots.
     */
    private String pickuptimeid;

    private void showCardList() {
        // Card sheet: it is only displayed, and both buttons dismiss it without changing any
        // state.
        if (bottomFullDialog != null) {
            bottomFullDialog = null;
        }
        bottomFullDialog = (BottomFullDialog) new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new BottomFullDialog(this, 3));
        bottomFullDialog.setTitle(getString(R.string.shop_fill_yijiecard));
        bottomFullDialog.show();
        bottomFullDialog.findViewById(R.id.btn_close).setOnClickListener(v -> bottomFullDialog.dismiss());
        bottomFullDialog.findViewById(R.id.btn_comfirm).setOnClickListener(v -> bottomFullDialog.dismiss());
    }

    /**
     * Index of the cash coupon checked last, or -1. It drives single-select for cash coupons and
     * persists across dialog openings.
     */
    int oldPos = -1;//记录上次位置

    /**
     * 优惠券、现金券弹出框
     *
     * @param finalTicket 用于区分是优惠券还是代金券
     */
    private void showCouponList(int finalTicket) {
        // Rows come from MyUtils. Coupons combine the offered list, couList and the default id,
        // while cash coupons use voupons and vouList.
        if (finalTicket == 0) {
            ticket = 0;
            shopCouponBeans = MyUtils.setCou(coupons, couList, conId);
        } else if (finalTicket == 1) {
            shopCouponBeans = MyUtils.setVou(voupons, vouList);
            ticket = 1;
        }
        // A new sheet is built each time; the old reference is simply dropped.
        if (bottomFullDialog != null) {
            bottomFullDialog = null;
        }
        bottomFullDialog = (BottomFullDialog) new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new BottomFullDialog(this, 2));
        if (ticket == 0) {
            bottomFullDialog.setTitle(getString(R.string.coupon));
        } else if (ticket == 1) {
            bottomFullDialog.setTitle(getString(R.string.voupon));
        }
        bottomFullDialog.show();
        bottomFullDialog.findViewById(R.id.btn_close).setOnClickListener(v -> {
            bottomFullDialog.dismiss();
        });
        // Confirm rebuilds the selection from the checked rows, applies the stacking rules, and
        // reprices. Depending on the branches, more than one request can go out.
        bottomFullDialog.findViewById(R.id.btn_comfirm).setOnClickListener(v -> {
            if (finalTicket == 0) {
                // Coupon confirm: every checked row goes into couList. The label shows the amount
                // of the last checked row, and a checked coupon turns coins off.
                if (EmptyUtils.isNotEmpty(couList)) {
                    couList.clear();
                }
                if (EmptyUtils.isNotEmpty(shopCouponBeans)) {

                    int all = 0;
                    for (int i = 0; i < shopCouponBeans.size(); i++) {
                        if (shopCouponBeans.get(i).isChick()) {
                            couList.add(shopCouponBeans.get(i)); //匹配选中的优惠券，放入优惠券集合

                            // Amount text is parsed as a double and shown with two decimals.
                            // Example: "5" becomes "5.00".
                            tvCoupon.setText("优惠 " + StationUtils.getYen() + new DecimalFormat("0.00").format(Double.parseDouble(shopCouponBeans.get(i).getMoney())));

                            isYiJB = false;
                        } else {
                            all += 1;
                        }
                    }

                    // If cash coupons cannot be combined with a coupon, the chosen cash coupons
                    // are dropped and pricing is requested.
                    if (!dataBean.isCashCouponUsed()) {
                        if (EmptyUtils.isNotEmpty(vouList)) {
                            vouList.clear();
                        }
                        mPresenter.getData(setDataBean(false));
                    }

                    // Unchecking the switch fires its listener, which requests pricing because
                    // isAccord is true. The direct request is made only when the switch was
                    // already off.
                    if (!isYiJB) {
                        if (switchYijie.isChecked()) {
                            switchYijie.setChecked(false);

                        } else {
                            mPresenter.getData(setDataBean(false));
                        }
                    }

                    // No coupon checked: the label returns to "available" and pricing is requested
                    // again.
                    if (all == shopCouponBeans.size()) {
                        if (EmptyUtils.isNotEmpty(couList)) {
                            couList.clear();
                        }
                        tvCoupon.setText(getString(R.string.shop_discount_have));
                        mPresenter.getData(setDataBean(false));
                    }

                }

            } else if (finalTicket == 1) {
                // Cash confirm: every checked row goes into vouList. oldPos ends on the last
                // checked index.
                if (EmptyUtils.isNotEmpty(vouList)) {
                    vouList.clear();
                }
                if (EmptyUtils.isNotEmpty(shopCouponBeans)) {
                    int all = 0;
                    for (int i = 0; i < shopCouponBeans.size(); i++) {
                        if (shopCouponBeans.get(i).isChick()) {
                            oldPos = i;
                            vouList.add(shopCouponBeans.get(i));
                        } else {
                            all += 1;
                        }
                    }

                    // A cash coupon that cannot be used with coins turns coins off. The scan stops
                    // at the first such coupon.
                    if (vouList != null && vouList.size() > 0) {
                        //循环 判断选中的现金券中 是否有不可叠加抵扣
                        for (int i = 0; i < vouList.size(); i++) {
                            if (!vouList.get(i).isUsedWithCoin()) {
                                //有不可叠加就关闭易捷币选项
                                isYiJB = false;
                                break;
                            }
                        }
                    }

                    //判断优惠券是否可叠加现金券
                    if (!dataBean.isCashCouponUsed()) {
                        //如果不可叠加就将选中的优惠券清空
                        if (EmptyUtils.isNotEmpty(couList)) {
                            couList.clear();
                        }
                    }

                    // Unchecking the switch fires its listener, which also requests pricing. The
                    // request below is sent as well.
                    if (!isYiJB) {//不选易捷币
                        if (switchYijie.isChecked()) {
                            switchYijie.setChecked(false);
                        }
                    }

                    // No cash coupon checked: both labels return to "available" before repricing.
                    // Either way a request is sent.
                    if (all == shopCouponBeans.size()) {
                        tvVoucher.setText(getString(R.string.shop_discount_have));
                        if (EmptyUtils.isNotEmpty(vouList)) {
                            vouList.clear();
                        }
                        tvCoupon.setText(getString(R.string.shop_discount_have));
                        mPresenter.getData(setDataBean(false));
                    } else {
                        mPresenter.getData(setDataBean(false));
                    }
                }

            }

            bottomFullDialog.dismiss();
        });

        // The adapter shares shopCouponBeans, so the checked flags set in the callback are what
        // confirm reads.
        ShopFillOrderCouponDialogAdapter couponDialogAdapter = new ShopFillOrderCouponDialogAdapter(this, shopCouponBeans, ticket);
        RecyclerView rv = bottomFullDialog.findViewById(R.id.rv_shop_bottom_dialog);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(couponDialogAdapter);
        // Coupons are single-select and change only while MyUtils.canUserCon accepts couList and
        // sstotal. Checking a row unchecks every other row, and unchecking clears all rows.
        couponDialogAdapter.setOnClickListenterModel(new ShopFillOrderCouponDialogAdapter.OnClickListenterModel() {
            @Override
            public void onItemClick(boolean isChecked, View view, ShopCouponBean shopCouponBean, int position) {
                if (finalTicket == 0) {//优惠券
                    if (MyUtils.canUserCon(couList, sstotal)) {
                        if (isChecked) {
                            if (EmptyUtils.isNotEmpty(shopCouponBeans)) {
                                shopCouponBeans.get(position).setChick(true);
                                for (int i = 0; i < shopCouponBeans.size(); i++) {
                                    if (i == position) {
                                    } else {
                                        shopCouponBeans.get(i).setChick(false);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < shopCouponBeans.size(); i++) {
                                shopCouponBeans.get(i).setChick(false);
                            }
                        }
                        couponDialogAdapter.notifyDataSetChanged();
                    }
                } else if (finalTicket == 1) {//现金券
                    if (dataBean != null) {


                        // When the data's isCashCashUsed is true, each row toggles on its own, so
                        // several cash coupons can be chosen.
                        if (dataBean.isCashCashUsed()) {
                            shopCouponBeans.get(position).setChick(isChecked);
                            couponDialogAdapter.notifyDataSetChanged();
                        } else {
                            //只能单选：取消上次选中的现金券
                            if (oldPos != -1) {
                                // Otherwise only one can be chosen. Example: oldPos 0, then
                                // tapping row 2 to check it sets row 0 to false and row 2 to true,
                                // and oldPos becomes 2.
                                if (oldPos != position) {
                                    shopCouponBeans.get(oldPos).setChick(!isChecked);
                                    shopCouponBeans.get(position).setChick(isChecked);
                                } else {
                                    shopCouponBeans.get(position).setChick(isChecked);
                                }
                            } else {
                                shopCouponBeans.get(position).setChick(isChecked);
                            }
                            couponDialogAdapter.notifyDataSetChanged();
                            oldPos = position;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取传到后台的参数
     */
    public ShopDataBean setDataBean(boolean loadDiscount) {
        // Builds the pricing request. It also shows the loading dialog, which getData dismisses.
        // loadDiscount is sent as the setLoadDicount flag. The goods come from the cart map, or
        // from the wash service when the map is empty.
        showLoaddingDialog();
        // Returns the request that getData's pricing call sends. isYiJB, couList and vouList must
        // already reflect the user's choice, because they are copied as they stand.
        ShopDataBean shopDataBean = new ShopDataBean();
        // Station code and tenant id come from the pull-in info.
        if (EmptyUtils.isNotEmpty(addOilPullinInfo)) {
            shopDataBean.setStncode(addOilPullinInfo.getStncode());
        } else if (stnCode != null) {
            shopDataBean.setStncode(addOilPullinInfo.getStncode());
        }
        shopDataBean.setCardnumber("000000");
        shopDataBean.setTenantId(addOilPullinInfo.getTenantid());
        shopDataBean.setUserid(EW_Constant.getUnionid());
        shopDataBean.setUseYJB(isYiJB);//易捷币
        shopDataBean.setLoadDicount(true);
        shopDataBean.setLoadDicount(loadDiscount);
        // Order type goes as its decimal text, for example "4" for delivery.
        shopDataBean.setOrdertype(String.valueOf(oneKey));
        shopDataBean.setMobilephone(EW_Constant.getMobilePhone());
        // One commodity per map entry, in key order. Product ids and package modules are parsed
        // with Integer.parseInt, so they must be decimal integers, and an empty module counts as
        // 1. Example: map {bag, oil} gives two commodities, with only the bag flagged.
        if (EmptyUtils.isNotEmpty(mapCarList)) {
            List list = new ArrayList();
            List<ShopDataBean.Commoditys> commoditys = new ArrayList<>();
            for (String s : mapCarList.keySet()) {
                list.add(s);
            }
            for (Object se : list) {
                ShopDataBean.Commoditys commoditys1 = new ShopDataBean.Commoditys();
                commoditys1.setProductid(Integer.parseInt(mapCarList.get(se).getId()));
                if (EmptyUtils.isNotEmpty(mapCarList.get(se).getPackageMdu())) {
                    commoditys1.setPackingcoef(Integer.parseInt(mapCarList.get(se).getPackageMdu()));
                } else {
                    commoditys1.setPackingcoef(Integer.parseInt("1"));
                }
                // A single entry uses currentShopNum, which the plus and minus buttons changed.
                // Larger maps use each entry's stored count.
                if (mapCarList.size() == 1) {//表示只有一件商品
                    //商品数量就改变
                    commoditys1.setQuantity(currentShopNum);
                } else {//多件商品，商品数量不变
                    commoditys1.setQuantity(mapCarList.get(se).getShopNum());
                }
                commoditys1.setSkuCode(mapCarList.get(se).getSkuCode());
                // Only the entry whose id equals shoppingBagId is flagged as the bag.
                if (shoppingBagId != null) {
                    if (shoppingBagId.equals(mapCarList.get(se).getId())) {
                        commoditys1.setShoppingBag(true);
                    }
                }
                commoditys.add(commoditys1);
            }
            shopDataBean.setCommoditys(commoditys);
            // Coupon and cash-coupon selections are merged into the order-coupon list by MyUtils.
            shopDataBean.setOrderCoupons(MyUtils.setOrderCou(couList, vouList));
        } else if (EmptyUtils.isNotEmpty(washCarServiceBean)) {
            // A wash service is sent as one unit, never flagged as a bag, with the same coupon
            // lists.
            List<ShopDataBean.Commoditys> commoditys = new ArrayList<>();
            ShopDataBean.Commoditys commoditys1 = new ShopDataBean.Commoditys();
            commoditys1.setProductid(Integer.parseInt(washCarServiceBean.getId()));
            if (EmptyUtils.isNotEmpty(washCarServiceBean.getPackageMdu())) {
                commoditys1.setPackingcoef(Integer.parseInt(washCarServiceBean.getPackageMdu()));
            } else {
                commoditys1.setPackingcoef(Integer.parseInt("1"));
            }
            commoditys1.setQuantity(1);
            commoditys1.setSkuCode(washCarServiceBean.getSkucode());
            commoditys1.setShoppingBag(false);
            commoditys.add(commoditys1);
            shopDataBean.setCommoditys(commoditys);

            shopDataBean.setOrderCoupons(MyUtils.setOrderCou(couList, vouList));
        }
        return shopDataBean;

    }

    /**
     * 订单对象
     */
    public PlaceOnOrderBean setOnOrder() {
        // Builds the submit request from the last pricing totals, the current selections, the
        // pickup date and slot, the device details, and the invoice details when present.
        showLoaddingDialog();

        PlaceOnOrderBean placeOnOrderBean = new PlaceOnOrderBean();
        // Location and option type are sent only when the pull-in info carries an option type.
        if (EmptyUtils.isNotEmpty(addOilPullinInfo) && !TextUtils.isEmpty(addOilPullinInfo.getOptiontype())) {
            placeOnOrderBean.setLatitude(addOilPullinInfo.getLatitude());
            placeOnOrderBean.setLongitude(addOilPullinInfo.getLongitude());
            placeOnOrderBean.setOptiontype(addOilPullinInfo.getOptiontype());
        }

        // Only delivery (4) adds the recipient name, phone and address parts, and only when an
        // address was passed in.
        switch (oneKey) {
            case 4://配送
                if (daoAddressItem != null) {
                    placeOnOrderBean.setAddress(daoAddressItem.getAddress());
                    placeOnOrderBean.setProvince(daoAddressItem.getProvince());
                    placeOnOrderBean.setCity(daoAddressItem.getCity());
                    placeOnOrderBean.setDistrict(daoAddressItem.getArea());
                    placeOnOrderBean.setStreet(daoAddressItem.getStreet());

                    placeOnOrderBean.setReceiptname(daoAddressItem.getName());
                    placeOnOrderBean.setReceiptmobile(daoAddressItem.getMobilephone());
                }


                break;
        }


        placeOnOrderBean.setFromshoppingcart(isFromCart);

        // Station code and tenant id are read from the pull-in info, as in setDataBean.
        placeOnOrderBean.setStncode(addOilPullinInfo.getStncode());
        placeOnOrderBean.setCardNo(mCarNum);
        placeOnOrderBean.setPickupdate(pickupdate);//自提日期
        placeOnOrderBean.setPickuptimeid(pickuptimeid);//自提时间id
        placeOnOrderBean.setIdentitycard(EW_Constant.getCertNo());
        placeOnOrderBean.setDeviceid(DeviceUtils.getUniqueId(DaoCheShopFillOrderActivity.this));
        placeOnOrderBean.setMobilesystemversion(SystemUtil.getSystemVersion());//手机系统版本

        LogUtil.getInstance().e("SystemModel--:" + SystemUtil.getSystemModel());
        placeOnOrderBean.setMobilemodel(SystemUtil.getSystemModel());//手机型号
        placeOnOrderBean.setAppversion(AppUtils.getVersionName(DaoCheShopFillOrderActivity.this));//App版本
        placeOnOrderBean.setCardnumber("000000");
        placeOnOrderBean.setTenantId(addOilPullinInfo.getTenantid());
        placeOnOrderBean.setTransId("TransId");
        placeOnOrderBean.setOrdertype(String.valueOf(oneKey));//用于区分下单
        placeOnOrderBean.setUserid(EW_Constant.getUnionid());//用户ID
        placeOnOrderBean.setMobile(EW_Constant.getMobilePhone());//用户手机号
        // These totals are the ones the last successful pricing response returned.
        placeOnOrderBean.setSstotal(sstotal);//订单总额
        placeOnOrderBean.setDiscountamount(discountamount);//总优惠金额
        placeOnOrderBean.setIsinvoice(isUseInvoice);//是否需要发票
        placeOnOrderBean.setName(EW_Constant.getUserName());//用户姓名
        placeOnOrderBean.setSysType("Android");
        placeOnOrderBean.setDataSource("2");
        if (EmptyUtils.isNotEmpty(custinvid)) {
            placeOnOrderBean.setInvoiceId(custinvid);//发票id
        }
        //订单的发票原始数据
        if (EmptyUtils.isNotEmpty(orderInvoice)) {
            placeOnOrderBean.setOrderInvoice(orderInvoice);
        }
        // Store pickup (1) and delivery (4) send pickup type "00"; every other type sends "01".
        if (oneKey==1 || oneKey==4) {//1.到店自提    2.到店自提(计时) 3.扫码购 4.配送
            placeOnOrderBean.setPickuptype("00");
        }else {
            placeOnOrderBean.setPickuptype("01");
        }
        // The coin flag is taken from the switch again. A coupon choice may have cleared isYiJB
        // while the switch stayed on.
        if (switchYijie.isChecked()) {
            isYiJB = true;
        } else {
            isYiJB = false;
        }
        placeOnOrderBean.setIsUseYJB(isYiJB);//是否使用易捷币
        placeOnOrderBean.setRemark(mRemark);//留言

        if (EmptyUtils.isNotEmpty(mapCarList)) {
            List list = new ArrayList();
            List<PlaceOnOrderBean.CommoditysBean> commoditys = new ArrayList<>();
            for (String s : mapCarList.keySet()) {
                list.add(s);
            }
            for (Object se : list) {
                PlaceOnOrderBean.CommoditysBean commoditysBean = new PlaceOnOrderBean.CommoditysBean();
                commoditysBean.setProductid(Integer.parseInt(mapCarList.get(se).getId()));
                if (EmptyUtils.isEmpty(mapCarList.get(se).getPackageMdu())) {
                    commoditysBean.setPackingcoef(1);
                } else {
                    commoditysBean.setPackingcoef(Integer.parseInt(mapCarList.get(se).getPackageMdu()));
                }
                if (shoppingBagId != null) {
                    if (shoppingBagId.equals(mapCarList.get(se).getId())) {
                        commoditysBean.setShoppingBag(true);
                    }
                }
                // The second assignment decides the quantity: currentShopNum for a single entry,
                // otherwise the entry's stored count.
                commoditysBean.setQuantity(mapCarList.get(se).getShopNum());
                if (mapCarList.size() == 1) {
                    //商品数量就改变
                    commoditysBean.setQuantity(currentShopNum);
                } else {
                    //多件商品，商品数量不变
                    commoditysBean.setQuantity(mapCarList.get(se).getShopNum());
                }
                commoditysBean.setSkuCode(mapCarList.get(se).getSkuCode());
                // A cart id is attached only to goods that carry one.
                if (!TextUtils.isEmpty(mapCarList.get(se).getCartid())) {
                    commoditysBean.setCartid(mapCarList.get(se).getCartid());
                }
                commoditys.add(commoditysBean);
            }
            placeOnOrderBean.setCommoditys(commoditys);
            // The order-coupon list also receives conId, unlike the pricing request.
            placeOnOrderBean.setOrderCoupons(MyUtils.setPlaceCou(couList, vouList, conId));
        } else if (EmptyUtils.isNotEmpty(washCarServiceBean)) {
            List<PlaceOnOrderBean.CommoditysBean> commoditys = new ArrayList<>();
            PlaceOnOrderBean.CommoditysBean commoditysBean = new PlaceOnOrderBean.CommoditysBean();
            commoditysBean.setProductid(Integer.parseInt(washCarServiceBean.getId()));
            if (EmptyUtils.isEmpty(washCarServiceBean.getPackageMdu())) {
                commoditysBean.setPackingcoef(1);
            } else {
                commoditysBean.setPackingcoef(Integer.parseInt(washCarServiceBean.getPackageMdu()));
            }

            commoditysBean.setShoppingBag(false);
            commoditysBean.setQuantity(1);
            // Only the wash service sends a version number.
            commoditysBean.setVersionnumber(washCarServiceBean.getVersionNumber());
            commoditysBean.setSkuCode(washCarServiceBean.getSkucode());

            commoditys.add(commoditysBean);
            placeOnOrderBean.setCommoditys(commoditys);
            placeOnOrderBean.setOrderCoupons(MyUtils.setPlaceCou(couList, vouList, conId));
        }


        return placeOnOrderBean;

    }

    /**
     * 获取商品和优惠券信息
     */
    @Override
    public void getData(ShopFillOrderBackBean backBean) {
        // Applies a pricing response. Codes 201 and 202 show the out-of-stock dialog, and 200
        // refreshes the coupons, coin amounts, totals, pickup time and freight. Any other code, or
        // no response, closes the page.
        dismissLoaddingDialog();
        if (backBean != null) {
            // On 201 and 202 the rest of the response is ignored. When the dialog is dismissed,
            // the listed goods are removed and initData runs again.
            if (backBean.getCode() == 201) {
                OilStationUtil.ShowDialogNotShop(this, MyUtils.productStockLists(backBean, null), new OilStationUtil.DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        deleteInvalidGoods(backBean.getData(), null);
                    }
                });
                return;
            } else if (backBean.getCode() == 202) {
                OilStationUtil.ShowDialogNotShop(this, MyUtils.productStockLists(backBean, null), new OilStationUtil.DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        deleteInvalidGoods(backBean.getData(), null);
                    }
                });
                return;
            } else if (backBean.getCode() == 200) {
                //获取到商品和优惠券数据
                dataBean = backBean.getData();
                //判断是否有默认选中的优惠券Id
                if (EmptyUtils.isNotEmpty(backBean.getData().getDefaultSelectionCoupon())) {
                    // The server's default coupon sets the label to the coupon discount. It is
                    // added to couList when it is offered and not already chosen.
                    conId = backBean.getData().getDefaultSelectionCoupon();
                    //查询接送回来的优惠券中是否 有改id
                    tvCoupon.setText("优惠 " + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getCouponDiscount().doubleValue()));
                    if (EmptyUtils.isNotEmpty(backBean.getData().getCoupons())) {
                        for (ShopFillOrderBackBean.Coupons coo : backBean.getData().getCoupons()) {
                            // The default coupon is added to the selection only when it is among
                            // the coupons offered and not chosen yet.
                            if (conId.equals(coo.getRechargePwd()) && !MyUtils.chosen(couList, conId)) {
                                ShopCouponBean couBean = new ShopCouponBean();
                                couBean.setCouponCode(conId);
                                couList.add(couBean);
                            }
                        }
                    }
                } else {
                    // With no default coupon, conId is cleared, so the coupon dialog and order
                    // coupons no longer use it.
                    conId = null;
                }
                //已选中优惠券时关闭易捷币
                if (!TextUtils.isEmpty(conId)) {
                    // A default coupon turns coins off. The switch listener then sends another
                    // pricing request.
                    if (switchYijie.isChecked()) {
                        switchYijie.setChecked(false);
                    }
                }
                //默认选中易捷币
                if (EmptyUtils.isNotEmpty(backBean.getData().isDefaultSelectionYJB())) {
                    // Server asks for coins on by default. If the switch is off, isAccord is set
                    // to false so that turning it on here sends no request, though the listener
                    // still drops the chosen coupons.
                    if (backBean.getData().isDefaultSelectionYJB()) {
                        if (!switchYijie.isChecked()) {
                            isAccord = false;
                        }
                        switchYijie.setChecked(true);

                        if (switchYijie.isChecked()) {
                            isYiJB = true;
                        }

                    }
                }

                //设置优惠券数量
                if (EmptyUtils.isNotEmpty(backBean.getData().getCoupons())) {
                    // The offered coupons are replaced. The label reads "available" only when
                    // nothing is chosen and there is no default coupon; otherwise it shows the
                    // coupon discount.
                    coupons = backBean.getData().getCoupons();
                    if (EmptyUtils.isEmpty(couList) && conId == null) {
                        tvCoupon.setText(getString(R.string.shop_discount_have));
                        tvCoupon.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvCoupon.setText("优惠 " + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getCouponDiscount().doubleValue()));
                        tvCoupon.setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    // No coupons are offered, so the list is emptied and the label greyed. The
                    // coupon dialog then stays closed.
                    coupons.clear();
                    tvCoupon.setText(getString(R.string.shop_discount_empty));
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_898989));
                }

                //设置代金券数量
                if (EmptyUtils.isNotEmpty(backBean.getData().getCashCoupons())) {
                    // The cash-coupon label shows "available" when none is chosen, and the
                    // cash-coupon discount otherwise.
                    voupons = backBean.getData().getCashCoupons();
                    if (EmptyUtils.isEmpty(vouList)) {
                        tvVoucher.setText(getString(R.string.shop_discount_have));
                        tvVoucher.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvVoucher.setText("优惠 " + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getCashCouponDiscount().doubleValue()));
                        tvVoucher.setTextColor(getResources().getColor(R.color.black));
                    }
                } else {
                    voupons.clear();
                    tvVoucher.setText(getString(R.string.shop_discount_empty));
                    tvVoucher.setTextColor(getResources().getColor(R.color.color_898989));
                }
                //订单总额
                SpannableString sp = MyUtils.changTVsize(StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getSstotal().doubleValue()));
                // Payable total, shown large and kept in sstotal for the order and the payment
                // page.
                tvMoney.setText(sp);
                sstotal = backBean.getData().getSstotal();
                discountamount = backBean.getData().getDiscountAmount();
                // Goods total before any discount.
                tvOrderMoney.setText(StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getTotalAmount().doubleValue()));

                // Each deduction row is shown only for a non-zero amount, as a negative yen value.
                if (backBean.getData().getCouponDiscount().doubleValue() != 0) {
                    llCouDiscounts.setVisibility(View.VISIBLE);
                    tvCouDiscounts.setText("-" + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getCouponDiscount().doubleValue()));
                } else {
                    llCouDiscounts.setVisibility(View.GONE);
                }
                if (backBean.getData().getYjbDiscount().doubleValue() != 0) {
                    llYijieDeduction.setVisibility(View.VISIBLE);
                    tvYijieDeduction.setText("-" + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getYjbDiscount().doubleValue()));
                } else {
                    llYijieDeduction.setVisibility(View.GONE);
                }

                // Coin figures: the balance held, the amount this order would earn back, and the
                // amount used now.
                tvHaveYijiebi.setText(MyUtils.MoneyToString(backBean.getData().getYjbTotalAmount().doubleValue()));
                tvBackYijiebi.setText(MyUtils.MoneyToString(backBean.getData().getYjbBackAmount().doubleValue()));
                tvUseYijiebi.setText(MyUtils.MoneyToString(backBean.getData().getYjbDiscount().doubleValue()));

                if (backBean.getData().getCashCouponDiscount().doubleValue() != 0) {
                    llVouDeduction.setVisibility(View.VISIBLE);
                    tvVouDeduction.setText("-" + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getCashCouponDiscount().doubleValue()));
                } else {
                    llVouDeduction.setVisibility(View.GONE);
                }

                //时间处理，默认选择上次选中的位置
                if (backBean.getData().getOrderPickUpDateList() != null && backBean.getData().getOrderPickUpDateList().size() > 0) {
                    // Restores the last chosen day and slot from the new list and presets
                    // pickupdate and pickuptimeid. Submit can then pass without the picker. An
                    // hour index past the slots falls back to 0.
                    selectDay = dataBean.getOrderPickUpDateList().get(posOldDay).getDateString();
                    pickupdate = dataBean.getOrderPickUpDateList().get(posOldDay).getDate();
                    if (dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList() != null && dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().size() > 0) {
                        if (posOldDayHour >= dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().size())
                            posOldDayHour = 0;
                        selectHour = dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().get(posOldDayHour).getTimeString();
                        pickuptimeid = dataBean.getOrderPickUpDateList().get(posOldDay).getTimeList().get(posOldDayHour).getPickupTimeId();
                    }
                    // If the restored day has no slots, the label and id keep their previous hour
                    // values.
                    tv_time.setText(selectDay + " " + selectHour);
                }

                // Non-zero freight shows the fee. Zero freight shows "+¥0" in the fee row and "包邮"
                // in both freight lines. A null fee leaves the rows as they were.
                if (backBean.getData().getFreightfee()!= null) {
                    if (backBean.getData().getFreightfee().doubleValue() != 0) {
                        tv_fee.setText("+" + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getFreightfee().doubleValue()));
                        tv_freight_fee.setText("运费  " + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getFreightfee().doubleValue()));
                        tv_self_freight_fee.setText("运费  " + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getFreightfee().doubleValue()));
                    } else {
                        tv_fee.setText("+" + StationUtils.getYen() + MyUtils.MoneyToString(backBean.getData().getFreightfee().doubleValue()));
                        tv_freight_fee.setText("包邮");
                        tv_self_freight_fee.setText("包邮");
                    }
                }


                // The free-shipping hint is copied to both freight rows, or cleared when it is
                // empty.
                if (!TextUtils.isEmpty(backBean.getData().getFreeshippinginfo())){
                    tv_freight_fee_tip.setText(backBean.getData().getFreeshippinginfo());
                    tv_self_freight_fee_tip.setText(backBean.getData().getFreeshippinginfo());
                }else {
                    tv_freight_fee_tip.setText("");
                    tv_self_freight_fee_tip.setText("");
                }
            } else {
                // Any code other than 200, 201 or 202 closes the page.
                finish();
            }
        } else {
            finish();
        }


    }

    /**
     * 检测下架商品并删除
     */
    private void deleteInvalidGoods(ShopFillOrderBackBean.DataBean data, PlaceOnOrderBackBean.DataBean place) {

        // Removes the goods a response marked as invalid, then runs initData again. Pricing data
        // is matched by the goods' product id, and order data by SKU. A wash service is
        // dropped if any entry is listed. Both responses are stored for updateShoppingBag. If the
        // cart ends up empty, initData closes the page.
        if (data != null) {
            this.data = data;
            // Each listed product id removes every map entry with that id. A wash service is
            // dropped as soon as the list has any entry.
            for (ShopFillOrderBackBean.InvalidCommodity invalid : data.getInvalidCommodity()) {
                String productId = invalid.getProductId();
                if (EmptyUtils.isNotEmpty(mapCarList)) {
                    Iterator<String> iterator = mapCarList.keySet().iterator();
                    while (iterator.hasNext()) {
                        String newGoodItems = iterator.next();
                        // Carts are keyed by SKU and package (search, details) or by product id,
                        // so pricing data is matched against the goods' own id.
                        if (productId.equals(mapCarList.get(newGoodItems).getId()))
                            iterator.remove();
                    }
                } else if (EmptyUtils.isNotEmpty(washCarServiceBean)) {
                    // With no wash service and no map, initData finds nothing to show and closes
                    // the page.
                    washCarServiceBean = null;
                }
            }

        } else if (place != null) {
            // Order-side invalid goods are matched by SKU instead of product id.
            this.place = place;
            for (PlaceOnOrderBackBean.InvalidCommodity invalid : place.getInvalidCommodity()) {
                String skuCode = invalid.getSkuCode();
                if (EmptyUtils.isNotEmpty(mapCarList)) {
                    Iterator<String> iterator = mapCarList.keySet().iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();

                        if (skuCode.equals(mapCarList.get(id).getSkuCode()))
                            iterator.remove();
                    }
                } else if (EmptyUtils.isNotEmpty(washCarServiceBean)) {
                    washCarServiceBean = null;
                }
            }
        }

        // Rebuilds the layout and reprices the remaining goods, clearing the selected coupons on
        // the way.
        initData();
    }

    /**
     * 后台交互
     *
     * @param place 下单后返回的数据
     */
    @Override
    public void getPlaceAnOrder(PlaceOnOrderBackBean place) {
        // Applies the order response. 201 and 202 show the out-of-stock dialog and remove the
        // listed goods when it is dismissed. 200 empties the cart and opens the success page or
        // the payment page.
        dismissLoaddingDialog();
        if (place != null) {
            // Code 201 returns early. Code 202 has no return, but no later branch runs for it, so
            // it ends the same way.
            if (place.getCode() == 201) {
                OilStationUtil.ShowDialogNotShop(this, MyUtils.productStockLists(null, place), new OilStationUtil.DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        deleteInvalidGoods(null, place.getData());
                    }
                });
                return;
            } else if (place.getCode() == 202) {
                OilStationUtil.ShowDialogNotShop(this, MyUtils.productStockLists(null, place), new OilStationUtil.DialogDismissListener() {
                    @Override
                    public void dismiss() {
                        deleteInvalidGoods(null, place.getData());
                    }
                });
            } else if (place.getCode() == 200) {

                // The map is emptied before it is posted, so subscribers of the type 1 event
                // receive an empty cart.
                if (EmptyUtils.isNotEmpty(mapCarList)) {
                    //清空购物车
                    EventStationBean eventStationBean = new EventStationBean();
                    eventStationBean.setType(1);
                    mapCarList.clear();
                    eventStationBean.setGoodsCarList(mapCarList);
                    EventBus.getDefault().post(eventStationBean);
                }
                //跳转
                Intent intent = new Intent();
                // A zero-amount order goes straight to the success page with its bill number and
                // order type.
                if (place.getData().isZeroPurchase()) {
                    //0元购直接进入支付成功页
                    intent.setClass(this, PaySuccessActivity.class);
                    intent.putExtra("billNo", place.getData().getBillno());
                    intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                    intent.putExtra("isZeroPurchaseFlag", true);//标记这次支付为0元购
                    intent.putExtra("payTypeFlag", oneKey);//标记支付的是哪种订单
                } else {
                    //支付界面
                    intent.setClass(this, DaoChePayActivity.class);
                    intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                    //下单成功的返回信息
                    intent.putExtra("placeBean", place);
                    // The payable total is passed under the "place" key, next to the full response
                    // under "placeBean".
                    intent.putExtra("place", sstotal);
                    intent.putExtra("payTypeFlag", oneKey);//标记支付的是哪种订单

                }
                // The page closes after starting the next screen, so going back skips it.
                this.startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(String errorMsg) {

    }


    /**
     * 检测购物袋的下架商品
     */
    private boolean updateShoppingBag() {
        // True when the selected bag appears among the invalid goods of the last pricing
        // response (by product id) or the last order response (by SKU).
        if (!TextUtils.isEmpty(shoppingBagSkuCode)) {
            // Pricing matches compare each invalid product id with shoppingBagId.
            if (data != null && data.getInvalidCommodity() != null) {
                for (int i = 0; i < data.getInvalidCommodity().size(); i++) {
                    if (data.getInvalidCommodity().get(i).getProductId().equals(shoppingBagId)) {
                        return true;
                    }
                }
            }
            // Order matches compare each invalid SKU with shoppingBagSkuCode.
            if (place != null && place.getInvalidCommodity() != null) {
                for (int i = 0; i < place.getInvalidCommodity().size(); i++) {
                    if (place.getInvalidCommodity().get(i).getSkuCode().equals(shoppingBagSkuCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void getShoppingBag(ShopingBagBean shopingBagBean) {
        // Bag offer for the station. No data marks the bag as off the shelf ("已下架"). A bag found
        // among the invalid goods is shown as sold out ("已售罄") and its row is disabled. Otherwise
        // the choose prompt is shown.
        if (EmptyUtils.isNotEmpty(shopingBagBean)) {
            if (shopingBagBean.getData() == null) {
                tvShoppingBag.setText("已下架");
                tvShoppingBag.setTextColor(getResources().getColor(R.color.color_898989));
            } else {
                if (updateShoppingBag()) {
                    llShoppingBag.setEnabled(false);
                    tvShoppingBag.setText("已售罄");
                    tvShoppingBag.setTextColor(getResources().getColor(R.color.color_898989));
                } else {
                    tvShoppingBag.setText(getString(R.string.shop_fill_order_goChoice));
                    tvShoppingBag.setTextColor(getResources().getColor(R.color.black));
                }
                // The list is rebuilt with the single offered bag. Its chosen flag is whatever the
                // response carried.
                shopBagList = new ArrayList<>();
                shopBagList.add(shopingBagBean.getData());
            }
        } else {
            tvShoppingBag.setText("已下架");
            tvShoppingBag.setTextColor(getResources().getColor(R.color.color_898989));
        }
    }


    @Override
    public void setDefaultCarInfo(RequestResultInfo result) {
        // "0000" is the success code. The data string is parsed as a JSON list of cars, and the
        // first car marked as default (isdefault 1) supplies the plate.
        if (result != null && result.getCode().equals("0000")) {// 后台返回成功
            Gson gson = new Gson();
            List<MyCarNoInfo> list = gson.fromJson(result.getData(), new TypeToken<List<MyCarNoInfo>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsdefault() == 1) {// 默认车辆
                        MyCarNoInfo info = list.get(i);
                        if (info != null) {
                            mCarNum = info.getCarNum();
                            tvPlateNum.setText(mCarNum);
                            rlPlateNum.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A car picked on the vehicle screen replaces the plate and shows the plate row.
        // Canceling, or returning without data, changes nothing.
        if (requestCode == CHOOSE_VEHICLE_INFO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    MyCarNoInfo carInfo = data.getParcelableExtra("vehicleInfoData");
                    if (carInfo != null) {
                        mCarNum = carInfo.getCarNum();
                        tvPlateNum.setText(mCarNum);
                        rlPlateNum.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventBus, matching the registration in initView, so invoice events stop
        // arriving after destruction.
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
    }
}
