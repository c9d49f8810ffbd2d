package server;

import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.TRANSPOSED_DATA;

import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-wallet's own users, of its older stand-alone login (by phone and password, with an SMS
 * code to register), and the release its login screen checks for: login (userlogin), the SMS code
 * (mobileVerify, kept with the customers' codes) and its check (mobileCodeVerify), registration
 * (userRegister), a new password with a code or for a phone its code checked (editPassword) and the
 * release file (update/android_update.json).
 */
public class EWalletUsers {

    /** A user of the stand-alone login. */
    public static class User {
        public final String userid;
        public final String mobilephone;
        /** the MD5 of the password, as the app sends it */
        public String password;

        User(String userid, String mobilephone, String password) {
            this.userid = userid;
            this.mobilephone = mobilephone;
            this.password = password;
        }
    }

    /** A published release of the app. */
    public static class Release {
        public int versionCode;
        public String versionName = "";
        public String downloadUrl = "";
        /** 0: only the update button; 1: update or cancel */
        public int isforce = 1;
        public String title = "";
        public String message = "";
    }

    /** The users by phone. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The phones whose SMS code was checked (mobileCodeVerify), until a new password is set. */
    public final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** The latest release; null until one is published. */
    public Release release;
    private final AtomicInteger nextId = new AtomicInteger(7001);
    private final SecureRandom random = new SecureRandom();

    EWalletUsers(EWalletServer server) {
        server.route(EW_Constant.REQUEST_USERLOGIN, TRANSPOSED_DATA, request -> {
            User user = users.get(request.param("mobilephone"));
            if (user == null || !user.password.equalsIgnoreCase(request.param("password"))) {
                return status(0, "手机号或密码错误", null);
            }
            String login = server.gson.toJson(Map.of("userid", user.userid, "mobilephone", user.mobilephone));
            return status(1, "登录成功", TranspositionEncryptDecrypt.transpositionEncrypt(
                    Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8))));
        });
        server.route(EW_Constant.REQUEST_MOBILE_VERIFY, TRANSPOSED_DATA, request -> {
            if (!request.param("mobilephone").matches("1\\d{10}")) {
                return status(0, "手机号格式不正确", null);
            }
            server.customers.codes.put(request.param("mobilephone"), String.format("%06d", random.nextInt(1_000_000)));
            return status(1, "发送成功", null);
        });
        server.route(EW_Constant.REQUEST_MOBILE_CODE_VERIFY, TRANSPOSED_DATA, request -> {
            String phone = request.param("mobilephone");
            if (!request.param("phonecode").equals(server.customers.codes.get(phone))) {
                return status(0, "验证码错误", null);
            }
            server.customers.codes.remove(phone);
            verified.add(phone);
            return status(1, "验证成功", null);
        });
        server.route(EW_Constant.REQUEST_EDIT_PASSWORD, TRANSPOSED_DATA, request -> {
            String phone = request.param("mobilephone");
            User user = users.get(phone);
            if (user == null) {
                return status(0, "该手机号未注册", null);
            }
            if (!request.param("code").equals(server.customers.codes.get(phone)) && !verified.contains(phone)) {
                return status(0, "验证码错误", null);
            }
            server.customers.codes.remove(phone);
            verified.remove(phone);
            user.password = request.param("password");
            return status(1, "修改成功", null);
        });
        server.route(EW_Constant.REQUEST_USER_REGISTER, TRANSPOSED_DATA, request -> {
            String phone = request.param("mobilephone");
            if (users.containsKey(phone)) {
                return status(0, "该手机号已注册", null);
            }
            if (!request.param("code").equals(server.customers.codes.get(phone))) {
                return status(0, "验证码错误", null);
            }
            server.customers.codes.remove(phone);
            users.put(phone, new User(String.valueOf(nextId.getAndIncrement()), phone, request.param("password")));
            return status(1, "注册成功", null);
        });
        server.route(EW_Constant.DEBUG_UPDATE_URL, PLAIN, request -> {
            if (release == null) {
                return null;
            }
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("androidVersionCode", String.valueOf(release.versionCode));
            file.put("androidVersionName", release.versionName);
            file.put("androidDownloadUrl", release.downloadUrl);
            file.put("isforce", String.valueOf(release.isforce));
            file.put("isdisplay", "0");
            file.put("title", release.title);
            file.put("message", release.message);
            file.put("cancelName", "以后再说");
            file.put("contentName", "立即更新");
            return file;
        });
    }

    /** A user registered with a password (kept as its MD5). */
    public User register(String mobilephone, String password) throws Exception {
        User user = new User(String.valueOf(nextId.getAndIncrement()), mobilephone, EWalletServer.md5(password));
        users.put(mobilephone, user);
        return user;
    }

    /** A reply as BaseResultInfo reads it: status and message. */
    private static Map<String, Object> status(int status, String message, String data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }
}
