package server;

import static server.EWalletServer.Coding.DAOCHE;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.newoilstation.consantst.EW_InterfaceConstant;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The station shop's refunds and after-sale requests (EW_InterfaceConstant's returnOrder, returnDetail
 * and upload paths, EW_Constant's REFUND_LIST / REFUND_RETURN / REFUND_DELETE): pictures uploaded as
 * multipart, kept with their bytes and answered with their addresses; a request on a paid order of
 * EWalletShop.orders, kept with its reason, the amount the order paid and the pictures it names;
 * listed to its user, revoked, deleted and read back. The order carries its latest refund's state.
 */
public class EWalletRefunds {

    /** An uploaded picture: its address, file name and bytes. */
    public static class Photo {
        public final String url;
        public final String name;
        public final byte[] bytes;

        Photo(String url, String name, byte[] bytes) {
            this.url = url;
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** A refund (type "0") or return-and-refund (type "1") request on an order. */
    public static class Refund {
        public final String returnbillno;
        public final EWalletShop.Order order;
        public final String type;
        public final String cause;
        public String remark = "";
        /** how goods go back: "1" the user brings them to the shop */
        public String returntype = "1";
        /** in cents: what the order paid, less home delivery's freight once delivered */
        public long amount;
        public final List<Photo> photos = new CopyOnWriteArrayList<>();
        /** 00 待商家处理, 01 待验收, 02 退款中, 03 已退款, 04 拒绝, 05 已撤销, 06 退款失败, 07 拒绝 (rejectreason) */
        public String status = "00";
        public String rejectreason = "";
        /** the work order has expired (ocstatus): only deleting is left */
        public boolean expired;
        public boolean deleted;
        public final long time = System.currentTimeMillis();

        Refund(String returnbillno, EWalletShop.Order order, String type, String cause) {
            this.returnbillno = returnbillno;
            this.order = order;
            this.type = type;
            this.cause = cause;
        }

        /** Still with the shop: it can't be asked again, and can't be deleted. */
        public boolean open() {
            return Arrays.asList("00", "01", "02", "06").contains(status);
        }
    }

    /** Uploaded pictures by address. */
    public final Map<String, Photo> photos = new ConcurrentHashMap<>();
    /** Refunds, oldest first. */
    public final List<Refund> refunds = new CopyOnWriteArrayList<>();
    /** The shop's phone and address shown with a refund. */
    public String shopPhone = "023-60000000";
    public String shopAddress = "重庆市渝北区加油站路1号";
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final EWalletServer server;

    EWalletRefunds(EWalletServer server) {
        this.server = server;
        server.route(EW_InterfaceConstant.UPDATELOAD_URL, DAOCHE, request -> {
            List<String> urls = new ArrayList<>();
            for (Photo photo : files(request.body)) {
                if (!picture(photo.bytes)) {
                    return Map.of("errorCode", 500, "errorMsg", "只能上传图片");
                }
                photos.put(photo.url, photo);
                urls.add(photo.url);
            }
            return urls.isEmpty() ? Map.of("errorCode", 500, "errorMsg", "请选择图片") : Map.of("errorCode", 200, "errorMsg", "上传成功", "data", urls);
        });
        server.route(EW_InterfaceConstant.REFUND_SAVE, DAOCHE, request -> {
            EWalletShop.Order order = server.shop.orders.get(request.param("billno"));
            String refused = order == null || !owns(order, request.param("userid")) ? "订单不存在"
                    : Arrays.asList("00", "08", "09").contains(order.status) ? "该订单不能申请退款"
                    : refunds.stream().anyMatch(each -> each.order == order && (each.open() || "03".equals(each.status)))
                    ? "该订单已申请退款" : null;
            List<Photo> named = new ArrayList<>();
            String pics = request.param("returnPics");
            for (JsonElement url : pics.isEmpty() ? List.<JsonElement>of() : JsonParser.parseString(pics).getAsJsonArray()) {
                named.add(photos.get(url.getAsString()));
                refused = refused == null && named.contains(null) ? "图片不存在" : refused;
            }
            if (refused != null) {
                return Map.of("errorCode", 500, "errorMsg", refused);
            }
            Refund refund = refund(order, request.param("type"), request.param("returncause"));
            refund.remark = request.param("remark");
            refund.returntype = request.param("returntype");
            refund.photos.addAll(named);
            return Map.of("errorCode", 200, "errorMsg", "成功", "data", "申请已提交");
        });
        server.route(EW_Constant.REFUND_LIST, DAOCHE, request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Refund refund : mine(request.param("userid"))) {
                Map<String, Object> row = head(refund);
                row.put("sourcesystem", "1");
                row.put("rejectreason", refund.rejectreason);
                row.put("stncode", refund.order.station.stnCode);
                row.put("detail", lines(refund.order));
                rows.add(row);
            }
            int size = Integer.parseInt(request.param("pagesize"));
            int from = Math.min(rows.size(), (Integer.parseInt(request.param("startno")) - 1) * size);
            return Map.of("code", 200, "message", "成功", "data", rows.subList(from, Math.min(rows.size(), from + size)));
        });
        server.route(EW_InterfaceConstant.REFUND_QUERY_DETAILS, DAOCHE, request -> {
            Refund refund = get(request.param("returnbillno"));
            if (refund == null) {
                return Map.of("errorCode", 500, "errorMsg", "退款单不存在");
            }
            Map<String, Object> data = head(refund);
            data.put("userid", refund.order.userId);
            data.put("createtime", time(refund.time));
            data.put("returncause", refund.cause);
            data.put("returntype", refund.returntype);
            data.put("ocordertype", refund.order.ordertype);
            data.put("mdaddress", shopAddress);
            data.put("totalamount", BigDecimal.valueOf(refund.amount, 2));
            data.put("detail", lines(refund.order));
            return Map.of("errorCode", 200, "errorMsg", "成功", "data", data);
        });
        // the list revokes with REFUND_RETURN, the detail with REFUND_UNCONFIRM
        for (String url : new String[]{EW_Constant.REFUND_RETURN, EW_InterfaceConstant.REFUND_UNCONFIRM}) {
            server.route(url, url.equals(EW_Constant.REFUND_RETURN) ? TRANSPOSED : DAOCHE, request -> {
                Refund refund = get(request.param("returnbillno"));
                boolean done = refund != null && owns(refund.order, request.param("userid"))
                        && "00".equals(refund.status);
                if (done) {
                    state(refund, "05");
                }
                String message = done ? "撤销成功" : "该申请不能撤销";
                return Map.of("code", done ? 200 : 500, "message", message, "errorCode", done ? 200 : 500, "errorMsg", message, "data", message);
            });
        }
        // TRANSPOSED from the list, the detail's signed JSON is read as DAOCHE
        server.route(EW_Constant.REFUND_DELETE, TRANSPOSED, request -> {
            Refund refund = get(request.param("returnbillno"));
            if (refund == null || !owns(refund.order, request.param("userid"))) {
                return Map.of("code", 500, "message", "退款单不存在");
            }
            if (refund.open()) {
                return Map.of("code", 500, "message", "退款处理中，不能删除");
            }
            refund.deleted = true;
            return Map.of("code", 200, "message", "删除成功");
        });
    }

    /** A new pending request on an order, as the after-sale screen makes one: the amount the order paid. */
    public Refund refund(EWalletShop.Order order, String type, String cause) {
        Refund refund = new Refund(String.format("TH%06d", nextId.getAndIncrement()), order, type, cause);
        // home delivery that arrived ("05", "06") keeps its freight
        boolean delivered = "4".equals(order.ordertype) && Arrays.asList("05", "06").contains(order.status);
        refund.amount = order.sstotal - (delivered ? order.freight : 0);
        refunds.add(refund);
        state(refund, "00");
        return refund;
    }

    /** Moves a refund, and its order's refund state, to a status. */
    public void state(Refund refund, String status) {
        refund.status = status;
        refund.order.returnBillNo = refund.returnbillno;
        refund.order.refundStatus = status;
    }

    /** Whether the shop user (the e-wallet unionid, or the same customer's userid) placed the order. */
    private boolean owns(EWalletShop.Order order, String userid) {
        return !userid.isEmpty() && (order.userId.equals(userid) || server.customers.customers.values().stream()
                .anyMatch(customer -> customer.userid.equals(userid) && customer.unionid.equals(order.userId)));
    }

    /** A user's refunds not deleted, newest first. */
    private List<Refund> mine(String userid) {
        List<Refund> mine = new ArrayList<>();
        for (Refund refund : refunds) {
            if (!refund.deleted && owns(refund.order, userid)) {
                mine.add(0, refund);
            }
        }
        return mine;
    }

    /** The refund of a return bill number, unless deleted. */
    private Refund get(String returnbillno) {
        return refunds.stream().filter(each -> each.returnbillno.equals(returnbillno) && !each.deleted).findFirst().orElse(null);
    }

    /** What the list and the detail share (RefundListBean.DataBean, RefundDetailsBean). */
    private Map<String, Object> head(Refund refund) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("returnbillno", refund.returnbillno);
        head.put("billno", refund.order.billno);
        head.put("ordertype", refund.type);
        head.put("orderstatus", refund.status);
        head.put("ocorderstatus", refund.order.status);
        head.put("carno", refund.order.cardNo);
        head.put("stnname", refund.order.station.name);
        head.put("mdphone", shopPhone);
        head.put("isnew", false);
        head.put("ocstatus", refund.expired);
        head.put("returnflag", !refund.open());
        return head;
    }

    /** The order's goods (OcOrderdetailsBean): the price of a unit. */
    private static List<Map<String, Object>> lines(EWalletShop.Order order) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (EWalletShop.Line line : order.lines) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("productid", line.goods.id);
            row.put("productdesc", line.goods.name);
            row.put("productpic", line.goods.images.isEmpty() ? "" : line.goods.images.get(0));
            row.put("units", line.goods.unit);
            row.put("packingcoef", line.packingcoef);
            row.put("quantity", line.quantity);
            row.put("saleprice", BigDecimal.valueOf(line.goods.price, 2));
            lines.add(row);
        }
        return lines;
    }

    /** The file parts of a multipart body (read one char a byte), each a new picture with its address. */
    private List<Photo> files(String body) {
        List<Photo> files = new ArrayList<>();
        int lineEnd = body.indexOf("\r\n");
        for (String part : lineEnd < 0 ? new String[0] : ("\r\n" + body).split(Pattern.quote("\r\n" + body.substring(0, lineEnd)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String file = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                files.add(new Photo(server.url() + "/daoche/oss/" + nextId.getAndIncrement() + "/" + file, file,
                        part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return files;
    }

    /** A JPEG, PNG or GIF, by its first bytes. */
    private static boolean picture(byte[] bytes) {
        String start = new String(bytes, 0, Math.min(8, bytes.length), StandardCharsets.ISO_8859_1);
        return start.startsWith("\u00ff\u00d8\u00ff") || start.startsWith("\u0089PNG") || start.startsWith("GIF8");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
