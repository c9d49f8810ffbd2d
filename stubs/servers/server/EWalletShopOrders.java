package server;

import static server.EWalletServer.Coding.DAOCHE;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The station shop's order service (EW_InterfaceConstant's order and reason paths and EW_Constant's
 * order list, station position, logistics and lubricant paths): the orders the shop area keeps
 * (EWalletShop.orders) shown to their user, and moved from state to state by the user's actions
 * (EW_OrderConstant's codes): cancelled with a reason, deleted, urged, confirmed as received.
 */
public class EWalletShopOrders {

    /** A reason the user picks: type 2 for cancelling an order, 0 for asking a refund (1: the shop's). */
    public static class Reason {
        public final int id;
        public final int type;
        public final String name;

        public Reason(int id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    public final List<Reason> reasons = new CopyOnWriteArrayList<>(List.of(new Reason(1, 2, "不想要了"),
            new Reason(2, 2, "信息填写错误"), new Reason(3, 0, "商品破损"), new Reason(4, 0, "商品与描述不符")));
    /** Minutes an unpaid order waits for its payment before it is closed. */
    public int payMinutes = 15;
    private final EWalletServer server;

    EWalletShopOrders(EWalletServer server) {
        this.server = server;
        // read both as the reason list's {code, message} and as HttpResponse's {errorCode, errorMsg}
        server.route(EW_InterfaceConstant.REASON_QUERY, DAOCHE, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Reason reason : reasons) {
                if (String.valueOf(reason.type).equals(request.param("type"))) {
                    list.add(Map.of("id", reason.id, "name", reason.name));
                }
            }
            return Map.of("code", 200, "message", "成功", "errorCode", 200, "errorMsg", "成功", "data", list);
        });
        server.route(EW_InterfaceConstant.ORDER_DETAILS, DAOCHE, request -> {
            EWalletShop.Order order = server.shop.orders.get(request.param("billno"));
            if (order == null) {
                return Map.of("errorCode", 500, "errorMsg", "订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ocOrder", List.of(head(order)));
            data.put("ocOrderdetails", lines(order));
            data.put("ocOrderdiscounts", List.of());
            return Map.of("errorCode", 200, "errorMsg", "成功", "data", data);
        });
        server.route(EW_Constant.STN_LAT_LON, TRANSPOSED, request -> {
            for (EWalletShop.Station station : server.shop.stations) {
                if (station.stnCode.equals(request.param("stncode"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("stncode", station.stnCode);
                    data.put("stnname", station.name);
                    data.put("tenantid", station.tenantId);
                    data.put("longitude", station.longitude);
                    data.put("latitude", station.latitude);
                    data.put("status", 1);
                    return Map.of("retCode", 1, "msg", "成功", "data", data);
                }
            }
            return Map.of("retCode", 0, "msg", "油站不存在");
        });
    }

    /** The order's state now: an unpaid one is closed ("08") once its time to pay is over. */
    private String status(EWalletShop.Order order) {
        if ("00".equals(order.status) && System.currentTimeMillis() > order.time + payMinutes * 60_000L) {
            order.status = "08";
        }
        return order.status;
    }

    /** The head of an order (OcOrderBean). */
    private Map<String, Object> head(EWalletShop.Order order) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("orderid", order.orderId);
        head.put("billno", order.billno);
        head.put("userid", order.userId);
        head.put("carno", order.cardNo);
        head.put("ordertype", order.ordertype);
        head.put("orderstatus", status(order));
        head.put("pickuptype", order.pickuptype);
        head.put("paytype", order.payway);
        head.put("paytypename", server.shop.channels.stream().filter(channel -> channel.name.equals(order.payway))
                .map(channel -> channel.descs).findFirst().orElse(""));
        head.put("stncode", order.station.stnCode);
        head.put("stnname", order.station.name);
        head.put("tenantid", order.station.tenantId);
        head.put("remark", order.remark);
        head.put("createdate", time(order.time));
        head.put("terminatedtime", time(order.time + payMinutes * 60_000L));
        int slot = order.pickuptimeid.isEmpty() ? -1 : Integer.parseInt(order.pickuptimeid) - 1;
        if (slot >= 0 && slot < order.station.timeSlots.size()) {
            String[] hours = order.station.timeSlots.get(slot).split("-");
            head.put("begappointment", order.pickupdate + " " + hours[0] + ":00");
            head.put("endappointment", order.pickupdate + " " + hours[1] + ":00");
        }
        head.put("ydtotal", yuan(order.total));
        head.put("fee", yuan(order.freight));
        head.put("coindiscount", BigDecimal.ZERO);
        head.put("coupondiscount", BigDecimal.ZERO);
        head.put("cashcoupondiscount", BigDecimal.ZERO);
        head.put("sstotal", yuan(order.sstotal));
        return head;
    }

    /** The goods lines of an order (OcOrderdetailsBean): the price of a package. */
    private static List<Map<String, Object>> lines(EWalletShop.Order order) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = 0; i < order.lines.size(); i++) {
            EWalletShop.Line line = order.lines.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Long.parseLong(order.orderId) * 100 + i);
            row.put("productid", line.goods.id);
            row.put("productdesc", line.goods.name);
            row.put("productpic", line.goods.images.isEmpty() ? "" : line.goods.images.get(0));
            row.put("shopCode", order.station.stnCode);
            row.put("units", line.goods.unit);
            row.put("packingcoef", line.packingcoef);
            row.put("quantity", line.quantity);
            row.put("saleprice", yuan(line.goods.price * line.packingcoef));
            lines.add(row);
        }
        return lines;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static BigDecimal yuan(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }
}
