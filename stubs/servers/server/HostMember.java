package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The host server's member centre: each account's points, the points about to expire and its
 * grade, read with a token the server issued (userJiFen, userJiFenFinish, userLevel).
 */
public class HostMember {

    /** An account's member record. */
    public static class Member {
        public int points;
        public int expiring;
        public String grade = "普通会员";
    }

    /** acctNo -> member record */
    public final Map<String, Member> members = new ConcurrentHashMap<>();

    HostMember(HostServer server) {
        route(server, "/csp_wechat/api/userJiFen", member -> Map.of("integralBalance", member.points));
        route(server, "/csp_wechat/api/userJiFenFinish", member -> Map.of("integralMaturity", member.expiring));
        route(server, "/csp_wechat/api/userLevel", member -> Map.of("gradeName", member.grade));
    }

    /** A query of the account userID with a token: refused when the token is not one the server holds. */
    private void route(HostServer server, String path, Function<Member, Object> data) {
        server.route(path, request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            String acctNo = request.param("userID");
            if (!server.accounts.validToken(request.param("token"))) {
                reply.put("result", false);
                reply.put("msg", "token已失效");
            } else if (!server.accounts.accounts.containsKey(acctNo)) {
                reply.put("result", false);
                reply.put("msg", "用户不存在");
            } else {
                reply.put("result", true);
                reply.put("data", data.apply(member(acctNo)));
            }
            return reply;
        });
    }

    /** The member record of an account; a new one has no points and the first grade. */
    public Member member(String acctNo) {
        return members.computeIfAbsent(acctNo, key -> new Member());
    }
}
