/*
 * Shows the signed-in user's shopping cart as store groups, each holding cart items, plus a
 * separate list of invalid items, and keeps that view in step with the server. getData fetches the
 * whole cart and rebinds both adapters, and mNormalProductItemsBeans is the shared list that every
 * adapter callback indexes by position. The activity has two modes, switched by the right title
 * button: in manage mode check boxes only mark items locally for removal, while in normal mode
 * each check change is posted to the server and the group totals are recomputed by setAccount.
 * Quantity edits, removals and clearing invalid items each post a request, and the screen is
 * updated from the reply. Checkout and item taps build intents for the fill-order and
 * product-detail screens, and an EventFinish with a message closes this screen.
 */
package com.mellavan.mssclient.shopraise;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.newoilstation.bean.MapSerializable;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.DaoCheShopFillOrderActivity;
import com.mellavan.mssclient.newoilstation.event.EventFinish;
import com.mellavan.mssclient.newoilstation.util.ArithUtils;
import com.mellavan.mssclient.newoilstation.util.xpopcommon.XPopUtils;
import com.mellavan.mssclient.shopraise.adapter.ShopCarAdapter;
import com.mellavan.mssclient.shopraise.adapter.ShopCarLoseAdapter;
import com.mellavan.mssclient.newoilstation.bean.DaoAddressBean;
import com.mellavan.mssclient.shopraise.bean.ShopStoreNameBean;
import com.mellavan.mssclient.shopraise.shopdatil.NewDaoProductDetailsActivity;
import com.mellavan.mssclient.shopraise.view.ShopNumDialog;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on EventBus in initView and unregisters in onDestroy, so the update handler
 * only runs while the activity is alive.
 */
public class DaoShopCarActivity extends MyBaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * title_bar_text shows the cart title with the summed item quantity, and tv_titlebar_right is
     * the button that toggles manage mode.
     */
    private TextView title_bar_text, tv_titlebar_right, dao_tv_lose_num, dao_tv_lose_empty;
    /**
     * Rounded to two decimals by setAccount, these hold the totals of whichever group was computed
     * last, not a sum across all groups.
     */
    private double totalPrice, yjbUsePrice;
    private ShopCarAdapter mShopCarAdapter;
    private ShopCarLoseAdapter mShopCarLoseAdapter;
    private RecyclerView dao_sv_shop_lose;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * While true, the group check box and the tv_ok button act on local manage marks instead of
     * selection and checkout, and onResume skips reloading.
     */
    private boolean isManage;
    private LinearLayout dao_ll_shop_noContent;
    private RelativeLayout dao_rl_lose;
    /**
     * Handlers read and change this list by adapter position, and follow each change with
     * notifyDataSetChanged, so it must stay in the same order as the adapter's data.
     */
    private List<ShopStoreNameBean.DataBean.NormalProductItemsBean> mNormalProductItemsBeans;

    /**
     * Starts from the "oneKey" intent extra, defaulting to 0, and is overwritten with 4 or 2 by
     * product type before being passed on to the next screen.
     */
    private int oneKey = 0;
    /**
     * Built from a group's receipt fields for type "00" and set to null for "01"; any other type
     * leaves the value from the last handled group.
     */
    private DaoAddressBean.DaoAddressItem daoAddressItem;
    /**
     * A single instance created in initView, refilled with the chosen group's station fields
     * before each navigation and put into the outgoing intent.
     */
    private AddOilPullinInfo addOilPullinInfo;

    @Override
    public int getLayoutId() {
        return R.layout.dao_shop_car_layout;

    }

    /**
     * Order matters here: the views and both adapters must exist before initListener runs, because
     * it attaches listeners to mShopCarAdapter and the title button.
     */
    @Override
    public void initView() {
        // Paired with the isRegistered check in onDestroy; registering here lets an EventFinish
        // posted by a later screen close this one.
        EventBus.getDefault().register(this);
        setTitleName("购物车");
        title_bar_text = findViewById(R.id.tv_titlebar_center);
        title_bar_text.getPaint().setFakeBoldText(true);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShopCarAdapter = new ShopCarAdapter();
        mRecyclerView.setAdapter(mShopCarAdapter);

        dao_tv_lose_num = findViewById(R.id.dao_tv_lose_num);
        dao_tv_lose_empty = findViewById(R.id.dao_tv_lose_empty);
        dao_sv_shop_lose = findViewById(R.id.dao_sv_shop_lose);
        dao_sv_shop_lose.setLayoutManager(new LinearLayoutManager(this));
        mShopCarLoseAdapter = new ShopCarLoseAdapter();
        dao_sv_shop_lose.setAdapter(mShopCarLoseAdapter);

        dao_ll_shop_noContent = findViewById(R.id.dao_ll_shop_noContent);
        dao_rl_lose = findViewById(R.id.dao_rl_lose);

        tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        tv_titlebar_right.setVisibility(View.VISIBLE);
        tv_titlebar_right.setText("管理");
        // An empty list stands in until the first load, so callbacks that fire before getData
        // returns do not meet a null list.
        mNormalProductItemsBeans = new ArrayList<>();
        oneKey = getIntent().getIntExtra("oneKey", 0);
        addOilPullinInfo = new AddOilPullinInfo();
        // Called last because it dereferences mShopCarAdapter, smartRefreshLayout and the text
        // views set above.
        initListener();

    }

    /**
     * Reloads the cart each time the screen comes back, for example after the fill-order or detail
     * screen, but not in manage mode, where a reload would replace the list and drop the local
     * removal marks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isManage) {
            getData();
        }
    }

    private void initListener() {
        // Only pull-to-refresh is enabled; getData fetches the whole cart in one request, so there
        // is nothing further to load.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always leaves manage mode and resets the button label, so the reloaded
                // list is shown in normal mode.
                isManage = false;
                tv_titlebar_right.setText("管理");
                if (mShopCarAdapter != null) {
                    mShopCarAdapter.setManage(false);
                }
                getData();
            }
        });

        // onClickEvent below handles both of these view ids.
        dao_tv_lose_empty.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this);
        // Here position is the index of the store group in mNormalProductItemsBeans.
        mShopCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Group check box. In manage mode it sets the removal mark on the group and each
                // of its items, locally only. In normal mode it sets the group check and every
                // item's status, posts all the group's cart ids with the new state, and recomputes
                // that group's totals.
                if (view.getId() == R.id.cb_img_parent || view.getId() == R.id.cb_img_all) {//全选
                    if (isManage) {
                        boolean isChecked = ((CheckBox) view).isChecked();
                        mNormalProductItemsBeans.get(position).setManage(isChecked);
                        for (int i = 0; i < mNormalProductItemsBeans.get(position).getShopCartItems().size(); i++) {
                            mNormalProductItemsBeans.get(position).getShopCartItems().get(i).setManage(isChecked);
                        }
                    } else {
                        List<String> ids = new ArrayList<>();
                        boolean isChecked = ((CheckBox) view).isChecked();
                        mNormalProductItemsBeans.get(position).setIscheck(isChecked);
                        for (int i = 0; i < mNormalProductItemsBeans.get(position).getShopCartItems().size(); i++) {
                            mNormalProductItemsBeans.get(position).getShopCartItems().get(i).setStatus(isChecked);
                            ids.add(mNormalProductItemsBeans.get(position).getShopCartItems().get(i).getId());
                        }
                        // Local state changes before the request is sent; if the server rejects
                        // it, setGoodSSate only shows the message and the local checks are not
                        // rolled back.
                        setGoodSSate(ids, isChecked);
                        setAccount(mNormalProductItemsBeans.get(position));
                    }
                    mShopCarAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.tv_ok) {//结算
                    if (isManage) {
                        List<String> ids = new ArrayList<>();
                        List<ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean> removes = new ArrayList<>();
                        for (int i = 0; i < mNormalProductItemsBeans.get(position).getShopCartItems().size(); i++) {
                            if (mNormalProductItemsBeans.get(position).getShopCartItems().get(i).isManage()) {
                                ids.add(mNormalProductItemsBeans.get(position).getShopCartItems().get(i).getId());
                                removes.add(mNormalProductItemsBeans.get(position).getShopCartItems().get(i));
                            }
                        }
                        // On success setRemovecart reloads the whole cart, and the local removal
                        // below updates the list before that reply arrives.
                        setRemovecart(ids);
                        // If every item is marked, the whole group row goes; otherwise only the
                        // marked items go. For example, with three items and three marked the
                        // group is removed, while with two of three marked only those two are
                        // dropped.
                        if (removes.size() == mNormalProductItemsBeans.get(position).getShopCartItems().size()) {
                            mNormalProductItemsBeans.remove(position);
                        } else {
                            mNormalProductItemsBeans.get(position).getShopCartItems().removeAll(removes);
                        }
                        mShopCarAdapter.notifyDataSetChanged();
                    } else {
                        // The LinkedHashMap keeps the selected items in cart order. Each key is
                        // the SKU followed by the packing coefficient, for example SKU "A1" with
                        // coefficient 6 gives "A16", and a later item with the same key replaces
                        // the earlier one.
                        LinkedHashMap cartList = new LinkedHashMap();
                        // location counts the selected items; when it stays 0 a toast is shown and
                        // nothing is sent.
                        int location = 0;
                        for (int i = 0; i < mNormalProductItemsBeans.get(position).getShopCartItems().size(); i++) {
                            ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean bean = mNormalProductItemsBeans.get(position).getShopCartItems().get(i);
                            if (mNormalProductItemsBeans.get(position).getShopCartItems().get(i).isStatus()) {
                                location++;
                                // Copies each selected cart item into the NewGoodItems form the
                                // fill-order screen reads. BigDecimal prices become doubles, and
                                // the cart id goes along with the item.
                                NewGoodList2.NewGoodData.NewGoodItems mNewGoodItems = new NewGoodList2.NewGoodData.NewGoodItems();
                                mNewGoodItems.setShopNum(bean.getQuantity());
                                mNewGoodItems.setName(bean.getProductName());
                                mNewGoodItems.setId(bean.getProductid());
                                mNewGoodItems.setMarketPrice(bean.getMarketprice().doubleValue());
                                mNewGoodItems.setCurrPrice(bean.getSaleprice().doubleValue());
                                mNewGoodItems.setCoinNum(bean.getYjbDeductPrice().doubleValue());
                                mNewGoodItems.setStockNum(bean.getStockNum());
                                mNewGoodItems.setSkuCode(bean.getSku());
                                mNewGoodItems.setPackageMdu(String.valueOf(bean.getPackingcoef()));
                                mNewGoodItems.setUnit(bean.getUnits());
                                mNewGoodItems.setImage(bean.getProductPic());
                                mNewGoodItems.setCartid(bean.getId());
                                cartList.put(bean.getSku() + bean.getPackingcoef(), mNewGoodItems);
                            }
                        }
                        if (location == 0) {
                            ToastUtils.showToast_short(DaoShopCarActivity.this, "请选择商品");
                            return;
                        }
                        // The station fields come from the group being checked out, so an order
                        // only ever covers one store group.
                        addOilPullinInfo.setStncode(mNormalProductItemsBeans.get(position).getStncode());
                        addOilPullinInfo.setTenantid(mNormalProductItemsBeans.get(position).getTenantid());
                        addOilPullinInfo.setShortName(mNormalProductItemsBeans.get(position).getStnname());
                        addOilPullinInfo.setStationAddress(mNormalProductItemsBeans.get(position).getAddress());
                        addOilPullinInfo.setLatitude(mNormalProductItemsBeans.get(position).getLatitude());
                        addOilPullinInfo.setLongitude(mNormalProductItemsBeans.get(position).getLongitude());
                        addOilPullinInfo.setPickupType(mNormalProductItemsBeans.get(position).getProducttype());
                        Intent intent = new Intent(DaoShopCarActivity.this, DaoCheShopFillOrderActivity.class);
                        // Product type "00" sets oneKey to 4 and builds an address from the
                        // group's receipt fields; "01" sets oneKey to 2 with no address. Any other
                        // type keeps the previous oneKey and address.
                        if ("00".equals(mNormalProductItemsBeans.get(position).getProducttype())) {
                            oneKey = 4;
                            daoAddressItem = new DaoAddressBean.DaoAddressItem();
                            daoAddressItem.setAddress(mNormalProductItemsBeans.get(position).getReceiptaddress());
                            daoAddressItem.setCity(mNormalProductItemsBeans.get(position).getCity());
                            daoAddressItem.setProvince(mNormalProductItemsBeans.get(position).getProvince());
                            daoAddressItem.setStreet(mNormalProductItemsBeans.get(position).getStreet());
                            daoAddressItem.setArea(mNormalProductItemsBeans.get(position).getDistrict());
                            daoAddressItem.setName(mNormalProductItemsBeans.get(position).getReceiptname());
                            daoAddressItem.setMobilephone(mNormalProductItemsBeans.get(position).getReceiptmobile());
                        } else if ("01".equals(mNormalProductItemsBeans.get(position).getProducttype())) {
                            oneKey = 2;
                            daoAddressItem = null;
                        }
                        // The map is wrapped in MapSerializable so that it can be put into the
                        // intent.
                        MapSerializable mapSerializable = new MapSerializable();
                        mapSerializable.setMapCarList(cartList);
                        intent.putExtra("map", mapSerializable);
                        intent.putExtra("oneKey", oneKey);
                        intent.putExtra("address", daoAddressItem);
                        intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                        intent.putExtra("isFromCart", true);
                        startActivity(intent);
                    }
                }
            }
        });
        // A single item's check box posts only that item's id with its new state, then redraws the
        // list.
        mShopCarAdapter.setOnChildCheckClickListenter(new ShopCarAdapter.OnChildCheckClickListenter() {
            @Override
            public void onChildCheck(boolean isChecked, ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean bean) {
                List<String> ids = new ArrayList<>();
                ids.add(bean.getId());
                setGoodSSate(ids, isChecked);
                mShopCarAdapter.notifyDataSetChanged();
            }
        });
        // type 2 lowers the quantity by one, type 1 raises it by one, and type 3 opens a dialog to
        // enter a number. Every change goes through setChangeGoodSNum, so the local quantity only
        // changes after the server accepts it.
        mShopCarAdapter.setOnGoodsNumChangeClickListenter(new ShopCarAdapter.OnGoodsNumChangeClickListenter() {
            @Override
            public void onGoodsChange(int type, ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean shopCartItemsBean, ShopStoreNameBean.DataBean.NormalProductItemsBean normalProductItemsBean, int quantity) {
                int inventory = shopCartItemsBean.getStockNum();
                if (type == 2) {
                    // The floor is 1: at quantity 1 a decrease does nothing.
                    if (quantity > 1) {
                        setChangeGoodSNum(shopCartItemsBean, quantity - 1, normalProductItemsBean);
                    }
                } else if (type == 1) {
                    // The upper limit is the smaller of 200 and the stock. With stock 350 and
                    // quantity 200 the limit toast is shown; with stock 5 and quantity 5 the stock
                    // toast is shown; with stock 5 and quantity 4 the quantity becomes 5.
                    if (inventory >= 200) {
                        if (quantity < 200) {
                            setChangeGoodSNum(shopCartItemsBean, quantity + 1, normalProductItemsBean);
                        } else {
                            ToastUtils.showToast_short(DaoShopCarActivity.this, "最多购买200件");
                        }
                    } else {
                        if (quantity < inventory) {
                            setChangeGoodSNum(shopCartItemsBean, quantity + 1, normalProductItemsBean);
                        } else {
                            ToastUtils.showToast_short(DaoShopCarActivity.this, "超出最大库存");
                        }
                    }
                } else if (type == 3) {
                    // Cancel just closes the dialog. Confirming 0 shows a toast and leaves the
                    // dialog open; any other number is clamped as below, sent, and closes the
                    // dialog.
                    new ShopNumDialog(DaoShopCarActivity.this, R.style.dao_dialog_shopcart_num, quantity, new ShopNumDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, int num) {
                            if (confirm) {
                                if (num != 0) {
                                    // With stock above 200, an entry below 200 is used as typed
                                    // and a larger one is clamped to 200. Otherwise the entry is
                                    // clamped to the stock: with stock 50, typing 80 shows the
                                    // stock toast and sends 50.
                                    if (inventory > 200) {
                                        if (num < 200) {
                                            setChangeGoodSNum(shopCartItemsBean, num, normalProductItemsBean);
                                            dialog.dismiss();
                                        } else {
                                            ToastUtils.showToast_short(DaoShopCarActivity.this, "最多购买200件");
                                            setChangeGoodSNum(shopCartItemsBean, 200, normalProductItemsBean);
                                            dialog.dismiss();
                                        }
                                    } else {
                                        if (num < inventory) {
                                            setChangeGoodSNum(shopCartItemsBean, num, normalProductItemsBean);
                                            dialog.dismiss();
                                        } else {
                                            ToastUtils.showToast_short(DaoShopCarActivity.this, "最大库存" + inventory);
                                            setChangeGoodSNum(shopCartItemsBean, inventory, normalProductItemsBean);
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    ToastUtils.showToast_short(DaoShopCarActivity.this, "商品数量不能为0");
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                }
            }
        });

        // Tapping an item opens its detail screen. Here position indexes the group's
        // shopCartItems, and the oneKey and address rule matches checkout.
        mShopCarAdapter.setOnItemClickListenter(new ShopCarAdapter.OnItemClickListenter() {
            @Override
            public void onItemChildClick(int position, ShopStoreNameBean.DataBean.NormalProductItemsBean normalProductItemsBean) {
                Intent intent = new Intent(DaoShopCarActivity.this, NewDaoProductDetailsActivity.class);
                if ("00".equals(normalProductItemsBean.getProducttype())) {
                    oneKey = 4;
                    daoAddressItem = new DaoAddressBean.DaoAddressItem();
                    daoAddressItem.setAddress(normalProductItemsBean.getReceiptaddress());
                    daoAddressItem.setCity(normalProductItemsBean.getCity());
                    daoAddressItem.setProvince(normalProductItemsBean.getProvince());
                    daoAddressItem.setStreet(normalProductItemsBean.getStreet());
                    daoAddressItem.setArea(normalProductItemsBean.getDistrict());
                    daoAddressItem.setName(normalProductItemsBean.getReceiptname());
                    daoAddressItem.setMobilephone(normalProductItemsBean.getReceiptmobile());
                } else if ("01".equals(normalProductItemsBean.getProducttype())) {
                    oneKey = 2;
                    daoAddressItem = null;
                }
                addOilPullinInfo.setStncode(normalProductItemsBean.getStncode());
                addOilPullinInfo.setTenantid(normalProductItemsBean.getTenantid());
                addOilPullinInfo.setShortName(normalProductItemsBean.getStnname());
                addOilPullinInfo.setStationAddress(normalProductItemsBean.getAddress());
                addOilPullinInfo.setLatitude(normalProductItemsBean.getLatitude());
                addOilPullinInfo.setLongitude(normalProductItemsBean.getLongitude());
                addOilPullinInfo.setPickupType(normalProductItemsBean.getProducttype());
                intent.putExtra("oneKey", oneKey);
                intent.putExtra("addOilPullinInfo", addOilPullinInfo);
                intent.putExtra("address", daoAddressItem);
                // The item's product id is passed as "shop_id".
                intent.putExtra("shop_id", normalProductItemsBean.getShopCartItems().get(position).getProductid());
                startActivity(intent);
            }
        });
    }

    /**
     * Starts the first load; onResume also calls getData when not in manage mode.
     */
    @Override
    public void initData() {
        getData();
    }


    /**
     * Fetches the whole cart for the current user with a GET and rebuilds the visible state from
     * the reply: both lists, the title count, the manage button and the empty view.
     */
    private void getData() {
        showLoaddingDialog();
        // The pull-to-refresh animation ends as soon as the request starts; the loading dialog
        // then shows progress until a callback dismisses it.
        smartRefreshLayout.finishRefresh();
        String url = EW_Constant.GETCARLIST + "?userId=" + EW_Constant.getUserId();
        OkhttpManager.getInstance().getNet(url, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoShopCarActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                dismissLoaddingDialog();
                // The reply is parsed with fastjson; a code other than 200 shows the empty view
                // and the server message.
                ShopStoreNameBean storeNameBean = JSON.parseObject(s, ShopStoreNameBean.class);
                if (storeNameBean.getCode() == 200) {
                    // When data is null nothing on screen changes apart from the loading dialog.
                    if (storeNameBean.getData() != null) {
                        // Replaces the shared list with the fresh one, or an empty list when the
                        // server sends none, so handlers index the new data from now on.
                        mNormalProductItemsBeans = storeNameBean.getData().getNormalProductItems() != null ? storeNameBean.getData().getNormalProductItems() : new ArrayList<>();

                        mShopCarAdapter.setNewData(mNormalProductItemsBeans);

                        // The count sums quantities, not rows: two groups with items of quantity 2
                        // and 3, and 1, give 6, shown in brackets after the title.
                        int totalNum = 0;
                        for (int i = 0; i < mNormalProductItemsBeans.size(); i++) {
                            for (int j = 0; j < mNormalProductItemsBeans.get(i).getShopCartItems().size(); j++) {
                                totalNum = totalNum + mNormalProductItemsBeans.get(i).getShopCartItems().get(j).getQuantity();
                            }
                        }
                        if (totalNum > 0) {
                            title_bar_text.setText("购物车" + "(" + totalNum + ")");
                        } else {
                            title_bar_text.setText("购物车");
                        }
                        // The manage button is hidden when there are no normal items to manage.
                        if (storeNameBean.getData().getNormalProductItems() != null && storeNameBean.getData().getNormalProductItems().size() > 0) {
                            tv_titlebar_right.setVisibility(View.VISIBLE);
                        } else {
                            tv_titlebar_right.setVisibility(View.GONE);
                        }

                        if (storeNameBean.getData().getInvalidProductItems() != null && storeNameBean.getData().getInvalidProductItems().size() > 0) {
                            dao_rl_lose.setVisibility(View.VISIBLE);
                            mShopCarLoseAdapter.setNewData(storeNameBean.getData().getInvalidProductItems());
                            dao_tv_lose_num.setText("已失效" + storeNameBean.getData().getInvalidProductItems().size() + "件");
                        } else {
                            dao_rl_lose.setVisibility(View.GONE);
                        }
                        // The empty view shows only when both lists are present and both empty. If
                        // either list is null or has entries, it stays hidden.
                        if (storeNameBean.getData().getNormalProductItems() != null && storeNameBean.getData().getNormalProductItems().size() == 0) {
                            if (storeNameBean.getData().getInvalidProductItems() != null && storeNameBean.getData().getInvalidProductItems().size() == 0) {
                                dao_ll_shop_noContent.setVisibility(View.VISIBLE);
                            } else {
                                dao_ll_shop_noContent.setVisibility(View.GONE);
                            }
                        } else {
                            dao_ll_shop_noContent.setVisibility(View.GONE);
                        }
                    }
                } else {
                    dao_ll_shop_noContent.setVisibility(View.VISIBLE);
                    Toast.makeText(DaoShopCarActivity.this, storeNameBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 传递选中的数据到服务器
     *
     * @param ids       购物车ID
     * @param isChecked 是否选中
     */
    private void setGoodSSate(List<String> ids, boolean isChecked) {
        // Posts the user id, the cart ids and the selected state. Only a code other than 200
        // produces feedback, a toast; the cart is not reloaded, and a reply that fails to parse is
        // only printed.
        showLoaddingDialog();
        String url = EW_Constant.CHANGESELECTEDSTATUS;
        JSONObject json = new JSONObject();
        json.put("userId", EW_Constant.getUserId());
        json.put("cartIds", ids);
        json.put("status", isChecked);
        OkhttpManager.getInstance().postNetNoEncrypt(url, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoShopCarActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                dismissLoaddingDialog();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code != 200) {
                        Toast.makeText(DaoShopCarActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 移除购物车数据
     */
    private void setRemovecart(List<String> ids) {
        // Posts the cart ids to remove. A code of 200 triggers a full reload through getData,
        // which also refreshes the title count and the invalid section.
        showLoaddingDialog();
        String url = EW_Constant.REMOVECART;
        JSONObject json = new JSONObject();
        json.put("userId", EW_Constant.getUserId());
        json.put("cartIds", ids);
        OkhttpManager.getInstance().postNetNoEncrypt(url, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoShopCarActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                dismissLoaddingDialog();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        getData();
                    } else {
                        Toast.makeText(DaoShopCarActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 修改购物车数量
     */
    private void setChangeGoodSNum(ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean item, int num, ShopStoreNameBean.DataBean.NormalProductItemsBean normalProductItemsBean) {
        // Posts the new quantity for one cart id. Only on code 200 is the item's quantity set, the
        // group totals recomputed, the list redrawn and the title count refreshed; on failure the
        // old quantity stays.
        showLoaddingDialog();
        String url = EW_Constant.CHANGENUMBER;
        JSONObject json = new JSONObject();
        json.put("userId", EW_Constant.getUserId());
        json.put("cartid", item.getId());
        json.put("quantity", num);
        OkhttpManager.getInstance().postNetNoEncrypt(url, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DaoShopCarActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                dismissLoaddingDialog();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        item.setQuantity(num);
                        setAccount(normalProductItemsBean);
                        mShopCarAdapter.notifyDataSetChanged();
                        getTotalNum();
                    } else {
                        Toast.makeText(DaoShopCarActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取购物车商品数量
     */
    private void getTotalNum() {
        // Same quantity sum as in getData, but over the current in-memory list, so the title
        // follows a quantity change without a reload.
        int totalNum = 0;
        for (int i = 0; i < mNormalProductItemsBeans.size(); i++) {
            for (int j = 0; j < mNormalProductItemsBeans.get(i).getShopCartItems().size(); j++) {
                totalNum = totalNum + mNormalProductItemsBeans.get(i).getShopCartItems().get(j).getQuantity();
            }
        }
        if (totalNum > 0) {
            title_bar_text.setText("购物车" + "(" + totalNum + ")");
        } else {
            title_bar_text.setText("购物车");
        }
    }

    @Override
    public void onClickEvent(View v) {
        // The clear-invalid button asks for confirmation first. The right title button toggles
        // manage mode and its label and tells the adapter. Leaving manage mode does not reload the
        // cart.
        if (v.getId() == R.id.dao_tv_lose_empty) {
            clearLoseData();
        } else if (v.getId() == R.id.tv_titlebar_right) {
            isManage = !isManage;
            if (isManage) {
                tv_titlebar_right.setText("完成");
            } else {
                tv_titlebar_right.setText("管理");
            }
            mShopCarAdapter.setManage(isManage);
        }
    }

    /**
     * 计算总价
     */
    private void setAccount(ShopStoreNameBean.DataBean.NormalProductItemsBean nb) {
        // Sums quantity times sale price times packing coefficient over the group's items whose
        // status is true, and the same with the deduction price. For example, quantity 2 at 3.50
        // with coefficient 6 adds 42.00. The running sums pass through double after each addition.
        double totalPrices = 0d;
        double yjbPrices = 0d;
        for (int i = 0; i < nb.getShopCartItems().size(); i++) {
            ShopStoreNameBean.DataBean.NormalProductItemsBean.ShopCartItemsBean shopCartItemsBean = nb.getShopCartItems().get(i);
            if (shopCartItemsBean.isStatus()) {
                BigDecimal multiply = ArithUtils.mul(ArithUtils.mul(new BigDecimal(shopCartItemsBean.getQuantity()), shopCartItemsBean.getSaleprice()), new BigDecimal(shopCartItemsBean.getPackingcoef()));
                totalPrices = ArithUtils.add(new BigDecimal(totalPrices), multiply).doubleValue();
                BigDecimal multiply2 = ArithUtils.mul(ArithUtils.mul(new BigDecimal(shopCartItemsBean.getQuantity()), shopCartItemsBean.getYjbDeductPrice()), new BigDecimal(shopCartItemsBean.getPackingcoef()));
                yjbPrices = ArithUtils.add(new BigDecimal(yjbPrices), multiply2).doubleValue();
            }
        }
        // Both values are rounded half-up to two decimals, stored on the group for the adapter,
        // and copied into the activity fields.
        nb.setTotalPrice(new BigDecimal(totalPrices).setScale(2, BigDecimal.ROUND_HALF_UP));
        nb.setYjbUsePrice(new BigDecimal(yjbPrices).setScale(2, BigDecimal.ROUND_HALF_UP));
        this.totalPrice = new BigDecimal(totalPrices).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        this.yjbUsePrice = new BigDecimal(yjbPrices).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void clearLoseData() {
        // Cancelling does nothing; confirming posts the user id to clear the invalid items on the
        // server.
        new XPopUtils.Builder(this)
                .asConfirm("确认清空失效商品？", "", "我再想想", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLoaddingDialog();
                        String url = EW_Constant.CLEARINVALIDPRODUCT;
                        JSONObject json = new JSONObject();
                        json.put("userId", EW_Constant.getUserId());
                        OkhttpManager.getInstance().postNetNoEncrypt(url, json, new OkhttpManager.ResultCallback() {
                            @Override
                            public void onFailed(Request request, IOException e) {
                                dismissLoaddingDialog();
                                Toast.makeText(DaoShopCarActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String s) {
                                dismissLoaddingDialog();
                                // The invalid list is emptied only when the reply code is 200;
                                // otherwise the server message is shown.
                                JSONObject result = JSON.parseObject(s);
                                if (result.getIntValue("code") != 200) {
                                    Toast.makeText(DaoShopCarActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Clears the local invalid list and hides its section without
                                // reloading, then shows the empty view only if the normal list is
                                // also empty.
                                mShopCarLoseAdapter.getData().clear();
                                mShopCarLoseAdapter.notifyDataSetChanged();
                                dao_rl_lose.setVisibility(View.GONE);
                                if (mShopCarAdapter.getData().size() == 0 && mShopCarLoseAdapter.getData().size() == 0) {
                                    dao_ll_shop_noContent.setVisibility(View.VISIBLE);
                                } else {
                                    dao_ll_shop_noContent.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false)
                .show();
    }

    /**
     * Returns "1" for null or empty input and otherwise the text before the first comma, so "6,12"
     * gives "6" and "6" stays "6".
     */
    private String slimstr(String str) {
        if (str == null || str.equals("")) {
            return "1";
        }
        if (str.contains(",")) {
            String parts[] = str.split(",");
            return parts[0];
        } else {
            return str;
        }
    }

    /**
     * Runs on the main thread; an event whose message is null or empty is ignored, and any other
     * message closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventFinish updateEvent) {
        if (!TextUtils.isEmpty(updateEvent.getMessage())) {
            finish();
        }
    }

    /**
     * The isRegistered check keeps unregister from being called when registration never happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
