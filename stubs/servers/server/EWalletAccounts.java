package server;

import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.SIGNED_ENCRYPTED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.ArrayList;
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
 * (editRefundInfo).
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
        /** the kind of trade, as the app names it (e.g. "17" a recharge) */
        public final String tradeType;
        /** in cents: positive in, negative out */
        public final long amount;
        public final long time = System.currentTimeMillis();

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
