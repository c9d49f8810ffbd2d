package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.utils.TranspositionEncryptDecrypt;
import com.mellavan.mssclient.utils.UserCenterTranspositionEncryptDecrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the e-wallet server (EW_Constant's addresses, from the system property ew.server), on
 * 127.0.0.1: a plain HTTP server that reads each path in the coding the app's OkhttpManager method
 * sends it in, answers from what it was sent and what its areas keep, and codes the reply as that
 * method reads it. One server per JVM (EW_Constant builds its addresses once per class loader);
 * {@link #start()} empties its state for each test. Every decoded request is logged in {@link #received}.
 */
public class EWalletServer {

    /** How a path's requests and replies are coded: the OkhttpManager methods that call it. */
    public enum Coding {
        /** postNetNoEncrypt2, postNetNoEncryptParams, getNet: JSON, form or query as is; plain reply */
        PLAIN,
        /** postNetNoEncrypt: Base64 then UserCenterTransposition, both ways; a CalcSignUtils sign is checked */
        TRANSPOSED,
        /** postTranspositionEncryptNet: {"data": Transposition(Base64(json))}; plain reply */
        TRANSPOSED_DATA,
        /** postNetWholeCountry, postNet: RSA-wrapped Blowfish data and a sign; signed reply, data as JSON text */
        SIGNED,
        /** as SIGNED, with the reply's data Blowfish-encrypted under a sysKey (read by DecryptEncryptUtil) */
        SIGNED_ENCRYPTED,
        /** DaocheOkhttpManager's plain calls: as PLAIN, its MySignatureClient headers (Date, Authorization) checked */
        DAOCHE
    }

    /** One request as the server decoded it. */
    public static class Request {
        public final String path;
        public final Coding coding;
        public final Map<String, String> headers;
        /** the body as sent */
        public final String body;
        /** the decoded JSON: the whole body, or for SIGNED the decrypted data; null for a form or query */
        public final JsonObject json;
        /** form fields or query parameters */
        public final Map<String, String> form;

        Request(String path, Coding coding, Map<String, String> headers, String body, JsonObject json,
                Map<String, String> form) {
            this.path = path;
            this.coding = coding;
            this.headers = headers;
            this.body = body;
            this.json = json;
            this.form = form;
        }

        /** A value from the JSON (or its "data" object), the form or the query, or "" when absent. */
        public String param(String name) {
            for (JsonObject object : new JsonObject[]{json, json != null && json.has("data")
                    && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null}) {
                if (object != null && object.has(name) && !object.get(name).isJsonNull()) {
                    return text(object.get(name));
                }
            }
            String value = form.get(name);
            return value == null ? "" : value;
        }
    }

    /** Answers a decoded request: the reply object (a String is sent as it is), or null for 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    private static EWalletServer instance;

    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** The third-party apps the e-wallet serves: syssource -> package name (CalcSignUtils signs with it). */
    public final Map<String, String> apps = new ConcurrentHashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Object[]> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private boolean stopped;

    public EWalletCars cars;
    public EWalletCards cards;
    public EWalletCustomers customers;
    public EWalletAccounts accounts;
    public EWalletParams params;
    public EWalletIdentity identity;
    public EWalletUsers users;
    public EWalletSecurity security;
    public EWalletOverfuels overfuels;
    public EWalletPayCodes payCodes;
    public EWalletMembers members;
    public EWalletNoCardPay noCardPay;
    public EWalletShop shop;
    public EWalletFuelOrders fuelOrders;
    public EWalletStations stations;
    public EWalletStationShop stationShop;
    public EWalletQuickPay quickPay;
    public EWalletInvoices invoices;
    public EWalletShopOrders shopOrders;
    public EWalletRefunds refunds;

    private EWalletServer() throws IOException {
        // the port ew.server names (the build reserves one), else a free one
        int port = URI.create(System.getProperty("ew.server", "http://127.0.0.1:0")).getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Math.max(port, 0)), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The server of this JVM, started on a free port the first time (setting ew.server, which must
     * come before EW_Constant loads), and emptied: no requests, apps or area data.
     */
    public static synchronized EWalletServer start() throws IOException {
        if (instance == null || instance.stopped) {
            instance = new EWalletServer();
            System.setProperty("ew.server", instance.url());
        }
        instance.received.clear();
        instance.apps.clear();
        instance.routes.clear();
        instance.cars = new EWalletCars(instance);
        instance.cards = new EWalletCards(instance);
        instance.customers = new EWalletCustomers(instance);
        instance.accounts = new EWalletAccounts(instance);
        instance.params = new EWalletParams(instance);
        instance.identity = new EWalletIdentity(instance);
        instance.users = new EWalletUsers(instance);
        instance.security = new EWalletSecurity(instance);
        instance.overfuels = new EWalletOverfuels(instance);
        instance.payCodes = new EWalletPayCodes(instance);
        instance.members = new EWalletMembers(instance);
        instance.noCardPay = new EWalletNoCardPay(instance);
        instance.shop = new EWalletShop(instance);
        instance.fuelOrders = new EWalletFuelOrders(instance);
        instance.stations = new EWalletStations(instance);
        instance.stationShop = new EWalletStationShop(instance);
        instance.quickPay = new EWalletQuickPay(instance);
        instance.invoices = new EWalletInvoices(instance);
        instance.shopOrders = new EWalletShopOrders(instance);
        instance.refunds = new EWalletRefunds(instance);
        return instance;
    }

    /** Stops answering, as a server that is down; the next start() listens on the same port again. */
    public void stop() {
        http.stop(0);
        stopped = true;
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers a path (an EW_Constant address, or its path) in the given coding. */
    public void route(String url, Coding coding, Route route) {
        routes.put(URI.create(url).getPath(), new Object[]{coding, route});
    }

    /** The requests to an address (or path), in order. */
    public List<Request> received(String url) {
        List<Request> list = new ArrayList<>();
        for (Request request : received) {
            if (request.path.equals(URI.create(url).getPath())) {
                list.add(request);
            }
        }
        return list;
    }

    /** The last request to an address (or path), or null. */
    public Request last(String url) {
        List<Request> list = received(url);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** A signed reply: code "0000" and the data (an object, sent as JSON text). */
    public static Map<String, Object> ok(Object data) {
        return reply("0000", "成功", data);
    }

    /** A signed reply refusing: the code and the message the app shows. */
    public static Map<String, Object> fail(String code, String msg) {
        return reply(code, msg, null);
    }

    /** A plain reply of the retCode form: retCode, msg and data. */
    static Map<String, Object> retCode(int retCode, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retCode", retCode);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // a multipart upload keeps its bytes, one char each
        String body = new String(exchange.getRequestBody().readAllBytes(), String.valueOf(exchange.getRequestHeaders()
                .getFirst("Content-Type")).startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        Object[] entry = routes.get(path);
        Coding coding = entry == null ? Coding.PLAIN : (Coding) entry[0];
        if (coding == Coding.TRANSPOSED && body.startsWith("{")) {
            // a path some callers send with postTranspositionEncryptNet, or with DaocheOkhttpManager (signed)
            coding = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).startsWith("hmac ")
                    ? Coding.DAOCHE : Coding.TRANSPOSED_DATA;
        }
        Object reply;
        int status = 200;
        try {
            Request request = decode(exchange, path, coding, body);
            received.add(request);
            reply = entry == null ? null : ((Route) entry[1]).answer(request);
            if (reply != null) {
                reply = encode(coding, reply);
            }
        } catch (Exception e) {
            reply = String.valueOf(e);
            status = 500;
        }
        if (reply == null) {
            status = 404;
            reply = "";
        }
        byte[] bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Request decode(HttpExchange exchange, String path, Coding coding, String body) throws Exception {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        headers.put("Remote-Address", exchange.getRemoteAddress().getAddress().getHostAddress());
        if (coding == Coding.DAOCHE || headers.getOrDefault("Authorization", "").startsWith("hmac ")) {
            checkHmac(headers);
        }
        Map<String, String> form = HostServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String text = body;
        if (coding == Coding.TRANSPOSED) {
            text = untransposed(body);
        } else if (coding == Coding.TRANSPOSED_DATA) {
            text = unbase64(swap(object(body).get("data").getAsString(), TranspositionEncryptDecrypt.key,
                    TranspositionEncryptDecrypt.temp));
        }
        JsonObject json = object(text);
        if (json == null) {
            form.putAll(HostServer.parseQuery(body));
        } else if (coding == Coding.TRANSPOSED && json.has("sign")) {
            checkCalcSign(json);
        } else if (coding == Coding.SIGNED || coding == Coding.SIGNED_ENCRYPTED) {
            json = readSigned(json);
        }
        return new Request(path, coding, headers, body, json, form);
    }

    String encode(Coding coding, Object reply) throws Exception {
        if (reply instanceof String) {
            return (String) reply;
        }
        if (coding == Coding.TRANSPOSED) {
            String base64 = Base64.getEncoder().encodeToString(gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            return swap(base64, UserCenterTranspositionEncryptDecrypt.temp, UserCenterTranspositionEncryptDecrypt.key);
        }
        if (coding == Coding.SIGNED || coding == Coding.SIGNED_ENCRYPTED) {
            JsonObject json = gson.toJsonTree(reply).getAsJsonObject();
            if (json.has("data")) {
                String data = text(json.get("data"));
                if (coding == Coding.SIGNED_ENCRYPTED) {
                    Key blowfish = KeyGenerator.getInstance("Blowfish").generateKey();
                    json.addProperty("sysKey", base64(rsa(Cipher.ENCRYPT_MODE, blowfish.getEncoded())));
                    data = base64(blowfish(Cipher.ENCRYPT_MODE, blowfish.getEncoded(), data.getBytes(StandardCharsets.UTF_8)));
                }
                json.addProperty("data", data);
            }
            json.addProperty("sign", base64(rsa(Cipher.ENCRYPT_MODE, digest(json, "sign").getBytes(StandardCharsets.UTF_8))));
            return gson.toJson(json);
        }
        return gson.toJson(reply);
    }

    /**
     * A postNetWholeCountry body: the sign (the digest, RSA-encrypted) must match, then data is
     * decrypted; a plain body signed the same way (transactionBytradeno) has no sysKey and is read as is.
     */
    JsonObject readSigned(JsonObject outer) throws Exception {
        String sign = outer.has("sign") ? outer.get("sign").getAsString() : "";
        if (sign.isEmpty() || !digest(outer, "sign").equals(new String(rsa(Cipher.DECRYPT_MODE, unbase64Bytes(sign)), StandardCharsets.UTF_8))) {
            throw new SecurityException("验签失败");
        }
        if (!outer.has("sysKey")) {
            return outer;
        }
        byte[] key = rsa(Cipher.DECRYPT_MODE, unbase64Bytes(outer.get("sysKey").getAsString()));
        String data = new String(blowfish(Cipher.DECRYPT_MODE, key, unbase64Bytes(outer.get("data").getAsString())), StandardCharsets.UTF_8);
        JsonObject json = object(data);
        if (json == null) {
            json = new JsonObject();
            json.addProperty("data", data);
        }
        for (Map.Entry<String, JsonElement> field : outer.entrySet()) {
            if (!json.has(field.getKey()) && !field.getKey().equals("data")) {
                json.add(field.getKey(), field.getValue());
            }
        }
        return json;
    }

    /**
     * CalcSignUtils: MD5 of the Base64 of "&k=v" over the sorted fields but sign and tkstamp; with an
     * appname (calcSign, not calcSignYouhui) a registered app's package was signed too, as "package".
     */
    private void checkCalcSign(JsonObject json) throws Exception {
        for (String pkg : json.has("appname") ? apps.values() : Collections.singletonList((String) null)) {
            Map<String, String> fields = new TreeMap<>();
            json.entrySet().forEach(field -> fields.put(field.getKey(), text(field.getValue())));
            fields.remove("sign");
            fields.remove("tkstamp");
            if (pkg != null) {
                fields.put("package", pkg);
            }
            StringBuilder content = new StringBuilder();
            fields.forEach((key, value) -> content.append('&').append(key).append('=').append(value));
            String base64 = Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8));
            if (md5(base64).toLowerCase().equals(text(json.get("sign")))) {
                return;
            }
        }
        throw new SecurityException("签名错误");
    }

    /**
     * MySignatureClient's headers: a Date within five minutes of now, signed with HMAC-SHA256 under the
     * secret key of the access key the Authorization names.
     */
    private static void checkHmac(Map<String, String> headers) throws Exception {
        String date = headers.getOrDefault("Date", "");
        Matcher auth = Pattern.compile("hmac username=\"([^\"]*)\", algorithm=\"hmac-sha256\", "
                + "headers=\"date\", signature=\"([^\"]*)\"").matcher(headers.getOrDefault("Authorization", ""));
        if (!auth.matches() || !auth.group(1).equals(EW_Constant.EW_DAO_AK) || Math.abs(System.currentTimeMillis()
                - ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli()) > 300_000) {
            throw new SecurityException("签名无效");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(EW_Constant.EW_DAO_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        if (!base64(mac.doFinal(("date: " + date).getBytes(StandardCharsets.UTF_8))).equals(auth.group(2))) {
            throw new SecurityException("签名无效");
        }
    }

    /** SignUtil's digest: upper-hex MD5 of k=v&... over the sorted non-empty fields but the excluded one. */
    static String digest(JsonObject json, String exclude) throws Exception {
        List<String> keys = new ArrayList<>(json.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            String value = json.get(key).isJsonNull() ? "" : text(json.get(key));
            if (!key.equals(exclude) && !value.isEmpty()) {
                content.append(content.length() > 0 ? "&" : "").append(key).append('=').append(value);
            }
        }
        return md5(content.toString());
    }

    /** A JSON value as the app's signers write it: a string as is, anything else as JSON with sorted keys. */
    static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : sorted(value).toString();
    }

    private static JsonElement sorted(JsonElement value) {
        if (value.isJsonArray()) {
            JsonArray array = new JsonArray();
            value.getAsJsonArray().forEach(item -> array.add(sorted(item)));
            return array;
        }
        if (value.isJsonObject()) {
            JsonObject object = new JsonObject();
            new TreeMap<>(value.getAsJsonObject().asMap()).forEach((key, item) -> object.add(key, sorted(item)));
            return object;
        }
        return value;
    }

    static String md5(String text) throws Exception {
        return HostServer.md5(text);
    }

    private static JsonObject object(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    /** A text the app coded with UserCenterTranspositionEncryptDecrypt over Base64, read back. */
    public static String untransposed(String text) {
        return unbase64(swap(text, UserCenterTranspositionEncryptDecrypt.temp, UserCenterTranspositionEncryptDecrypt.key));
    }

    /** Replaces each char found in from by the one at its place in to. */
    private static String swap(String text, String from, String to) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int at = from.indexOf(c);
            out.append(at < 0 ? c : to.charAt(at));
        }
        return out.toString();
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte[] unbase64Bytes(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    private static String unbase64(String text) {
        return new String(unbase64Bytes(text), StandardCharsets.UTF_8);
    }

    /** RSA/ECB/PKCS1Padding with the server's private key (the app holds the public one). */
    private static byte[] rsa(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, privateKey());
        return cipher.doFinal(data);
    }

    private static byte[] blowfish(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "Blowfish"));
        return cipher.doFinal(data);
    }

    private static PrivateKey privateKey() throws Exception {
        try (InputStream in = EWalletServer.class.getResourceAsStream("/ewallet_rsa_private.pkcs8.b64")) {
            byte[] der = Base64.getDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
    }
}
