package server;

import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The e-wallet server's fuel orders: each a pump's trade at a station (nozzle, oil, litres, amount)
 * taken by a customer, unconfirmed until the customer confirms it, then paid from the wallet
 * account. The orders not yet done (queryNotConfirmorder, with the over-fuel deductions), one
 * customer's orders by sale number (queryOrderInfo) and their list (selectOrderInfolist), the
 * confirmation (confirmOrderInfo), whether the survey is open (isopensurvey), and the two pages of
 * an order: its amounts (orderAmountDetails.html) and its survey (orderSurveyDetails.html).
 */
public class EWalletFuelOrders {

    /** Where an order stands, with the orderstatus the app reads for it. */
    public enum State {
        /** the nozzle is filling (one-key refuel) */
        REFUELLING(1),
        /** the pump's trade waits for the customer to confirm it */
        UNCONFIRMED(4),
        /** the customer took the trade as its order (quick pay), not paid yet */
        CONFIRMED(3),
        PAID(13),
        /** given up: cancelled or expired */
        CANCELLED(8);

        public final int orderstatus;

        State(int orderstatus) {
            this.orderstatus = orderstatus;
        }
    }

    /** A discount taken off an order (a pay detail: 002-004 discounts, 005 over-fuel cash). */
    public static class Discount {
        public final String paytypecode;
        public final String name;
        /** in cents */
        public final long amount;
        /** a text or an http address telling of it, or "" */
        public String detail = "";

        public Discount(String paytypecode, String name, long amount) {
            this.paytypecode = paytypecode;
            this.name = name;
            this.amount = amount;
        }
    }

    /** One fuel order. Amounts in cents, litres in hundredths. */
    public static class Order {
        public final String saleno;
        public final EWalletCustomers.Customer customer;
        public final String stncode;
        public final String stnname;
        public String tenantid = "";
        public final String nozzle;
        public final String oilcode;
        public final String oilno;
        /** the price a litre, in cents */
        public final long prc;
        /** litres, in hundredths */
        public final long vol;
        /** the amount of the trade */
        public final long ystotal;
        public final List<Discount> discounts = new CopyOnWriteArrayList<>();
        /** over-fuel money to take back */
        public long bktotal;
        /** the money held back at check-in (one-key refuel), freed when the order is paid */
        public long frozen;
        /** 1 one-key or smart refuel, 7 quick pay (as the app names the sources) */
        public int ordersource = 1;
        public State state;
        public String carnum = "";
        public String ctc = "";
        public String asn = "";
        /** how it was paid (EW_Constant's pay way), "" until paid */
        public String payway = "";
        /** the survey the customer filled in, "" until then */
        public String survey = "";
        /** invoiced already: nothing left to invoice */
        public boolean invoiced;
        public final long time = System.currentTimeMillis();
        public long paidTime;

        public Order(String saleno, EWalletCustomers.Customer customer, String stncode, String stnname, String nozzle,
                     String oilcode, String oilno, long prc, long vol, State state) {
            this.saleno = saleno;
            this.customer = customer;
            this.stncode = stncode;
            this.stnname = stnname;
            this.nozzle = nozzle;
            this.oilcode = oilcode;
            this.oilno = oilno;
            this.prc = prc;
            this.vol = vol;
            this.ystotal = Math.round(prc * vol / 100.0);
            this.state = state;
        }

        public long yhtotal() {
            long sum = 0;
            for (Discount discount : discounts) {
                sum += discount.amount;
            }
            return sum;
        }

        /** what the customer pays */
        public long sstotal() {
            return Math.max(0, ystotal - yhtotal());
        }
    }

    public final List<Order> orders = new CopyOnWriteArrayList<>();
    /** The provinces (attributionorgcode) where the refuelling survey is open. */
    public final Set<String> surveyOrgs = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextSaleno = new AtomicLong(820120309113634100L);
    private final EWalletServer server;

    EWalletFuelOrders(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_QUERY_NOT_CONFIRMORDER, TRANSPOSED, request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Order order : of(request.param("userid"))) {
                if (order.state != State.PAID && order.state != State.CANCELLED) {
                    data.add(row(order));
                }
            }
            for (EWalletOverfuels.Overfuel overfuel : server.overfuels.overfuels) {
                if (!overfuel.settled && !request.param("userid").isEmpty() && overfuel.customer.unionid.equals(request.param("userid"))) {
                    data.add(row(overfuel));
                }
            }
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(ServerInterfaceDefinition.QUERY_ORDER_INFO, PLAIN, request -> {
            List<Map<String, Object>> msg = new ArrayList<>();
            for (Order order : orders) {
                if (order.customer.userid.equals(request.param("memcardnum"))
                        && (request.param("saleno").isEmpty() || order.saleno.equals(request.param("saleno")))) {
                    msg.add(0, row(order));
                }
            }
            return Map.of("success", !msg.isEmpty(), "msg", msg);
        });
        server.route(ServerInterfaceDefinition.CONFIRM_ORDER_INFO, PLAIN, request -> {
            Order order = bySaleno(request.param("saleno"));
            if (order == null || !order.customer.userid.equals(request.param("memcardnum")) || order.state != State.UNCONFIRMED) {
                return Map.of("success", false, "errormsg", "订单不存在或已确认");
            }
            if (!pay(order, EW_Constant.PAY_WALLTER)) {
                return Map.of("success", false, "errormsg", "账户余额不足");
            }
            return Map.of("success", true, "msg", Map.of("statusmsg", String.valueOf(order.sstotal())));
        });
        server.route(EW_Constant.REQUEST_SELECT_ORDER_INFOLIST, TRANSPOSED, request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order order : of(request.param("userid"))) {
                if (order.state == State.UNCONFIRMED || order.state == State.PAID) {
                    rows.add(row(order));
                }
            }
            int size = Integer.parseInt(request.param("pageSize"));
            int page = Integer.parseInt(request.param("pageNumber"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("curpagenum", page);
            data.put("nextcurpagenum", page + 1);
            data.put("rows", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_ISOPENSURVEY, TRANSPOSED, request ->
                surveyOrgs.contains(request.param("attributionorgcode")) ? EWalletServer.retCode(1, "已开放", null) : EWalletServer.retCode(0, "未开放", null));
        server.route(EW_Constant.REQUEST_ORDERAMONEDETAILS, PLAIN, request -> {
            Order order = page(request);
            return order == null ? null : String.format("<html><body>%s %s %.2fL 订单金额 %.2f元 优惠 %.2f元 实付 %.2f元 %s</body></html>",
                    order.stnname, order.oilno, order.vol / 100.0, order.ystotal / 100.0, order.yhtotal() / 100.0,
                    order.sstotal() / 100.0, order.survey.isEmpty() ? "" : "评价：" + order.survey);
        });
        server.route(EW_Constant.REQUEST_ORDERSURVEYDETAILS, PLAIN, request -> {
            Order order = page(request);
            if (order == null || order.state != State.PAID) {
                return null;
            }
            if (!request.param("score").isEmpty()) {
                order.survey = request.param("score") + " " + request.param("remark");
                return "<html><body>感谢您的评价</body></html>";
            }
            return String.format("<html><body><form method=\"post\">%s %s 实付 %.2f元 <input name=\"score\"><input name=\"remark\">"
                    + "<button>提交评价</button></form></body></html>", order.stnname, order.oilno, order.sstotal() / 100.0);
        });
    }

    /** A new order of a customer at a station's nozzle: vol litres (hundredths) of an oil at prc cents a litre. */
    public Order add(EWalletCustomers.Customer customer, String stncode, String stnname, String nozzle, String oilcode,
                     String oilno, long prc, long vol, State state) {
        Order order = new Order(String.valueOf(nextSaleno.getAndIncrement()), customer, stncode, stnname, nozzle, oilcode,
                oilno, prc, vol, state);
        orders.add(order);
        return order;
    }

    public Order bySaleno(String saleno) {
        for (Order order : orders) {
            if (order.saleno.equals(saleno)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Pays an order from the customer's wallet account (the money held back for it freed first):
     * false, and nothing taken, when the balance can't cover it.
     */
    boolean pay(Order order, String payway) {
        EWalletAccounts.Account account = server.accounts.accounts.get(order.customer.accId);
        if (account == null) {
            return false;
        }
        synchronized (account) {
            account.frozeAmount -= order.frozen;
            if (order.sstotal() > 0 && !server.payCodes.debit(account, order.sstotal(), order.saleno)) {
                account.frozeAmount += order.frozen;
                return false;
            }
            order.frozen = 0;
        }
        paid(order, payway);
        return true;
    }

    /** The order is paid (the money taken elsewhere: a card, a pay channel). */
    void paid(Order order, String payway) {
        order.state = State.PAID;
        order.payway = payway;
        order.paidTime = System.currentTimeMillis();
    }

    /** A customer's orders (by unionid, as the app sends it as userid), newest first. */
    private List<Order> of(String unionid) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (!unionid.isEmpty() && order.customer.unionid.equals(unionid)) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** The order a page's data names ({unionid, saleno, stncode}, coded as the app codes it), or null. */
    private Order page(EWalletServer.Request request) {
        JsonObject data = JsonParser.parseString(EWalletServer.untransposed(request.param("data").replace(' ', '+'))).getAsJsonObject();
        Order order = bySaleno(data.get("saleno").getAsString());
        return order == null || !order.customer.unionid.equals(data.get("unionid").getAsString())
                || !order.stncode.equals(data.get("stncode").getAsString()) ? null : order;
    }

    /** An order as the app's order beans read it. */
    Map<String, Object> row(Order order) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("saleno", order.saleno);
        row.put("orderid", order.saleno);
        row.put("stncode", order.stncode);
        row.put("stnname", order.stnname);
        row.put("tenantid", order.tenantid);
        row.put("transactionorgcode", order.customer.orgCode);
        row.put("userid", order.customer.unionid);
        row.put("memcardnum", order.customer.userid);
        row.put("username", order.customer.name);
        row.put("mobilenumber", order.customer.mobilephone);
        row.put("carnum", order.carnum);
        row.put("nzn", order.nozzle);
        row.put("oilcode", order.oilcode);
        row.put("oilno", order.oilno);
        row.put("prc", order.prc);
        row.put("vol", order.vol);
        row.put("unit", "L");
        row.put("ystotal", order.ystotal);
        row.put("yhtotal", order.yhtotal());
        row.put("sstotal", order.sstotal());
        row.put("bktotal", order.bktotal);
        row.put("kptotal", order.invoiced || order.state != State.PAID ? 0 : order.sstotal());
        row.put("isopenbill", order.invoiced ? 1 : 0);
        row.put("preamount", order.frozen);
        row.put("orderstatus", order.state.orderstatus);
        row.put("ordersource", order.ordersource);
        row.put("isfreeconfirm", order.customer.isFreeConfirm);
        row.put("issurvey", order.survey.isEmpty() ? 0 : 1);
        row.put("ctc", order.ctc);
        row.put("asn", order.asn);
        row.put("createtime", order.time);
        row.put("time", format.format(new Date(order.time)));
        row.put("finaltime", order.paidTime == 0 ? "" : format.format(new Date(order.paidTime)));
        List<Map<String, Object>> details = new ArrayList<>();
        for (Discount discount : order.discounts) {
            details.add(Map.of("saleno", order.saleno, "paytypecode", discount.paytypecode, "paytypename", discount.name,
                    "discountsname", discount.name, "amount", discount.amount, "discountsdetail", discount.detail));
        }
        row.put("payDetails", details);
        return row;
    }

    /** An over-fuel deduction as a row: the order the station filled more for (orderstatus 15). */
    private static Map<String, Object> row(EWalletOverfuels.Overfuel overfuel) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("saleno", overfuel.saleno);
        row.put("stncode", overfuel.stncode);
        row.put("stnname", overfuel.stnname);
        row.put("userid", overfuel.customer.unionid);
        row.put("orderstatus", 15);
        row.put("bktotal", overfuel.bktotal);
        return row;
    }

}
