package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host server's accounts: login by account, phone or company card and password, sessions,
 * the token service, the devices registered for push, and the user's profile (queryUserinfoService).
 */
public class HostAccounts {

    /** An account the server knows. */
    public static class Account {
        public final String acctNo;
        /** "1" personal (logs in with acctNo or phone), "2" company card (logs in with cardNo) */
        public String acctType = "1";
        public String phone = "";
        public String cardNo = "";
        public String password = "";
        public String realName = "";
        public String idCard = "";
        public boolean employee;
        /** the password must be reset on the web page before the next login (checkToRest) */
        public boolean mustReset;
        public String sessionNo = "";
        /** push devices registered for the account (addAcctEquipment) */
        public final List<String> devices = new CopyOnWriteArrayList<>();

        Account(String acctNo) {
            this.acctNo = acctNo;
        }

        /** The account number as the server hands it out encrypted (acctNoMi). */
        public String acctNoMi() {
            try {
                return HostServer.md5("acctNo:" + acctNo);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** token -> expiry (ms); credentials of the token service's API users */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> apiUsers = new ConcurrentHashMap<>();
    private final AtomicInteger nextAcctNo = new AtomicInteger(10001);
    private final HostServer server;

    HostAccounts(HostServer server) {
        this.server = server;
        server.route("/csp_rest/restful/checkToRest", request -> {
            Account account = byLoginId(request.param("phoneNo"));
            return String.valueOf(account != null && account.mustReset);
        });
        server.route("/csp_rest/restful/loginAppWithAcctType", request -> {
            Account account = byLoginId(request.param("loginId"));
            if (account == null || !account.acctType.equals(request.param("acctType"))) {
                return failure("002001", "账号不存在");
            }
            if (!account.password.equals(request.param("acctPass"))) {
                return failure("002003", "密码错误");
            }
            return session(account);
        });
        server.service("queryNowTimeService", (request, params) -> String.valueOf(System.currentTimeMillis()));
        server.route("/csp_rest/restful/getLoginSessionInfo", request -> {
            // password-free login of a stored account: the time stamp must be the server's recent time
            Account account = byLoginId(request.param("loginId"));
            Date stamp = new SimpleDateFormat("yyyyMMddHHmmss").parse(request.param("timeStamp"));
            if (account == null || Math.abs(System.currentTimeMillis() - stamp.getTime()) > 5 * 60_000) {
                return failure("002002", "登录已失效");
            }
            Map<String, Object> reply = session(account);
            reply.remove("success");
            return reply;
        });
        server.route("/csp_wechat/api/unAuthBus/queryIsEmployee", request -> {
            Account account = accounts.get(request.param("acctNo"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", account != null);
            reply.put("code", account != null && account.employee ? "0000" : "0001");
            return reply;
        });
        server.service("queryUserinfoService", (request, params) -> {
            Account account = accounts.get(params.get("acctNo"));
            if (account == null) {
                return "[]";
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("identitycardNo", account.idCard);
            row.put("mobile", account.phone);
            return List.of(row);
        });
        server.route("/csp_rest/restful/addAcctEquipment", request -> {
            Account account = accounts.get(request.param("userId"));
            if (account == null || request.param("baiduEquipmentId").isEmpty()) {
                return "0001";
            }
            account.devices.add(request.param("baiduEquipmentId"));
            return "0000";
        });
        server.route("/csp_wechat/api/auth/login", request -> {
            String[] user = apiUsers.get(request.param("userName"));
            String sign = user == null ? ""
                    : HostServer.md5(user[0] + user[1] + user[2] + request.param("timeStamp"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (user == null || !user[1].equals(request.param("passWord")) || !sign.equals(request.param("sign"))) {
                reply.put("result", false);
                reply.put("msg", "签名错误");
                return reply;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            long expires = System.currentTimeMillis() + 2 * 3600_000;
            tokens.put(token, expires);
            reply.put("result", true);
            reply.put("token", token);
            reply.put("expires", expires);
            return reply;
        });
    }

    /** Opens an account: personal (acctType "1") with a phone, or company card ("2") with a card number. */
    public Account open(String acctType, String phone, String cardNo, String password, String realName) {
        Account account = new Account(String.valueOf(nextAcctNo.getAndIncrement()));
        account.acctType = acctType;
        account.phone = phone;
        account.cardNo = cardNo;
        account.password = password;
        account.realName = realName;
        accounts.put(account.acctNo, account);
        return account;
    }

    /** An API user of the token service (auth/login): name, password and signing secret. */
    public void apiUser(String name, String password, String secret) {
        apiUsers.put(name, new String[]{name, password, secret});
    }

    /** Whether a token was handed out by the server and is still valid. */
    public boolean validToken(String token) {
        Long expires = tokens.get(token);
        return expires != null && expires > System.currentTimeMillis();
    }

    /** The account a login id names: account number, phone or card number. */
    public Account byLoginId(String loginId) {
        if (loginId == null || loginId.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (loginId.equals(account.acctNo) || loginId.equals(account.phone) || loginId.equals(account.cardNo)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose acctNoMi this is. */
    public Account byAcctNoMi(String acctNoMi) {
        for (Account account : accounts.values()) {
            if (account.acctNoMi().equals(acctNoMi)) {
                return account;
            }
        }
        return null;
    }

    /** Starts a session: the login reply with the account and a new session number. */
    Map<String, Object> session(Account account) {
        account.sessionNo = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("acctNo", account.acctNo);
        info.put("acctType", account.acctType);
        info.put("realName", account.realName);
        info.put("sessionNo", account.sessionNo);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("acctNoMi", account.acctNoMi());
        reply.put("info", info);
        return reply;
    }

    static Map<String, Object> failure(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }
}
