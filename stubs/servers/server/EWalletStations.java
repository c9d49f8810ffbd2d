package server;

import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The e-wallet server's fuel stations and one-key refuelling (一键加油): stations where they stand
 * (each is a station of the shop, EWalletShop, with its place and services), the nearest to a
 * position with their distance (findNearStninfo); a customer's check-in at a station with a plate
 * and a most amount, which freezes that much of the wallet (userAccess), its state as the station
 * serves it (queryUserGasStatus), and its cancelling (checkUserAccessinfo, removeUserAccessinfo).
 * The station's side is done by a test: serve, finish (a fuel order of EWalletFuelOrders, its
 * notice pushed by JPush), refuse.
 */
public class EWalletStations {

    /** A fuel station: the shop's station (code, tenant id, name) where it stands, with its services. */
    public static class Station {
        public final EWalletShop.Station shop;
        public String shortname;
        /** the province's orgCode */
        public String prv = "50";
        public String address = "";
        public String phone = "";
        public String hours = "00:00-24:00";
        public String oiltypes = "92#,95#,0#";
        /** bd09ll */
        public final double latitude;
        public final double longitude;
        public boolean oilstation = true;
        public boolean cngstation;
        public boolean lngstation;
        public boolean qqstation;
        /** one-key refuelling from the wallet */
        public boolean account = true;
        public boolean refuelingcode;
        public boolean quickpass;
        public boolean intelligence;
        /** the shop delivers to the car */
        public boolean keyToCar;

        Station(EWalletShop.Station shop, double latitude, double longitude) {
            this.shop = shop;
            this.shortname = shop.name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** A customer's check-in at a station, and what became of it. */
    public static class Access {
        public final String accessid;
        public final EWalletCustomers.Customer customer;
        public final Station station;
        public final String carnum;
        public final String oilcode;
        public final String oilno;
        /** the most it may cost, in cents: frozen in the wallet while it lasts */
        public final long preamount;
        /** the JPush registration id of the phone that checked in */
        public final String equipmentid;
        /** 0 waiting, 1 being served, 4 done and not confirmed, 11 done, 6 refused, 9 cancelled by the user */
        public int orderstatus;
        public String orderstatusmsg = "等待安排加油员";
        /** the fuel order the fuelling made (EWalletFuelOrders), null until it is done */
        public EWalletFuelOrders.Order order;

        Access(String accessid, EWalletCustomers.Customer customer, Station station, String carnum, String oilcode,
               String oilno, long preamount, String equipmentid) {
            this.accessid = accessid;
            this.customer = customer;
            this.station = station;
            this.carnum = carnum;
            this.oilcode = oilcode;
            this.oilno = oilno;
            this.preamount = preamount;
            this.equipmentid = equipmentid;
        }

        boolean open() {
            return orderstatus == 0 || orderstatus == 1;
        }
    }

    public final List<Station> stations = new CopyOnWriteArrayList<>();
    public final List<Access> accesses = new CopyOnWriteArrayList<>();
    /** Every notice pushed, oldest first (a test delivers it through JPushInterface.deliverNotification). */
    public final List<EWalletNoCardPay.Notice> pushes = new CopyOnWriteArrayList<>();
    private final EWalletServer server;
    private final AtomicLong nextId = new AtomicLong(1);

    EWalletStations(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_FIND_NEAR_STNINFO, TRANSPOSED, request -> {
            double latitude = number(request.param("latitude"));
            double longitude = number(request.param("longitude"));
            String fname = request.param("fname");
            if ((Double.isNaN(latitude) || Double.isNaN(longitude)) && fname.isEmpty()) {
                return stnReply(0, "没有定位信息", null);
            }
            List<Station> found = new ArrayList<>();
            for (Station station : stations) {
                if (serves(station, request.param("servicetype")) && station.shortname.contains(fname)
                        && (request.param("prov").isEmpty() || station.prv.equals(request.param("prov")))) {
                    found.add(station);
                }
            }
            if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                found.sort(Comparator.comparingDouble(s -> kilometres(latitude, longitude, s)));
            }
            int num = (int) number(request.param("num"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Station station : found.subList(0, num > 0 ? Math.min(num, found.size()) : found.size())) {
                data.add(listed(station, Double.isNaN(latitude) ? "" : String.format("%.2fkm", kilometres(latitude, longitude, station))));
            }
            return stnReply(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_USER_ACCESS, TRANSPOSED, request -> {
            EWalletCustomers.Customer customer = customer(request.param("userid"));
            if (customer == null || !customer.csrSmy.equals(request.param("csrsmy"))) {
                return EWalletServer.retCode(0, "用户不存在", null);
            }
            Station station = station(request.param("stncode"));
            if (station == null) {
                return EWalletServer.retCode(0, "油站不存在", null);
            }
            if (!station.account && !station.refuelingcode) {
                return EWalletServer.retCode(0, "该油站暂不支持一键加油", null);
            }
            boolean plated = server.cars.plates.stream().anyMatch(plate -> plate.status == 0
                    && plate.userid.equals(customer.userid) && plate.carNum.equals(request.param("carnum")));
            if (!plated) {
                return EWalletServer.retCode(0, "车牌" + request.param("carnum") + "未绑定", null);
            }
            for (Access access : accesses) {
                if (access.customer == customer && access.open()) {
                    return EWalletServer.retCode(0, "您在【" + access.station.shortname + "】有正在进行的加油，请勿重复进站", null);
                }
            }
            long preamount = (long) number(request.param("preamount"));
            EWalletAccounts.Account account = server.accounts.accounts.get(customer.accId);
            if (account == null || preamount <= 0 || account.amount + account.disAmount - account.frozeAmount < preamount) {
                return EWalletServer.retCode(0, "账户余额不足", null);
            }
            account.frozeAmount += preamount;
            Access access = new Access("AC" + nextId.getAndIncrement(), customer, station, request.param("carnum"),
                    request.param("oilcode"), request.param("oilno"), preamount, request.param("equipmentid"));
            accesses.add(access);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accessid", access.accessid);
            return EWalletServer.retCode(1, "进站成功", data);
        });
        server.route(EW_Constant.REQUEST_QUERY_USERGASSTATUS, TRANSPOSED, request -> {
            Access access = access(request.param("accessid"), request.param("userid"));
            if (access == null) {
                return EWalletServer.retCode(0, "没有找到进站信息", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authcode", "");
            data.put("saleno", access.order == null ? "" : access.order.saleno);
            data.put("preamount", access.preamount);
            data.put("orderstatus", access.order == null ? access.orderstatus : access.order.state.orderstatus);
            data.put("orderstatusmsg", access.orderstatusmsg);
            data.put("iswo", 0);
            return EWalletServer.retCode(1, "成功", data);
        });
        server.route(EW_Constant.REQUEST_CHECK_USER_ACCESSINFO, TRANSPOSED, request -> {
            Access access = waiting(request.param("userid"), request.param("stncode"));
            return access != null && access.carnum.equals(request.param("carnum"))
                    ? EWalletServer.retCode(1, "成功", null) : EWalletServer.retCode(0, "没有排队信息", null);
        });
        server.route(EW_Constant.REQUEST_REMOVE_USER_ACCESSINFO, TRANSPOSED, request -> {
            Access access = waiting(request.param("userid"), request.param("stncode"));
            if (access == null) {
                return EWalletServer.retCode(0, "加油员已接单，无法取消", null);
            }
            end(access, 9, "已取消");
            release(access);
            return EWalletServer.retCode(1, "取消成功", null);
        });
    }

    /** A station of the shop standing at this place (bd09ll). */
    public Station station(String stncode, String tenantid, String name, double latitude, double longitude) {
        Station station = new Station(server.shop.station(stncode, tenantid, name), latitude, longitude);
        stations.add(station);
        return station;
    }

    /** The station's attendant takes the car in hand. */
    public void serve(Access access) {
        access.orderstatus = 1;
        access.orderstatusmsg = "加油服务中";
    }

    /**
     * The fuelling is done: vol litres (hundredths) at prc cents a litre, a fuel order holding the
     * money frozen at check-in, waiting for confirmation, or paid at once for a customer who refuels
     * without confirming; its notice (type 10000, the sale number) is pushed to the phone.
     */
    public EWalletFuelOrders.Order finish(Access access, long prc, long vol) {
        EWalletFuelOrders.Order order = server.fuelOrders.add(access.customer, access.station.shop.stnCode,
                access.station.shortname, "", access.oilcode, access.oilno, prc, vol, EWalletFuelOrders.State.UNCONFIRMED);
        order.tenantid = access.station.shop.tenantId;
        order.carnum = access.carnum;
        order.frozen = access.preamount;
        access.order = order;
        end(access, 4, "交易成功");
        if (access.customer.isFreeConfirm == 1) {
            server.fuelOrders.pay(order, EW_Constant.PAY_WALLTER);
        }
        push(access, "10000", order.saleno, "");
        return order;
    }

    /** The station turns the check-in down (6); the phone is told why (push type 10002). */
    public void refuse(Access access, String why) {
        end(access, 6, why);
        release(access);
        push(access, "10002", access.accessid, why);
    }

    private static void end(Access access, int orderstatus, String msg) {
        access.orderstatus = orderstatus;
        access.orderstatusmsg = msg;
    }

    /** The money frozen at check-in is freed. */
    private void release(Access access) {
        EWalletAccounts.Account account = server.accounts.accounts.get(access.customer.accId);
        if (account != null) {
            account.frozeAmount -= access.preamount;
        }
    }

    private void push(Access access, String type, String value, String popValue) {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("type", type);
        extras.put("value", value);
        extras.put("popValue", popValue);
        pushes.add(new EWalletNoCardPay.Notice(access.equipmentid, server.gson.toJson(extras)));
    }

    private static boolean serves(Station station, String servicetype) {
        switch (servicetype) {
            case "oil":
                return station.oilstation;
            case "lng":
                return station.lngstation;
            case "cng":
                return station.cngstation;
            case "qq":
                return station.qqstation;
            case "clng":
                return station.cngstation || station.lngstation;
            default:
                return true;
        }
    }

    private static Map<String, Object> listed(Station station, String distance) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("stncode", station.shop.stnCode);
        item.put("stnname", station.shop.name);
        item.put("shortname", station.shortname);
        item.put("tenantid", station.shop.tenantId);
        item.put("prv", station.prv);
        item.put("address", station.address);
        item.put("phone", station.phone);
        item.put("hours", station.hours);
        item.put("oiltypes", station.oiltypes);
        item.put("distance", distance);
        item.put("longitude", station.longitude);
        item.put("latitude", station.latitude);
        item.put("account", station.account);
        item.put("cngstation", station.cngstation);
        item.put("intelligence", station.intelligence);
        item.put("keyToCar", station.keyToCar);
        item.put("lngstation", station.lngstation);
        item.put("oilstation", station.oilstation);
        item.put("qqstation", station.qqstation);
        item.put("quickpass", station.quickpass);
        item.put("refuelingcode", station.refuelingcode);
        return item;
    }

    /** Great-circle distance from a position to a station, in kilometres. */
    private static double kilometres(double latitude, double longitude, Station station) {
        double dLat = Math.toRadians(station.latitude - latitude);
        double dLng = Math.toRadians(station.longitude - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(station.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Station station(String stncode) {
        return stations.stream().filter(s -> s.shop.stnCode.equals(stncode)).findFirst().orElse(null);
    }

    /** The customer of a unionid (the app sends it as userid). */
    private EWalletCustomers.Customer customer(String unionid) {
        return server.customers.customers.values().stream()
                .filter(c -> !unionid.isEmpty() && unionid.equals(c.unionid)).findFirst().orElse(null);
    }

    private Access access(String accessid, String unionid) {
        return accesses.stream().filter(a -> a.accessid.equals(accessid) && a.customer.unionid.equals(unionid))
                .findFirst().orElse(null);
    }

    /** The user's check-in at a station still waiting for an attendant. */
    private Access waiting(String unionid, String stncode) {
        return accesses.stream().filter(a -> a.orderstatus == 0 && a.customer.unionid.equals(unionid)
                && a.station.shop.stnCode.equals(stncode)).findFirst().orElse(null);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Map<String, Object> stnReply(int status, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

}
