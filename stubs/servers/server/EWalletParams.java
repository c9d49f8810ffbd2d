package server;

import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The e-wallet server's system parameters: a value by name (ename, e.g. fast_distance,
 * coupons_source, is_card_wallet), the same for every province and station; findparamdata.
 */
public class EWalletParams {

    public final Map<String, String> values = new ConcurrentHashMap<>();

    EWalletParams(EWalletServer server) {
        server.route(EW_Constant.REQUEST_FINDPARAMDATA, TRANSPOSED, request -> {
            String value = values.get(request.param("ename"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("retCode", value == null ? 0 : 1);
            reply.put("msg", value == null ? "参数不存在" : "成功");
            reply.put("data", value);
            return reply;
        });
    }

    public void put(String ename, String value) {
        values.put(ename, value);
    }
}
