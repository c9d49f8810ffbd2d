package server;

import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The e-wallet server's over-fuel (加超) deductions: a station filled more than was paid for and
 * waits for the customer (found by unionid, sent as userid) to confirm the rest with the pay
 * password. The confirmation (confirmEaccountpay) settles the deduction against the account's
 * balance; EWalletFuelOrders lists the deductions with the orders not confirmed (queryNotConfirmorder).
 */
public class EWalletOverfuels {

    /** An over-fuel deduction waiting for the customer. */
    public static class Overfuel {
        public final EWalletCustomers.Customer customer;
        public final String stncode;
        public final String stnname;
        public final String saleno;
        /** in cents */
        public final long bktotal;
        public boolean settled;

        public Overfuel(EWalletCustomers.Customer customer, String stncode, String stnname, String saleno, long bktotal) {
            this.customer = customer;
            this.stncode = stncode;
            this.stnname = stnname;
            this.saleno = saleno;
            this.bktotal = bktotal;
        }
    }

    public final List<Overfuel> overfuels = new CopyOnWriteArrayList<>();

    EWalletOverfuels(EWalletServer server) {
        server.route(EW_Constant.REQUEST_CONFIRM_EACCOUNTPAY, TRANSPOSED, request -> {
            for (Overfuel overfuel : overfuels) {
                if (!overfuel.settled && overfuel.saleno.equals(request.param("saleno")) && of(overfuel, request)) {
                    if (!overfuel.customer.payPasswordIs(request.param("tradingPwd"))) {
                        return EWalletServer.retCode(0, "支付密码错误", null);
                    }
                    EWalletAccounts.Account account = server.accounts.accounts.get(overfuel.customer.accId);
                    if (account == null || account.amount + account.disAmount - account.frozeAmount < overfuel.bktotal) {
                        return EWalletServer.retCode(0, "余额不足", null);
                    }
                    // the money first, then the discount money
                    long money = Math.min(overfuel.bktotal, account.amount - account.frozeAmount);
                    account.amount -= money;
                    account.disAmount -= overfuel.bktotal - money;
                    account.transactions.add(new EWalletAccounts.Transaction(overfuel.saleno, "加超", -overfuel.bktotal));
                    overfuel.settled = true;
                    return EWalletServer.retCode(1, "成功", null);
                }
            }
            return EWalletServer.retCode(0, "订单不存在或已处理", null);
        });
    }

    /** A station's over-fuel deduction for a customer, waiting for confirmation. */
    public Overfuel add(EWalletCustomers.Customer customer, String stncode, String stnname, String saleno, long cents) {
        Overfuel overfuel = new Overfuel(customer, stncode, stnname, saleno, cents);
        overfuels.add(overfuel);
        return overfuel;
    }

    /** Whether the request comes from the customer of the deduction (unionid sent as userid). */
    private static boolean of(Overfuel overfuel, EWalletServer.Request request) {
        return !request.param("userid").isEmpty() && overfuel.customer.unionid.equals(request.param("userid"));
    }

}
