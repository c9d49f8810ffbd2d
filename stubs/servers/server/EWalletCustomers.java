package server;

import static server.EWalletServer.Coding.SIGNED;
import static server.EWalletServer.Coding.SIGNED_ENCRYPTED;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-wallet server's customers: each found by the third-party app's user (syssource + thirduid,
 * the host's acctNo) or by phone, its real-name record (csrSmy) and account id, locked or not, its
 * pay settings and the devices it uses; the provinces it serves, and the SMS codes it sent. Entry
 * (finduseridbysyssource), the real-named records of a phone, the provinces, phone + SMS login, the
 * customer record (getCsrinfo) and the device check (checkCsrrepLacdevice).
 */
public class EWalletCustomers {

    /** A customer: a user of a third-party app, or of the phone login. */
    public static class Customer {
        public final String userid;
        public final String syssource;
        public final String thirduid;
        /** the e-wallet's id for the third-party user */
        public final String systhirduid;
        public String mobilephone;
        public String unionid = "";
        /** the real-name record's id; empty until the customer is real-named */
        public String csrSmy = "";
        public String name = "";
        public int certType = 1;
        public String certNo = "";
        public String orgCode = "";
        /** the wallet account's id; empty until one is opened */
        public String accId = "";
        /** real-naming locked: the customer must verify the ID again */
        public boolean locked;
        /** the customer's own referral code */
        public String rcode = "";
        /** when the customer was real-named (ms) */
        public long csrEffectDate;
        /** the six-digit pay password; empty until one is set (the app sends it as MD5Utils.md5) */
        public String payPassword = "";
        /** 1: small payments without the pay password (免密) */
        public int isFreePwd;
        /** the refuelling confirmation setting (加油免确认), as the app reads it */
        public int isFreeConfirm;
        /** the devices the customer uses (ids as the app sends them); the first device checked becomes known */
        public final List<String> devices = new CopyOnWriteArrayList<>();

        Customer(String userid, String syssource, String thirduid, String mobilephone) {
            this.userid = userid;
            this.syssource = syssource;
            this.thirduid = thirduid;
            this.systhirduid = "S" + userid;
            this.mobilephone = mobilephone;
        }
    }

    /** A province the e-wallet serves, with its merchant code. */
    public static class Province {
        public final String orgCode;
        public final String orgName;
        public final String mchCode;

        public Province(String orgCode, String orgName, String mchCode) {
            this.orgCode = orgCode;
            this.orgName = orgName;
            this.mchCode = mchCode;
        }
    }

    public final Map<String, Customer> customers = new ConcurrentHashMap<>();
    public final List<Province> provinces = new CopyOnWriteArrayList<>(List.of(
            new Province("50", "重庆", "EW500001"), new Province("51", "四川", "EW510001")));
    /** The last SMS code sent to each phone, valid until used. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1001);
    private final SecureRandom random = new SecureRandom();
    private final EWalletServer server;

    EWalletCustomers(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_FINDUSERIDBYSYSSOURCE, TRANSPOSED, request -> {
            Customer customer = byThirduid(request.param("syssource"), request.param("thirduid"));
            if (customer == null) {
                customer = open(request.param("syssource"), request.param("thirduid"), request.param("mobilephone"));
            }
            return found(customer);
        });
        server.route(EW_Constant.REQUEST_CSRSMYBYMOBILEPHONE, TRANSPOSED, request -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Customer customer : customers.values()) {
                if (customer.mobilephone.equals(request.param("mobilephone")) && !customer.csrSmy.isEmpty()) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("name", customer.name);
                    record.put("certtype", customer.certType);
                    record.put("provname", province(customer.orgCode).orgName);
                    record.put("systhirduid", customer.systhirduid);
                    records.add(record);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("retCode", 1);
            reply.put("data", records);
            return reply;
        });
        server.route(EW_Constant.REQUEST_REG_REGION, SIGNED, request -> EWalletServer.ok(provinces));
        server.route(EW_Constant.REQUEST_SEND_MOBILE_CODE, SIGNED, request -> {
            if (byMchCode(request.param("mchCode")) == null) {
                return EWalletServer.fail("0001", "商户不存在");
            }
            if (!request.param("mobilePhone").matches("1\\d{10}")) {
                return EWalletServer.fail("0002", "手机号格式不正确");
            }
            codes.put(request.param("mobilePhone"), String.format("%06d", random.nextInt(1_000_000)));
            return EWalletServer.ok(null);
        });
        server.route(EW_Constant.REQUEST_MOBILEPHONELOGON, TRANSPOSED, request -> {
            String phone = request.param("mobilephone");
            String code = codes.get(phone);
            if (code == null || !EWalletServer.md5(code).equalsIgnoreCase(request.param("smscode"))) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("retCode", 0);
                reply.put("msg", "验证码错误");
                return reply;
            }
            codes.remove(phone);
            Customer customer = null;
            for (Customer each : customers.values()) {
                if (each.mobilephone.equals(phone) && each.syssource.equals(request.param("syssource"))) {
                    customer = each;
                }
            }
            return found(customer != null ? customer : open(request.param("syssource"), "", phone));
        });
        server.route(EW_Constant.REQUEST_GET_CSRINFO, SIGNED_ENCRYPTED, request -> {
            // the real-name records of a csrSmy (or, from the shop, of a user code): one a person
            Map<String, Map<String, Object>> records = new LinkedHashMap<>();
            for (Customer customer : customers.values()) {
                if (!customer.csrSmy.isEmpty() && (customer.csrSmy.equals(request.param("csrSmy"))
                        || customer.userid.equals(request.param("sysUserCode")))) {
                    records.putIfAbsent(customer.certNo, record(customer));
                }
            }
            if (records.isEmpty()) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            return EWalletServer.ok(Map.of("resultList", server.gson.toJson(records.values())));
        });
        server.route(EW_Constant.REQUEST_CHECK_CSRREP_LACDEVICE, SIGNED_ENCRYPTED, request -> {
            Customer customer = byCsrSmy(request.param("csrSmy"));
            if (customer == null) {
                return EWalletServer.fail("CUSTOMER_NOT_EXIST", "客户不存在");
            }
            String device = request.param("deviceId");
            if (customer.devices.isEmpty()) {
                customer.devices.add(device);
            }
            boolean known = customer.devices.contains(device);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobilePhone", customer.mobilephone);
            data.put("deviceId", known ? device : customer.devices.get(customer.devices.size() - 1));
            data.put("isReplace", known ? 0 : 1);
            return EWalletServer.ok(data);
        });
    }

    /** A new customer of a third-party app (thirduid "" for one who logs in by phone). */
    public Customer open(String syssource, String thirduid, String mobilephone) {
        Customer customer = new Customer(String.valueOf(nextId.getAndIncrement()), syssource, thirduid, mobilephone);
        customers.put(customer.userid, customer);
        return customer;
    }

    /** Real-names a customer: its real-name record in a province. */
    public void realName(Customer customer, String name, String certNo, String orgCode) {
        customer.name = name;
        customer.certNo = certNo;
        customer.orgCode = orgCode;
        customer.csrSmy = "CSR" + customer.userid;
        customer.rcode = "R" + customer.userid;
        customer.csrEffectDate = System.currentTimeMillis();
    }

    /** The customer of a real-name record, or null. */
    public Customer byCsrSmy(String csrSmy) {
        for (Customer customer : customers.values()) {
            if (!csrSmy.isEmpty() && customer.csrSmy.equals(csrSmy)) {
                return customer;
            }
        }
        return null;
    }

    public Customer byThirduid(String syssource, String thirduid) {
        for (Customer customer : customers.values()) {
            if (customer.syssource.equals(syssource) && !thirduid.isEmpty() && customer.thirduid.equals(thirduid)) {
                return customer;
            }
        }
        return null;
    }

    public Province byMchCode(String mchCode) {
        for (Province province : provinces) {
            if (province.mchCode.equals(mchCode)) {
                return province;
            }
        }
        return null;
    }

    Province province(String orgCode) {
        for (Province province : provinces) {
            if (province.orgCode.equals(orgCode)) {
                return province;
            }
        }
        return new Province(orgCode, "", "");
    }

    /** A real-name record as CsrInfo reads it. */
    private Map<String, Object> record(Customer customer) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("csrSmy", customer.csrSmy);
        record.put("name", customer.name);
        record.put("certType", String.valueOf(customer.certType));
        record.put("certNo", customer.certNo);
        record.put("mobilePhone", customer.mobilephone);
        record.put("orgCode", customer.orgCode);
        record.put("orgName", province(customer.orgCode).orgName);
        record.put("mchCode", province(customer.orgCode).mchCode);
        record.put("sysUserCode", customer.userid);
        record.put("sysSource", customer.syssource);
        record.put("csrEffectDate", customer.csrEffectDate);
        record.put("isFreePwd", customer.isFreePwd);
        record.put("isFreeConfirm", customer.isFreeConfirm);
        record.put("deviceId", customer.devices.isEmpty() ? "" : customer.devices.get(customer.devices.size() - 1));
        return record;
    }

    /** The reply of an entry or login: the customer as ThridResultInfo reads it. */
    private Map<String, Object> found(Customer customer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", customer.userid);
        data.put("syssource", customer.syssource);
        data.put("thirduid", customer.thirduid);
        data.put("systhirduid", customer.systhirduid);
        data.put("mobilephone", customer.mobilephone);
        data.put("unionid", customer.unionid);
        data.put("csrsmy", customer.csrSmy);
        data.put("myrcode", customer.rcode);
        data.put("locking", customer.locked ? 1 : 0);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retCode", 1);
        reply.put("msg", "成功");
        reply.put("data", data);
        return reply;
    }
}
