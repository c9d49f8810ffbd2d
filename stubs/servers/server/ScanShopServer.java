package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the scan-and-buy web app (the app's Constans.SCANSHOP_BASEURL), on 127.0.0.1 at a
 * free port. It serves no pages; it answers the cart requests the app's scan screen makes
 * (/sell-web/addshopcart, /sell-web/shopcartcount) from the shops it keeps: their goods by barcode
 * and a cart per user. Every request is logged in {@link #received}.
 */
public class ScanShopServer implements AutoCloseable {

    /** A shop of a station: its goods (barcode to name) and each user's cart (barcode to count). */
    public static class Shop {
        public final String tenantId;
        public final String stncode;
        public final String shopid;
        public final Map<String, String> goods = new ConcurrentHashMap<>();
        public final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();

        Shop(String tenantId, String stncode, String shopid) {
            this.tenantId = tenantId;
            this.stncode = stncode;
            this.shopid = shopid;
        }

        Map<String, Integer> cart(String userId) {
            return carts.computeIfAbsent(userId, user -> new ConcurrentHashMap<>());
        }
    }

    public final List<HostServer.Request> received = new CopyOnWriteArrayList<>();
    public final List<Shop> shops = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public ScanShopServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Shop shop(String tenantId, String stncode, String shopid) {
        Shop shop = new Shop(tenantId, stncode, shopid);
        shops.add(shop);
        return shop;
    }

    private Object answer(HostServer.Request request) {
        boolean add = request.path.equals("/sell-web/addshopcart");
        if (!add && !request.path.equals("/sell-web/shopcartcount")) {
            return null;
        }
        Shop shop = null;
        for (Shop each : shops) {
            if (each.tenantId.equals(request.param("tenantId")) && each.stncode.equals(request.param("stncode"))
                    && each.shopid.equals(request.param("shopid"))) {
                shop = each;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        String userId = request.param("userId");
        if (shop == null || userId.isEmpty()) {
            reply.put("status", "FAIL");
            reply.put("message", shop == null ? "门店不存在" : "用户未登录");
        } else if (add) {
            String code = request.param("code");
            boolean known = shop.goods.containsKey(code);
            if (known) {
                shop.cart(userId).merge(code, 1, Integer::sum);
            }
            reply.put("status", known ? "SUCCESS" : "FAIL");
            reply.put("message", known ? "已加入购物车" : "未找到该商品");
        } else {
            reply.put("status", "SUCCESS");
            reply.put("shopcount", String.valueOf(shop.cart(userId).values().stream().mapToInt(Integer::intValue).sum()));
        }
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        HostServer.Request request = new HostServer.Request(exchange.getRequestMethod(),
                exchange.getRequestURI().getPath(), HostServer.parseQuery(exchange.getRequestURI().getRawQuery()), body.getBytes(StandardCharsets.UTF_8));
        received.add(request);
        Object reply = answer(request);
        byte[] bytes = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
