package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host server's home-page content: the notices (getNoticeList), the weather file
 * (weatherdata/weather.json and its backup weather/weather.json) and the push messages it keeps
 * for each account (getPushMessage, newest first, a page of rows at a time).
 */
public class HostPortal {

    /** A notice on the home marquee: its text and link. */
    public static class Notice {
        public final String msg;
        public final String url;

        public Notice(String msg, String url) {
            this.msg = msg;
            this.url = url;
        }
    }

    /** A message pushed to an account. */
    public static class PushMessage {
        public final String messageId;
        public final String userId;
        public final String messageType;
        public final String message;
        public final String url;
        public final String createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        PushMessage(String messageId, String userId, String messageType, String message, String url) {
            this.messageId = messageId;
            this.userId = userId;
            this.messageType = messageType;
            this.message = message;
            this.url = url;
        }
    }

    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    /** The weather the server holds (weather code and text); none held, the file is not found. */
    public String weatherSign;
    public String weather;
    public final List<PushMessage> messages = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextMessageId = new AtomicInteger(1);

    HostPortal(HostServer server) {
        server.route("/csp_wechat/api/unAuthBus/getNoticeList", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", true);
            reply.put("data", notices);
            return reply;
        });
        HostServer.Route weatherFile = request -> {
            if (weather == null) {
                return null;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("weathersign", weatherSign);
            data.put("weather", weather);
            return Map.of("result", List.of(Map.of("data", data)));
        };
        server.route("/weatherdata/weather.json", weatherFile);
        server.route("/weather/weather.json", weatherFile);
        server.route("/csp_marketing_web/api/unAuthBus/getPushMessage", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            String acctNo = request.param("acctNo");
            if (!server.accounts.accounts.containsKey(acctNo)) {
                reply.put("result", false);
                reply.put("code", "9998");
                return reply;
            }
            List<PushMessage> own = new ArrayList<>();
            for (PushMessage message : messages) {
                if (message.userId.equals(acctNo)) {
                    own.add(0, message);
                }
            }
            int rows = Integer.parseInt(request.param("rows"));
            int from = Math.min(own.size(), Integer.parseInt(request.param("page")) * rows);
            reply.put("result", true);
            reply.put("code", "0000");
            reply.put("pushMessages", own.subList(from, Math.min(own.size(), from + rows)));
            return reply;
        });
    }

    /** Pushes a message to an account: it is listed first from now on. */
    public PushMessage push(String acctNo, String messageType, String message, String url) {
        PushMessage pushed = new PushMessage(String.valueOf(nextMessageId.getAndIncrement()), acctNo, messageType, message, url);
        messages.add(pushed);
        return pushed;
    }
}
