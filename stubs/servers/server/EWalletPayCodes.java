package server;

import static server.EWalletServer.Coding.SIGNED;
import static server.EWalletServer.Coding.SIGNED_ENCRYPTED;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The e-wallet server's payments from the wallet balance: the pay-code websocket (its own small
 * server, EW_Constant.BASEURL_WEBSOCKET + accId: MockWebServer upgrading each connection), which
 * hands out a pay code for the account (method getQrCode), tells the app of the order a station
 * makes by scanning it ({@link #scan}) and settles it only with the customer's pay password
 * (method qrPay); the JPush device a code's pushes go to (cacheUserpayinfo; a fuel card's token
 * goes to {@link EWalletNoCardPay}); and the payment of an
 * order approved elsewhere ({@link #approve}, e.g. by the shop's payNow), of its amount and once
 * (ewalletPay). A payment takes the discount money first, then the money paid in, and is kept as a
 * transaction of the account.
 */
public class EWalletPayCodes {

    /** A pay code handed out to an account; a newer one replaces it. */
    public static class PayCode {
        public final String qrCode;
        public final EWalletAccounts.Account account;
        public final long time = System.currentTimeMillis();
        /** the JPush registration id the app cached for the code's pushes; "" until cached */
        public String equipmentid = "";

        PayCode(String qrCode, EWalletAccounts.Account account) {
            this.qrCode = qrCode;
            this.account = account;
        }
    }

    /** An order a station made by scanning a pay code. */
    public static class Order {
        public final String orderId;
        public final PayCode code;
        /** in cents */
        public final long amount;
        /** "0004" waiting for the pay password, "0000" paid, "0011" failed */
        public String status = "0004";

        Order(String orderId, PayCode code, long amount) {
            this.orderId = orderId;
            this.code = code;
            this.amount = amount;
        }
    }

    /** An amount approved elsewhere for the wallet to pay once; paying it runs what the approver does then. */
    public static class Approval {
        /** in cents */
        public final long amount;
        final Runnable paid;
        public boolean done;

        Approval(long amount, Runnable paid) {
            this.amount = amount;
            this.paid = paid;
        }
    }

    /** The websocket server of the JVM, started once; it hands each connection to the current area. */
    private static MockWebServer socketServer;
    private static volatile EWalletPayCodes current;

    /** The codes handed out, by code. */
    public final Map<String, PayCode> codes = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The payments approved for ewalletPay, by approveId. */
    public final Map<String, Approval> approvals = new ConcurrentHashMap<>();
    /** The open pay-code connection of each account. */
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();
    private final EWalletServer server;

    EWalletPayCodes(EWalletServer server) throws IOException {
        this.server = server;
        synchronized (EWalletPayCodes.class) {
            current = this;
            if (socketServer == null) {
                socketServer = new MockWebServer();
                socketServer.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        String path = request.getRequestUrl().encodedPath();
                        if (!path.startsWith("/websocket/")) {
                            return new MockResponse().setResponseCode(404);
                        }
                        return new MockResponse().withWebSocketUpgrade(current.new Listener(path.substring("/websocket/".length())));
                    }
                });
                socketServer.start(InetAddress.getByName("127.0.0.1"), 0);
            }
        }
        server.route(EW_Constant.REQUEST_CACHE_USERPAYINFO, TRANSPOSED, request -> {
            if (!request.param("TokenCode").isEmpty()) {
                return server.noCardPay.cache(request);
            }
            PayCode code = codes.get(request.param("qrCode"));
            if (code == null || !code.account.csrSmy.equals(request.param("csrSmy"))) {
                return result(0, "付款码已失效");
            }
            code.equipmentid = request.param("equipmentid");
            return result(1, "成功");
        });
        server.route(EW_Constant.REQUEST_EWALLET_PAY, SIGNED, request -> {
            Approval approval = approvals.get(request.param("approveId"));
            if (approval == null || approval.done || approval.amount != Long.parseLong(request.param("amount"))) {
                return EWalletServer.fail("ORDER_NOT_EXIST", "订单不存在或已支付");
            }
            EWalletAccounts.Account account = server.accounts.accounts.get(request.param("accId"));
            if (account == null) {
                return EWalletServer.fail("ACCOUNT_NOT_EXIST", "账户不存在");
            }
            // no password (免密) under 1000 yuan for a customer who opened it
            EWalletCustomers.Customer payer = server.customers.byCsrSmy(account.csrSmy);
            boolean free = request.param("tradingPwd").isEmpty() && payer != null && payer.isFreePwd == 1 && approval.amount < 100000;
            if (!free && !rightPassword(account, request.param("tradingPwd"))) {
                return EWalletServer.fail("INCORRECT_PAYMENT_PASSWORD", "支付密码错误");
            }
            if (!debit(account, Long.parseLong(request.param("amount")), request.param("approveId"))) {
                return EWalletServer.fail("BALANCE_NOT_ENOUGH", "账户余额不足");
            }
            approval.done = true;
            approval.paid.run();
            return EWalletServer.ok(null);
        });
    }

    /** The address the app's pay-code socket connects to (EW_Constant.BASEURL_WEBSOCKET), + accId. */
    public String websocketUrl() {
        return "ws://127.0.0.1:" + socketServer.getPort() + "/websocket/";
    }

    /** Approves cents for the wallet to pay under approveId (ewalletPay); paid runs once they are paid. */
    public Approval approve(String approveId, long amount, Runnable paid) {
        Approval approval = new Approval(amount, paid);
        approvals.put(approveId, approval);
        return approval;
    }

    /**
     * A station scans a pay code for an amount (cents): the order is made and the account's open
     * connection is asked for the pay password. Null for a code that is not (or no longer) handed out.
     */
    public Order scan(String qrCode, long amount) {
        PayCode code = codes.get(qrCode);
        if (code == null) {
            return null;
        }
        Order order = new Order("QR" + nextId.getAndIncrement(), code, amount);
        orders.put(order.orderId, order);
        send(code.account.accId, Map.of("operation", "1001", "orderstatus", "0002", "orderId", order.orderId));
        send(code.account.accId, Map.of("operation", "1001", "orderstatus", order.status, "orderId", order.orderId));
        return order;
    }

    /** The server ends an account's pay-code connection (the app connects again). */
    public void disconnect(String accId) {
        WebSocket socket = sockets.remove(accId);
        if (socket != null) {
            socket.close(1001, "going away");
        }
    }

    /** One account's pay-code connection: each message is a signed request naming its method. */
    private class Listener extends WebSocketListener {
        private final String accId;

        Listener(String accId) {
            this.accId = accId;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            sockets.put(accId, socket);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JsonObject json = server.readSigned(JsonParser.parseString(text).getAsJsonObject());
                EWalletServer.Request request = new EWalletServer.Request("/websocket/" + accId, SIGNED, Map.of(),
                        text, json, new LinkedHashMap<>());
                server.received.add(request);
                if ("getQrCode".equals(request.param("method"))) {
                    qrCode(request);
                } else if ("qrPay".equals(request.param("method"))) {
                    qrPay(request);
                }
            } catch (Exception e) {
                socket.close(1011, String.valueOf(e));
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            sockets.remove(accId, socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            sockets.remove(accId, socket);
        }

        /** A new code for the customer's account; the account's earlier codes stop being valid. */
        private void qrCode(EWalletServer.Request request) throws Exception {
            EWalletCustomers.Customer customer = server.customers.byCsrSmy(request.param("csrSmy"));
            EWalletAccounts.Account account = server.accounts.accounts.get(accId);
            Map<String, Object> reply;
            if (customer == null || account == null || !account.csrSmy.equals(customer.csrSmy)) {
                reply = EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            } else {
                codes.values().removeIf(code -> code.account == account);
                PayCode code = new PayCode(String.format("28%016d", (random.nextLong() & Long.MAX_VALUE) % 10_000_000_000_000_000L), account);
                codes.put(code.qrCode, code);
                reply = EWalletServer.ok(Map.of("qrCode", code.qrCode, "validtime", "60", "timecode", String.valueOf(code.time)));
            }
            send(accId, Map.of("operation", "1000", "msg", server.encode(SIGNED_ENCRYPTED, reply)));
        }

        /** The pay password for an order: checked, then the order is paid from the account if it can be. */
        private void qrPay(EWalletServer.Request request) throws Exception {
            Order order = orders.get(request.param("orderId"));
            if (order == null || !order.code.account.accId.equals(accId) || !"0004".equals(order.status)) {
                send(accId, passwordResult("ORDER_NOT_EXIST", "订单不存在"));
                return;
            }
            if (!rightPassword(order.code.account, request.param("tradingPwd"))) {
                send(accId, passwordResult("INCORRECT_PAYMENT_PASSWORD", "支付密码错误"));
                return;
            }
            send(accId, passwordResult("0000", "成功"));
            if (!debit(order.code.account, order.amount, order.orderId)) {
                order.status = "0011";
                send(accId, Map.of("operation", "1001", "orderstatus", order.status, "orderId", order.orderId, "msg", "账户余额不足"));
                return;
            }
            order.status = "0000";
            EWalletCustomers.Customer customer = server.customers.byCsrSmy(order.code.account.csrSmy);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("amount", order.amount);
            info.put("orderid", order.orderId);
            info.put("btradeNo", order.orderId);
            info.put("accId", accId);
            info.put("tradeType", "20");
            info.put("orgCode", customer.orgCode);
            info.put("sysUserCode", customer.userid);
            info.put("startTime", order.code.time);
            info.put("endTime", System.currentTimeMillis());
            send(accId, Map.of("operation", "1001", "orderstatus", order.status, "orderId", order.orderId,
                    "orderinfo", server.gson.toJson(info)));
        }

        private Map<String, Object> passwordResult(String code, String msg) {
            return Map.of("operation", "1002", "code", code, "msg", server.gson.toJson(Map.of("code", code, "msg", msg)));
        }
    }

    /** Whether the MD5 sent is of the pay password of the account's customer (one is set). */
    private boolean rightPassword(EWalletAccounts.Account account, String md5) throws Exception {
        EWalletCustomers.Customer customer = server.customers.byCsrSmy(account.csrSmy);
        return customer != null && !customer.payPassword.isEmpty()
                && EWalletServer.md5(customer.payPassword).equalsIgnoreCase(md5);
    }

    /** Pays cents from the account, discount money first, if its balance covers them. */
    boolean debit(EWalletAccounts.Account account, long cents, String tradeNo) {
        synchronized (account) {
            if (cents <= 0 || account.amount + account.disAmount - account.frozeAmount < cents) {
                return false;
            }
            long discount = Math.min(cents, account.disAmount);
            account.disAmount -= discount;
            account.amount -= cents - discount;
            account.transactions.add(new EWalletAccounts.Transaction(tradeNo, "20", -cents));
            return true;
        }
    }

    private void send(String accId, Map<String, ?> message) {
        WebSocket socket = sockets.get(accId);
        if (socket != null) {
            socket.send(server.gson.toJson(message));
        }
    }

    private static Map<String, Object> result(int retCode, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retCode", retCode);
        reply.put("msg", msg);
        return reply;
    }
}
