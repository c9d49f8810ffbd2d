/*
 * An in-memory imitation of the station shop's HTTP paths. The constructor registers one handler
 * per path on the server, and each handler reads request parameters or the JSON body and answers
 * with a map. All handlers share the station, goods, cart and order collections. One counter hands
 * out the ids of categories, goods, cart entries, orders and payment requests, so ids rise across
 * every kind together. Tests seed stations and goods through the public factory methods before the
 * paths are called; placing an order prices its lines from the goods, rejects a client total that
 * differs from that price, takes the units out of stock and drops the cart entries it names.
 * Paying by wallet only registers an approval with the server's pay codes, whose callback marks
 * the order paid, while the other channels return payment data and set nothing on the order beyond
 * its pre-bill number.
 */
package server;

import static server.EWalletServer.Coding.DAOCHE;
import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The station shop of the e-wallet server (the Daoche_BASEURL paths of EW_Constant, called through
 * DaocheOkhttpManager with its HMAC headers): stations with their service hours and pick-up times,
 * their categories and goods with the stock in units (seeded by tests), users' carts, orders priced from the goods
 * and the order type's rules (配送到车 delivery to the car needs a plate, 进店提货 pick-up a time,
 * 配送 home delivery pays freight), and their payment by the e-wallet, WeChat or Alipay. A wallet
 * payment is approved with {@link EWalletPayCodes}, whose ewalletPay pays it from the customer's account.
 */
public class EWalletShop {

    /** A station's shop, by its code and company (tenant). */
    public static class Station {
        public final String stnCode;
        public final String tenantId;
        public final String name;
        /** when delivery to the car and pick-up are served, "HH:mm-HH:mm" */
        public String deliveryHours = "00:00-24:00";
        public String pickupHours = "00:00-24:00";
        /** the time slots of a day for pick-up and home delivery, "HH:mm-HH:mm" */
        public final List<String> timeSlots = new CopyOnWriteArrayList<>(List.of("09:00-12:00", "14:00-21:00"));
        /** home delivery's freight in cents, free from an order of freeFrom cents (0: never) */
        public long freight;
        public long freeFrom;
        /** where it is (STN_LAT_LON; the order list's "I've arrived" measures the distance to it) */
        public double longitude;
        public double latitude;

        Station(String stnCode, String tenantId, String name) {
            this.stnCode = stnCode;
            this.tenantId = tenantId;
            this.name = name;
        }
    }

    /** A category of a station's goods. */
    public static class Category {
        public final String id;
        public final String name;
        public final Station station;

        Category(String id, String name, Station station) {
            this.id = id;
            this.name = name;
            this.station = station;
        }
    }

    /** Goods of a station: priced and stocked in units, sold in packages of packageMdu units (sizes to pick from: "6,12"). */
    public static class Goods {
        public final String id;
        public final Station station;
        public final String skuCode;
        public final String name;
        public String categoryId = "";
        public String unit = "件";
        public String packageMdu = "1";
        /** cents a unit */
        public long price;
        public long marketPrice;
        /** units in stock */
        public int stock;
        public boolean onShelf = true;
        /** the station's shopping bag, offered on the order page and not listed */
        public boolean bag;
        /** 1: a lubricant service, shown on its own details page and bought one at a time */
        public int lube;
        public final List<String> images = new CopyOnWriteArrayList<>();
        /** the description page (HTML) */
        public String html = "";

        Goods(String id, Station station, String skuCode, String name) {
            this.id = id;
            this.station = station;
            this.skuCode = skuCode;
            this.name = name;
        }
    }

    /** A line of an order: packages of packingcoef units. */
    public static class Line {
        public final Goods goods;
        public final int packingcoef;
        public final int quantity;

        Line(Goods goods, int packingcoef, int quantity) {
            this.goods = goods;
            this.packingcoef = packingcoef;
            this.quantity = quantity;
        }

        public int units() {
            return packingcoef * quantity;
        }

        public long amount() {
            return goods.price * units();
        }
    }

    /** An entry of a user's cart (the e-wallet userid): packages of packingcoef units, chosen or not. */
    public static class CartItem {
        public final String id;
        public final String userId;
        public final Goods goods;
        public final int packingcoef;
        public int quantity;
        public boolean selected = true;
        /** 00 pick-up, 01 delivery */
        public String pickuptype = "";

        CartItem(String id, String userId, Goods goods, int packingcoef) {
            this.id = id;
            this.userId = userId;
            this.goods = goods;
            this.packingcoef = packingcoef;
        }
    }

    /** An order placed by a shop user (the e-wallet unionid). */
    public static class Order {
        public final String orderId;
        public final String billno;
        public final String userId;
        public final Station station;
        /** 1 配送到车, 2 进店提货, 3 扫码购, 4 配送 */
        public final String ordertype;
        public final List<Line> lines;
        public String pickuptype = "";
        public String cardNo = "";
        public String pickupdate = "";
        public String pickuptimeid = "";
        public String remark = "";
        /** in cents: the goods, the freight, and what is paid */
        public long total;
        public long freight;
        public long sstotal;
        /** "00" to pay, "01" paid and waiting for the station (EW_OrderConstant) */
        public String status = "00";
        /** the channel it was paid by, and the payment asked for last */
        public String payway = "";
        public String preBillno = "";
        /** when it was paid (0: not yet) */
        public long paidTime;
        /** its latest refund (EWalletRefunds): the number and state ("" none, EWalletRefunds.Refund.status) */
        public String returnBillNo = "";
        public String refundStatus = "";
        public final long time = System.currentTimeMillis();

        Order(String orderId, String billno, String userId, Station station, String ordertype, List<Line> lines) {
            this.orderId = orderId;
            this.billno = billno;
            this.userId = userId;
            this.station = station;
            this.ordertype = ordertype;
            this.lines = lines;
        }
    }

    /** A pay channel the shop offers (PayChannelBean): WALLET, WXPAY or ALIPAY. */
    public static class Channel {
        public final String name;
        public final String descs;
        public boolean istop;

        public Channel(String name, String descs, boolean istop) {
            this.name = name;
            this.descs = descs;
            this.istop = istop;
        }
    }

    public final List<Station> stations = new CopyOnWriteArrayList<>();
    public final List<Category> categories = new CopyOnWriteArrayList<>();
    public final Map<String, Goods> goods = new ConcurrentHashMap<>();
    public final List<CartItem> cart = new CopyOnWriteArrayList<>();
    /** Orders by billno. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Channel> channels = new CopyOnWriteArrayList<>(List.of(new Channel(EW_Constant.PAY_WALLTER, "电子钱包", true),
            new Channel(EW_Constant.PAY_WX, "微信支付", false), new Channel(EW_Constant.PAY_ALIPAY, "支付宝支付", false)));
    private final AtomicInteger nextId = new AtomicInteger(1001);
    private final EWalletServer server;

    EWalletShop(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.GOODSAPP_PAGES, DAOCHE, request -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Goods each : goods.values()) {
                if (each.station == station(request.param("shopCode"), request.param("tenantId")) && each.onShelf && !each.bag
                        && each.name.contains(request.param("name"))
                        && (request.param("categoryId").isEmpty() || request.param("categoryId").equals(each.categoryId))) {
                    items.add(item(each));
                }
            }
            items.sort((a, b) -> Integer.parseInt((String) a.get("id")) - Integer.parseInt((String) b.get("id")));
            int size = Integer.parseInt(request.param("size"));
            int from = Math.min(items.size(), (Integer.parseInt(request.param("page")) - 1) * size);
            return Map.of("code", 200, "data", Map.of("items", items.subList(from, Math.min(items.size(), from + size))));
        });
        server.route(EW_Constant.GOODS_DETAIL, DAOCHE, request -> {
            Goods found = goods.get(request.param("productid"));
            if (found == null || !found.onShelf || found.station != station(request.param("siteid"), request.param("tenantid"))) {
                return Map.of("success", false, "message", "商品已下架");
            }
            Map<String, Object> data = item(found);
            data.put("images", found.images);
            data.put("shopName", found.station.name);
            data.put("multiSpecs", 0);
            data.put("multiPackage", found.packageMdu.contains(",") ? 1 : 0);
            return Map.of("success", true, "message", "成功", "data", data);
        });
        server.route(EW_Constant.goodsmobiledetail, DAOCHE, request -> {
            Goods found = goods.get(request.param("productid"));
            return found == null ? Map.of("success", false) : Map.of("success", true, "data", Map.of("html", found.html));
        });
        server.route(EW_Constant.getStnStatus, DAOCHE, request -> {
            Station station = station(request.param("stnCode"), request.param("tenantId"));
            if (station == null) {
                return Map.of("code", 201, "message", "油站不存在");
            }
            LocalTime at = LocalDateTime.parse(request.param("dateTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toLocalTime();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dcstatus", serves(station.deliveryHours, at) ? 1 : 0);
            data.put("dcmsg", "配送到车服务时间为" + station.deliveryHours);
            data.put("dtstatus", serves(station.pickupHours, at) ? 1 : 0);
            data.put("dtmsg", "进店提货服务时间为" + station.pickupHours);
            return Map.of("code", 200, "data", data);
        });
        server.route(EW_Constant.TESTING_GOODS_SHOP, DAOCHE, request -> {
            Station station = station(request.param("stnCode"), request.param("tenantid"));
            List<Map<String, Object>> shortOnes = new ArrayList<>();
            for (JsonElement entry : JsonParser.parseString(request.param("productCodes")).getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> sku : entry.getAsJsonObject().entrySet()) {
                    Goods found = bySku(station, sku.getKey());
                    int status = stockStatus(found, sku.getValue().getAsInt());
                    if (status != 0) {
                        shortOnes.add(Map.of("skuCode", sku.getKey(), "productName", found == null ? sku.getKey() : found.name,
                                "productPic", found == null || found.images.isEmpty() ? "" : found.images.get(0), "stockStatus", status));
                    }
                }
            }
            return Map.of("code", 200, "data", Map.of("productStockList", shortOnes));
        });
        server.route(EW_Constant.SHOPPING_BAG, DAOCHE, request -> {
            for (Goods each : goods.values()) {
                if (each.bag && each.onShelf && each.stock > 0 && each.station == station(request.param("siteid"), request.param("tenantid"))) {
                    return Map.of("code", 200, "data", Map.of("productid", each.id, "skuCode", each.skuCode,
                            "packingcoef", each.packageMdu, "currPrice", yuan(each.price)));
                }
            }
            return Map.of("code", 200, "message", "无购物袋");
        });
        server.route(EW_Constant.addcart, DAOCHE, request -> {
            Goods found = goods.get(request.param("productId"));
            int packingcoef = Integer.parseInt(request.param("packingcoef").isEmpty() ? "1" : request.param("packingcoef"));
            CartItem item = null;
            for (CartItem each : cart) {
                if (each.userId.equals(request.param("userId")) && each.goods == found && each.packingcoef == packingcoef) {
                    item = each;
                }
            }
            int quantity = Integer.parseInt(request.param("quantity")) + (item == null ? 0 : item.quantity);
            int status = request.param("userId").isEmpty() || found == null
                    || found.station != station(request.param("stncode"), request.param("tenantId")) ? 2
                    : stockStatus(found, packingcoef * quantity);
            if (status != 0) {
                return Map.of("code", 500, "message", status == 2 ? "商品已下架" : "库存不足");
            }
            if (item == null) {
                item = new CartItem(String.valueOf(nextId.getAndIncrement()), request.param("userId"), found, packingcoef);
                item.pickuptype = request.param("pickuptype");
                cart.add(item);
            }
            item.quantity = quantity;
            return Map.of("code", 200, "message", "加入购物车成功");
        });
        server.route(EW_Constant.getproductquantity, DAOCHE, request -> {
            int count = 0;
            for (CartItem each : cart) {
                count += each.userId.equals(request.param("userId")) ? each.quantity : 0;
            }
            return Map.of("code", 200, "data", String.valueOf(count));
        });
        server.route(EW_Constant.GETCARLIST, PLAIN, request -> {
            Map<Station, List<Map<String, Object>>> byStation = new LinkedHashMap<>();
            List<Map<String, Object>> invalid = new ArrayList<>();
            for (CartItem each : cart) {
                if (each.userId.equals(request.param("userId"))) {
                    int status = stockStatus(each.goods, each.packingcoef * each.quantity);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", each.id);
                    row.put("productid", each.goods.id);
                    row.put("sku", each.goods.skuCode);
                    row.put("productName", each.goods.name);
                    row.put("productPic", each.goods.images.isEmpty() ? "" : each.goods.images.get(0));
                    row.put("units", each.goods.unit);
                    row.put("packingcoef", each.packingcoef);
                    row.put("quantity", each.quantity);
                    row.put("stockNum", each.goods.stock / each.packingcoef);
                    // the cart's codes: 1 to be had, 2 short, 3 off the shelf, 5 sold out
                    row.put("goodsStatus", new int[]{1, 5, 3, 2}[status]);
                    row.put("saleprice", yuan(each.goods.price));
                    row.put("marketprice", yuan(each.goods.marketPrice));
                    row.put("yjbDeductPrice", BigDecimal.ZERO);
                    row.put("status", each.selected);
                    if (status == 0 || status == 3) {
                        byStation.computeIfAbsent(each.goods.station, station -> new ArrayList<>()).add(row);
                    } else {
                        invalid.add(row);
                    }
                }
            }
            List<Map<String, Object>> stores = new ArrayList<>();
            byStation.forEach((station, rows) -> {
                long total = 0;
                for (CartItem each : cart) {
                    total += each.goods.station == station && each.selected && each.userId.equals(request.param("userId"))
                            ? each.goods.price * each.packingcoef * each.quantity : 0;
                }
                Map<String, Object> store = new LinkedHashMap<>();
                store.put("stncode", station.stnCode);
                store.put("tenantid", station.tenantId);
                store.put("stnname", station.name);
                store.put("producttype", cartType(request.param("userId"), station));
                store.put("totalPrice", yuan(total));
                store.put("yjbUsePrice", BigDecimal.ZERO);
                store.put("shopCartItems", rows);
                stores.add(store);
            });
            return Map.of("code", 200, "message", "成功", "data", Map.of("normalProductItems", stores, "invalidProductItems", invalid));
        });
        server.route(EW_Constant.CHANGESELECTEDSTATUS, TRANSPOSED, request -> {
            for (CartItem each : items(request)) {
                each.selected = Boolean.parseBoolean(request.param("status"));
            }
            return Map.of("code", 200, "message", "成功");
        });
        server.route(EW_Constant.REMOVECART, TRANSPOSED, request -> {
            cart.removeAll(items(request));
            return Map.of("code", 200, "message", "成功");
        });
        server.route(EW_Constant.CHANGENUMBER, TRANSPOSED, request -> {
            for (CartItem each : cart) {
                if (each.id.equals(request.param("cartid")) && each.userId.equals(request.param("userId"))) {
                    int quantity = Integer.parseInt(request.param("quantity"));
                    if (stockStatus(each.goods, each.packingcoef * quantity) != 0) {
                        return Map.of("code", 500, "message", "库存不足");
                    }
                    each.quantity = quantity;
                    return Map.of("code", 200, "message", "成功");
                }
            }
            return Map.of("code", 500, "message", "购物车商品不存在");
        });
        server.route(EW_Constant.CLEARINVALIDPRODUCT, TRANSPOSED, request -> {
            cart.removeIf(each -> each.userId.equals(request.param("userId")) && stockStatus(each.goods, each.packingcoef * each.quantity) != 0);
            return Map.of("code", 200, "message", "成功");
        });
        server.route(EW_Constant.ORDER_URL, DAOCHE, request -> {
            Station station = station(request.param("stncode"), request.param("tenantId"));
            List<Line> lines = new ArrayList<>();
            List<Map<String, Object>> invalid = lines(request.json, station, lines);
            if (!invalid.isEmpty()) {
                return refusal(invalid);
            }
            long total = total(lines);
            long freight = freight(station, request.param("ordertype"), total);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalAmount", yuan(total));
            data.put("freightfee", yuan(freight));
            data.put("freeshippinginfo", "4".equals(request.param("ordertype")) && station.freeFrom > 0
                    ? "满" + yuan(station.freeFrom) + "元包邮" : "");
            data.put("sstotal", yuan(total + freight));
            for (String none : new String[]{"discountAmount", "couponDiscount", "cashCouponDiscount", "yjbAvailableAmount",
                    "yjbDiscount", "yjbTotalAmount", "yjbBackAmount"}) {
                data.put(none, BigDecimal.ZERO);
            }
            data.put("coupons", List.of());
            data.put("cashCoupons", List.of());
            data.put("invalidCommodity", List.of());
            if ("2".equals(request.param("ordertype")) || "4".equals(request.param("ordertype"))) {
                data.put("orderPickUpDateList", pickUpDates(station));
            }
            return Map.of("code", 200, "message", "成功", "data", data);
        });
        server.route(EW_Constant.PLACE_AN_ORDER, DAOCHE, request -> {
            Station station = station(request.param("stncode"), request.param("tenantId"));
            String ordertype = request.param("ordertype");
            String refused = station == null ? "油站不存在" : request.param("userid").isEmpty() ? "用户信息不存在"
                    : "1".equals(ordertype) && request.param("cardNo").isEmpty() ? "请选择车辆"
                    : "1".equals(ordertype) && !serves(station.deliveryHours, LocalTime.now()) ? "配送到车暂停服务"
                    : "2".equals(ordertype) && !serves(station.pickupHours, LocalTime.now()) ? "进店提货暂停服务"
                    : ("2".equals(ordertype) || "4".equals(ordertype)) && !offered(station, request.param("pickupdate"),
                    request.param("pickuptimeid")) ? "请选择时间" : null;
            if (refused != null) {
                return Map.of("code", 500, "message", refused);
            }
            List<Line> lines = new ArrayList<>();
            List<Map<String, Object>> invalid = lines(request.json, station, lines);
            if (!invalid.isEmpty()) {
                return refusal(invalid);
            }
            long total = total(lines);
            long freight = freight(station, ordertype, total);
            if (new BigDecimal(request.param("sstotal")).compareTo(yuan(total + freight)) != 0) {
                return Map.of("code", 500, "message", "商品价格已变动，请重新下单");
            }
            int id = nextId.getAndIncrement();
            Order order = new Order(String.valueOf(id), "DC" + id, request.param("userid"), station, ordertype, lines);
            order.pickuptype = request.param("pickuptype");
            order.cardNo = request.param("cardNo");
            order.pickupdate = request.param("pickupdate");
            order.pickuptimeid = request.param("pickuptimeid");
            order.remark = request.param("remark");
            order.total = total;
            order.freight = freight;
            order.sstotal = total + freight;
            if (order.sstotal == 0) {
                order.status = "01";
                order.paidTime = order.time;
            }
            for (Line line : lines) {
                line.goods.stock -= line.units();
            }
            orders.put(order.billno, order);
            for (JsonElement element : request.json.getAsJsonArray("commoditys")) {
                JsonElement cartid = element.getAsJsonObject().get("cartid");
                cart.removeIf(each -> cartid != null && each.id.equals(cartid.getAsString()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", order.orderId);
            data.put("billno", order.billno);
            data.put("userId", order.userId);
            data.put("zeroPurchase", order.sstotal == 0);
            data.put("invalidCommodity", List.of());
            return Map.of("code", 200, "message", "下单成功", "data", data);
        });
        server.route(EW_Constant.PAY_URL, DAOCHE, request -> Map.of("code", 200, "data", channels));
        server.route(EW_Constant.PAY_NOW_URL, DAOCHE, request -> {
            Order order = orders.get(request.param("billno"));
            String payway = request.param("payway");
            if (order == null || !order.userId.equals(request.param("unionid"))) {
                return Map.of("code", 500, "message", "订单不存在");
            }
            if (!"00".equals(order.status)) {
                return Map.of("code", 500, "message", "订单已支付");
            }
            if (channels.stream().noneMatch(channel -> channel.name.equals(payway))) {
                return Map.of("code", 500, "message", "不支持的支付方式");
            }
            int id = nextId.getAndIncrement();
            order.preBillno = "PB" + id;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("preBillno", order.preBillno);
            if (EW_Constant.PAY_WALLTER.equals(payway)) {
                server.payCodes.approve("AP" + id, order.sstotal, () -> {
                    order.status = "01";
                    order.payway = payway;
                    order.paidTime = System.currentTimeMillis();
                });
                data.put("msg", server.gson.toJson(Map.of("approveId", "AP" + id)));
            } else if (EW_Constant.PAY_WX.equals(payway)) {
                // The H5 payment link points back to this server, unlike WeChat Pay's H5 payment,
                // which gives a link to WeChat's own payment page.
                data.put("web", server.url() + "/daoche/pay/wxH5?preBillno=" + order.preBillno);
            } else {
                // The app_id and sign are fixed text here and biz_content is the bare pre-bill
                // number, unlike an Alipay order string, whose biz_content is a JSON object and
                // whose sign is computed over its fields with the merchant's key.
                data.put("msg", "app_id=shop&biz_content=" + order.preBillno + "&total_amount=" + yuan(order.sstotal) + "&sign=shop");
            }
            return Map.of("code", 200, "message", "成功", "data", data);
        });
        server.route(EW_Constant.PAY_STATE, DAOCHE, request -> {
            Order order = orders.get(request.param("billNo"));
            if (order == null || !order.userId.equals(request.param("userId"))) {
                return Map.of("code", 500, "message", "订单不存在");
            }
            return Map.of("code", 200, "data", !"00".equals(order.status));
        });
    }

    /** A new station shop. */
    public Station station(String stnCode, String tenantId, String name) {
        Station station = new Station(stnCode, tenantId, name);
        stations.add(station);
        return station;
    }

    /** A new category of a station. */
    public Category category(Station station, String name) {
        Category category = new Category(String.valueOf(nextId.getAndIncrement()), name, station);
        categories.add(category);
        return category;
    }

    /** New goods of a station: the price of a unit in cents and the units in stock. */
    public Goods goods(Station station, String skuCode, String name, long price, int stock) {
        Goods added = new Goods(String.valueOf(nextId.getAndIncrement()), station, skuCode, name);
        added.price = price;
        added.marketPrice = price;
        added.stock = stock;
        goods.put(added.id, added);
        return added;
    }

    private Station station(String stnCode, String tenantId) {
        for (Station station : stations) {
            if (station.stnCode.equals(stnCode) && station.tenantId.equals(tenantId)) {
                return station;
            }
        }
        return null;
    }

    /** The user's cart entries a request names by its cartIds. */
    private List<CartItem> items(EWalletServer.Request request) {
        List<CartItem> named = new ArrayList<>();
        for (JsonElement id : request.json.getAsJsonArray("cartIds")) {
            for (CartItem each : cart) {
                if (each.id.equals(id.getAsString()) && each.userId.equals(request.param("userId"))) {
                    named.add(each);
                }
            }
        }
        return named;
    }

    /** How a user's cart at a station is delivered: as its first entry was added. */
    private String cartType(String userId, Station station) {
        for (CartItem each : cart) {
            if (each.userId.equals(userId) && each.goods.station == station) {
                return each.pickuptype;
            }
        }
        return "";
    }

    private Goods bySku(Station station, String skuCode) {
        for (Goods each : goods.values()) {
            if (each.station == station && each.skuCode.equals(skuCode)) {
                return each;
            }
        }
        return null;
    }

    /** 0 to be had, 1 sold out, 2 off the shelf (or unknown), 3 short of the units asked. */
    private static int stockStatus(Goods goods, int units) {
        return goods == null || !goods.onShelf ? 2 : goods.stock <= 0 ? 1 : goods.stock < units ? 3 : 0;
    }

    /** The goods as a list item (NewGoodList2's NewGoodItems). */
    private static Map<String, Object> item(Goods goods) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", goods.id);
        item.put("skuCode", goods.skuCode);
        item.put("name", goods.name);
        item.put("image", goods.images.isEmpty() ? "" : goods.images.get(0));
        item.put("unit", goods.unit);
        item.put("packageMdu", goods.packageMdu);
        item.put("currPrice", yuan(goods.price));
        item.put("marketPrice", yuan(goods.marketPrice));
        item.put("stockNum", goods.stock);
        item.put("lube", goods.lube);
        item.put("popup", goods.packageMdu.contains(","));
        return item;
    }

    /**
     * The order lines of a request's commoditys (productid, skuCode, packingcoef, quantity); the
     * goods that can't be had are returned as the app's invalidCommodity.
     */
    private List<Map<String, Object>> lines(JsonObject json, Station station, List<Line> lines) {
        List<Map<String, Object>> invalid = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("commoditys")) {
            JsonObject commodity = element.getAsJsonObject();
            Goods found = goods.get(commodity.get("productid").getAsString());
            found = found != null && found.station == station ? found : null;
            Line line = new Line(found, commodity.get("packingcoef").getAsInt(), commodity.get("quantity").getAsInt());
            int status = stockStatus(found, line.units());
            if (status == 0) {
                lines.add(line);
            } else {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("productId", commodity.get("productid").getAsString());
                row.put("skuCode", commodity.get("skuCode").getAsString());
                row.put("productName", found == null ? commodity.get("skuCode").getAsString() : found.name);
                row.put("productPic", found == null || found.images.isEmpty() ? "" : found.images.get(0));
                row.put("stock", found == null ? 0 : found.stock);
                row.put("quantity", line.units());
                row.put("stockStatus", status);
                invalid.add(row);
            }
        }
        return invalid;
    }

    /** 201: goods sold out or short; 202: goods off the shelf. */
    private static Map<String, Object> refusal(List<Map<String, Object>> invalid) {
        boolean offShelf = invalid.stream().anyMatch(row -> Integer.valueOf(2).equals(row.get("stockStatus")));
        return Map.of("code", offShelf ? 202 : 201, "message", offShelf ? "商品已下架" : "商品库存不足",
                "data", Map.of("invalidCommodity", invalid, "zeroPurchase", false));
    }

    private static long total(List<Line> lines) {
        long total = 0;
        for (Line line : lines) {
            total += line.amount();
        }
        return total;
    }

    /** Only home delivery (order type 4) pays freight, unless the goods reach the free amount. */
    private static long freight(Station station, String ordertype, long total) {
        return "4".equals(ordertype) && (station.freeFrom == 0 || total < station.freeFrom) ? station.freight : 0;
    }

    /** Whether "HH:mm-HH:mm" holds a time (24:00 closes at midnight). */
    private static boolean serves(String hours, LocalTime at) {
        String[] range = hours.split("-");
        String time = at.format(DateTimeFormatter.ofPattern("HH:mm"));
        return time.compareTo(range[0]) >= 0 && time.compareTo(range[1]) < 0;
    }

    /** The days and slots offered: the rest of today's slots, then tomorrow's. */
    private static List<Map<String, Object>> pickUpDates(Station station) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int plus = 0; plus < 2; plus++) {
            LocalDate date = LocalDate.now().plusDays(plus);
            List<Map<String, Object>> times = new ArrayList<>();
            for (int i = 0; i < station.timeSlots.size(); i++) {
                String[] slot = station.timeSlots.get(i).split("-");
                if (plus > 0 || LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")).compareTo(slot[1]) < 0) {
                    times.add(Map.of("beginTime", slot[0], "endTime", slot[1], "serviceInfo", "",
                            "timeString", station.timeSlots.get(i), "pickupTimeId", String.valueOf(i + 1)));
                }
            }
            if (!times.isEmpty()) {
                String describe = plus == 0 ? "今天" : "明天";
                days.add(Map.of("dateDescribe", describe, "date", date.toString(),
                        "dateString", date.format(DateTimeFormatter.ofPattern("MM月dd日")) + " " + describe, "timeList", times));
            }
        }
        return days;
    }

    /** Whether a pick-up date and slot are among those offered. */
    private static boolean offered(Station station, String date, String timeId) {
        for (Map<String, Object> day : pickUpDates(station)) {
            if (day.get("date").equals(date)) {
                for (Object time : (List<?>) day.get("timeList")) {
                    if (((Map<?, ?>) time).get("pickupTimeId").equals(timeId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static BigDecimal yuan(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }
}
