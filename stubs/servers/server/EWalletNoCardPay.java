package server;

import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The e-wallet server's no-card payment with fuel cards (the old pay code): the fuel cards a user
 * (the wallet's unionid) keeps, each with the card system's PIN, no-card payment opened or not, the
 * amount it pays without the PIN and its balance; the pay tokens handed out for a card and the
 * device they were cached for; the orders a station makes by scanning a token, and the notices sent
 * about them (JPush extras {type, value}: 20000 the PIN is asked, 20002 paid, 20003 failed), which
 * the app also polls. Paths: getOilcard, getChallengecode, queryCachenoticeinfo, cardPwdresponse,
 * enabledCashreserve, resetpassword, checkOilcardPwd, updateLimit, updateOilcard; a token's
 * cacheUserpayinfo comes through {@link EWalletPayCodes}.
 */
public class EWalletNoCardPay {

    /** A fuel card as the wallet keeps it (BandedAddoilCardInfo) and the card system's state of it. */
    public static class OilCard {
        public final String cardno;
        /** the wallet user (unionid) the card is linked to */
        public final String userid;
        public String cardHolder;
        public String certnum;
        public String identitytype = "1";
        /** 1 a company's, 2 a person's */
        public String custType = "2";
        public String mobile;
        public String tenantid = "600";
        /** no-card payment: "0" not opened, "1" opened (the pay code offers only these) */
        public String oilcardtype = "0";
        /** the PIN the wallet stored for the card (as the app sent it); "" until stored */
        public String passwd = "";
        /** the card system's PIN, six digits; "" until set */
        public String pin = "";
        /** up to this many cents a payment needs no PIN; 0: always the PIN */
        public int payLimitAmt;
        /** in cents */
        public long balance;

        OilCard(String cardno, String userid) {
            this.cardno = cardno;
            this.userid = userid;
        }
    }

    /** A pay token handed out for a card. */
    public static class Token {
        public final String tokenCode;
        public final OilCard card;
        /** the user and JPush id the app cached the token for; "" until cached */
        public String userid = "";
        public String equipmentid = "";

        Token(String tokenCode, OilCard card) {
            this.tokenCode = tokenCode;
            this.card = card;
        }
    }

    /** An order a station made by scanning a token. */
    public static class Order {
        public final String noticeNo;
        public final Token token;
        /** in cents */
        public final long amount;
        /** the type of its last notice: "20000" waiting for the PIN, "20002" paid, "20003" failed */
        public String status;

        Order(String noticeNo, Token token, long amount) {
            this.noticeNo = noticeNo;
            this.token = token;
            this.amount = amount;
        }
    }

    /** A notice pushed to a device: JPush extras {type, value}. */
    public static class Notice {
        public final String equipmentid;
        public final String extras;

        Notice(String equipmentid, String extras) {
            this.equipmentid = equipmentid;
            this.extras = extras;
        }
    }

    /** The cards, by number. */
    public final Map<String, OilCard> cards = new ConcurrentHashMap<>();
    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Every notice pushed, oldest first (a test delivers it through JPushInterface.deliverNotification). */
    public final List<Notice> pushes = new CopyOnWriteArrayList<>();
    /** The notice each user's polling gets next (once). */
    private final Map<String, Map<String, String>> unread = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();
    private final EWalletServer server;

    EWalletNoCardPay(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_GET_OILCARD, TRANSPOSED, request -> {
            if (server.customers.customers.values().stream().noneMatch(customer ->
                    !customer.unionid.isEmpty() && customer.unionid.equals(request.param("userid")))) {
                return Map.of("code", 1, "success", "用户不存在");
            }
            List<Map<String, Object>> list = cards.values().stream()
                    .filter(card -> card.userid.equals(request.param("userid"))).map(EWalletNoCardPay::info).collect(Collectors.toList());
            return Map.of("code", 0, "success", "成功", "data", server.gson.toJson(list));
        });
        server.route(EW_Constant.REQUEST_GET_CHALLENGECODE, TRANSPOSED, request -> {
            OilCard card = cards.get(request.param("PayAccount"));
            if (card == null || !card.userid.equals(request.param("UserAppID"))) {
                return refused("加油卡不存在");
            }
            if (!"1".equals(card.oilcardtype)) {
                return refused("该卡未开通无卡支付");
            }
            tokens.values().removeIf(token -> token.card == card);
            Token token = new Token(String.format("%018d", (random.nextLong() & Long.MAX_VALUE) % 1_000_000_000_000_000_000L), card);
            tokens.put(token.tokenCode, token);
            Map<String, Object> reply = answer(request, "0000", "成功");
            reply.put("TokenCode", token.tokenCode);
            reply.put("TranType", "01");
            reply.put("ValidTime", "60");
            return reply;
        });
        server.route(EW_Constant.REQUEST_QUERY_CACHENOTICEINFO, TRANSPOSED, request -> {
            Map<String, String> notice = unread.remove(request.param("userid"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("retCode", notice == null ? 0 : 1);
            reply.put("data", notice);
            return reply;
        });
        server.route(EW_Constant.REQUEST_CARD_PWDRESPONSE, TRANSPOSED, request -> {
            Order order = orders.get(request.param("OriNoticeNo"));
            if (order == null || !"20000".equals(order.status) || !order.token.card.cardno.equals(request.param("PayAccount"))) {
                return refused("交易不存在");
            }
            if (!order.token.card.pin.equals(digits(request.param("PayPassword")))) {
                return answer(request, "0117", "密码错误");
            }
            settle(order);
            return answer(request, "0000", "成功");
        });
        server.route(EW_Constant.REQUEST_ENABLED_CASHRESERVE, TRANSPOSED, request -> {
            OilCard card = cards.get(request.param("PayAccount"));
            if (card == null || !card.certnum.equals(request.param("IdentifyNo"))) {
                return answer(request, "0102", "证件信息不符");
            }
            boolean opened = "1".equals(card.oilcardtype);
            card.oilcardtype = "1";
            return answer(request, opened ? "0501" : "0000", opened ? "已开通" : "成功");
        });
        server.route(EW_Constant.REQUEST_RESETPASSWORD, TRANSPOSED, request -> {
            OilCard card = cards.get(request.param("PayAccount"));
            if (card == null || !card.certnum.equals(request.param("IdentifyNo"))) {
                return answer(request, "0102", "证件信息不符");
            }
            card.pin = digits(request.param("PayPassword"));
            return answer(request, "0000", "成功");
        });
        server.route(EW_Constant.REQUEST_UPDATE_LIMIT, TRANSPOSED, request -> {
            OilCard card = cards.get(request.param("PayAccount"));
            if (card == null || !card.certnum.equals(request.param("IdentifyNo"))) {
                return answer(request, "0102", "证件信息不符");
            }
            card.payLimitAmt = Integer.parseInt(request.param("PayLimitAmt"));
            return answer(request, "0000", "成功");
        });
        server.route(EW_Constant.REQUEST_CHECK_OILCARD_PWD, TRANSPOSED, request -> {
            OilCard card = cards.get(request.param("cardno"));
            if (card == null || !card.userid.equals(request.param("userid"))) {
                return Map.of("code", 1, "success", "加油卡不存在");
            }
            return card.pin.equals(digits(request.param("passwd")))
                    ? Map.of("code", 0, "success", "成功") : Map.of("code", 1, "success", "加油卡密码错误");
        });
        server.route(EW_Constant.REQUEST_UPDATE_OILCARD, TRANSPOSED, request -> {
            OilCard card = cards.get(request.param("cardno"));
            if (card == null || !card.userid.equals(request.param("userid"))) {
                return Map.of("code", 1, "success", "加油卡不存在");
            }
            if (!request.param("passwd").isEmpty()) {
                card.passwd = request.param("passwd");
            }
            if (!request.param("oilcardtype").isEmpty()) {
                card.oilcardtype = request.param("oilcardtype");
            }
            if (!request.param("payLimitAmt").isEmpty()) {
                card.payLimitAmt = Integer.parseInt(request.param("payLimitAmt"));
            }
            return Map.of("code", 0, "success", "成功");
        });
    }

    /** Links a fuel card to a wallet user (its unionid), holding the given cents. */
    public OilCard card(String userid, String cardno, EWalletCustomers.Customer holder, long balance) {
        OilCard card = new OilCard(cardno, userid);
        card.cardHolder = holder.name;
        card.certnum = holder.certNo;
        card.mobile = holder.mobilephone;
        card.balance = balance;
        cards.put(cardno, card);
        return card;
    }

    /**
     * A station scans a pay token for an amount (cents): within the card's no-PIN amount it is paid
     * at once, else the PIN is asked (notice 20000). Null for a token not (or no longer) handed out.
     */
    public Order scan(String tokenCode, long amount) {
        Token token = tokens.get(tokenCode);
        if (token == null) {
            return null;
        }
        Order order = new Order("N" + nextId.getAndIncrement(), token, amount);
        orders.put(order.noticeNo, order);
        if (amount <= token.card.payLimitAmt) {
            settle(order);
        } else {
            notify(order, "20000", Map.of("noticeCode", "NC" + order.noticeNo, "noticeNo", order.noticeNo,
                    "payAccount", token.card.cardno));
        }
        return order;
    }

    /** A token's cacheUserpayinfo: the token is bound to the user and JPush id its notices go to. */
    Map<String, Object> cache(EWalletServer.Request request) {
        Token token = tokens.get(request.param("TokenCode"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (token == null || !token.card.userid.equals(request.param("userid"))) {
            reply.put("retCode", 0);
            reply.put("msg", "付款码已失效");
            return reply;
        }
        token.userid = request.param("userid");
        token.equipmentid = request.param("equipmentid");
        reply.put("retCode", 1);
        reply.put("msg", "成功");
        return reply;
    }

    /** Pays the order from the card if its balance covers it (notice 20002), else fails it (20003). */
    private void settle(Order order) {
        OilCard card = order.token.card;
        synchronized (card) {
            if (card.balance < order.amount) {
                notify(order, "20003", Map.of("noticeNo", order.noticeNo, "ResInfo", "加油卡余额不足"));
                return;
            }
            card.balance -= order.amount;
        }
        notify(order, "20002", Map.of("noticeNo", order.noticeNo,
                "ResInfo", String.format("支付成功，金额%d.%02d元", order.amount / 100, order.amount % 100)));
    }

    private void notify(Order order, String type, Map<String, String> value) {
        order.status = type;
        Map<String, String> extras = Map.of("type", type, "value", server.gson.toJson(value));
        unread.put(order.token.userid, extras);
        pushes.add(new Notice(order.token.equipmentid, server.gson.toJson(extras)));
    }

    /** The PIN digits of a format-0 PIN field as the app sends it ("06" + the PIN-pad's field, or the field alone). */
    private static String digits(String block) {
        return (block.length() == 16 ? block.substring(2) : block).replace("F", "");
    }

    /** A card as BandedAddoilCardInfo reads it (PayCodeActivity, the old cards' list and detail). */
    private static Map<String, Object> info(OilCard card) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cardno", card.cardno);
        info.put("userid", card.userid);
        info.put("cardHolder", card.cardHolder);
        info.put("certnum", card.certnum);
        info.put("identitytype", card.identitytype);
        info.put("cardTypeString", card.identitytype);
        info.put("custType", card.custType);
        info.put("mobile", card.mobile);
        info.put("tenantid", card.tenantid);
        info.put("oilcardtype", card.oilcardtype);
        info.put("passwd", card.passwd);
        info.put("payLimitAmt", card.payLimitAmt);
        return info;
    }

    /** An EnabledCashReservefInfo answer (success true) echoing the request's card, date and time. */
    private static Map<String, Object> answer(EWalletServer.Request request, String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("ResponseCode4", code);
        reply.put("Message", message);
        reply.put("PayAccount", request.param("PayAccount"));
        reply.put("TranDate", request.param("TranDate"));
        reply.put("TranTime", request.param("TranTime"));
        return reply;
    }

    private static Map<String, Object> refused(String errormsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("errormsg", errormsg);
        return reply;
    }
}
