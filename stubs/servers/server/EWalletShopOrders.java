package server;

import static server.EWalletServer.Coding.DAOCHE;
import static server.EWalletServer.Coding.PLAIN;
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
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The station shop's order service (EW_InterfaceConstant's order and reason paths and EW_Constant's
 * order list, station position, logistics and lubricant paths): the orders the shop area keeps
 * (EWalletShop.orders) shown to their user, and moved from state to state by the user's actions
 * (EW_OrderConstant's codes): cancelled with a reason while unpaid ("00" -> "09"), deleted once over
 * ("07", "08", "09"), hurried on arriving at the station while waiting for it ("01" to "05"), and
 * received once shipped ("05" -> "06"); an unpaid order closes ("08") when its time to pay is over.
 * The station's side is seeded by tests: {@link #ship} and a shipment's steps, an order's status.
 * Lubricant goods (Goods.lube) in a completed order are booked on the lubricant service's page.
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

    /** What the user and the station did to an order beyond its status (by billno). */
    public static class Progress {
        /** times the user said they had arrived (urgentservice), and the plate they gave */
        public int urged;
        public String carNo = "";
        public String cancelReason = "";
        public boolean deleted;
        /** the shipment of a home delivery: carrier type (1 角马, 2 京东), waybill and its steps, newest last */
        public String carrier = "";
        public String waybillNo = "";
        public final List<String[]> steps = new CopyOnWriteArrayList<>();
        /** the lubricant service booked on its page: when (0 not yet), the code shown at the station, its state (待服务 at first) */
        public long booked;
        public String lubeCode = "";
        public String lubeStatus = "";
    }

    public final List<Reason> reasons = new CopyOnWriteArrayList<>(List.of(new Reason(1, 2, "不想要了"),
            new Reason(2, 2, "信息填写错误"), new Reason(3, 0, "商品破损"), new Reason(4, 0, "商品与描述不符")));
    public final Map<String, Progress> progress = new ConcurrentHashMap<>();
    /** Minutes an unpaid order waits for its payment before it is closed. */
    public int payMinutes = 15;
    private final AtomicInteger nextId = new AtomicInteger(90001);
    private final EWalletServer server;

    EWalletShopOrders(EWalletServer server) {
        this.server = server;
        server.route(EW_InterfaceConstant.REASON_QUERY, DAOCHE, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Reason reason : reasons) {
                if (String.valueOf(reason.type).equals(request.param("type"))) {
                    list.add(Map.of("id", reason.id, "name", reason.name));
                }
            }
            return reply(200, "成功", list);
        });
        server.route(EW_InterfaceConstant.ORDER_DETAILS, DAOCHE, request -> {
            EWalletShop.Order order = server.shop.orders.get(request.param("billno"));
            if (order == null || progress(order).deleted) {
                return reply(500, "订单不存在", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ocOrder", List.of(head(order)));
            data.put("ocOrderdetails", lines(order));
            data.put("ocOrderdiscounts", List.of());
            EWalletInvoices.ShopInvoice invoice = server.invoices.shopInvoice(order);
            if (invoice != null) {
                data.put("ocInvoiceinfo1", Map.of("title", invoice.title, "taxtariff", invoice.taxtariff));
            }
            return reply(200, "成功", data);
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
        server.route(EW_Constant.ORDER_ORDER_LIST_SEC, DAOCHE, request -> list(request, null));
        server.route(EW_Constant.ORDER_ORDER_LIST, DAOCHE, request -> list(request, request.param("ordertype")));
        server.route(EW_InterfaceConstant.ORDER_CANCEL, DAOCHE, request -> {
            EWalletShop.Order order = order(request);
            String reason = request.param("cancelreason").isEmpty() ? request.param("content") : request.param("cancelreason");
            if (order == null) {
                return reply(500, "订单不存在", null);
            }
            if (reason.isEmpty()) {
                return reply(500, "请选择取消订单的原因", null);
            }
            if (!"00".equals(status(order))) {
                return reply(500, "订单当前状态不能取消", null);
            }
            order.status = "09";
            progress(order).cancelReason = reason;
            for (EWalletShop.Line line : order.lines) {
                line.goods.stock += line.units();
            }
            return reply(200, "订单已取消", Map.of("msg", "订单已取消"));
        });
        server.route(EW_InterfaceConstant.ORDER_DELETE, DAOCHE, request -> {
            EWalletShop.Order order = order(request);
            if (order == null) {
                return reply(500, "订单不存在", null);
            }
            if (!List.of("07", "08", "09").contains(status(order))) {
                return reply(500, "订单当前状态不能删除", null);
            }
            progress(order).deleted = true;
            return reply(200, "订单已删除", "订单已删除");
        });
        server.route(EW_Constant.ORDER_ARRIVED_DAOCHE, DAOCHE, this::arrived);
        server.route(EW_InterfaceConstant.ARRIVED_STN, DAOCHE, this::arrived);
        server.route(EW_InterfaceConstant.ORDER_CONFIRM, DAOCHE, request -> {
            EWalletShop.Order order = order(request);
            if (order == null) {
                return reply(500, "订单不存在", null);
            }
            if (!"05".equals(status(order))) {
                return reply(200, "成功", Map.of("code", 500, "msg", "订单当前状态不能确认收货"));
            }
            order.status = "06";
            return reply(200, "成功", Map.of("code", 200, "msg", "已确认收货"));
        });
        server.route(EW_Constant.DPLOGISTICS, DAOCHE, request -> {
            for (EWalletShop.Order order : server.shop.orders.values()) {
                Progress shipped = progress(order);
                if (!shipped.waybillNo.isEmpty() && shipped.waybillNo.equals(request.param("waybillNo")) && owns(order, request.param("userId"))) {
                    List<Map<String, Object>> steps = new ArrayList<>();
                    for (String[] step : shipped.steps) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("waybillNo", shipped.waybillNo);
                        row.put("eclpSoNo", order.billno);
                        row.put("type", shipped.carrier);
                        row.put("statusDesc", step[0]);
                        row.put("statusTime", step[1]);
                        steps.add(0, row);
                    }
                    return Map.of("code", 200, "data", steps);
                }
            }
            return Map.of("code", 201, "message", "未查询到物流信息");
        });
        server.route(EW_Constant.EW_ORDER_LUBE_RESULT, DAOCHE, request -> {
            EWalletShop.Order order = server.shop.orders.get(request.param("billno"));
            if (order == null || !owns(order, request.param("userid")) || progress(order).booked == 0) {
                return Map.of("code", 201, "message", "未查询到预约信息");
            }
            Progress booking = progress(order);
            return Map.of("code", 200, "message", "成功", "data", Map.of("billno", order.billno, "mobile", mobile(order),
                    "stnname", order.station.name, "status", booking.lubeStatus, "code", booking.lubeCode,
                    "createdate", time(order.time), "applytime", time(booking.booked)));
        });
        server.route(EW_Constant.EW_LUBE_APPLY_URL, PLAIN, request -> {
            Map<String, String> signed = new TreeMap<>();
            for (String name : List.of("type", "source", "source_id", "mobile", "timestamp")) {
                signed.put(name, request.param(name));
            }
            StringBuilder content = new StringBuilder(EW_Constant.EW_LUBE_APPLY_SIGN);
            signed.forEach((name, value) -> content.append(name).append('=').append(value));
            content.append(EW_Constant.EW_LUBE_APPLY_SIGN);
            if (!EWalletServer.md5(content.toString()).equalsIgnoreCase(request.param("sign"))) {
                throw new SecurityException("签名错误");
            }
            EWalletShop.Order order = server.shop.orders.get(request.param("source_id"));
            if (order == null || !"lube".equals(request.param("type")) || !mobile(order).equals(request.param("mobile"))
                    || !"1".equals(appointment(order))) {
                return "<html><body><p>该订单不能预约润滑油服务</p></body></html>";
            }
            if ("1".equals(request.param("apply"))) {
                Progress booking = progress(order);
                booking.booked = System.currentTimeMillis();
                booking.lubeCode = "LB" + nextId.getAndIncrement();
                booking.lubeStatus = "待服务";
                return "<html><body><p>预约成功</p></body></html>";
            }
            return "<html><body><form><p>" + order.station.name + " 润滑油保养预约</p>"
                    + "<button name=\"apply\" value=\"1\">提交预约</button></form></body></html>";
        });
    }

    /**
     * Ships a home delivery (order type 4) as the station does: the carrier type (1 角马, 2 京东) and
     * waybill; the order waits to be received ("05"). Add its steps to the returned progress.
     */
    public Progress ship(EWalletShop.Order order, String carrier, String waybillNo) {
        Progress shipped = progress(order);
        shipped.carrier = carrier;
        shipped.waybillNo = waybillNo;
        order.status = "05";
        return shipped;
    }

    /**
     * An order a user (unionid) placed at a station, as PLACE_AN_ORDER keeps it: packages of the goods,
     * unpaid; the stock is taken. Set its status for the state it has reached.
     */
    public EWalletShop.Order order(EWalletShop.Station station, String userId, String ordertype, EWalletShop.Goods goods, int quantity) {
        int id = nextId.getAndIncrement();
        EWalletShop.Line line = new EWalletShop.Line(goods, Integer.parseInt(goods.packageMdu), quantity);
        EWalletShop.Order order = new EWalletShop.Order(String.valueOf(id), "DC" + id, userId, station, ordertype, List.of(line));
        order.pickuptype = "2".equals(ordertype) ? "01" : "00";
        order.total = line.amount();
        order.sstotal = order.total;
        goods.stock -= line.units();
        server.shop.orders.put(order.billno, order);
        return order;
    }

    public Progress progress(EWalletShop.Order order) {
        return progress.computeIfAbsent(order.billno, billno -> new Progress());
    }

    /** The user's orders (unionid or userid) not deleted, of the type if given (else not 4), by the status asked, newest first. */
    private Map<String, Object> list(EWalletServer.Request request, String ordertype) {
        String asked = request.param("orderstatus");
        // the list's tabs ask for groups: 13 waiting for the pick-up or the car (01-05), 12 waiting to be shipped (01-04)
        List<String> statuses = "13".equals(asked) ? List.of("01", "02", "03", "04", "05")
                : "12".equals(asked) ? List.of("01", "02", "03", "04") : List.of(asked);
        List<EWalletShop.Order> found = new ArrayList<>();
        for (EWalletShop.Order order : server.shop.orders.values()) {
            if (owns(order, request.param("userid")) && !progress(order).deleted
                    && (ordertype == null ? !"4".equals(order.ordertype) : ordertype.equals(order.ordertype))
                    && (asked.isEmpty() || statuses.contains(status(order)))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.parseInt(b.orderId) - Integer.parseInt(a.orderId));
        int size = Integer.parseInt(request.param("pageSize"));
        int from = Math.min(found.size(), (Integer.parseInt(request.param("pageIndex")) - 1) * size);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (EWalletShop.Order order : found.subList(from, Math.min(found.size(), from + size))) {
            Map<String, Object> row = head(order);
            row.put("sourcesystem", 1);
            row.put("totalamount", yuan(order.total));
            row.put("address", "");
            row.put("ocOrderdetails", lines(order));
            row.put("refundStatus", order.refundStatus); // EWalletRefunds
            row.put("returnBillNo", order.returnBillNo);
            rows.add(row);
        }
        return Map.of("code", 200, "message", "成功", "data", Map.of("list", rows));
    }

    /** The user's arrival at the station for an order waiting for them: the station is hurried. */
    private Map<String, Object> arrived(EWalletServer.Request request) {
        EWalletShop.Order order = order(request);
        if (order == null) {
            return reply(500, "订单不存在", null);
        }
        if (!List.of("01", "02", "03", "04", "05").contains(status(order)) || "4".equals(order.ordertype)) {
            return reply(500, "订单当前状态不能到站", null);
        }
        Progress hurried = progress(order);
        hurried.urged++;
        hurried.carNo = request.param("carno").isEmpty() ? hurried.carNo : request.param("carno");
        return reply(200, "成功", null);
    }

    /** The order a request names by orderid (orderId) or billno, of the user it names (userid or userId). */
    private EWalletShop.Order order(EWalletServer.Request request) {
        String orderId = request.param("orderid").isEmpty() ? request.param("orderId") : request.param("orderid");
        String user = request.param("userid").isEmpty() ? request.param("userId") : request.param("userid");
        for (EWalletShop.Order order : server.shop.orders.values()) {
            if ((order.orderId.equals(orderId) || order.billno.equals(request.param("billno")))
                    && owns(order, user) && !progress(order).deleted) {
                return order;
            }
        }
        return null;
    }

    /** Whether an order (kept by unionid) is the user's: the id is its unionid or its customer's userid. */
    private boolean owns(EWalletShop.Order order, String id) {
        if (order.userId.equals(id)) {
            return true;
        }
        EWalletCustomers.Customer customer = server.customers.customers.get(id);
        return customer != null && !customer.unionid.isEmpty() && customer.unionid.equals(order.userId);
    }

    private String mobile(EWalletShop.Order order) {
        for (EWalletCustomers.Customer customer : server.customers.customers.values()) {
            if (!customer.unionid.isEmpty() && customer.unionid.equals(order.userId)) {
                return customer.mobilephone;
            }
        }
        return "";
    }

    /** The lubricant service of a completed order with lubricant goods: 1 to book, 2 booked; "" none. */
    private String appointment(EWalletShop.Order order) {
        if (!"06".equals(status(order)) || order.lines.stream().noneMatch(line -> line.goods.lube == 1)) {
            return "";
        }
        return progress(order).booked > 0 ? "2" : "1";
    }

    /** The order service's reply, read both as {code, message, data} and as HttpResponse's {errorCode, errorMsg, data}. */
    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("errorCode", code);
        reply.put("errorMsg", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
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
        head.put("mobile", mobile(order));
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
        head.put("translateBillNo", progress(order).waybillNo);
        head.put("urgentservice", progress(order).urged);
        head.put("apptservicestatus", appointment(order));
        head.put("newInvoice", server.invoices.shopInvoice(order) == null ? "0" : "1");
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
        if (order.paidTime > 0) {
            head.put("transdate", new SimpleDateFormat("yyyyMMdd").format(new Date(order.paidTime)));
            head.put("transtime", new SimpleDateFormat("HHmmss").format(new Date(order.paidTime)));
        }
        return head;
    }

    /** The goods lines of an order (OcOrderdetailsBean): the price of a unit, as the cart's. */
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
            row.put("saleprice", yuan(line.goods.price));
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
