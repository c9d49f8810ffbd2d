package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

/**
 * Stand-in for the host API server (the app's HttpType.HttpUrl), on 127.0.0.1 at a free port: a
 * plain HTTP server that answers each path the host code calls from what it was sent and what it
 * keeps. The areas (accounts, content, ...) register their paths and getData services here.
 * Every request is logged in {@link #received}.
 */
public class HostServer implements AutoCloseable {

    /** One request as the server read it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** the body as JSON, or null */
        public final JsonObject json;
        /** the body's bytes (a multipart upload) */
        public final byte[] raw;

        Request(String method, String path, Map<String, String> query, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            JsonObject parsed = null;
            try {
                parsed = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException notJson) {
                // a form or an empty body
            }
            this.json = parsed;
        }

        /** A value from the query string, the form body or the JSON body, or "" when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                return json.get(name).getAsString();
            }
            String form = parseQuery(json == null ? body : "").get(name);
            return form == null ? "" : form;
        }
    }

    /** Answers a request: the body, or null for 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** Answers a getData call: its request and the decoded paramMap. */
    public interface Service {
        Object answer(Request request, Map<String, String> paramMap) throws Exception;
    }

    public final List<Request> received = new CopyOnWriteArrayList<>();
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    final Map<String, Service> services = new ConcurrentHashMap<>();
    final Gson gson = new Gson();
    private HttpServer http;
    private static int port;

    public final HostAccounts accounts;
    public final HostContent content;
    public final WechatOAuth wechat;
    public final HostPortal portal;
    public final HostMember member;
    public final HostStations stations;
    public final HostCards cards;

    public HostServer() throws IOException {
        // the same port for every server of this JVM: app classes keep in static finals the address they read first.
        // It is picked below the ephemeral range, so that no client socket takes it between two tests.
        while (true) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port != 0 ? port : 20000 + new Random().nextInt(12000)), 0);
                break;
            } catch (BindException e) {
                if (port != 0) throw e;
            }
        }
        port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        route("/csp_rest/restful/getData", request -> {
            Service service = services.get(request.param("serviceName"));
            return service == null ? null : service.answer(request, paramMap(request.param("paramMap")));
        });
        accounts = new HostAccounts(this);
        content = new HostContent(this);
        wechat = new WechatOAuth(this);
        portal = new HostPortal(this);
        member = new HostMember(this);
        stations = new HostStations(this);
        cards = new HostCards(this);
        http.start();
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void service(String serviceName, Service service) {
        services.put(serviceName, service);
    }

    /** The requests to a path, in order. */
    public List<Request> received(String path) {
        List<Request> list = new CopyOnWriteArrayList<>();
        for (Request request : received) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The last request to a path, or null. */
    public Request last(String path) {
        List<Request> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody().readAllBytes());
        received.add(request);
        Route route = routes.get(request.path);
        Object reply;
        int status = 200;
        try {
            reply = route == null ? null : route.answer(request);
        } catch (Exception e) {
            reply = String.valueOf(e);
            status = 500;
        }
        if (reply == null) {
            status = 404;
            reply = "";
        }
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** getData's paramMap: keys and values joined by '`' ("phoneNo`138`sendType`05"). */
    static Map<String, String> paramMap(String text) {
        Map<String, String> map = new HashMap<>();
        String[] parts = text.split("`", -1);
        for (int i = 0; i + 1 < parts.length; i += 2) {
            map.put(parts[i], parts[i + 1]);
        }
        return map;
    }

    /** Upper-case hex MD5, as the app signs its token requests. */
    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** Reads what the app encrypted with native-lib's public key: RSA PKCS#1 v1.5 over 128-byte blocks. */
    public static String decrypt(String base64) throws Exception {
        byte[] cipherText = Base64.getDecoder().decode(base64.trim());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int off = 0; off < cipherText.length; off += 128) {
            plain.write(cipher.doFinal(cipherText, off, 128));
        }
        return plain.toString(StandardCharsets.UTF_8);
    }

    private static PrivateKey privateKey() throws Exception {
        try (InputStream in = HostServer.class.getResourceAsStream("/host_rsa_private.pkcs8.b64")) {
            byte[] der = Base64.getDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
