package server;

import static server.EWalletServer.Coding.DAOCHE;
import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-wallet server's invoices: the invoice titles (抬头) a user (the unionid) keeps; electronic
 * invoices opened from the user's paid fuel orders (EWalletFuelOrders), an order invoiced once, the
 * amount summed from the orders; re-issue (换开) requests of an invoice; and the invoice of a station-shop order (EWalletShop's
 * orders): applied, changed and read back.
 */
public class EWalletInvoices {

    /** An invoice title: drawType 0 a person, 1 a company (with its tax number). */
    public static class Title {
        public final String custinvId;
        public final String userid;
        public int drawType;
        public int invoiceType = 2;
        public int isDefault;
        public String taxName = "";
        public String taxTariff = "";
        public String taxAddr = "";
        public String taxPhone = "";
        public String taxBankName = "";
        public String taxBankAccount = "";
        /** the e-mail or phone number the invoice goes to */
        public String email = "";

        Title(String custinvId, String userid) {
            this.custinvId = custinvId;
            this.userid = userid;
        }
    }

    /** An electronic invoice opened from fuel orders. */
    public static class Invoice {
        public final String dataId;
        public final String userId;
        public final List<EWalletFuelOrders.Order> orders;
        public final Map<String, String> title = new LinkedHashMap<>();
        public final String invoiceCode;
        public final String invoiceNumber;
        public final String printTime = time(System.currentTimeMillis());
        /** in cents */
        public long amount;

        Invoice(String dataId, String userId, List<EWalletFuelOrders.Order> orders, String invoiceCode, String invoiceNumber) {
            this.dataId = dataId;
            this.userId = userId;
            this.orders = orders;
            this.invoiceCode = invoiceCode;
            this.invoiceNumber = invoiceNumber;
        }
    }

    /** A re-issue request of an invoice, to the title it names, with its reason. */
    public static class Reissue {
        public final Invoice invoice;
        public final Title title;
        public final String remark;

        Reissue(Invoice invoice, Title title, String remark) {
            this.invoice = invoice;
            this.title = title;
            this.remark = remark;
        }
    }

    /** The invoice of a shop order: billingstatus 3 issued (the stand-in issues at once). */
    public static class ShopInvoice {
        public final String id;
        public final EWalletShop.Order order;
        public int billingstatus = 3;
        public String title = "";
        public String taxtariff = "";
        public String taxaddr = "";
        public String taxphone = "";
        public String taxbankname = "";
        public String taxbankaccount = "";
        public String receiveuser = "";
        public String mobilephone = "";
        public String email = "";
        public String updatetime = time(System.currentTimeMillis());
        /** how often it was changed (换开) */
        public int changes;

        ShopInvoice(String id, EWalletShop.Order order) {
            this.id = id;
            this.order = order;
        }
    }

    public final List<Title> titles = new CopyOnWriteArrayList<>();
    public final List<Invoice> invoices = new CopyOnWriteArrayList<>();
    public final List<Reissue> reissues = new CopyOnWriteArrayList<>();
    public final List<ShopInvoice> shopInvoices = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private final EWalletServer server;

    EWalletInvoices(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_GET_CUSTINVOICE, TRANSPOSED, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Title title : titles) {
                if (title.userid.equals(request.param("userid"))) {
                    list.add(shown(title));
                }
            }
            return result(null, server.gson.toJson(list));
        });
        server.route(EW_Constant.REQUEST_ADD_USTINVOICE, TRANSPOSED, request -> {
            if (request.param("userid").isEmpty()) {
                return result("用户不存在", null);
            }
            return save(new Title(String.valueOf(nextId.getAndIncrement()), request.param("userid")), request, true);
        });
        server.route(EW_Constant.REQUEST_UPDATE_INVOICE, TRANSPOSED, request -> {
            Title title = title(request.param("custinvId"), request.param("userid"));
            return title == null ? result("发票抬头不存在", null) : save(title, request, false);
        });
        server.route(EW_Constant.REQUEST_DELETE_INVOICE, TRANSPOSED, request -> {
            Title title = title(request.param("custinvId"), request.param("userid"));
            return title == null || !titles.remove(title) ? result("发票抬头不存在", null) : result(null, null);
        });
        server.route(EW_Constant.WEB_HTTP_URL, PLAIN, request -> {
            // the companies' titles kept (anyone's) whose name holds the text typed
            String name = JsonParser.parseString(request.param("data")).getAsJsonObject().get("name").getAsString();
            Map<String, Map<String, Object>> found = new LinkedHashMap<>();
            for (Title title : titles) {
                if (title.drawType == 1 && title.taxName.contains(name)) {
                    found.put(title.taxTariff, Map.of("unitName", title.taxName, "unitTaxNo", title.taxTariff));
                }
            }
            return result(null, server.gson.toJson(found.values()));
        });
        server.route(EW_Constant.REQUEST_SELECT_INVOICE_ORDERLIST, TRANSPOSED, request -> {
            List<Object> open = new ArrayList<>();
            for (EWalletFuelOrders.Order order : server.fuelOrders.orders) {
                if (!order.invoiced && order.state == EWalletFuelOrders.State.PAID && order.customer.unionid.equals(request.param("userId"))) {
                    open.add(shown(order));
                }
            }
            return page(open, request);
        });
        server.route(EW_Constant.REQUEST_INVOICE_OPEN, TRANSPOSED, request -> {
            List<EWalletFuelOrders.Order> orders = new ArrayList<>();
            for (JsonElement orderNo : request.json.getAsJsonArray("orderNoArray")) {
                EWalletFuelOrders.Order order = server.fuelOrders.bySaleno(orderNo.getAsString());
                if (order == null || !order.customer.unionid.equals(request.param("userId")) || order.state != EWalletFuelOrders.State.PAID || order.invoiced) {
                    return EWalletServer.retCode(0, "订单" + orderNo.getAsString() + (order != null && order.invoiced ? "已开票" : "不存在或未支付"), null);
                }
                orders.add(order);
            }
            String refused = orders.isEmpty() ? "请选择加油订单" : refused(request.param("drawType"), request.param("taxName"), request.param("taxTariff"));
            if (refused != null) {
                return EWalletServer.retCode(0, refused, null);
            }
            int id = nextId.getAndIncrement();
            Invoice invoice = new Invoice(String.valueOf(id), request.param("userId"), orders, "050001900111", String.format("%08d", id));
            for (String field : new String[]{"drawType", "invoiceType", "taxName", "taxTariff", "taxAddr", "taxPhone",
                    "taxBankName", "taxBankAccount", "email", "mobilePhone", "isPrintConsumption"}) {
                invoice.title.put(field, request.param(field));
            }
            for (EWalletFuelOrders.Order order : orders) {
                order.invoiced = true;
                invoice.amount += order.sstotal();
            }
            invoices.add(invoice);
            String to = request.param("smsSendStatus").equals("0") ? request.param("email") : request.param("mobilePhone");
            return EWalletServer.retCode(1, "发票申请已提交，电子发票将发送至" + to, null);
        });
        server.route(EW_Constant.REQUEST_SELECT_INVOICEINFOLIST, TRANSPOSED, request -> {
            List<Object> list = new ArrayList<>();
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).userId.equals(request.param("userId"))) {
                    list.add(shown(invoices.get(i)));
                }
            }
            return page(list, request);
        });
        server.route(EW_Constant.REQUEST_SELECT_MEMBERORDERLIST, TRANSPOSED, request -> {
            Invoice invoice = invoice(request.param("invoiceId"), request.param("userId"));
            if (invoice == null) {
                return EWalletServer.retCode(0, "发票不存在", null);
            }
            List<Object> list = new ArrayList<>();
            invoice.orders.forEach(order -> list.add(shown(order)));
            return EWalletServer.retCode(1, "成功", list);
        });
        server.route(ServerInterfaceDefinition.INVOICE_CHANGE_APPLICATION, TRANSPOSED, request -> {
            Invoice invoice = invoice(request.param("custdrawinvoiceid"), request.param("userId"));
            Title title = title(request.param("custinvId"), request.param("userId"));
            if (invoice == null || !invoice.invoiceCode.equals(request.param("invoicecode"))
                    || !invoice.invoiceNumber.equals(request.param("invoicenumber"))) {
                return EWalletServer.retCode(0, "发票不存在", null);
            }
            if (title == null) {
                return EWalletServer.retCode(0, "发票抬头不存在", null);
            }
            for (Reissue reissue : reissues) {
                if (reissue.invoice == invoice) {
                    return EWalletServer.retCode(0, "该发票已提交换开申请", null);
                }
            }
            reissues.add(new Reissue(invoice, title, request.param("remark")));
            return EWalletServer.retCode(1, "提交成功", null);
        });
        server.route(EW_Constant.INVOICE_APPLY, DAOCHE, request -> {
            EWalletShop.Order order = server.shop.orders.get(request.param("billno"));
            if (order == null || !order.orderId.equals(request.param("orderid")) || !order.userId.equals(request.param("userid"))) {
                return code(201, "订单不存在", null);
            }
            String refused = "00".equals(order.status) ? "订单未支付" : shopInvoice(order) != null ? "该订单已申请发票"
                    : refused(request.param("taxtariff").isEmpty() ? "0" : "1", request.param("title"), request.param("taxtariff"));
            if (refused != null) {
                return code(201, refused, null);
            }
            ShopInvoice invoice = new ShopInvoice(String.valueOf(nextId.getAndIncrement()), order);
            invoice.taxtariff = request.param("taxtariff");
            invoice.taxaddr = request.param("taxaddr");
            invoice.taxphone = request.param("taxphone");
            invoice.taxbankname = request.param("taxbankname");
            invoice.taxbankaccount = request.param("taxbankaccount");
            shopInvoices.add(fill(invoice, request));
            return code(200, "发票申请成功", null);
        });
        server.route(EW_Constant.INVOICE_CHAGER, DAOCHE, request -> {
            EWalletShop.Order order = server.shop.orders.get(request.param("billno"));
            ShopInvoice invoice = order == null ? null : shopInvoice(order);
            EWalletCustomers.Customer customer = order == null ? null : server.customers.customers.get(request.param("userid"));
            if (invoice == null || !invoice.id.equals(request.param("casecadeInvoiceinfo"))
                    || !order.orderId.equals(request.param("orderId")) || customer == null || !customer.unionid.equals(order.userId)) {
                return code(201, "发票不存在", null);
            }
            if (request.param("title").isEmpty()) {
                return code(201, "发票抬头不能为空", null);
            }
            fill(invoice, request).changes++;
            return code(200, "换开申请已提交", null);
        });
        server.route(EW_Constant.INVOICE_DETAIL, DAOCHE, request -> {
            for (ShopInvoice invoice : shopInvoices) {
                if (invoice.order.orderId.equals(request.param("orderid")) && invoice.order.userId.equals(request.param("userid"))) {
                    return code(200, "成功", shown(invoice, server.url()));
                }
            }
            return code(201, "该订单未申请发票", null);
        });
    }

    /** A title a user (its unionid) keeps: a company's when it has a tax number, else a person's. */
    public Title title(EWalletCustomers.Customer customer, String taxName, String taxTariff, String email, boolean isDefault) {
        Title title = new Title(String.valueOf(nextId.getAndIncrement()), customer.unionid);
        title.drawType = taxTariff.isEmpty() ? 0 : 1;
        title.taxName = taxName;
        title.taxTariff = taxTariff;
        title.email = email;
        title.isDefault = isDefault ? 1 : 0;
        titles.add(title);
        return title;
    }

    /** Why the server refuses a title: no name, or a company's tax number not of 15, 17, 18 or 20 letters and digits. */
    private static String refused(String drawType, String taxName, String taxTariff) {
        if (taxName.trim().isEmpty()) {
            return "发票抬头不能为空";
        }
        return "1".equals(drawType) && !taxTariff.matches("[0-9A-Z]{15}|[0-9A-Z]{17,18}|[0-9A-Z]{20}") ? "纳税人识别号格式不正确" : null;
    }

    private Object save(Title title, EWalletServer.Request request, boolean added) {
        String refused = refused(request.param("drawType"), request.param("taxName"), request.param("taxTariff"));
        if (refused != null) {
            return result(refused, null);
        }
        title.drawType = Integer.parseInt(request.param("drawType"));
        title.invoiceType = Integer.parseInt(request.param("invoiceType"));
        title.isDefault = "1".equals(request.param("isDefault")) ? 1 : 0;
        title.taxName = request.param("taxName");
        title.taxTariff = request.param("taxTariff");
        title.taxAddr = request.param("taxAddr");
        title.taxPhone = request.param("taxPhone");
        title.taxBankName = request.param("taxBankName");
        title.taxBankAccount = request.param("taxBankAccount");
        title.email = request.param("invoiceemail");
        if (title.isDefault == 1) {
            titles.forEach(other -> other.isDefault = other.userid.equals(title.userid) ? 0 : other.isDefault);
            title.isDefault = 1;
        }
        if (added) {
            titles.add(title);
        }
        return result(null, null);
    }

    private static ShopInvoice fill(ShopInvoice invoice, EWalletServer.Request request) {
        invoice.title = request.param("title");
        invoice.receiveuser = request.param("receiveuser");
        invoice.mobilephone = request.param("mobilephone");
        invoice.email = request.param("email");
        invoice.updatetime = time(System.currentTimeMillis());
        return invoice;
    }

    private Title title(String custinvId, String userid) {
        for (Title title : titles) {
            if (title.custinvId.equals(custinvId) && title.userid.equals(userid)) {
                return title;
            }
        }
        return null;
    }

    private Invoice invoice(String dataId, String userId) {
        for (Invoice invoice : invoices) {
            if (invoice.dataId.equals(dataId) && invoice.userId.equals(userId)) {
                return invoice;
            }
        }
        return null;
    }

    ShopInvoice shopInvoice(EWalletShop.Order order) {
        for (ShopInvoice invoice : shopInvoices) {
            if (invoice.order == order) {
                return invoice;
            }
        }
        return null;
    }

    /** MyInvoiceInfo */
    private static Map<String, Object> shown(Title title) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("custinvId", title.custinvId);
        shown.put("invoiceType", title.invoiceType);
        shown.put("drawType", title.drawType);
        shown.put("isDefault", title.isDefault);
        shown.put("taxName", title.taxName);
        shown.put("taxTariff", title.taxTariff);
        shown.put("taxAddr", title.taxAddr);
        shown.put("taxPhone", title.taxPhone);
        shown.put("taxBankName", title.taxBankName);
        shown.put("taxBankAccount", title.taxBankAccount);
        shown.put("email", title.email);
        return shown;
    }

    /** InvoiceableAddOilRecord.DataBean: amounts in yuan */
    private static Map<String, Object> shown(EWalletFuelOrders.Order order) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("orderNo", order.saleno);
        shown.put("stationCode", order.stncode);
        shown.put("stationName", order.stnname);
        shown.put("goodsCode", order.oilcode);
        shown.put("goodsName", order.oilno);
        shown.put("unit", "升");
        shown.put("actualPrice", order.prc / 100.0);
        shown.put("saleCount", order.vol / 100.0);
        shown.put("tranAmt", order.ystotal / 100.0);
        shown.put("discountsAmt", order.yhtotal() / 100.0);
        shown.put("couponAmt", 0);
        shown.put("invoicedAmt", order.sstotal() / 100.0);
        shown.put("isInvoiced", order.invoiced ? 1 : 0);
        shown.put("saleDate", time(order.time));
        shown.put("tranTime", time(order.time));
        return shown;
    }

    /** InvoiceHistoryInfos.DataBean */
    private static Map<String, Object> shown(Invoice invoice) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("dataId", invoice.dataId);
        shown.put("userId", invoice.userId);
        shown.put("InvoiceCode", invoice.invoiceCode);
        shown.put("invoiceNumber", invoice.invoiceNumber);
        shown.put("invoiceType", invoice.title.get("invoiceType"));
        shown.put("drawType", invoice.title.get("drawType"));
        shown.put("taxName", invoice.title.get("taxName"));
        shown.put("tax_Tariff", invoice.title.get("taxTariff"));
        shown.put("tax_Addr", invoice.title.get("taxAddr"));
        shown.put("taxPhone", invoice.title.get("taxPhone"));
        shown.put("taxBankName", invoice.title.get("taxBankName"));
        shown.put("taxBankAccount", invoice.title.get("taxBankAccount"));
        shown.put("taxAmount", invoice.amount / 100.0);
        shown.put("printTime", invoice.printTime);
        shown.put("dataSrc", 1);
        return shown;
    }

    /** InvoiceDetailBean.DataBean */
    private static Map<String, Object> shown(ShopInvoice invoice, String server) {
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", invoice.id);
        shown.put("orderid", invoice.order.orderId);
        shown.put("billno", invoice.order.billno);
        shown.put("billingstatus", invoice.billingstatus);
        shown.put("title", invoice.title);
        shown.put("taxtariff", invoice.taxtariff);
        shown.put("taxaddr", invoice.taxaddr);
        shown.put("taxphone", invoice.taxphone);
        shown.put("taxbankname", invoice.taxbankname);
        shown.put("taxbankaccount", invoice.taxbankaccount);
        shown.put("taxamount", invoice.order.sstotal / 100.0);
        shown.put("connents", "商品明细");
        shown.put("receiveuser", invoice.receiveuser);
        shown.put("email", invoice.email);
        shown.put("remark", "");
        shown.put("pdfaddr", server + "/daoche/invoice/pdf?id=" + invoice.id);
        shown.put("updatetime", invoice.updatetime);
        return shown;
    }

    /** A page (curPage from 1, pageSize) of a list: {retCode 1, total, data}. */
    private static Map<String, Object> page(List<Object> list, EWalletServer.Request request) {
        int size = Integer.parseInt(request.param("pageSize"));
        int from = Math.min(list.size(), (Integer.parseInt(request.param("curPage")) - 1) * size);
        Map<String, Object> reply = EWalletServer.retCode(1, "成功", list.subList(from, Math.min(list.size(), from + size)));
        reply.put("total", list.size());
        return reply;
    }

    /** ResultInfo: code 0 with success, or 1 with error. */
    private static Map<String, Object> result(String error, String success) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", error == null ? 0 : 1);
        reply.put("success", success);
        reply.put("error", error);
        return reply;
    }


    private static Map<String, Object> code(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
