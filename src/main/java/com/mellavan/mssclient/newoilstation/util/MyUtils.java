package com.mellavan.mssclient.newoilstation.util;

import android.text.SpannableString;

import com.mellavan.mssclient.bean.MyInvoiceInfo;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBackBean;
import com.mellavan.mssclient.newoilstation.bean.shop.PlaceOnOrderBean;
import com.mellavan.mssclient.newoilstation.bean.shop.ShopCouponBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.ShopDataBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.ShopFillOrderBackBean;
import com.mellavan.mssclient.newoilstation.daocheshopfillorder.ShopGoodsBottomDialogAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Money, coupon and invoice helpers of the fill-order and pay screens.
 */
public class MyUtils {

    /**
     * Coupon type sent for a 易捷 coupon and for a cash voucher.
     */
    private static final String TYPE_COUPON = "0";
    private static final String TYPE_VOUCHER = "1";

    /**
     * An amount with two decimals and no grouping, e.g. 1234.5 gives "1234.50".
     */
    public static String MoneyToString(double money) {
        return EmptyUtils.dealData(money);
    }

    /**
     * A "¥12.50" price with its whole yuan enlarged.
     */
    public static SpannableString changTVsize(String price) {
        return ShopGoodsBottomDialogAdapter.changTVsize(price);
    }

    /**
     * The offered coupons as list rows, those in couList or equal to the default conId checked.
     */
    public static List<ShopCouponBean> setCou(List<ShopFillOrderBackBean.Coupons> coupons, List<ShopCouponBean> couList, String conId) {
        List<ShopCouponBean> rows = new ArrayList<>();
        if (coupons == null) {
            return rows;
        }
        for (ShopFillOrderBackBean.Coupons coupon : coupons) {
            ShopCouponBean row = couponRow(coupon.getRechargePwd(), coupon.getBuCode(), coupon.getPrsentNum(), coupon.getConsuAmount(),
                    coupon.getTitle(), coupon.getBeginTime(), coupon.getEndTime(), coupon.getRecordString(), coupon.isUsedWithCoin());
            row.setCoupontype(TYPE_COUPON);
            row.setFriends(coupon.isIsfriends());
            row.setChick(chosen(couList, coupon.getRechargePwd()) || (conId != null && conId.equals(coupon.getRechargePwd())));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The offered cash vouchers as list rows, those in vouList checked.
     */
    public static List<ShopCouponBean> setVou(List<ShopFillOrderBackBean.CashCoupons> voupons, List<ShopCouponBean> vouList) {
        List<ShopCouponBean> rows = new ArrayList<>();
        if (voupons == null) {
            return rows;
        }
        for (ShopFillOrderBackBean.CashCoupons voucher : voupons) {
            ShopCouponBean row = couponRow(voucher.getRechargePwd(), voucher.getBuCode(), voucher.getPrsentNum(), voucher.getConsuAmount(),
                    voucher.getTitle(), voucher.getBeginTime(), voucher.getEndTime(), voucher.getRecordString(), voucher.isUsedWithCoin());
            row.setCoupontype(TYPE_VOUCHER);
            row.setChick(chosen(vouList, voucher.getRechargePwd()));
            rows.add(row);
        }
        return rows;
    }

    private static ShopCouponBean couponRow(String code, String buCode, BigDecimal money, BigDecimal threshold, String title,
                                            String beginTime, String endTime, String record, boolean usedWithCoin) {
        ShopCouponBean row = new ShopCouponBean();
        row.setCouponCode(code);
        row.setCerticode(buCode);
        row.setMoney(money == null ? "0" : money.toPlainString());
        if (threshold != null && threshold.signum() > 0) {
            row.setThresholdAmount("满" + MoneyToString(threshold.doubleValue()) + "元可用");
        }
        row.setShop(title);
        row.setTime(beginTime + "-" + endTime);
        row.setMessage(record);
        row.setUsedWithCoin(usedWithCoin);
        return row;
    }

    public static boolean chosen(List<ShopCouponBean> chosen, String code) {
        if (chosen == null || code == null) {
            return false;
        }
        for (ShopCouponBean bean : chosen) {
            if (code.equals(bean.getCouponCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A coupon may be picked while the order still costs something, and dropped any time one is
     * chosen.
     */
    public static boolean canUserCon(List<ShopCouponBean> couList, BigDecimal sstotal) {
        return EmptyUtils.isNotEmpty(couList) || (sstotal != null && sstotal.signum() > 0);
    }

    /**
     * The chosen coupons and vouchers of a pricing request.
     */
    public static List<ShopDataBean.OrderCoupons> setOrderCou(List<ShopCouponBean> couList, List<ShopCouponBean> vouList) {
        List<ShopDataBean.OrderCoupons> list = new ArrayList<>();
        for (ShopCouponBean bean : join(couList, vouList)) {
            ShopDataBean.OrderCoupons coupon = new ShopDataBean.OrderCoupons();
            coupon.setCouponcode(bean.getCouponCode());
            coupon.setCoupontype(couList != null && couList.contains(bean) ? TYPE_COUPON : TYPE_VOUCHER);
            list.add(coupon);
        }
        return list;
    }

    /**
     * The chosen coupons and vouchers of an order; the server's default coupon conId goes too
     * when it is not among them.
     */
    public static List<PlaceOnOrderBean.OrderCoupons> setPlaceCou(List<ShopCouponBean> couList, List<ShopCouponBean> vouList, String conId) {
        List<PlaceOnOrderBean.OrderCoupons> list = new ArrayList<>();
        for (ShopCouponBean bean : join(couList, vouList)) {
            PlaceOnOrderBean.OrderCoupons coupon = new PlaceOnOrderBean.OrderCoupons();
            coupon.setCouponcode(bean.getCouponCode());
            coupon.setCoupontype(couList != null && couList.contains(bean) ? TYPE_COUPON : TYPE_VOUCHER);
            list.add(coupon);
        }
        if (conId != null && !chosen(couList, conId)) {
            PlaceOnOrderBean.OrderCoupons coupon = new PlaceOnOrderBean.OrderCoupons();
            coupon.setCouponcode(conId);
            coupon.setCoupontype(TYPE_COUPON);
            list.add(coupon);
        }
        return list;
    }

    private static List<ShopCouponBean> join(List<ShopCouponBean> couList, List<ShopCouponBean> vouList) {
        List<ShopCouponBean> all = new ArrayList<>();
        if (couList != null) {
            all.addAll(couList);
        }
        if (vouList != null) {
            all.addAll(vouList);
        }
        return all;
    }

    /**
     * The goods a pricing (backBean) or order (place) reply refused, as rows of the "not for sale"
     * dialog.
     */
    public static List<StationNotShopBean.NotShopBean.ProductStockList> productStockLists(ShopFillOrderBackBean backBean, PlaceOnOrderBackBean place) {
        List<StationNotShopBean.NotShopBean.ProductStockList> rows = new ArrayList<>();
        if (backBean != null && backBean.getData() != null && backBean.getData().getInvalidCommodity() != null) {
            for (ShopFillOrderBackBean.InvalidCommodity goods : backBean.getData().getInvalidCommodity()) {
                rows.add(stockRow(goods.getProductName(), goods.getProductPic(), goods.getStockStatus()));
            }
        }
        if (place != null && place.getData() != null && place.getData().getInvalidCommodity() != null) {
            for (PlaceOnOrderBackBean.InvalidCommodity goods : place.getData().getInvalidCommodity()) {
                rows.add(stockRow(goods.getProductName(), goods.getProductPic(), goods.getStockStatus()));
            }
        }
        return rows;
    }

    private static StationNotShopBean.NotShopBean.ProductStockList stockRow(String name, String pic, int stockStatus) {
        StationNotShopBean.NotShopBean.ProductStockList row = new StationNotShopBean.NotShopBean.ProductStockList();
        row.setProductName(name);
        row.setProductPic(pic);
        row.setStockStatus(stockStatus);
        return row;
    }

    /**
     * The invoice title an order asks for.
     */
    public static PlaceOnOrderBean.OrderInvoice setOrderInvoice(MyInvoiceInfo info) {
        PlaceOnOrderBean.OrderInvoice invoice = new PlaceOnOrderBean.OrderInvoice();
        invoice.setCustinvid(info.getCustinvId());
        invoice.setDrawtype(info.getDrawType());
        invoice.setTitle(info.getTaxName());
        invoice.setTaxtariff(info.getTaxTariff());
        invoice.setTaxbankname(info.getTaxBankName());
        invoice.setTaxbankaccount(info.getTaxBankAccount());
        invoice.setTaxphone(info.getTaxPhone());
        invoice.setTaxaddr(info.getTaxAddr());
        invoice.setEmail(info.getEmail());
        return invoice;
    }
}
