package server;

import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.Blowfish;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The e-wallet server's quick pay (闪付) after refuelling: the nozzles of each station and the trades
 * each pump made (getNozzleListQuickPay, getRealtimeTradeRecordQuickPay); a customer's order for a
 * trade, made a fuel order of EWalletFuelOrders (createQuickPayOrder, with a coupon of EWalletCards
 * from queryCouponList), its state (queryUserOrderStatus) and cancelling (canceQuickPayOrder); the
 * ways to pay it with their discounts (queryQuickPayType, getQuickPayTypeDisAmount for a fuel card),
 * the chosen way (payQuickPayOrder, which pays from a fuel card at once) and the pay channel's
 * order for the others (naunifiedorder: the wallet's approval, Alipay's order string, CCB's
 * parameters or digital-RMB page); WeChat's H5 pay page; the client IP lookup.
 */
public class EWalletQuickPay {

    public static final String WALLET = "00010001";
    public static final String FUEL_CARD = "00020001";
    public static final String CCB = "00030001";
    public static final String WECHAT = "00040004";
    public static final String ALIPAY = "00050001";
    public static final String CCB_DIGITAL = "00070001";

    /** A nozzle of a station and the oil it gives. */
    public static class Nozzle {
        public final String stncode;
        /** three digits, "001" */
        public final String nozzleNo;
        public final String oilCode;
        public final String oilName;
        /** the price a litre, in cents */
        public final long prc;

        public Nozzle(String stncode, String nozzleNo, String oilCode, String oilName, long prc) {
            this.stncode = stncode;
            this.nozzleNo = nozzleNo;
            this.oilCode = oilCode;
            this.oilName = oilName;
            this.prc = prc;
        }
    }

    /** A trade the pump made: litres in hundredths; locked once an order took it. */
    public static class Trade {
        public final String tranNo;
        public final Nozzle nozzle;
        public final long vol;
        public final long time = System.currentTimeMillis();
        public boolean locked;

        public Trade(String tranNo, Nozzle nozzle, long vol) {
            this.tranNo = tranNo;
            this.nozzle = nozzle;
            this.vol = vol;
        }

        /** in cents */
        public long amount() {
            return Math.round(nozzle.prc * vol / 100.0);
        }
    }

    /** A way to pay a quick-pay order and the discount it gives, in cents a litre. */
    public static class PayType {
        public final String paycode;
        public final String payname;
        public long discountPerLitre;

        public PayType(String paycode, String payname, long discountPerLitre) {
            this.paycode = paycode;
            this.payname = payname;
            this.discountPerLitre = discountPerLitre;
        }
    }

    /** A customer's quick-pay order: the fuel order it is, the trade it took, the coupon it used. */
    public static class QuickPayOrder {
        public final EWalletFuelOrders.Order order;
        public final Trade trade;
        public EWalletCards.Coupon coupon;
        /** the way chosen to pay it, null until chosen */
        public PayType payType;
        /** the pay channel's approval, "" until asked for */
        public String approveid = "";

        QuickPayOrder(EWalletFuelOrders.Order order, Trade trade) {
            this.order = order;
            this.trade = trade;
        }
    }

    public final List<Nozzle> nozzles = new CopyOnWriteArrayList<>();
    public final List<Trade> trades = new CopyOnWriteArrayList<>();
    public final List<PayType> payTypes = new CopyOnWriteArrayList<>(List.of(new PayType(WALLET, "钱包支付", 0),
            new PayType(FUEL_CARD, "加油卡支付", 0), new PayType(CCB, "龙支付", 0), new PayType(WECHAT, "微信支付", 0),
            new PayType(ALIPAY, "支付宝支付", 0), new PayType(CCB_DIGITAL, "数字人民币", 0)));
    /** by saleno */
    public final Map<String, QuickPayOrder> orders = new ConcurrentHashMap<>();
    /** how long an order waits for its pay, in seconds */
    public long expireSeconds = 600;
    private final AtomicLong nextId = new AtomicLong(1);
    private final EWalletServer server;

    EWalletQuickPay(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_GETNOZZLELIST_QUICKPAY, TRANSPOSED, request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Nozzle nozzle : nozzles) {
                if (nozzle.stncode.equals(request.param("stationCode"))) {
                    data.add(Map.of("nozzleNo", nozzle.nozzleNo, "nozzleNoDesc", Integer.parseInt(nozzle.nozzleNo) + "号枪"));
                }
            }
            return data.isEmpty() ? Map.of("retCode", 0, "message", "该油站暂无油枪信息") : Map.of("retCode", 1, "data", data);
        });
        server.route(EW_Constant.REQUEST_GETREALTIME_TRADERECORDQUICKPAY, TRANSPOSED, request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Trade trade : trades) {
                if (trade.nozzle.stncode.equals(request.param("stationCode")) && trade.nozzle.nozzleNo.equals(request.param("nozzleNo"))) {
                    data.add(0, record(trade));
                }
            }
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_QUERYCOUPONLIST, TRANSPOSED, request -> {
            EWalletCustomers.Customer customer = customer(request.param("userid"), request.param("csrsmy"));
            if (customer == null) {
                return EWalletServer.retCode(0, "用户不存在", null);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (EWalletCards.Coupon coupon : server.cards.coupons) {
                if (coupon.userid.equals(customer.userid) && coupon.usetype() == 0) {
                    data.add(coupon(coupon));
                }
            }
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_CREATEQUICKPAYORDER, TRANSPOSED, request -> {
            JsonObject user = JsonParser.parseString(request.param("userOrderInfo")).getAsJsonObject();
            JsonObject record = JsonParser.parseString(request.param("tranRecordInfo")).getAsJsonObject();
            EWalletCustomers.Customer customer = customer(user.get("userid").getAsString(), user.get("csrsmy").getAsString());
            Trade trade = null;
            for (Trade each : trades) {
                if (each.tranNo.equals(record.get("tranNo").getAsString()) && each.nozzle.stncode.equals(user.get("stncode").getAsString())) {
                    trade = each;
                }
            }
            if (customer == null || trade == null) {
                return EWalletServer.retCode(0, customer == null ? "用户不存在" : "加油流水不存在", null);
            }
            if (trade.locked) {
                return EWalletServer.retCode(0, "该笔流水已被其他用户锁定", null);
            }
            EWalletCards.Coupon coupon = null;
            if (request.json.has("userCoupons")) {
                String code = request.json.getAsJsonArray("userCoupons").get(0).getAsJsonObject().get("coupon_code").getAsString();
                for (EWalletCards.Coupon each : server.cards.coupons) {
                    if (each.id.equals(code) && each.userid.equals(customer.userid) && each.usetype() == 0) {
                        coupon = each;
                    }
                }
                if (coupon == null) {
                    return EWalletServer.retCode(0, "优惠券不可用", null);
                }
            }
            EWalletStations.Station station = server.stations.station(trade.nozzle.stncode);
            EWalletFuelOrders.Order order = server.fuelOrders.add(customer, trade.nozzle.stncode,
                    station == null ? "" : station.shop.name, trade.nozzle.nozzleNo, trade.nozzle.oilCode,
                    trade.nozzle.oilName, trade.nozzle.prc, trade.vol, EWalletFuelOrders.State.CONFIRMED);
            order.ordersource = 7;
            order.carnum = user.get("carnum").getAsString();
            order.tenantid = station == null ? "" : station.shop.tenantId;
            QuickPayOrder quickPay = new QuickPayOrder(order, trade);
            if (coupon != null) {
                coupon.used = true;
                quickPay.coupon = coupon;
                order.discounts.add(new EWalletFuelOrders.Discount("003", coupon.presentName, Math.min(order.ystotal, coupon.prsentNum * 100L)));
            }
            trade.locked = true;
            orders.put(order.saleno, quickPay);
            if (order.sstotal() == 0) {
                server.fuelOrders.paid(order, "");
            }
            return EWalletServer.retCode(1, "下单成功", server.fuelOrders.row(order));
        });
        server.route(EW_Constant.REQUEST_QUERYUSERORDERSTATUS, TRANSPOSED, request -> {
            QuickPayOrder quickPay = order(request);
            if (quickPay == null) {
                return EWalletServer.retCode(0, "订单不存在", null);
            }
            Map<String, Object> data = server.fuelOrders.row(quickPay.order);
            data.put("expire", Math.max(0, expireSeconds - (System.currentTimeMillis() - quickPay.order.time) / 1000));
            data.put("coupontotal", quickPay.coupon == null ? 0 : couponTotal(quickPay));
            data.put("approveid", quickPay.approveid);
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_CANCEQUICKPAYORDER, TRANSPOSED, request -> {
            QuickPayOrder quickPay = order(request);
            if (quickPay == null || quickPay.order.state != EWalletFuelOrders.State.CONFIRMED) {
                return EWalletServer.retCode(0, "订单不存在或已支付", null);
            }
            quickPay.order.state = EWalletFuelOrders.State.CANCELLED;
            quickPay.trade.locked = false;
            if (quickPay.coupon != null) {
                quickPay.coupon.used = false;
            }
            return EWalletServer.retCode(1, "订单已取消", server.fuelOrders.row(quickPay.order));
        });
        server.route(EW_Constant.REQUEST_QUERY_QUICKPAYTYPE, TRANSPOSED, request -> {
            QuickPayOrder quickPay = order(request);
            if (quickPay == null || quickPay.order.state != EWalletFuelOrders.State.CONFIRMED) {
                return EWalletServer.retCode(0, "订单不存在或已支付", null);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (PayType payType : payTypes) {
                Map<String, Object> item = way(quickPay, payType);
                item.put("ischecked", data.isEmpty() ? 1 : 0);
                data.add(item);
            }
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_GETQUICKPAYTYPEDISAMOUNT, TRANSPOSED, request -> {
            QuickPayOrder quickPay = order(request);
            EWalletCards.Binding binding = quickPay == null ? null : binding(quickPay, request.param("card_no"));
            PayType payType = payType(request.param("paycode"));
            if (binding == null || payType == null) {
                return EWalletServer.retCode(0, "加油卡不可用", null);
            }
            Map<String, Object> data = way(quickPay, payType);
            data.put("cardInfo", Map.of("card_no", binding.card.cardNo, "province", binding.card.province,
                    "balance", binding.card.balance, "bonus_bal", 0, "get_inv_type", binding.card.getInvType,
                    "invoice_type", binding.card.invoiceType, "retcode", "0"));
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_PAYQUICKPAYORDER, TRANSPOSED, request -> {
            QuickPayOrder quickPay = order(request);
            PayType payType = payType(request.param("paycode"));
            if (quickPay == null || payType == null || quickPay.order.state != EWalletFuelOrders.State.CONFIRMED) {
                return EWalletServer.retCode(0, "订单不存在或已支付", null);
            }
            quickPay.payType = payType;
            quickPay.order.discounts.removeIf(discount -> discount.paytypecode.equals("002"));
            if (discount(quickPay, payType) > 0) {
                quickPay.order.discounts.add(new EWalletFuelOrders.Discount("002", payType.payname + "优惠", discount(quickPay, payType)));
            }
            if (FUEL_CARD.equals(payType.paycode)) {
                EWalletCards.Binding binding = binding(quickPay, request.param("card_no"));
                long sstotal = quickPay.order.sstotal();
                EWalletCustomers.Customer customer = quickPay.order.customer;
                if (binding == null) {
                    return EWalletServer.retCode(0, "加油卡不可用", null);
                }
                if (request.param("password").isEmpty() ? customer.isFreePwd != 1 || sstotal >= 100000
                        : !customer.payPasswordIs(request.param("password"))) {
                    return EWalletServer.retCode(0, "支付密码错误", null);
                }
                synchronized (binding.card) {
                    if (binding.card.balance < sstotal) {
                        return EWalletServer.retCode(0, "加油卡余额不足", null);
                    }
                    binding.card.balance -= sstotal;
                }
                server.fuelOrders.paid(quickPay.order, FUEL_CARD);
            }
            return EWalletServer.retCode(1, "成功", server.fuelOrders.row(quickPay.order));
        });
        // the channel's order: a customer's quick pay (saleno), else the accounts area's recharge
        server.route(EW_Constant.REQUEST_NAUNIFIEDORDER, TRANSPOSED, request -> {
            if (request.param("saleno").isEmpty()) {
                return server.accounts.naUnifiedOrder.answer(request);
            }
            QuickPayOrder quickPay = order(request);
            if (quickPay == null || quickPay.order.state != EWalletFuelOrders.State.CONFIRMED || quickPay.payType == null
                    || !quickPay.payType.paycode.equals(request.param("paycode"))
                    || quickPay.order.sstotal() != Long.parseLong(request.param("sstotal"))) {
                return Map.of("code", "FAIL", "msg", "订单不存在或金额不符");
            }
            quickPay.approveid = "QP" + nextId.getAndIncrement();
            String amount = String.format("%.2f", quickPay.order.sstotal() / 100.0);
            switch (quickPay.payType.paycode) {
                case ALIPAY:
                    String content = server.gson.toJson(Map.of("out_trade_no", quickPay.approveid, "total_amount", amount,
                            "subject", "闪付加油"));
                    // The order string here carries only app_id, biz_content, charset and method,
                    // while Alipay's app pay takes an order string that also holds sign_type,
                    // timestamp, version and a sign over the other fields, which this stub does
                    // not add.
                    return Map.of("code", "SUCCESS", "data", "app_id=" + EWalletAccounts.ALIPAY_APP_ID + "&biz_content="
                            + URLEncoder.encode(content, StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay");
                case CCB:
                    return Map.of("code", "SUCCESS", "data", "ORDERID=" + quickPay.approveid + "&PAYMENT=" + amount
                            + "&CLIENTIP=" + request.param("clicentip") + "&THIRDAPPINFO=" + request.param("thridappinfo"));
                case CCB_DIGITAL:
                    return Map.of("code", "SUCCESS", "data", server.url() + "/ccb/dcep?orderid=" + quickPay.approveid);
                default:
                    server.payCodes.approve(quickPay.approveid, quickPay.order.sstotal(),
                            () -> server.fuelOrders.paid(quickPay.order, EW_Constant.PAY_WALLTER));
                    return Map.of("code", "SUCCESS", "data", quickPay.approveid);
            }
        });
        // CCB's digital-RMB cashier, standing in: it shows the order and answers unpaid
        server.route("/ccb/dcep", PLAIN, request -> {
            QuickPayOrder quickPay = approved(request.param("orderid"));
            return quickPay == null ? null : String.format("<html><body>数字人民币支付 %.2f元 未支付</body></html>",
                    quickPay.order.sstotal() / 100.0);
        });
        // WeChat's H5 pay: data = MMddHHmmss key + Base64 of the Blowfish-coded order; the page sends the phone to WeChat
        server.route(EW_Constant.BASE_QUANGUO_URL + "quickpay/wechat_quickpay_V2.html", PLAIN, request -> {
            String data = request.param("data");
            JsonObject sent = JsonParser.parseString(new String(Blowfish.decrypt(Base64.getMimeDecoder().decode(
                    data.substring(10)), data.substring(0, 10).getBytes()), StandardCharsets.UTF_8)).getAsJsonObject();
            QuickPayOrder quickPay = orders.get(sent.get("saleno").getAsString());
            if (quickPay == null || quickPay.order.state != EWalletFuelOrders.State.CONFIRMED || quickPay.payType == null
                    || !WECHAT.equals(quickPay.payType.paycode) || quickPay.order.sstotal() != sent.get("sstotal").getAsLong()) {
                return null;
            }
            quickPay.approveid = "WX" + nextId.getAndIncrement();
            return "<html><body><a href=\"weixin://wap/pay?prepayid=" + quickPay.approveid + "&ip="
                    + sent.get("spbill_create_ip").getAsString() + "\">微信支付</a></body></html>";
        });
        // the address the client's call came from
        server.route("/api/ip", PLAIN, request -> request.headers.get("Remote-Address"));
    }

    /** A nozzle of a station. */
    public Nozzle nozzle(String stncode, String nozzleNo, String oilCode, String oilName, long prc) {
        Nozzle nozzle = new Nozzle(stncode, nozzleNo, oilCode, oilName, prc);
        nozzles.add(nozzle);
        return nozzle;
    }

    /** The pump of a nozzle made a trade of vol litres (hundredths). */
    public Trade trade(Nozzle nozzle, long vol) {
        Trade trade = new Trade(String.format("T%06d", nextId.getAndIncrement()), nozzle, vol);
        trades.add(trade);
        return trade;
    }

    QuickPayOrder approved(String approveid) {
        for (QuickPayOrder quickPay : orders.values()) {
            if (!approveid.isEmpty() && quickPay.approveid.equals(approveid)) {
                return quickPay;
            }
        }
        return null;
    }

    private QuickPayOrder order(EWalletServer.Request request) {
        QuickPayOrder quickPay = orders.get(request.param("saleno"));
        if (quickPay == null || !quickPay.order.stncode.equals(request.param("stncode"))) {
            return null;
        }
        if (quickPay.order.state == EWalletFuelOrders.State.CONFIRMED
                && System.currentTimeMillis() - quickPay.order.time >= expireSeconds * 1000) {
            quickPay.order.state = EWalletFuelOrders.State.CANCELLED;
            quickPay.trade.locked = false;
        }
        return quickPay;
    }

    private PayType payType(String paycode) {
        for (PayType payType : payTypes) {
            if (payType.paycode.equals(paycode)) {
                return payType;
            }
        }
        return null;
    }

    private EWalletCards.Binding binding(QuickPayOrder quickPay, String cardNo) {
        for (EWalletCards.Binding binding : server.cards.bindings) {
            if (binding.unionid.equals(quickPay.order.customer.unionid) && binding.card.cardNo.equals(cardNo)) {
                return binding;
            }
        }
        return null;
    }

    private static long discount(QuickPayOrder quickPay, PayType payType) {
        return Math.min(quickPay.order.ystotal - couponTotal(quickPay), payType.discountPerLitre * quickPay.order.vol / 100);
    }

    private static long couponTotal(QuickPayOrder quickPay) {
        long sum = 0;
        for (EWalletFuelOrders.Discount discount : quickPay.order.discounts) {
            sum += discount.paytypecode.equals("003") ? discount.amount : 0;
        }
        return sum;
    }

    /** A way to pay an order: the amounts it comes to that way. */
    private Map<String, Object> way(QuickPayOrder quickPay, PayType payType) {
        long coupons = couponTotal(quickPay);
        long yhtotal = coupons + discount(quickPay, payType);
        long sstotal = quickPay.order.ystotal - yhtotal;
        Map<String, Object> orderInfo = new LinkedHashMap<>();
        orderInfo.put("saleno", quickPay.order.saleno);
        orderInfo.put("stncode", quickPay.order.stncode);
        orderInfo.put("ystotal", quickPay.order.ystotal);
        orderInfo.put("yhtotal", yhtotal);
        orderInfo.put("sstotal", sstotal);
        orderInfo.put("coupontotal", coupons);
        orderInfo.put("view_ystotal", quickPay.order.ystotal);
        orderInfo.put("view_yhtotal", yhtotal);
        orderInfo.put("view_sstotal", sstotal);
        Map<String, Object> way = new LinkedHashMap<>();
        way.put("paycode", payType.paycode);
        way.put("payname", payType.payname);
        way.put("typecode", payType.paycode);
        way.put("typename", payType.payname);
        way.put("payicon", "");
        way.put("orderInfo", orderInfo);
        way.put("discountData", Map.of("discountdata", Map.of("disamount", yhtotal - coupons, "title", payType.payname + "优惠")));
        return way;
    }

    /** A trade as the app's trade record reads it (yuan and litres). */
    private Map<String, Object> record(Trade trade) {
        EWalletStations.Station station = server.stations.station(trade.nozzle.stncode);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("tranNo", trade.tranNo);
        record.put("nozzleNo", trade.nozzle.nozzleNo);
        record.put("oilCode", trade.nozzle.oilCode);
        record.put("oilName", trade.nozzle.oilName);
        record.put("listingPrice", trade.nozzle.prc / 100.0);
        record.put("vol", trade.vol / 100.0);
        record.put("tranAmt", trade.amount() / 100.0);
        record.put("tranTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(trade.time)));
        record.put("gasName", station == null ? "" : station.shop.name);
        record.put("isLock", trade.locked ? 1 : 0);
        return record;
    }

    private static Map<String, Object> coupon(EWalletCards.Coupon coupon) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("coupon_code", coupon.id);
        item.put("coupon_name", coupon.presentName);
        item.put("coupon_desc", coupon.title);
        item.put("coupon_amount", coupon.prsentNum * 100L);
        item.put("coupon_starttime", coupon.start.toString());
        item.put("coupon_expiretime", coupon.end.toString());
        item.put("coupon_status", "0");
        item.put("userid", coupon.userid);
        return item;
    }

    /** The customer of a unionid (the app sends it as userid) and real-name record. */
    private EWalletCustomers.Customer customer(String unionid, String csrSmy) {
        for (EWalletCustomers.Customer customer : server.customers.customers.values()) {
            if (!unionid.isEmpty() && customer.unionid.equals(unionid) && customer.csrSmy.equals(csrSmy)) {
                return customer;
            }
        }
        return null;
    }
}
