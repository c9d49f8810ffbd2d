package server;

import static server.EWalletServer.Coding.TRANSPOSED;
import static server.EWalletServer.Coding.TRANSPOSED_DATA;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-wallet server's CRM side: the fuel cards it knows by their holder's ID (certNo), the cards
 * each customer (by unionid) linked to the wallet, and the coupons of each member (customer, by
 * phone and province) with their use and expiry. Paths: findcrmcardbindlist, getcardnc, bindcardnc
 * (1 link with the SMS code sent to the card's phone, 2 unlink, 3 make default), crmCouponurl,
 * finduserdata, findmycard; and the old no-card screens': ntranCardbindData, updateEquipmentcode
 * (the card's no-card payment tied to a device), getCardinfo, getOpeninfo (the cards a user keeps
 * there, getOilcard, are {@link EWalletNoCardPay}'s).
 */
public class EWalletCards {

    /** A fuel card: its holder's ID, the phone kept for it, its balance in cents. */
    public static class Card {
        public final String cardNo;
        public final String certNo;
        public final String holder;
        public final String phone;
        /** the province (orgCode) that issued it */
        public final String province;
        /** 1 ID card, 2 officer's card, 4 passport */
        public String identitytype = "1";
        /** 1 a company's, 2 a person's */
        public String custType = "2";
        /** 1 a main card, 0 a sub card */
        public String subcardFlag = "1";
        public String getInvType = "01";
        public String invoiceType = "1";
        public String notoilFlag = "0";
        public String imprestAcct = "";
        public String openDate = "20200101";
        public String tenantid = "";
        public long balance;
        /** the no-card payment: "0" not opened, "1" opened */
        public String oilcardtype = "0";
        /** the device the card's no-card payment is tied to */
        public String deviceCode = "";

        public Card(String cardNo, String certNo, String holder, String phone, String province) {
            this.cardNo = cardNo;
            this.certNo = certNo;
            this.holder = holder;
            this.phone = phone;
            this.province = province;
        }
    }

    /** A card a customer (unionid) linked to the wallet. */
    public static class Binding {
        public final Card card;
        public final String unionid;
        public int isdefault;

        Binding(Card card, String unionid) {
            this.card = card;
            this.unionid = unionid;
        }
    }

    /** A coupon of a member; its state comes from used and its dates. */
    public static class Coupon {
        public final String id;
        public final String userid;
        public final String title;
        public final String presentName;
        /** its value, in yuan */
        public final int prsentNum;
        public int couponScope;
        public LocalDate start = LocalDate.now().minusDays(1);
        public LocalDate end = LocalDate.now().plusDays(30);
        public boolean used;

        Coupon(String id, String userid, String title, String presentName, int prsentNum) {
            this.id = id;
            this.userid = userid;
            this.title = title;
            this.presentName = presentName;
            this.prsentNum = prsentNum;
        }

        /** 0 usable, 1 used, 2 expired */
        int usetype() {
            return used ? 1 : end.isBefore(LocalDate.now()) ? 2 : 0;
        }
    }

    public final List<Card> cards = new CopyOnWriteArrayList<>();
    public final List<Binding> bindings = new CopyOnWriteArrayList<>();
    public final List<Coupon> coupons = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final EWalletServer server;

    EWalletCards(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_FINDCRMCARDBINDLIST, TRANSPOSED, request -> {
            if (customer(request.param("unionid")) == null) {
                return Map.of("retCode", 0, "msg", "用户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Binding binding : bindings) {
                if (binding.unionid.equals(request.param("unionid"))
                        && (request.param("province").isEmpty() || request.param("province").equals(binding.card.province))) {
                    list.add(linked(binding));
                }
            }
            return Map.of("retCode", 1, "msg", "成功", "data", list);
        });
        server.route(EW_Constant.REQUEST_GETCARDNC, TRANSPOSED, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Card card : cards) {
                if (card.certNo.equals(request.param("id_code"))) {
                    list.add(owned(card));
                }
            }
            return Map.of("retCode", 1, "msg", "成功", "card_num", list.size(), "data", list);
        });
        server.route(EW_Constant.REQUEST_BINDCARDNC, TRANSPOSED, request -> {
            String unionid = request.param("unionid");
            Binding binding = binding(unionid, request.param("card_no"));
            String action = request.param("action");
            if ("1".equals(action)) {
                Card card = card(request.param("card_no"));
                String code = server.customers.codes.get(request.param("mobilephone"));
                if (card == null || customer(unionid) == null || !card.certNo.equals(request.param("id_code"))) {
                    return Map.of("retCode", 0, "msg", "加油卡信息不符");
                }
                if (!card.phone.equals(request.param("mobilephone")) || code == null
                        || !EWalletServer.md5(code).equalsIgnoreCase(request.param("smscode"))) {
                    return Map.of("retCode", 0, "msg", "验证码错误");
                }
                server.customers.codes.remove(card.phone);
                for (Binding other : bindings) {
                    if (other.card == card) {
                        return Map.of("retCode", 0, "msg", "该加油卡已绑定");
                    }
                }
                binding = new Binding(card, unionid);
                binding.isdefault = "1".equals(request.param("isdefault")) ? 1 : 0;
                bindings.add(binding);
            } else if (binding == null) {
                return Map.of("retCode", 0, "msg", "该加油卡未绑定");
            } else if ("2".equals(action)) {
                bindings.remove(binding);
            } else if ("3".equals(action)) {
                for (Binding other : bindings) {
                    other.isdefault = other == binding ? 1 : other.unionid.equals(unionid) ? 0 : other.isdefault;
                }
            }
            return Map.of("retCode", 1, "msg", "成功");
        });
        server.route(EW_Constant.REQUEST_CRM_COUPONURL, TRANSPOSED, request -> {
            for (EWalletCustomers.Customer customer : server.customers.customers.values()) {
                if (customer.systhirduid.equals(request.param("systhirduid"))) {
                    return Map.of("retCode", 1, "data", server.url() + "/crm/coupons.html?memberid="
                            + customer.userid + "&prov=" + request.param("prov"));
                }
            }
            return Map.of("retCode", 0, "msg", "会员不存在");
        });
        server.route(EW_Constant.REQUEST_FINDUSERDATA, TRANSPOSED_DATA, request -> {
            for (EWalletCustomers.Customer customer : server.customers.customers.values()) {
                if (customer.mobilephone.equals(request.param("mobilephone")) && customer.orgCode.equals(request.param("prov"))) {
                    return Map.of("status", 1, "data", transposed(server.gson.toJson(Map.of(
                            "memberid", customer.userid, "mobilephone", customer.mobilephone, "prov", customer.orgCode))));
                }
            }
            return Map.of("status", 0, "message", "会员不存在");
        });
        server.route(EW_Constant.REQUEST_FINDMYCARD, TRANSPOSED_DATA, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Coupon coupon : coupons) {
                if (coupon.userid.equals(request.param("memberid")) && request.param("usetype").equals(String.valueOf(coupon.usetype()))) {
                    list.add(shown(coupon));
                }
            }
            int size = Integer.parseInt(request.param("pagenum"));
            int from = Math.min(list.size(), (Integer.parseInt(request.param("pagesize")) - 1) * size);
            return Map.of("status", 1, "data", transposed(server.gson.toJson(
                    list.subList(from, Math.min(list.size(), from + size)))));
        });
        server.route(EW_Constant.REQUEST_NTRAN_CARDBIND_DATA, TRANSPOSED_DATA, request -> {
            Card card = card(request.param("cardno"));
            if (card == null || !card.certNo.equals(request.param("certnum"))
                    || !card.identitytype.equals(request.param("identitytype"))) {
                return Map.of("status", 0, "message", "证件信息与加油卡不符");
            }
            return Map.of("status", 1, "data", transposed(server.gson.toJson(old(card))));
        });
        server.route(EW_Constant.REQUEST_UPDATE_EQUIPMENTCODE, TRANSPOSED, request -> {
            Card card = card(request.param("PayAccount"));
            if (card == null || !card.certNo.equals(request.param("IdentifyNo"))) {
                return Map.of("ResponseCode4", "0001", "Message", "加油卡信息不符");
            }
            card.deviceCode = request.param("DeviceCode");
            return Map.of("ResponseCode4", "0000", "Message", "成功");
        });
        server.route(EW_Constant.REQUEST_GET_CARDINFO, TRANSPOSED, request -> {
            Card card = card(request.param("cardNo"));
            return card == null ? Map.of("status", 0, "message", "加油卡不存在")
                    : Map.of("status", 1, "data", Map.of("custType", card.custType, "getInvType", card.getInvType));
        });
        server.route(EW_Constant.REQUEST_GET_OPENINFO, TRANSPOSED, request -> {
            Card card = card(request.param("cardNo"));
            return card == null ? Map.of("code", 1, "success", "加油卡不存在") : Map.of("code", 0,
                    "success", "该卡尚未开通无卡支付", "data", server.gson.toJson(Map.of("open", "1".equals(card.oilcardtype) ? 1 : 0)));
        });
    }

    /** A card the server knows, for the holder of that ID and the phone kept for it. */
    public Card card(String cardNo, String certNo, String holder, String phone, String province, long balance) {
        Card card = new Card(cardNo, certNo, holder, phone, province);
        card.balance = balance;
        cards.add(card);
        return card;
    }

    /** A card a customer linked to the wallet. */
    public Binding link(Card card, EWalletCustomers.Customer customer) {
        Binding binding = new Binding(card, customer.unionid);
        bindings.add(binding);
        return binding;
    }

    /** A usable coupon of a member, worth the given yuan. */
    public Coupon coupon(EWalletCustomers.Customer customer, String title, String presentName, int yuan) {
        Coupon coupon = new Coupon("CP" + nextId.getAndIncrement(), customer.userid, title, presentName, yuan);
        coupons.add(coupon);
        return coupon;
    }

    private EWalletCustomers.Customer customer(String unionid) {
        for (EWalletCustomers.Customer customer : server.customers.customers.values()) {
            if (!unionid.isEmpty() && customer.unionid.equals(unionid)) {
                return customer;
            }
        }
        return null;
    }

    private Card card(String cardNo) {
        for (Card card : cards) {
            if (card.cardNo.equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    private Binding binding(String unionid, String cardNo) {
        for (Binding binding : bindings) {
            if (binding.unionid.equals(unionid) && binding.card.cardNo.equals(cardNo)) {
                return binding;
            }
        }
        return null;
    }

    /** JSON text as a reply's data that the app reads with transpositionDecrypt, then Base64. */
    private static String transposed(String json) {
        return TranspositionEncryptDecrypt.transpositionEncrypt(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** A linked card as BandedAddoilCardList.DataBean reads it. */
    private Map<String, Object> linked(Binding binding) {
        Card card = binding.card;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cardno", card.cardNo);
        info.put("province", card.province);
        info.put("provincename", server.customers.province(card.province).orgName);
        info.put("phone", card.phone);
        info.put("custType", card.custType);
        info.put("subcardFlag", card.subcardFlag);
        info.put("getInvType", card.getInvType);
        info.put("invoiceType", card.invoiceType);
        info.put("imprestAcct", card.imprestAcct);
        info.put("notoilFlag", card.notoilFlag);
        info.put("openDate", card.openDate);
        info.put("isdefault", binding.isdefault);
        info.put("balance", card.balance);
        return info;
    }

    /** A card of the holder as AddoilCardInfoNew reads it. */
    private static Map<String, Object> owned(Card card) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("card_no", card.cardNo);
        info.put("cust_type", card.custType);
        info.put("get_inv_type", card.getInvType);
        info.put("imprest_acct", card.imprestAcct);
        info.put("invoice_type", card.invoiceType);
        info.put("notoil_flag", card.notoilFlag);
        info.put("open_date", card.openDate);
        info.put("phone", card.phone);
        info.put("province", card.province);
        info.put("subcard_flag", card.subcardFlag);
        info.put("balance", String.valueOf(card.balance));
        return info;
    }

    /** A card as the old card check reads it (AddOilCardInfo). */
    private static Map<String, Object> old(Card card) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cardno", card.cardNo);
        info.put("cardNo", card.cardNo);
        info.put("cardHolder", card.holder);
        info.put("cardTypeString", card.identitytype);
        info.put("identitytype", card.identitytype);
        info.put("certnum", card.certNo);
        info.put("custType", card.custType);
        info.put("mobile", card.phone);
        info.put("oilcardtype", card.oilcardtype);
        info.put("tenantid", card.tenantid);
        return info;
    }

    /** A coupon as MyProvinceEleConpous reads it. */
    private Map<String, Object> shown(Coupon coupon) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", coupon.title);
        info.put("buabbr", coupon.title);
        info.put("presentName", coupon.presentName);
        info.put("prsentNum", coupon.prsentNum);
        info.put("couponScope", coupon.couponScope);
        info.put("recordString", coupon.start.toString());
        info.put("endString", coupon.end.toString());
        info.put("swturl", server.url() + "/crm/coupon.html?id=" + coupon.id);
        return info;
    }
}
