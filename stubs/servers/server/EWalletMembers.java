package server;

import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The e-wallet server's members and referrals: the member codes it hands out to a customer of a
 * third-party app (findqrcode; a station scanning one finds the customer), and the customers a
 * referral code brought in, counted by the day they were real-named, in the referrer's province or
 * another (getdzqbrecommendforprovince, ...bydate).
 */
public class EWalletMembers {

    /** The member codes handed out: code -> customer. */
    public final Map<String, EWalletCustomers.Customer> memberCodes = new ConcurrentHashMap<>();
    /** Who was referred by whom: a customer's userid -> the referral code it gave (another customer's rcode). */
    public final Map<String, String> referrals = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    EWalletMembers(EWalletServer server) {
        server.route(EW_Constant.REQUEST_FINDQRCODE, TRANSPOSED, request -> {
            for (EWalletCustomers.Customer customer : server.customers.customers.values()) {
                if (customer.systhirduid.equals(request.param("systhirduid"))
                        && customer.syssource.equals(request.param("syssource"))) {
                    String code = String.format("HY%016d", (random.nextLong() & Long.MAX_VALUE) % 10_000_000_000_000_000L);
                    memberCodes.put(code, customer);
                    return EWalletServer.retCode(1, "成功", code);
                }
            }
            return EWalletServer.retCode(0, "用户不存在", null);
        });
        server.route(EW_Constant.REQUEST_GETDZQBRECOMMENDFORPROVINCE, TRANSPOSED, request -> {
            if (!known(server, request.param("rcode"))) {
                return EWalletServer.retCode(0, "推荐码不存在", null);
            }
            LocalDate yesterday = LocalDate.now().minusDays(1);
            Predicate<LocalDate> ofYesterday = yesterday::equals;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("yesterdayTotal", count(server, request, ofYesterday, null));
            data.put("yesterdayTotalBs", count(server, request, ofYesterday, true));
            data.put("yesterdayTotalYs", count(server, request, ofYesterday, false));
            data.put("accumulativeTotal", count(server, request, day -> true, null));
            data.put("accumulativeTotalBs", count(server, request, day -> true, true));
            data.put("accumulativeTotalWs", count(server, request, day -> true, false));
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_GETDZQBRECOMMENDFORPROVINCEBYDATE, TRANSPOSED, request -> {
            if (!known(server, request.param("rcode"))) {
                return EWalletServer.retCode(0, "推荐码不存在", null);
            }
            String[] date = request.param("date").split("-");
            YearMonth month = YearMonth.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]));
            Predicate<LocalDate> inMonth = day -> YearMonth.from(day).equals(month);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dateTotal", count(server, request, inMonth, null));
            data.put("dateTotalBs", count(server, request, inMonth, true));
            data.put("dateTotalWs", count(server, request, inMonth, false));
            return EWalletServer.retCode(1, "成功", data);
        });
    }

    /** Whether a customer has this referral code. */
    private static boolean known(EWalletServer server, String rcode) {
        return !rcode.isEmpty() && server.customers.customers.values().stream().anyMatch(customer -> customer.rcode.equals(rcode));
    }

    /**
     * The real-named customers the request's referral code brought in on the days the test takes:
     * all, or only those of the request's province (inProvince true) or of another (false).
     */
    private long count(EWalletServer server, EWalletServer.Request request, Predicate<LocalDate> days, Boolean inProvince) {
        return server.customers.customers.values().stream()
                .filter(customer -> !customer.csrSmy.isEmpty() && request.param("rcode").equals(referrals.get(customer.userid)))
                .filter(customer -> days.test(Instant.ofEpochMilli(customer.csrEffectDate).atZone(ZoneId.systemDefault()).toLocalDate()))
                .filter(customer -> inProvince == null || inProvince == customer.orgCode.equals(request.param("attributionorgcode")))
                .count();
    }

}
