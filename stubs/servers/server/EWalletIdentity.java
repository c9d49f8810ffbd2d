package server;

import static server.EWalletServer.Coding.SIGNED;
import static server.EWalletServer.Coding.SIGNED_ENCRYPTED;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The e-wallet server's identity checks and the opening of wallets: the register of persons a name
 * and ID number are checked against, the real-name records its customers hold (one ID number, one
 * record) and who referred whom. Name and ID check (safvCertcheck), the record of an ID
 * (checkcert), a face-check token (querySckToken), referral codes (verifyrcode), the ID of a chosen
 * record (verifycertnumbysysuid), opening a wallet (openAccount), binding a customer to a record
 * (savecsrsmy), the SMS check before unbinding (sendsms, verifysmscode) and unbinding (removecsrsmy).
 */
public class EWalletIdentity {

    /** The persons ID numbers were issued to (certNo -> name); real-named customers count too. */
    public final Map<String, String> persons = new ConcurrentHashMap<>();
    /** Who was referred by whom: a customer's userid -> the referral code given when it was real-named. */
    public final Map<String, String> referrals = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final EWalletServer server;

    EWalletIdentity(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_SAFV_CERTCHECK, SIGNED, request -> {
            String certNo = request.param("certNo");
            EWalletCustomers.Customer holder = holder(certNo);
            String name = holder != null ? holder.name : persons.get(certNo);
            if (!request.param("userName").equals(name)) {
                return EWalletServer.fail("CERT_NOT_MATCH", "姓名与证件号码不一致");
            }
            return EWalletServer.ok(null);
        });
        server.route(EW_Constant.REQUEST_CHECKCERT, SIGNED_ENCRYPTED, request -> {
            // the record of the ID, if someone holds one, and whether this phone and device are its own
            EWalletCustomers.Customer holder = holder(request.param("certNo"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("csrCheck", holder != null);
            if (holder != null) {
                boolean phone = false;
                boolean device = true;
                for (EWalletCustomers.Customer each : server.customers.customers.values()) {
                    if (each.csrSmy.equals(holder.csrSmy)) {
                        phone |= each.mobilephone.equals(request.param("mobilePhone"));
                        device &= each.devices.isEmpty() || each.devices.contains(request.param("deviceId"));
                    }
                }
                data.put("csrSmy", holder.csrSmy);
                data.put("csrId", holder.userid);
                data.put("name", holder.name);
                data.put("certNo", holder.certNo);
                data.put("certType", String.valueOf(holder.certType));
                data.put("orgCode", holder.orgCode);
                data.put("mobilePhone", holder.mobilephone);
                data.put("nameCheck", holder.name.equals(request.param("name")));
                data.put("mobelPhoneCheck", phone);
                data.put("deviceId", holder.devices.isEmpty() ? "" : holder.devices.get(holder.devices.size() - 1));
                data.put("deviceIdCheck", device);
            }
            return EWalletServer.ok(data);
        });
        server.route(EW_Constant.QUERY_SCKTOKEN, SIGNED_ENCRYPTED, request -> {
            // the person to check: a record's (csrSmy) or the one the user names
            EWalletCustomers.Customer holder = server.customers.byCsrSmy(request.param("csrSmy"));
            String certNo = holder != null ? holder.certNo : request.param("certNo");
            if (certNo.isEmpty()) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            return EWalletServer.ok(Map.of("token", String.format("RP%016x", random.nextLong())));
        });
        server.route(EW_Constant.REQUEST_VERIFYRCODE, TRANSPOSED, request -> {
            boolean known = false;
            for (EWalletCustomers.Customer each : server.customers.customers.values()) {
                known |= !each.rcode.isEmpty() && each.rcode.equals(request.param("rcode"));
            }
            return ret(1, "成功", String.valueOf(known));
        });
        server.route(EW_Constant.REQUEST_VERIFYCERTNUMBYSYSUID, TRANSPOSED, request -> {
            EWalletCustomers.Customer chosen = bySysthirduid(request.param("syssource"), request.param("systhirduid"));
            boolean verify = chosen != null && !chosen.certNo.isEmpty() && chosen.certNo.equals(request.param("certnum"));
            Map<String, Object> reply = ret(1, verify ? "成功" : "身份证号码与所选账户不符", null);
            reply.put("verify", String.valueOf(verify));
            return reply;
        });
        server.route(EW_Constant.REQUEST_OPEN_ACCOUNT, SIGNED_ENCRYPTED, request -> {
            EWalletCustomers.Customer holder = holder(request.param("certNo"));
            if (holder != null) {
                // opened before: the app reads the record from the message and binds to it
                Map<String, Object> opened = new LinkedHashMap<>();
                opened.put("csrId", holder.userid);
                opened.put("csrSmy", holder.csrSmy);
                opened.put("orgCode", holder.orgCode);
                opened.put("msg", "该证件已开通石化钱包");
                return EWalletServer.fail("CSR_EXIST", server.gson.toJson(opened));
            }
            EWalletCustomers.Customer customer = server.customers.customers.get(request.param("sysUserCode"));
            if (customer == null || server.customers.byMchCode(request.param("mchCode")) == null) {
                return EWalletServer.fail("0001", "客户或商户不存在");
            }
            server.customers.realName(customer, request.param("name"), request.param("certNo"), request.param("orgCode"));
            customer.certType = Integer.parseInt(request.param("certType"));
            JsonObject pwdData = JsonParser.parseString(request.param("pwdData")).getAsJsonObject();
            customer.payPassword = pwdData.get("password").getAsString();
            customer.isFreePwd = pwdData.has("isFreePwd") ? pwdData.get("isFreePwd").getAsInt() : 0;
            server.accounts.open(customer, 0);
            return EWalletServer.ok(Map.of("csrId", customer.userid, "csrSmy", customer.csrSmy));
        });
        server.route(EW_Constant.REQUEST_SAVECSRSMY, TRANSPOSED, request -> {
            EWalletCustomers.Customer customer = bySysthirduid(request.param("syssource"), request.param("systhirduid"));
            EWalletCustomers.Customer holder = server.customers.byCsrSmy(request.param("csrsmy"));
            if (customer == null || holder == null || !holder.certNo.equals(request.param("certnum"))) {
                return ret(0, "实名信息不符", null);
            }
            String csrSmy = holder.csrSmy;
            server.customers.realName(customer, holder.name, holder.certNo, request.param("attributionorgcode"));
            customer.csrSmy = csrSmy;
            customer.accId = holder.accId;
            customer.unionid = "U" + holder.userid;
            if (!request.param("rcode").isEmpty()) {
                referrals.put(customer.userid, request.param("rcode"));
            }
            return ret(1, "成功", Map.of("unionid", customer.unionid));
        });
        server.route(EW_Constant.REQUEST_SENDSMS, TRANSPOSED, request -> {
            if (!request.param("phoneNumber").matches("1\\d{10}")) {
                return ret(0, "手机号格式不正确", null);
            }
            server.customers.codes.put(request.param("phoneNumber"), String.format("%06d", random.nextInt(1_000_000)));
            return ret(1, "成功", null);
        });
        server.route(EW_Constant.REQUEST_VERIFYSMSCODE, TRANSPOSED, request -> {
            String code = server.customers.codes.get(request.param("phoneNumber"));
            if (code == null || !EWalletServer.md5(code).equalsIgnoreCase(request.param("smsCode"))) {
                return ret(0, "验证码错误", null);
            }
            server.customers.codes.remove(request.param("phoneNumber"));
            return ret(1, "成功", null);
        });
        server.route(EW_Constant.REQUEST_REMOVECSRSMY, TRANSPOSED, request -> {
            EWalletCustomers.Customer customer = bySysthirduid(request.param("syssource"), request.param("systhirduid"));
            if (customer == null || customer.csrSmy.isEmpty()) {
                return ret(0, "未绑定实名信息", null);
            }
            customer.csrSmy = "";
            customer.accId = "";
            customer.unionid = "";
            return ret(1, "成功", null);
        });
    }

    /** The real-named customer holding an ID number's record, or null. */
    private EWalletCustomers.Customer holder(String certNo) {
        for (EWalletCustomers.Customer each : server.customers.customers.values()) {
            if (!each.csrSmy.isEmpty() && !certNo.isEmpty() && each.certNo.equals(certNo)) {
                return each;
            }
        }
        return null;
    }

    private EWalletCustomers.Customer bySysthirduid(String syssource, String systhirduid) {
        for (EWalletCustomers.Customer each : server.customers.customers.values()) {
            if (each.syssource.equals(syssource) && each.systhirduid.equals(systhirduid)) {
                return each;
            }
        }
        return null;
    }


    /** A plain reply as the app's retCode beans read it. */
    static Map<String, Object> ret(int retCode, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retCode", retCode);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }
}
