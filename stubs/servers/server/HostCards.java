package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host server's fuel cards: the cards it issued (main, sub and other cards, their owners,
 * balances and records), the cards bound to each account, the bound-card page, and the card
 * applications with their ID photos.
 */
public class HostCards {

    /** A fuel card. Sub cards share their main card's company number (compNo). */
    public static class Card {
        public final String cardNo;
        /** "main", "sub" or "other" */
        public final String kind;
        public final String compNo;
        public String holder = "";
        public String phone = "";
        public String idNo = "";
        /** 1 company single-user, 2 company multi-user, 3 personal single-user, 4 personal multi-user */
        public String compType = "3";
        public BigDecimal balance = BigDecimal.ZERO;
        /** predistributed, not yet loaded onto the card (未圈存) */
        public BigDecimal preBalance = BigDecimal.ZERO;
        public long integral;
        public long preIntegral;
        public final List<Record> recharges = new CopyOnWriteArrayList<>();
        public final List<Record> consumptions = new CopyOnWriteArrayList<>();
        public final List<Record> predistributions = new CopyOnWriteArrayList<>();

        Card(String cardNo, String kind, String compNo) {
            this.cardNo = cardNo;
            this.kind = kind;
            this.compNo = compNo;
        }

        boolean personal() {
            return compType.equals("3") || compType.equals("4");
        }

        /** The bound-card query's flag for this kind: 1 main, 0 sub, 3 other. */
        String flag() {
            return kind.equals("main") ? "1" : kind.equals("sub") ? "0" : "3";
        }

        /** A recharge at time (yyyy-MM-dd HH:mm:ss) adds to the balance. */
        public Record recharge(String time, String amount) {
            balance = balance.add(new BigDecimal(amount));
            Record record = new Record(time, amount, balance);
            recharges.add(record);
            return record;
        }

        /** Fuel bought: litres at a price, paid from the balance; a point for each whole yuan. */
        public Record consume(String time, String litres, String price, String oilNo, String station) {
            BigDecimal amount = new BigDecimal(litres).multiply(new BigDecimal(price)).setScale(2, RoundingMode.HALF_UP);
            balance = balance.subtract(amount);
            Record record = new Record(time, amount.toPlainString(), balance);
            record.row.put("litter", litres);
            record.row.put("oilno", oilNo);
            record.row.put("price", price);
            record.row.put("getintegral", String.valueOf(amount.longValue()));
            record.row.put("addres", station);
            integral += amount.longValue();
            consumptions.add(record);
            return record;
        }

        /** An amount predistributed to the card waits to be loaded (preBalance). */
        public Record predistribute(String time, String amount) {
            preBalance = preBalance.add(new BigDecimal(amount));
            Record record = new Record(time, amount, preBalance);
            predistributions.add(record);
            return record;
        }
    }

    /** A card record as the query answers it: opeTime, amount, balance (and the fuel details). */
    public static class Record {
        public final Map<String, String> row = new LinkedHashMap<>();

        Record(String time, String amount, BigDecimal balance) {
            row.put("opeTime", time);
            row.put("amount", new BigDecimal(amount).setScale(2).toPlainString());
            row.put("balance", balance.setScale(2).toPlainString());
        }
    }

    /** A card application (submitApplyCard) with its two ID photos as sent. */
    public static class Application {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public byte[] frontImg;
        public byte[] oppositeImg;
        public String status = "预约申请中";
        public String memo = "";
        public final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** the cards in the order they were issued */
    public final Map<String, Card> cards = Collections.synchronizedMap(new LinkedHashMap<>());
    /** acctNo -> the card numbers bound to it, in binding order */
    public final Map<String, List<String>> bindings = new ConcurrentHashMap<>();
    public final List<Application> applications = new CopyOnWriteArrayList<>();
    private int nextCompNo = 50001;
    private final HostServer server;

    HostCards(HostServer server) {
        this.server = server;
        server.service("queryMainCardInfoAppService", (request, params) -> cardInfo(params.get("cardNo"), "main"));
        server.service("querySubCardInfoAppService", (request, params) -> cardInfo(params.get("cardNo"), "sub"));
        server.service("saveAddBindingAppService", (request, params) -> bind(request, params.get("acctNo"), params.get("cardNo"), "main"));
        server.service("saveAddBindingSubAppService", (request, params) -> bind(request, params.get("acctNo"), params.get("cardNo"), "sub"));
        server.service("saveAddBindingOtherAppService", (request, params) -> bind(request, params.get("acctNo"), params.get("cardNo"), "other"));
        server.service("queryMainCardByPhoneNoService", (request, params) -> {
            List<String> found = new ArrayList<>();
            for (Card card : cards.values()) {
                if (card.kind.equals("main") && card.phone.equals(params.get("phoneNo")) && owner(card.cardNo) == null) {
                    found.add(card.cardNo);
                }
            }
            return found;
        });
        server.service("saveAddBindingCardsAppService", (request, params) -> {
            List<Map<String, String>> results = new ArrayList<>();
            for (String cardNo : params.get("cardNos").split(",")) {
                Map<String, String> result = new LinkedHashMap<>();
                result.put("cardNo", cardNo);
                result.put("retcode", bind(request, params.get("acctNo"), cardNo, "main"));
                results.add(result);
            }
            return results;
        });
        server.service("queryBindingCardByAcctNoAppService", (request, params) -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (String cardNo : bindings.getOrDefault(params.get("acctNo"), List.of())) {
                Card card = cards.get(cardNo);
                if (card.flag().equals(params.get("flag"))) {
                    found.add(Map.of("cardNo", card.cardNo, "compNo", card.compNo));
                }
            }
            return found;
        });
        server.service("querySubCardByCompNoService", (request, params) -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Card card : cards.values()) {
                if (card.kind.equals("sub") && card.compNo.equals(params.get("compNo"))) {
                    found.add(Map.of("cardNo", card.cardNo, "compNo", card.compNo));
                }
            }
            return page(found, params);
        });
        server.service("queryBalanceByCardNoAppService", (request, params) -> {
            Card card = cards.get(params.get("cardNo"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (card == null || !visible(request, card)) {
                return reply; // {}: not a card of this session's account
            }
            BigDecimal total = BigDecimal.ZERO;
            long totalIntegral = 0;
            for (Card each : cards.values()) {
                if (each.compNo.equals(card.compNo)) {
                    total = total.add(each.balance);
                    totalIntegral += each.integral;
                }
            }
            reply.put("cardNo", card.cardNo);
            reply.put("cardType", card.flag());
            reply.put("cardBalance", card.balance.setScale(2).toPlainString());
            reply.put("preBalance", card.preBalance.setScale(2).toPlainString());
            reply.put("integral", String.valueOf(card.integral));
            reply.put("preintegral", String.valueOf(card.preIntegral));
            reply.put("totalAcount", total.setScale(2).toPlainString());
            reply.put("totalIntegral", String.valueOf(totalIntegral));
            return reply;
        });
        server.service("queryUnBilledChargeDetailAndTotalAmountService", (request, params) -> {
            List<Record> records = new ArrayList<>();
            for (Card card : cards.values()) {
                if (card.compNo.equals(params.get("compNo"))) {
                    records.addAll(card.recharges);
                }
            }
            return withTotal(within(records, params), params);
        });
        server.service("queryConsDetailAndTotalAmountByCardNoAppService", (request, params) -> {
            Card card = cards.get(params.get("cardNo"));
            return withTotal(within(card == null ? List.of() : card.consumptions, params), params);
        });
        server.service("queryPrepareDetailByCardNoAppService", (request, params) -> {
            Card card = cards.get(params.get("cardNo"));
            return page(rows(within(card == null ? List.of() : card.predistributions, params)), params);
        });
        server.route("/csp_rest/app/appOilCardController/toBindedOilCardPage", request -> {
            // the page of the account's bound cards, opened only with the app's sign of acctNo and time
            String acctNo = request.param("acctNo");
            String time = request.param("time");
            String sign = HostServer.md5("app" + HostServer.md5(acctNo).toLowerCase() + time).toLowerCase();
            if (!sign.equals(request.param("md5")) || Math.abs(System.currentTimeMillis() - Long.parseLong(time)) > 10 * 60_000) {
                return HostAccounts.failure("000000", "签名错误");
            }
            return bindings.getOrDefault(acctNo, List.of());
        });
        server.route("/csp_wechat/api/unAuthBus/submitApplyCard", request -> {
            Map<String, byte[]> parts = parts(request.raw);
            Application application = new Application();
            for (String name : new String[]{"acctNo", "name", "mobile", "email", "idNo", "address", "promoter"}) {
                application.fields.put(name, new String(parts.getOrDefault(name, new byte[0]), StandardCharsets.UTF_8));
            }
            application.frontImg = parts.get("frontImg");
            application.oppositeImg = parts.get("oppositeImg");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (application.frontImg == null || application.frontImg.length == 0
                    || application.oppositeImg == null || application.oppositeImg.length == 0) {
                reply.put("result", false);
                reply.put("code", "9999");
                return reply;
            }
            for (Application earlier : applications) {
                if (earlier.fields.get("idNo").equals(application.fields.get("idNo"))
                        || earlier.fields.get("mobile").equals(application.fields.get("mobile"))) {
                    reply.put("result", false);
                    reply.put("code", earlier.status.equals("预约申请中") ? "0002" : "0001");
                    return reply;
                }
            }
            applications.add(application);
            reply.put("result", true);
            reply.put("code", "0000");
            return reply;
        });
        server.route("/csp_wechat/api/unAuthBus/queryApplyCard", request -> {
            // by phone or ID number; the latest application
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", true);
            reply.put("code", "0001");
            reply.put("msg", "无申请记录");
            for (Application application : applications) {
                if (application.fields.get("mobile").equals(request.param("name"))
                        || application.fields.get("idNo").equals(request.param("name"))) {
                    reply.put("code", "0000");
                    reply.put("memo", application.memo);
                    reply.put("status", application.status);
                    reply.put("time", application.time);
                }
            }
            return reply;
        });
    }

    /** Issues a card: a main or other card opens its own company number, a sub card takes its main card's. */
    public Card issue(String kind, String cardNo, Card main, String holder, String phone) {
        Card card = new Card(cardNo, kind, main != null ? main.compNo : String.valueOf(nextCompNo++));
        card.holder = holder;
        card.phone = phone;
        cards.put(cardNo, card);
        return card;
    }

    /** Binds a card to an account, as a bind the app made. */
    public void bind(String acctNo, String cardNo) {
        bindings.computeIfAbsent(acctNo, k -> new CopyOnWriteArrayList<>()).add(cardNo);
    }

    /** The account a card is bound to, or null. */
    public String owner(String cardNo) {
        for (Map.Entry<String, List<String>> binding : bindings.entrySet()) {
            if (binding.getValue().contains(cardNo)) {
                return binding.getKey();
            }
        }
        return null;
    }

    private Object cardInfo(String cardNo, String kind) {
        Card card = cards.get(cardNo);
        if (card == null || !card.kind.equals(kind)) {
            return "000000";
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("cardNo", card.cardNo);
        info.put("cardholder", card.holder);
        info.put("telphno", card.phone);
        // comptype: 1 a personal card, 2 a company card; compType the four kinds
        info.put("comptype", card.personal() ? "1" : "2");
        info.put("compType", card.compType);
        return info;
    }

    /** A bind of the session's account, checked as the binding services check it; "005001" when bound. */
    private String bind(HostServer.Request request, String acctNo, String cardNo, String kind) {
        if (acctNo == null || acctNo.isEmpty() || cardNo == null || cardNo.isEmpty()) {
            return "111111";
        }
        HostAccounts.Account account = server.accounts.accounts.get(acctNo);
        Card card = cards.get(cardNo);
        if (account == null || !account.sessionNo.equals(request.param("sessionNo"))) {
            return "333333";
        }
        if (card == null) {
            return "005002";
        }
        if (!card.kind.equals(kind)) {
            return kind.equals("main") ? "005003" : kind.equals("sub") ? "005005" : "005002";
        }
        if (owner(cardNo) != null) {
            return "005004";
        }
        if (kind.equals("main") && !card.phone.equals(account.phone)) {
            return "005005";
        }
        if (kind.equals("main") && account.acctType.equals("1") && !card.personal()) {
            return "005008";
        }
        bind(acctNo, cardNo);
        return "005001";
    }

    /** Whether the account of the request's session holds the card, or the main card of its company. */
    private boolean visible(HostServer.Request request, Card card) {
        for (HostAccounts.Account account : server.accounts.accounts.values()) {
            if (!account.sessionNo.isEmpty() && account.sessionNo.equals(request.param("sessionNo"))) {
                for (String cardNo : bindings.getOrDefault(account.acctNo, List.of())) {
                    Card held = cards.get(cardNo);
                    if (held == card || held.kind.equals("main") && held.compNo.equals(card.compNo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The records from begDate to endDate (days, inclusive), latest first. */
    private static List<Record> within(List<Record> records, Map<String, String> params) {
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            String day = record.row.get("opeTime").substring(0, 10);
            if (day.compareTo(params.get("begDate")) >= 0 && day.compareTo(params.get("endDate")) <= 0) {
                found.add(record);
            }
        }
        found.sort((a, b) -> b.row.get("opeTime").compareTo(a.row.get("opeTime")));
        return found;
    }

    private static List<Map<String, String>> rows(List<Record> records) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Record record : records) {
            rows.add(record.row);
        }
        return rows;
    }

    /** One page of rows and the total amount of all of them. */
    private static Map<String, Object> withTotal(List<Record> records, Map<String, String> params) {
        BigDecimal total = BigDecimal.ZERO;
        for (Record record : records) {
            total = total.add(new BigDecimal(record.row.get("amount")));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rows", page(rows(records), params));
        reply.put("totalAmount", total.setScale(2).toPlainString());
        return reply;
    }

    /** Page pageIndex (from 0) of pageSize rows. */
    private static <T> List<T> page(List<T> rows, Map<String, String> params) {
        int size = Integer.parseInt(params.get("pageSize"));
        int from = Math.min(rows.size(), Integer.parseInt(params.get("pageIndex")) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The parts of a multipart/form-data body by name, as bytes. */
    static Map<String, byte[]> parts(byte[] raw) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        int lineEnd = all.indexOf("\r\n");
        if (lineEnd < 0) {
            return parts;
        }
        String boundary = "\r\n" + all.substring(0, lineEnd);
        for (String part : ("\r\n" + all).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                parts.put(name.group(1), part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
