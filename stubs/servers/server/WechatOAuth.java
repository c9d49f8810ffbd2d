package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's OAuth API (UserLoginModel.WECHAT_API: sns/oauth2/access_token and
 * sns/userinfo), served on the host stand-in's port. The WeChat app's consent is {@link #authorize}:
 * it issues the code the app sends back; the code buys an access token once, the token reads the
 * user's openId and profile picture.
 */
public class WechatOAuth {
    /** codes handed to the app on the user's consent: code -> openId */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** access tokens handed out: token -> openId */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** the profile picture of each WeChat user who authorized: openId -> headimgurl */
    private final Map<String, String> pictures = new ConcurrentHashMap<>();

    WechatOAuth(HostServer server) {
        server.route("/sns/oauth2/access_token", request -> {
            String openId = codes.remove(request.param("code"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (openId == null || !"authorization_code".equals(request.param("grant_type"))) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
                return reply;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, openId);
            reply.put("access_token", token);
            reply.put("expires_in", 7200);
            reply.put("openid", openId);
            reply.put("scope", "snsapi_userinfo");
            return reply;
        });
        server.route("/sns/userinfo", request -> {
            String openId = tokens.get(request.param("access_token"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (openId == null || !openId.equals(request.param("openid"))) {
                reply.put("errcode", 40014);
                reply.put("errmsg", "invalid access_token");
                return reply;
            }
            reply.put("openid", openId);
            reply.put("headimgurl", pictures.get(openId));
            return reply;
        });
    }

    /** The user openId (picture headimgurl) agrees in WeChat to log in to the app: the code WeChat hands the app. */
    public String authorize(String openId, String headimgurl) {
        pictures.put(openId, headimgurl);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, openId);
        return code;
    }
}
