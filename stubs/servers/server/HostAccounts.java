package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The host server's accounts: login by account, phone or company card and password, sessions,
 * the token service, the devices registered for push, and the user's profile (queryUserinfoService,
 * updateUserinfoAppService); the picture codes and SMS codes it issues, login by SMS code,
 * registration and the binding of a WeChat/QQ openId to a phone (registerOrLoginApp, RSA-signed),
 * and login by a bound openId (loginAppOpenIdMap).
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
        public String sex = "1";
        public String province = "000000";
        public String city = "000000";
        public String district = "000000";
        public String address = "";
        public String promoter = "";
        /** third-party identities bound to the account: thirdType + ":" + openId */
        public final Set<String> openIds = ConcurrentHashMap.newKeySet();
        public boolean employee;
        /** the password must be reset on the web page before the next login (checkToRest) */
        public boolean mustReset;
        public String sessionNo = "";
        /** push devices registered for the account, each once (addAcctEquipment; deleteAcctEquipment forgets one) */
        public final Set<String> devices = ConcurrentHashMap.newKeySet();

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
    /** picture codes issued (getImgCode): imgKey -> code drawn in the picture */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** SMS codes sent: phone -> the last code sent to it */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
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
            row.put("realName", account.realName);
            row.put("identitycardNo", account.idCard);
            row.put("mobile", account.phone);
            row.put("acctType", account.acctType);
            row.put("sex", account.sex);
            row.put("province", account.province);
            row.put("city", account.city);
            row.put("district", account.district);
            row.put("address", account.address);
            row.put("promoter", account.promoter);
            return List.of(row);
        });
        server.service("updateUserinfoAppService", (request, params) -> {
            Account account = accounts.get(params.get("acctNo"));
            String mobile = params.get("mobile");
            String promoter = params.get("promoter");
            Account owner = byLoginId(mobile);
            if (account == null) {
                return "004004";
            } else if (owner != null && owner != account) {
                return "004002";
            } else if (!mobile.equals(account.phone) && !params.get("checkCode").equals(smsCodes.get(mobile))) {
                // a new phone is confirmed by the code sent to it
                return "000000";
            } else if (!promoter.isEmpty() && promoter.equals(account.phone)) {
                return "004006";
            } else if (!promoter.isEmpty() && byLoginId(promoter) == null) {
                return "004005";
            }
            smsCodes.remove(mobile);
            account.realName = params.get("realName");
            account.idCard = params.get("identitycardNo");
            account.phone = mobile;
            account.sex = params.get("sex");
            account.province = params.get("province");
            account.city = params.get("city");
            account.district = params.get("district");
            account.address = params.get("address");
            account.promoter = promoter;
            return "004000";
        });
        server.route("/csp_rest/restful/getImgCode", request -> {
            if (request.param("imgKey").isEmpty()) {
                return null;
            }
            String code = code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
            imageCodes.put(request.param("imgKey"), code);
            return picture(code);
        });
        server.route("/csp_rest/restful/sendMobileCodeMap", request -> sendSms(request.param("phoneNo")));
        server.route("/csp_rest/restful/sendAliSmsCodeWithValidCodeMap", request -> {
            String issued = imageCodes.get(request.param("imgKey"));
            if (issued == null || !issued.equalsIgnoreCase(request.param("validCode"))) {
                return failure("001009", "图形验证码错误");
            }
            imageCodes.remove(request.param("imgKey"));
            return sendSms(request.param("phoneNo"));
        });
        server.route("/csp_rest/restful/registerOrLoginApp", request -> {
            String phone = request.param("phoneNo");
            String smsCode = request.param("smsValidCode");
            if (smsCode.isEmpty() || !smsCode.equals(smsCodes.get(phone))) {
                return failure("001003", "验证码错误");
            }
            Account account = byLoginId(phone);
            if (!"1".equals(request.param("opeType"))
                    && !HostServer.decrypt(request.param("sign")).equals(phone + "@" + smsCode + "@" + request.param("ver"))) {
                return failure("001009", "签名验证失败");
            }
            String openId = request.param("openId");
            if ("0".equals(request.param("opeType")) && openId.isEmpty()) {
                // registration: a new account for a new phone
                if (account != null) {
                    return failure("001002", "手机号已存在");
                }
                account = open(request.param("acctType"), phone, request.param("cardNo"), request.param("passWord"), "");
                account.promoter = request.param("promoter");
            } else if (account == null) {
                // login by SMS code or binding: a phone the server doesn't know gets an account
                account = open("1", phone, "", "", "");
            }
            if (!openId.isEmpty()) {
                account.openIds.add(request.param("thirdType") + ":" + openId);
            }
            smsCodes.remove(phone);
            return session(account);
        });
        server.route("/csp_rest/restful/loginAppOpenIdMap", request -> {
            String identity = request.param("thirdType") + ":" + request.param("openId");
            for (Account account : accounts.values()) {
                if (account.openIds.contains(identity)) {
                    return session(account);
                }
            }
            return failure("002004", "该账号未绑定手机号");
        });
        server.route("/csp_rest/restful/addAcctEquipment", request -> {
            Account account = accounts.get(request.param("userId"));
            if (account == null || request.param("baiduEquipmentId").isEmpty()) {
                return "0001";
            }
            account.devices.add(request.param("baiduEquipmentId"));
            return "0000";
        });
        server.route("/csp_rest/restful/deleteAcctEquipment", request -> {
            Account account = accounts.get(request.param("userId"));
            return account != null && account.devices.remove(request.param("baiduEquipmentId")) ? "0000" : "9999";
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

    /** Sends a new 6-digit code to an 11-digit phone. */
    private Map<String, Object> sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return failure("002002", "请输入正确的手机号");
        }
        smsCodes.put(phone, code("0123456789", 6));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("msg", "验证码已发送");
        return reply;
    }

    private String code(String alphabet, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    /** The code drawn in a PNG picture, as the user reads it. */
    private static byte[] picture(String code) throws Exception {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 12, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A login: the reply with the account and its session number, new at its first login and kept by the later ones. */
    Map<String, Object> session(Account account) {
        if (account.sessionNo.isEmpty()) {
            account.sessionNo = UUID.randomUUID().toString().replace("-", "");
        }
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
