package server;

import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.SIGNED;
import static server.EWalletServer.Coding.SIGNED_ENCRYPTED;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-wallet server's accounts: each real-name record's wallet account (by accId) with its money
 * in cents and its transactions, and the refunds of a balance that were asked for. The accounts of
 * a record (getAccountList), its refunds (getRefundList) and a customer's cancelling of one
 * (editRefundInfo); the refund page (refundInfo.action); an account's history (queryTransaction) and
 * one trade (transactionBytradeno); recharges: the order (creatchargeorder), its Alipay order string
 * (naunifiedorder) and the customer's asking after one not paid (chargeRecheck).
 */
public class EWalletAccounts {

    /** A wallet account: a money sub-account and a discount sub-account, in cents. */
    public static class Account {
        public final String accId;
        /** the real-name record it belongs to */
        public final String csrSmy;
        public String accName = "电子钱包账户";
        /** the money the customer paid in, in cents */
        public long amount;
        /** the discount money the customer was given, in cents */
        public long disAmount;
        /** the part of the money held back (e.g. for a refund), in cents */
        public long frozeAmount;
        public final List<Transaction> transactions = new CopyOnWriteArrayList<>();

        Account(String accId, String csrSmy) {
            this.accId = accId;
            this.csrSmy = csrSmy;
        }
    }

    /** A move of money in or out of an account. */
    public static class Transaction {
        public final String tradeNo;
        /** the kind of trade, as the app reads it: "17" a recharge not paid yet, "10" a paid one, "20" a payment */
        public String tradeType;
        /** the name the history shows */
        public String tradeTypeStr = "";
        /** in cents: positive in, negative out */
        public final long amount;
        public final long time = System.currentTimeMillis();
        /** how it was paid (a recharge: "05001203" Alipay) and that way's name */
        public String payType = "";
        public String payTypeStr = "";
        /** the pay channel's order id for it */
        public String approveid = "";
        /** the customer asked the server to look for its payment again (催办) */
        public boolean urged;

        public Transaction(String tradeNo, String tradeType, long amount) {
            this.tradeNo = tradeNo;
            this.tradeType = tradeType;
            this.amount = amount;
        }
    }

    /** A refund of an account's balance that the customer asked for. */
    public static class Refund {
        public final String refundid;
        public final EWalletCustomers.Customer customer;
        public final Account account;
        /** 0 asked, 1 being paid, 2 audited: pending; 5 cancelled by the customer */
        public int auditstate;

        Refund(String refundid, EWalletCustomers.Customer customer, Account account) {
            this.refundid = refundid;
            this.customer = customer;
            this.account = account;
        }
    }

    /** The e-wallet's app id at Alipay, named in the order strings it makes. */
    static final String ALIPAY_APP_ID = "2021000100000001";
    /** the recharge's channel order (EWalletQuickPay answers the path, a quick pay's or else this) */
    EWalletServer.Route naUnifiedOrder;

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The refunds asked for, oldest first. */
    public final List<Refund> refunds = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    EWalletAccounts(EWalletServer server) {
        server.route(EW_Constant.REQUEST_GET_ACCOUNT_LIST, SIGNED_ENCRYPTED, request -> {
            if (server.customers.byCsrSmy(request.param("csrSmy")) == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Account account : accounts.values()) {
                if (account.csrSmy.equals(request.param("csrSmy"))) {
                    list.add(info(account));
                }
            }
            return EWalletServer.ok(Map.of("resultList", server.gson.toJson(list)));
        });
        server.route(EW_Constant.GET_REFUNDLIST, PLAIN, request -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (int i = refunds.size() - 1; i >= 0; i--) {
                if (refunds.get(i).customer.csrSmy.equals(request.param("csrSmy"))) {
                    result.add(info(refunds.get(i)));
                }
            }
            int size = Integer.parseInt(request.param("pageSize"));
            int from = Math.min(result.size(), (Integer.parseInt(request.param("pageIndex")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", result.size());
            data.put("result", result.subList(from, Math.min(result.size(), from + size)));
            return Map.of("code", 0, "data", data);
        });
        server.route(EW_Constant.EDIT_REFUNDINFO, PLAIN, request -> {
            for (Refund refund : refunds) {
                if (refund.refundid.equals(request.param("refundid"))
                        && refund.customer.csrSmy.equals(request.param("csrSmy")) && refund.auditstate <= 2) {
                    refund.auditstate = Integer.parseInt(request.param("auditstate"));
                    return Map.of("code", 0, "msg", "成功");
                }
            }
            return Map.of("code", 1, "msg", "退款申请不存在或已在处理");
        });
        // the refund page the app opens: the account's balance, and the refund asked for when its form is sent
        server.route(EW_Constant.BASE_QUANGUO_URL + "refundInfo/refundInfo.action", PLAIN, request -> {
            EWalletCustomers.Customer customer = server.customers.byCsrSmy(request.param("csrsmy"));
            Account account = accounts.get(request.param("accid"));
            if (customer == null || account == null || !account.csrSmy.equals(customer.csrSmy)
                    || !customer.userid.equals(request.param("userid")) || !customer.orgCode.equals(request.param("orgcode"))) {
                return null;
            }
            if ("1".equals(request.param("apply"))) {
                refund(customer);
                return "<html><body>退款申请已提交</body></html>";
            }
            return String.format("<html><body><form method=\"post\">%s 可退余额 %.2f元<input type=\"hidden\" name=\"apply\" "
                    + "value=\"1\"><button>申请退款</button></form></body></html>", customer.name, account.amount / 100.0);
        });
        server.route(EW_Constant.REQUEST_QUERY_TRANSACTION, SIGNED_ENCRYPTED, request -> {
            Account account = accounts.get(request.param("accId"));
            if (account == null) {
                return EWalletServer.fail("ACCOUNT_NOT_EXIST", "账户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = account.transactions.size() - 1; i >= 0; i--) {
                Map<String, Object> info = info(account, account.transactions.get(i));
                if (request.param("dynamicType").isEmpty() || request.param("dynamicType").equals(info.get("dynamicType"))) {
                    list.add(info);
                }
            }
            int start = Math.min(list.size(), Integer.parseInt(request.param("start")));
            return EWalletServer.ok(list.subList(start, Math.min(list.size(), start + Integer.parseInt(request.param("count")))));
        });
        server.route(EW_Constant.REQUEST_TRANSACTION_BYTRADENO, SIGNED_ENCRYPTED, request -> {
            for (Account account : accounts.values()) {
                for (Transaction transaction : account.transactions) {
                    if (transaction.tradeNo.equals(request.param("btradeNo"))) {
                        Map<String, Object> detail = info(account, transaction);
                        detail.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(transaction.time)));
                        detail.put("payTypeStr", transaction.payTypeStr);
                        detail.put("csrSmy", account.csrSmy);
                        return EWalletServer.ok(detail);
                    }
                }
            }
            return EWalletServer.fail("TRADE_NOT_EXIST", "交易不存在");
        });
        server.route(EW_Constant.REQUEST_CREAT_CHARGE_ORDER, SIGNED_ENCRYPTED, request -> {
            Account account = accounts.get(request.param("accId"));
            long amount = Long.parseLong(request.param("amount"));
            if (server.customers.byCsrSmy(request.param("csrSmy")) == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            } else if (account == null || !account.csrSmy.equals(request.param("csrSmy"))) {
                return EWalletServer.fail("ACCOUNT_NOT_EXIST", "账户不存在");
            } else if (amount <= 0) {
                return EWalletServer.fail("AMOUNT_ERROR", "充值金额有误");
            }
            Transaction recharge = charge(account, amount, request.param("payType"));
            return EWalletServer.ok(Map.of("btradeNo", recharge.tradeNo, "approveid", recharge.approveid));
        });
        // the pay channel's order for a recharge not paid yet: Alipay's order string
        server.route(EW_Constant.REQUEST_NAUNIFIEDORDER, TRANSPOSED, naUnifiedOrder = request -> {
            Transaction recharge = recharge(request.param("btradeNo"), null);
            if (recharge == null || !recharge.approveid.equals(request.param("approveid"))
                    || recharge.amount != Long.parseLong(request.param("sstotal"))) {
                return Map.of("code", "FAIL", "msg", "订单不存在");
            }
            String content = server.gson.toJson(Map.of("out_trade_no", recharge.tradeNo, "total_amount",
                    String.format("%.2f", recharge.amount / 100.0), "subject", recharge.tradeTypeStr));
            return Map.of("code", "SUCCESS", "msg", "成功", "data", "app_id=" + ALIPAY_APP_ID + "&biz_content="
                    + URLEncoder.encode(content, StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay");
        });
        server.route(EW_Constant.REQUEST_CHARGE_RECHECK, SIGNED, request -> {
            Transaction recharge = recharge(request.param("btradeNo"), request.param("csrSmy"));
            if (recharge == null) {
                return EWalletServer.fail("CHARGE_NOT_EXIST", "没有待到账的充值");
            }
            recharge.urged = true;
            return EWalletServer.ok(Map.of("btradeNo", recharge.tradeNo));
        });
    }

    /** A recharge order of an account, not paid yet (tradeType "17"). */
    public Transaction charge(Account account, long amount, String payType) {
        Transaction recharge = new Transaction(String.format("CZ%08d", nextId.getAndIncrement()), "17", amount);
        recharge.tradeTypeStr = "钱包充值";
        recharge.payType = payType;
        recharge.payTypeStr = "05001203".equals(payType) ? "支付宝" : payType;
        recharge.approveid = String.format("AP%08d", nextId.getAndIncrement());
        account.transactions.add(recharge);
        return recharge;
    }

    /** The pay channel's notice that an account's recharge was paid: the money is the account's ("10"). */
    public void settle(Account account, Transaction recharge) {
        recharge.tradeType = "10";
        account.amount += recharge.amount;
    }

    /** The recharge not paid yet of that trade number in an account of the record (null: any), or null. */
    private Transaction recharge(String tradeNo, String csrSmy) {
        for (Account account : accounts.values()) {
            for (Transaction transaction : account.transactions) {
                if (transaction.tradeNo.equals(tradeNo) && "17".equals(transaction.tradeType)
                        && (csrSmy == null || account.csrSmy.equals(csrSmy))) {
                    return transaction;
                }
            }
        }
        return null;
    }

    /** Opens a customer's wallet account holding the given money (cents). */
    public Account open(EWalletCustomers.Customer customer, long amount) {
        Account account = new Account(String.format("A%08d", nextId.getAndIncrement()), customer.csrSmy);
        account.amount = amount;
        accounts.put(account.accId, account);
        customer.accId = account.accId;
        return account;
    }

    /** The customer asks for its balance back: a pending refund (auditstate 0). */
    public Refund refund(EWalletCustomers.Customer customer) {
        Refund refund = new Refund("RF" + nextId.getAndIncrement(), customer, accounts.get(customer.accId));
        refunds.add(refund);
        return refund;
    }

    /** An account as MyAccountInfo reads it: the total, the available balance and the two sub-accounts. */
    private static Map<String, Object> info(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("accId", account.accId);
        info.put("accName", account.accName);
        info.put("amount", account.amount + account.disAmount);
        info.put("balance", account.amount + account.disAmount - account.frozeAmount);
        info.put("frozeAmount", account.frozeAmount);
        info.put("accountAmount", List.of(
                Map.of("accName", "资金账户", "amount", account.amount, "frozeAmount", account.frozeAmount),
                Map.of("accName", "优惠账户", "amount", account.disAmount, "frozeAmount", 0)));
        return info;
    }

    /** A transaction as ConsumerInfo reads it: the amount in cents, "1" in or "2" out. */
    private static Map<String, Object> info(Account account, Transaction transaction) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("btradeNo", transaction.tradeNo);
        info.put("accId", account.accId);
        info.put("tradeType", transaction.tradeType);
        info.put("tradeTypeStr", transaction.tradeTypeStr);
        info.put("amount", Math.abs(transaction.amount));
        info.put("dynamicType", transaction.amount < 0 ? "2" : "1");
        info.put("payType", transaction.payType);
        info.put("endTime", transaction.time);
        return info;
    }

    private static Map<String, Object> info(Refund refund) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("refundid", refund.refundid);
        info.put("csrid", refund.customer.userid);
        info.put("csrSmy", refund.customer.csrSmy);
        info.put("accid", refund.account == null ? "" : refund.account.accId);
        info.put("userid", refund.customer.userid);
        info.put("name", refund.customer.name);
        info.put("auditstate", refund.auditstate);
        return info;
    }
}
