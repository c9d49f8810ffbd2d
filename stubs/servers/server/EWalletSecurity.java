/*
 * All five SIGNED handlers first look up the customer by csrSmy and return a fail reply when none
 * matches. The SMS check compares the MD5 of the code stored for the record phone, ignoring case.
 * It removes that code only after the code and any certNo pass, so a failed attempt leaves the
 * code usable. A province change needs a zero total of amount, disAmount and frozeAmount when an
 * account exists, and a change count below the limit. The TRANSPOSED attribution route keeps the
 * last customer matching both systhirduid and syssource.
 */
package server;

import static server.EWalletServer.Coding.SIGNED;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The e-wallet server's checks and a customer's own changes: the pay password checked, the SMS
 * code checked (with the ID number, a new pay password or the device that asked), the record
 * changed (phone, device, pay password, refuelling without confirmation), the pay settings
 * (password-free payments, NFC) and the province (merchant and attribution). Customers are
 * those of server.customers; it keeps no data of its own.
 */
public class EWalletSecurity {

    EWalletSecurity(EWalletServer server) {
        EWalletCustomers customers = server.customers;
        server.route(EW_Constant.REQUEST_CHECK_CSRPAY_PASSWORD, SIGNED, request -> {
            EWalletCustomers.Customer customer = customers.byCsrSmy(request.param("csrSmy"));
            if (customer == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            return customer.payPasswordIs(request.param("password")) ? EWalletServer.ok(null) : wrongPassword();
        });
        server.route(EW_Constant.REQUEST_CHECK_MOBILE_CODE, SIGNED, request -> {
            EWalletCustomers.Customer customer = customers.byCsrSmy(request.param("csrSmy"));
            if (customer == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            String code = customers.codes.get(customer.recordPhone());
            if (code == null || !EWalletServer.md5(code).equalsIgnoreCase(request.param("smsCode"))) {
                return EWalletServer.fail("0003", "验证码错误");
            }
            if (!request.param("certNo").isEmpty() && !request.param("certNo").equalsIgnoreCase(customer.certNo)) {
                return EWalletServer.fail("0004", "证件号与开户时不一致");
            }
            customers.codes.remove(customer.recordPhone());
            setPassword(customer, request.param("pwdData"));
            if (!request.param("codeParity").isEmpty()) {
                customer.take(request.param("codeParity"));
            }
            return EWalletServer.ok(null);
        });
        server.route(EW_Constant.REQUEST_MODIFY_CSRINFO, SIGNED, request -> {
            EWalletCustomers.Customer customer = customers.byCsrSmy(request.param("csrSmy"));
            if (customer == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            if (!request.param("mobilePhone").isEmpty()) {
                customer.recordPhone = request.param("mobilePhone");
            }
            if (!request.param("deviceId").isEmpty()) {
                customer.take(request.param("deviceId"));
            }
            if (!request.param("isFreeConfirm").isEmpty()) {
                customer.isFreeConfirm = Integer.parseInt(request.param("isFreeConfirm"));
            }
            setPassword(customer, request.param("pwdData"));
            return EWalletServer.ok(null);
        });
        server.route(EW_Constant.REQUEST_EDIT_PAYPASSWORD, SIGNED, request -> {
            EWalletCustomers.Customer customer = customers.byCsrSmy(request.param("csrSmy"));
            if (customer == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            JsonObject pwdData = JsonParser.parseString(request.param("pwdData")).getAsJsonObject();
            if (pwdData.has("password") && !customer.payPasswordIs(pwdData.get("password").getAsString())) {
                return wrongPassword();
            }
            if (pwdData.has("isFreePwd")) {
                customer.isFreePwd = pwdData.get("isFreePwd").getAsInt();
            }
            if (pwdData.has("isNfc")) {
                customer.isNfc = pwdData.get("isNfc").getAsInt();
            }
            return EWalletServer.ok(null);
        });
        server.route(EW_Constant.REQUEST_MODIFYCSRINFO, SIGNED, request -> {
            EWalletCustomers.Customer customer = customers.byCsrSmy(request.param("csrSmy"));
            EWalletCustomers.Province province = customers.byMchCode(request.param("mchCode"));
            EWalletAccounts.Account account = customer == null ? null : server.accounts.accounts.get(customer.accId);
            if (customer == null || province == null) {
                return EWalletServer.fail("0001", "客户或商户不存在");
            }
            if (account != null && account.amount + account.disAmount + account.frozeAmount != 0) {
                return EWalletServer.fail("0005", "账户余额不为0，不能更换开户省");
            }
            if (customer.mchChangeCount >= customer.mchChangeTimeLimit) {
                return EWalletServer.fail("0006", "本年度更换开户省次数已用完");
            }
            customer.orgCode = province.orgCode;
            customer.mchChangeCount++;
            return EWalletServer.ok(null);
        });
        server.route(EW_Constant.REQUEST_EDIT_ATTRIBUTIONORGCODE, TRANSPOSED, request -> {
            EWalletCustomers.Customer found = null;
            for (EWalletCustomers.Customer customer : customers.customers.values()) {
                if (customer.systhirduid.equals(request.param("systhirduid")) && customer.syssource.equals(request.param("syssource"))) {
                    found = customer;
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            boolean known = found != null && !customers.province(request.param("attributionorgcode")).mchCode.isEmpty();
            if (known) {
                found.orgCode = request.param("attributionorgcode");
            }
            reply.put("retCode", known ? 1 : 0);
            reply.put("msg", known ? "成功" : "用户或机构不存在");
            return reply;
        });
    }

    private static Map<String, Object> wrongPassword() {
        return EWalletServer.fail("INCORRECT_PAYMENT_PASSWORD", "支付密码错误");
    }

    /** A new pay password in pwdData (JSON text or object: newPwd, the MD5 of it), if any. */
    private static void setPassword(EWalletCustomers.Customer customer, String pwdData) {
        if (!pwdData.isEmpty()) {
            JsonObject json = JsonParser.parseString(pwdData).getAsJsonObject();
            if (json.has("newPwd")) {
                customer.payPassword = json.get("newPwd").getAsString();
            }
        }
    }
}
