/*
 * Runs the after-sale request screen for one order: it loads the order, lets the user pick a
 * refund reason and attach up to COUNT_4_MULTI_PHOTO proof pictures, and submits the request
 * through the presenter. getBundle asks the presenter for the order, and the presenter calls back
 * getOrderDetails or onGetOrderRefundDetail, which fill goodsList, orderNo and refundAmount and
 * then build the lists and the bottom section. Each picked picture is compressed with Luban and
 * uploaded, and the returned URLs are kept in fileUrl. commit checks the input and waits until no
 * upload is pending, then goToCommit sends the request body built from the form and fileUrl.
 */
package com.mellavan.mssclient.newoilstation.ui.applyaftersale;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.adapter.refund.EW_ApplyAfterSaleGoodsAdapter;
import com.mellavan.mssclient.newoilstation.base.MvpActivity;
import com.mellavan.mssclient.newoilstation.bean.body.ApplyAfterSaleRequestBodyBean;
import com.mellavan.mssclient.newoilstation.bean.order.OcOrderdetailsBean;
import com.mellavan.mssclient.newoilstation.bean.order.OrderListDomain;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundDetailsBean;
import com.mellavan.mssclient.newoilstation.bean.refund.RefundReasonBean;
import com.mellavan.mssclient.newoilstation.event.EventRefundRefresh;
import com.mellavan.mssclient.newoilstation.util.AppsUtils;
import com.mellavan.mssclient.newoilstation.util.BitmapUtils;
import com.mellavan.mssclient.newoilstation.util.CommonUtils;
import com.mellavan.mssclient.newoilstation.util.EmptyUtils;
import com.mellavan.mssclient.newoilstation.util.StoragePicUtils;
import com.mellavan.mssclient.newoilstation.view.MyGlideEngine;
import com.mellavan.mssclient.newoilstation.view.MyImageLoader;
import com.mellavan.mssclient.newoilstation.view.pop.EW_CancleOrderPopupView;
import com.mellavan.mssclient.utils.AppUtils;
import com.mellavan.mssclient.utils.LogUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//售后申请
public class EW_ApplyAfterSaleActivity extends MvpActivity<EW_ApplyAfterSalePresenter> implements EW_ApplyAfterSaleContract.View {


    /**
     * Maximum number of proof pictures.
     */
    public static final int COUNT_4_MULTI_PHOTO = 3;
    /**
     * Request code passed to Matisse in addLicense and matched in onActivityResult to pick out the
     * picker's result.
     */
    private static final int RC_TAKE_PHOTO_OR_SELECT_FROM_ALBUM = 2;


    /**
     * Passed to the goods adapter and checked after loading; while it is "2", loading shows the
     * refund amount instead of recording goodsId.
     */
    private String type = "2";
    private String orderNo;
    /**
     * Read from the "key_apply_type" extra; either value leads to the same order-details request.
     */
    private String afterType;


    /**
     * Total quantity of goods, summed by sum4Nums and then overwritten by the goods adapter's add
     * and minus callbacks.
     */
    private int nums = 0;
    /**
     * Product id of the first goods item, set only when type is not "2".
     */
    private String goodsId = "0";

    /**
     * Amount shown as the refund; set from the loaded order or refund detail, never left null
     * after loading (falls back to 0.00).
     */
    private BigDecimal refundAmount;
    private BigDecimal frientPrice;
    RelativeLayout rlAfterSaleType, rlRefundReason;
    TextView tvAftersalesTypeRight, tvRefundReasonRight, tv, tvRefundMoney, tvQuedes, tvScpz, refundMoneyMode;
    Button btnCommit;
    RecyclerView rvPics;
    ImageView ivTackPic;
    View v2, v3, v4;
    RelativeLayout rl2, rl3, rlTakePic, rlRefundMoney;
    /**
     * Goods of the order, filled by either loading callback; when null or empty, no goods list is
     * built and commit is refused.
     */
    private ArrayList<OcOrderdetailsBean> goodsList;

    /**
     * Shows goodsList and reports quantity changes back into nums.
     */
    private EW_ApplyAfterSaleGoodsAdapter applyServiceAdapter;
    /**
     * Holds the Uris of the chosen proof pictures; its size limits further picks and is compared
     * with files before submitting.
     */
    private EW_ApplyAfterSaleMultiPhotoAdapter uploadProofAdapter;

    RecyclerView recyclerView;


    EditText etRemark;


    private int cancelReasonId = -1;
    private String refundType = "0";  //0:仅退款,1:退货退款
    RelativeLayout rlRefundGoods;
    RelativeLayout rlRefundshopmobile, rlRefundshopadress;
    TextView ew_tv_refund_goods, ew_tv_refund_shop_address, ew_tv_refund_shop_mobile;
    private LinearLayout dp_apply_after_tip;

    @Override
    public int getLayoutId() {
        return R.layout.ew_activity_apply_after_sale;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
    }

    /**
     * Binds the views of the layout; must run before any loading callback, because those callbacks
     * write into these views.
     */
    @Override
    public void initView() {
        rlAfterSaleType = findViewById(R.id.ew_rlAfterSaleType);
        rlRefundReason = findViewById(R.id.ew_rlRefundReason);
        tvAftersalesTypeRight = findViewById(R.id.ew_tvAfterSaleTypeRight);
        tvRefundReasonRight = findViewById(R.id.ew_tvRefundReasonRight);
        tv = findViewById(R.id.tv);
        tvRefundMoney = findViewById(R.id.ew_tvRefundMoney);
        tvQuedes = findViewById(R.id.ew_tv_quedes);
        tvScpz = findViewById(R.id.ew_tv_scpz);
        btnCommit = findViewById(R.id.ew_btn_commit);
        rvPics = findViewById(R.id.ew_rv_pics);
        ivTackPic = findViewById(R.id.ew_iv_tackPic);
        refundMoneyMode = (TextView) findViewById(R.id.ew_refundMoneyMode);
        rlRefundMoney = findViewById(R.id.rlRefundMoney);

        etRemark = findViewById(R.id.ew_etRemark);
        // Rejects characters that getIsEmoji flags, so the remark sent in the request holds none
        // of them.
        etRemark.setFilters(new InputFilter[]{getInputFilterProhibitEmoji()});

        recyclerView = findViewById(R.id.ew_rec);

        v2 = findViewById(R.id.ew_v2);
        rl2 = findViewById(R.id.ew_rl2);

        v3 = findViewById(R.id.ew_v3);
        rl3 = findViewById(R.id.ew_rl3);

        v4 = findViewById(R.id.ew_v4);
        tvFreight = findViewById(R.id.ew_tvFreight);


        rlTakePic = findViewById(R.id.ew_rl_takePic);

        rl3 = findViewById(R.id.ew_rl3);

        rlRefundGoods = (RelativeLayout) findViewById(R.id.rlRefundGoods);
        rlRefundshopmobile = (RelativeLayout) findViewById(R.id.rlRefundshopmobile);
        rlRefundshopadress = (RelativeLayout) findViewById(R.id.rlRefundshopadress);

        ew_tv_refund_goods = (TextView) findViewById(R.id.ew_tv_refund_goods);
        ew_tv_refund_shop_address = (TextView) findViewById(R.id.ew_tv_refund_shop_address);
        ew_tv_refund_shop_mobile = (TextView) findViewById(R.id.ew_tv_refund_shop_mobile);
        dp_apply_after_tip = (LinearLayout) findViewById(R.id.dp_apply_after_tip);


        // Only these three views get this activity as click listener, and onClickEvent dispatches
        // on their ids.
        rlRefundReason.setOnClickListener(this);
        rlTakePic.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Sets the title and starts loading the order from the intent extras.
        initVariables();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter must exist before getBundle runs, since getBundle calls it straight away.
        mPresenter = new EW_ApplyAfterSalePresenter(this);
    }


    protected void initVariables() {
        initTitleBar(AppsUtils.getString(R.string.str_return_money_or_return_goods_return_money));
        getBundle();
    }

    /**
     * Reads the launch extras; if there are none, nothing is loaded and the screen stays empty.
     * The local orderNo is only used for the request; the field is set later from the loaded data.
     */
    private void getBundle() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            afterType = bundle.getString("key_apply_type");

            // "0" means refund only and "1" means return and refund; this decides the bottom
            // section and whether pictures are required.
            refundType = bundle.getString("returntype");

            String orderNo = bundle.getString("key_order_no");

            if (afterType.equals("1")) {
                mPresenter.getOrderDetails(orderNo);
            } else {
                mPresenter.getOrderDetails(orderNo);
            }
        }
    }


    /**
     * Fills the return section from an order: refund only hides the return-goods, address and
     * phone rows and the tip; otherwise it shows them with delivery to the merchant and the
     * station name and phone of the first order entry.
     */
    private void initOrderBottom(OrderListDomain bean) {
        String ordertype = bean.getOcOrder().get(0).getOrdertype();
        // With an empty order type, the section is left as the layout defines it.
        if (!TextUtils.isEmpty(ordertype)) {
            if (refundType.equals("0")) {
                tvAftersalesTypeRight.setText("仅退款");
                rlRefundGoods.setVisibility(View.GONE);
                rlRefundshopadress.setVisibility(View.GONE);
                rlRefundshopmobile.setVisibility(View.GONE);
                dp_apply_after_tip.setVisibility(View.GONE);
            } else {
                tvAftersalesTypeRight.setText("退货退款");
                rlRefundGoods.setVisibility(View.VISIBLE);
                ew_tv_refund_goods.setText("送货至商家");
                dp_apply_after_tip.setVisibility(View.VISIBLE);
                rlRefundshopadress.setVisibility(View.VISIBLE);
                rlRefundshopmobile.setVisibility(View.VISIBLE);
                String stnname = bean.getOcOrder().get(0).getStnname();
                ew_tv_refund_shop_address.setText(stnname);
                String stnPhone = bean.getOcOrder().get(0).getStnPhone();
                ew_tv_refund_shop_mobile.setText(stnPhone);
            }
        }
    }


    //计算所有数量
    private void sum4Nums() {
        // Adds each item's quantity onto nums without resetting it first; for items with
        // quantities 2 and 3 and nums at 0, nums becomes 5.
        if (EmptyUtils.isEmpty(goodsList)) {
            return;
        }
        for (OcOrderdetailsBean data : goodsList) {
            if (EmptyUtils.isNotEmpty(data)) {
                nums += data.getQuantity();
            }
        }
    }

    /**
     * The proof-picture list is set up even when there are no goods, so pictures can still be
     * attached.
     */
    void initRecycler() {
        //http请求成功后设置数据
        initUploadProofAdapter();
        if (EmptyUtils.isEmpty(goodsList)) {
            return;
        }
        initApplyServiceAdapter();
    }

    /**
     * Builds a vertical goods list; the adapter receives type and reports the new total quantity
     * on each plus or minus click.
     */
    private void initApplyServiceAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        applyServiceAdapter = new EW_ApplyAfterSaleGoodsAdapter(goodsList, type, this);
        recyclerView.setAdapter(applyServiceAdapter);

        // Only the quantity is kept; the money value the adapter passes is ignored here.
        applyServiceAdapter.setOnButtonClick(new EW_ApplyAfterSaleGoodsAdapter.OnButtonClick() {
            @Override
            public void add(int num, double money) {
                nums = num;

            }

            @Override
            public void minus(int num, double money) {
                nums = num;


            }
        });
    }

    /**
     * Builds the horizontal picture strip and routes taps on a thumbnail's delete icon or image to
     * deleting or previewing.
     */
    private void initUploadProofAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPics.setLayoutManager(manager);

        uploadProofAdapter = new EW_ApplyAfterSaleMultiPhotoAdapter();
        rvPics.setAdapter(uploadProofAdapter);

        uploadProofAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.ew_iv_delete) {
                onClick4Delete(position);
            } else if (id == R.id.ew_iv_image) {
                onClick4PreviewBigBmp(view, position);
            }
        });
    }

    //点击图片查看大图
    private void onClick4PreviewBigBmp(View view, int position) {
        // Copies the Uris into a List of Object, the element type the XPopup image viewer takes.
        List<Uri> data = uploadProofAdapter.getData();
        List<Object> newData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            newData.add(data.get(i));
        }
        //得到RecyclerView点击的Item实例
        final ImageView imageView = (ImageView) view.findViewById(R.id.ew_iv_image);
        // Opens the viewer at the tapped index, with the tapped ImageView as the source view for
        // the opening and closing animation.
        new XPopup.Builder(this)
                .asImageViewer(imageView, position, newData, (popupView, position1) -> popupView.updateSrcView(imageView), new MyImageLoader())
                .show();
    }

    /**
     * Removes the picture at the tapped position from every list that tracks it, then shows the
     * add tile again.
     */
    private void onClick4Delete(int position) {
        // The adapter, StoragePicUtils, files and fileUrl are trimmed at the same position so their
        // indexes stay aligned.
        uploadProofAdapter.remove(position);
        StoragePicUtils.getInstance().removeFromListList(position);
        if (position < files.size()) {
            files.remove(position);
        }
        if (position < fileUrl.size()) {
            fileUrl.remove(position);
        }
        List<Uri> data = uploadProofAdapter.getData();
        // With no pictures left, the add tile is shown with zero left margin.
        if (EmptyUtils.isEmpty(data)) {
            setTakePicVisibleAndMargin(data);
            return;
        }
        // Below the limit the add tile is shown again with its spacing; with three pictures,
        // deleting one leaves two and brings the tile back.
        if (data.size() < COUNT_4_MULTI_PHOTO) {
            setTakePicVisibleAndMargin(data);
        }
    }

    /**
     * Shows refundAmount as the currency sign followed by the formatted amount.
     */
    private void setText4RefundAmountAndFreight() {
        //退款金额
        if (EmptyUtils.isNotBigEmpty(refundAmount)) {
            String pstring = EmptyUtils.dealData(refundAmount.doubleValue());
            tvRefundMoney.setText(CommonUtils.getYen() + pstring);
        }
    }


    /**
     * Shows the add-picture tile and sets its left margin: dp_6 when thumbnails precede it, 0 when
     * the strip is empty. The margin is written into the existing layout params object.
     */
    private void setTakePicVisibleAndMargin(List<Uri> dataList) {
        rlTakePic.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlTakePic.getLayoutParams();
        if (!EmptyUtils.isEmpty(dataList) && dataList.size() != 0) {
            lp.setMargins((int) AppsUtils.getDimension(R.dimen.dp_6), lp.topMargin, lp.rightMargin, lp.bottomMargin);
        } else {
            lp.setMargins(0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        // Asks the presenter for the list of reasons; the answer arrives in returnReason.
        if (id == R.id.ew_rlRefundReason) {//退款原因
            mPresenter.cancelReson();
        } else if (id == R.id.ew_rl_takePic) {//拍照
            pickPic();
        } else if (id == R.id.ew_btn_commit) {
            commit();
        }
    }

    /**
     * Checks the form before submitting and shows a toast for the first failing rule: goods must
     * exist, a reason other than the placeholder must be chosen, and a return and refund needs at
     * least one picture.
     */
    private boolean judgeIsCanCommit() {
        if (EmptyUtils.isEmpty(goodsList)) {
            ToastUtils.showShort("没有商品不能提交");
            return false;
        }
        String reason = tvRefundReasonRight.getText().toString().trim();
        // The reason view shows a placeholder until returnReason sets a real reason, so the
        // placeholder counts as no reason.
        if (EmptyUtils.isEmpty(reason) || "请选择".equals(reason)) {
            ToastUtils.showShort("请选择退款原因");
            return false;
        }
        // Refund-only requests may be sent without pictures.
        if (refundType.equals("1")) {
            if (uploadProofAdapter.getData() == null || uploadProofAdapter.getData().size() == 0) {
                ToastUtils.showShort("请提供商品图片");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the request from the loaded order number, refundType, the user id, the chosen reason
     * and the remark; an empty remark is left unset.
     */
    private ApplyAfterSaleRequestBodyBean getRequestBodyBean() {
        ApplyAfterSaleRequestBodyBean bean = new ApplyAfterSaleRequestBodyBean();
        bean.setBillno(orderNo);
        bean.setType(refundType);
        bean.setUserid(EW_Constant.getUnionid());
        bean.setReturncause(tvRefundReasonRight.getText().toString().trim());
        String remark = etRemark.getText().toString().trim();
        if (EmptyUtils.isNotEmpty(remark))
            bean.setRemark(remark);

        // The return method is always sent as "1" with an empty pickup address.
        bean.setReturntype("1");
        bean.setPickupaddress("");

        return bean;
    }

    /**
     * Adds the uploaded picture URLs as a JSON array string; with no pictures this is an empty
     * array.
     */
    private ApplyAfterSaleRequestBodyBean setPicUrls4SubmitAndGetCommitRequestBodyBean() {
        ApplyAfterSaleRequestBodyBean bean = getRequestBodyBean();
        bean.setReturnPics(GsonUtils.toJson(fileUrl));
        LogUtils.e(TAG + ":getRequestBodyBeanByFilePathList: " + bean.toString());
        return bean;
    }

    /**
     * Opens the picker only once both storage and camera permissions are held, asking for them if
     * needed.
     */
    private void pickPic() {
        RxPermissions rxPermission = new RxPermissions(this);
        // When both permissions are already granted, the picker opens without a request dialog.
        if (rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                rxPermission.isGranted(Manifest.permission.CAMERA)) {
            addLicense();
        } else {
            // granted is true only if both permissions are granted; denial or an error shows the
            // same hint to grant them in settings.
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    addLicense();
                } else {
                    ToastUtils.showShort(AppsUtils.getString(R.string.str_permission_denied_please_goto_set));
                }
            }, throwable -> {
                ToastUtils.showShort(AppsUtils.getString(R.string.str_permission_denied_please_goto_set));
            });
        }
    }

    private static final String TAG = "EW_ApplyAfterSaleActivity";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }


    @Override
    public void showError(String errorMessage) {

    }

    /**
     * On success, posts a refund refresh event to EventBus subscribers and closes the screen; on
     * failure the screen stays open with the message shown.
     */
    @Override
    public void onPostApplyAfterSale(boolean bool, String message) {
        ToastUtils.showShort(message);
        if (bool) {

            EventBus.getDefault().post(new EventRefundRefresh(true));
            finish();
        }
    }

    /**
     * Shows the reasons in a pop-up; the chosen text goes into tvRefundReasonRight, which
     * judgeIsCanCommit checks and getRequestBodyBean sends.
     */
    @Override
    public void returnReason(List<RefundReasonBean> data) {
        new XPopup.Builder(EW_ApplyAfterSaleActivity.this)
                .asCustom(new EW_CancleOrderPopupView(EW_ApplyAfterSaleActivity.this,
                        data, reason -> tvRefundReasonRight.setText(reason))).show();
    }


    private List<String> fileUrl = new ArrayList<>();

    /**
     * Receives the URLs of one finished upload.
     */
    @Override
    public void fileUpload(List<String> list) {
        // Decrementing before the empty check means an empty result still counts as finished.
        uploads--;
        if (EmptyUtils.isEmpty(list)) {
            return;
        }
        fileUrl.clear();
        fileUrl.addAll(list);
        // Each upload carries the whole file list, so its URLs replace fileUrl. A submit follows
        // only when the upload was started with bFromSubmitButton true; uploads after picking pass
        // false, so they just collect URLs.
        if (bFromSubmitButton) {
            goToCommit();
        }
    }


    @Override
    public void onGetOrderRefundDetail(RefundDetailsBean bean) {
        if (EmptyUtils.isEmpty(bean)) {
            return;
        }

        // The cast needs getDetail to return an ArrayList at runtime.
        goodsList = (ArrayList<OcOrderdetailsBean>) bean.getDetail();
        orderNo = bean.getBillno();
        refundAmount = bean.getTotalamount();
        // A missing total is shown and kept as 0.00 with scale 2.
        if (refundAmount == null) {
            refundAmount = BigDecimal.valueOf(0.0).setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        //计算所有数量
        sum4Nums();
        if (type.equals("2")) {
            setText4RefundAmountAndFreight();
        } else {
            if (EmptyUtils.isNotEmpty(goodsList)) {
                goodsId = goodsList.get(0).getProductid();
                goodsList.get(0).getQuantity();
            }

        }

        initRecycler();
        initRefundBottom(bean);


    }


    TextView tvFreight;

    /**
     * Fills the screen from an order: goods, order number and refund amount come from the first
     * order entry.
     */
    @Override
    public void getOrderDetails(OrderListDomain bean) {

        if (EmptyUtils.isEmpty(bean)) {
            return;
        }
        // The cast needs getOcOrderdetails to return an ArrayList at runtime.
        goodsList = (ArrayList<OcOrderdetailsBean>) bean.getOcOrderdetails();
        orderNo = bean.getOcOrder().get(0).getBillno();
        String ordertype1 = bean.getOcOrder().get(0).getOrdertype();
        BigDecimal sstotal = bean.getOcOrder().get(0).getSstotal();
        // For order type "4" in status "05" or "06" the fee is deducted: sstotal 50.00 and fee
        // 5.00 give a refund of 45.00. Any other case refunds sstotal in full.
        if (ordertype1.equals("4")) {
            String orderstatus = bean.getOcOrder().get(0).getOrderstatus();
            if (orderstatus.equals("05") || orderstatus.equals("06")) {
                refundAmount = sstotal.subtract(bean.getOcOrder().get(0).getFee());
            } else {
                refundAmount = bean.getOcOrder().get(0).getSstotal();
            }
        } else {
            refundAmount = bean.getOcOrder().get(0).getSstotal();
        }
        // A missing amount falls back to 0.00 so the later display has a value.
        if (refundAmount == null) {
            refundAmount = BigDecimal.valueOf(0.0).setScale(2, BigDecimal.ROUND_HALF_UP);
        }


        //计算所有数量
        sum4Nums();
        if (type.equals("2")) {
            setText4RefundAmountAndFreight();
        } else {
            if (EmptyUtils.isNotEmpty(goodsList)) {
                goodsId = goodsList.get(0).getProductid();
                goodsList.get(0).getQuantity();
            }

        }

        initRecycler();
        initOrderBottom(bean);

    }


    /**
     * Like initOrderBottom, but the delivery text follows the refund's own return type ("1" means
     * delivery to the merchant, other values pickup) and the address and phone come from the
     * refund detail.
     */
    private void initRefundBottom(RefundDetailsBean bean) {
        if (!TextUtils.isEmpty(refundType)) {
            if (refundType.equals("0")) {
                tvAftersalesTypeRight.setText("仅退款");
                rlRefundGoods.setVisibility(View.GONE);
                rlRefundshopadress.setVisibility(View.GONE);
                rlRefundshopmobile.setVisibility(View.GONE);
                dp_apply_after_tip.setVisibility(View.GONE);
            } else {
                tvAftersalesTypeRight.setText("退货退款");
                rlRefundGoods.setVisibility(View.VISIBLE);

                String returntype = bean.getReturntype();
                if (!TextUtils.isEmpty(returntype)) {
                    ew_tv_refund_goods.setText(returntype.equals("1") ? "送货至商家" : "上门取件");
                }
                dp_apply_after_tip.setVisibility(View.VISIBLE);
                rlRefundshopadress.setVisibility(View.VISIBLE);
                rlRefundshopmobile.setVisibility(View.VISIBLE);
                ew_tv_refund_shop_address.setText(bean.getMdaddress());
                ew_tv_refund_shop_mobile.setText(bean.getMdphone());
            }
        }
    }


    //选择或拍摄图片
    private void addLicense() {

        // Local count of pictures already attached; with one picture, Matisse may pick at most two
        // more.
        List<Uri> uploadProofList = uploadProofAdapter.getData();
        int nums = EmptyUtils.isNotEmpty(uploadProofList) ? uploadProofList.size() : 0;
        // Opens Matisse for images only, with a camera entry that saves through this app's file
        // provider, and returns its result to onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(COUNT_4_MULTI_PHOTO - nums)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, AppUtils.getPackageName(this) + ".fileprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(RC_TAKE_PHOTO_OR_SELECT_FROM_ALBUM);
    }


    /**
     * Handles the picker result: each picked image is compressed and uploaded, then shown in the
     * strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests or cancelled picks are ignored.
        if (requestCode == RC_TAKE_PHOTO_OR_SELECT_FROM_ALBUM && resultCode == RESULT_OK) {
            List<Uri> dataList = Matisse.obtainResult(data);
            if (EmptyUtils.isEmpty(dataList)) {
                return;
            }

            // Each Uri is resolved to a file path first, since compression and upload work on
            // files.
            for (Uri dataInfo : dataList) {
                File file = new File(BitmapUtils.getRealeFilePath(EW_ApplyAfterSaleActivity.this, dataInfo));
                compressAndUploadFile(file);
            }


//            更新到图库
            List<String> pathes = Matisse.obtainPathResult(data);
            if (EmptyUtils.isNotEmpty(pathes)) {
                CommonUtils.updateToAlbum(pathes.get(0));
            }
            // The first pictures replace the adapter's data; later picks are appended after the
            // existing ones.
            if (EmptyUtils.isEmpty(uploadProofAdapter.getData())) {
                uploadProofAdapter.setNewData(dataList);
            } else {
                uploadProofAdapter.addData(dataList);
            }
            // The add tile stays visible below three pictures and is hidden once the limit is
            // reached.
            List<Uri> data1 = uploadProofAdapter.getData();
            if (EmptyUtils.isEmpty(data1) || data1.size() < COUNT_4_MULTI_PHOTO) {
                setTakePicVisibleAndMargin(data1);
            } else {
                rlTakePic.setVisibility(View.GONE);
            }

        }
    }

    //压缩图片并上传
    private void compressAndUploadFile(File file) {
        // Luban skips files of 100 KB or less and paths the filter rejects (empty paths and GIFs),
        // and passes those on uncompressed.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    // Returning false leaves the file uncompressed, so GIFs keep their animation.
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        files.add(file);
                        uploadPictures(files, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failed, so the original file is uploaded instead.
                        files.add(file);
                        uploadPictures(files, false);
                    }
                }).launch();
    }

    private List<File> files = new ArrayList<>();
    private boolean bFromSubmitButton = false;
    // Uploads whose result, or failure, has not come back yet.
    private int uploads = 0;

    //上传图片
    private void uploadPictures(List<File> list, boolean b) {
        // Remembers whether this upload should submit when it finishes; picture uploads pass
        // false.
        bFromSubmitButton = b;
        // Counted before the request so commit sees the upload as pending right away.
        uploads++;
        mPresenter.fileUpload(list);
    }


    /**
     * Submits only when the form passes, the order number is loaded and every shown picture has a
     * file with no upload still pending.
     */
    private void commit() {
        if (!judgeIsCanCommit()) {
            return;
        }
        // orderNo is empty until one of the loading callbacks has run.
        if (EmptyUtils.isEmpty(orderNo)) {
            ToastUtils.showShort("订单号不能为空");
            return;
        }
        // Fewer files than thumbnails means compression is still running; with three thumbnails
        // and two files, the submit is refused.
        if (files.size() < uploadProofAdapter.getData().size() || uploads > 0) {
            ToastUtils.showShort("图片上传中，请稍后提交");
            return;
        }
        goToCommit();

    }

    /**
     * Sends the request with the URLs collected so far; both refund types use the same presenter
     * call.
     */
    private void goToCommit() {
        ApplyAfterSaleRequestBodyBean requestBodyBean = setPicUrls4SubmitAndGetCommitRequestBodyBean();
        if (refundType.equals("0")) {
            mPresenter.postApplyAfterSale(requestBodyBean);
        } else {
            mPresenter.postApplyAfterSale(requestBodyBean);
        }


    }

    /**
     * Builds the filter used for the remark box; it drops each flagged character and shows a toast
     * for it.
     */
    public InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                LogUtil.getInstance().e("InputFilterProhibitEmoji:" + source);
                StringBuffer buffer = new StringBuffer();
                // Checks each UTF-16 unit of the typed range in turn.
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    LogUtil.getInstance().e("InputFilterProhibitEmoji-codePoint:" + codePoint);
                    // Accepted characters are copied in order into the result.
                    if (!getIsEmoji(codePoint)) {
                        buffer.append(codePoint);
                    } else {
                        Toast.makeText(EW_ApplyAfterSaleActivity.this, "不能输入表情字符", Toast.LENGTH_SHORT).show();
                        // Also skips the next unit, so a surrogate pair is dropped as a whole and
                        // only one toast is shown for it.
                        i++;
                    }
                }
                // Spans from the typed text are copied onto the filtered result when nothing was
                // removed, so styling survives. Otherwise, or for a plain source, the buffer is
                // returned as it is.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    return buffer;
                }
            }
        };
    }

    /**
     * Flags a char when it lies outside the listed ranges: control characters other than tab, line
     * feed and carriage return, the surrogate halves 0xD800 to 0xDFFF, and 0xFFFE and 0xFFFF.
     * Emoji written as surrogate pairs are caught this way.
     */
    public boolean getIsEmoji(char codePoint) {
        return !(
                (codePoint == 0x0) ||
                        (codePoint == 0x9) ||
                        (codePoint == 0xA) ||
                        (codePoint == 0xD) ||
                        ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                        ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                        ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))
        );

    }

}
