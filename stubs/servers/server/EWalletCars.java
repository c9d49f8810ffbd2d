package server;

import static server.EWalletServer.Coding.TRANSPOSED;
import static server.EWalletServer.Coding.TRANSPOSED_DATA;

import com.mellavan.mssclient.constants.EW_Constant;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.Year;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-wallet server's cars: the plates each customer (by userid) keeps, with oil type,
 * pre-authorised amount, brand, model, colour and car devices (a deleted plate can be restored),
 * limited to carbind_num (EWalletParams, else 3) added a year; the plate prefix of each province,
 * the oil types and default pre-authorised amounts by province, car brands and their models, the
 * system dictionaries (e.g. cardevice: device types) and the plates a car device asks its owner
 * (by unionId) to confirm. Paths: findCaraccredit, saveCaraccredit, updateAccredit,
 * deleteCaraccredit, getShortname, findoilbyprov, findOilpreamountdata, findCarbranddata,
 * findSystemdata, getCarconfirminfo, doCarconfirm.
 */
public class EWalletCars {

    /** A customer's plate, as MyCarNoInfo reads it. */
    public static class Plate {
        public final String carAccreditID;
        public final String userid;
        public final String carNum;
        public String oilTypeCode;
        public String oilTypeName;
        /** the most paid for one refuelling, in yuan */
        public double preAmount;
        public String carBrandId = "";
        public String carBrandName = "";
        public String carTypeId = "";
        public String carTypeName = "";
        public String vechColor = "";
        public int isdefault;
        /** 0 in use, 1 deleted */
        public int status;
        /** who deleted it: the customer's userid */
        public String updateuser;
        /** when it was deleted */
        public String updatetime;
        /** deviceNo, deviceType, deviceTypeName of each car device */
        public List<Map<String, String>> carDeviceList = new ArrayList<>();
        public final long added = System.currentTimeMillis();

        Plate(String carAccreditID, String userid, String carNum) {
            this.carAccreditID = carAccreditID;
            this.userid = userid;
            this.carNum = carNum;
        }
    }

    /** A car brand (pid "0") or a model of the brand its pid names. */
    public static class Brand {
        public final String carbrandid;
        public final String pid;
        public final String cartype;

        public Brand(String carbrandid, String pid, String cartype) {
            this.carbrandid = carbrandid;
            this.pid = pid;
            this.cartype = cartype;
        }
    }

    /** A plate a car device (e.g. Beidou) asks its owner to add: 2 to be confirmed, 1 confirmed, 0 refused. */
    public static class Confirm {
        public final String confirmId;
        public final String unionId;
        public final String carnum;
        public final String deviceno;
        public final String devicetype;
        public final String devicetypename;
        public int confirmStatus = 2;

        public Confirm(String confirmId, String unionId, String carnum, String deviceno, String devicetype,
                       String devicetypename) {
            this.confirmId = confirmId;
            this.unionId = unionId;
            this.carnum = carnum;
            this.deviceno = deviceno;
            this.devicetype = devicetype;
            this.devicetypename = devicetypename;
        }
    }

    public final List<Plate> plates = new CopyOnWriteArrayList<>();
    /** the plate prefix of each province (orgCode) */
    public final Map<String, String> shortNames = new ConcurrentHashMap<>(Map.of("50", "渝", "51", "川"));
    /** the oil types sold in each province: prov -> (code -> name) */
    public final Map<String, Map<String, String>> oils = new ConcurrentHashMap<>();
    /** the default pre-authorised amount, in cents: prov + "/" + oil code -> cents */
    public final Map<String, Long> preAmounts = new ConcurrentHashMap<>();
    public final List<Brand> brands = new CopyOnWriteArrayList<>();
    /** system dictionaries by name: ename -> (code -> name) */
    public final Map<String, Map<String, String>> systemData = new ConcurrentHashMap<>();
    public final List<Confirm> confirms = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final EWalletServer server;

    EWalletCars(EWalletServer server) {
        this.server = server;
        server.route(EW_Constant.REQUEST_FIND_CARACCREDIT, TRANSPOSED, request -> {
            String userid = request.param("userid");
            if (!server.customers.customers.containsKey(userid)) {
                return result("0001", "客户不存在");
            }
            List<Plate> list = new ArrayList<>();
            for (Plate plate : plates) {
                if (plate.userid.equals(userid) && (request.param("status").isEmpty()
                        || request.param("status").equals(String.valueOf(plate.status)))) {
                    list.add(plate);
                }
            }
            Map<String, Object> reply = result("0000", "成功");
            reply.put("data", server.gson.toJson(list));
            reply.put("remainNum", remainNum(userid));
            return reply;
        });
        server.route(EW_Constant.REQUEST_SAVE_CARACCREDIT, TRANSPOSED, request -> {
            String userid = request.param("userid");
            if (!server.customers.customers.containsKey(userid)) {
                return result("0001", "客户不存在");
            }
            if (remainNum(userid) <= 0) {
                return result("0002", "本年度添加车牌数量已达上限");
            }
            if (inUse(request.param("carNum"), "") != null) {
                return result("0003", "车牌" + request.param("carNum") + "已被绑定");
            }
            Plate plate = new Plate("CA" + nextId.getAndIncrement(), userid, request.param("carNum"));
            plates.add(write(plate, request));
            return result("0000", "成功");
        });
        server.route(EW_Constant.REQUEST_UPDATE_ACCREDIT, TRANSPOSED, request -> {
            Plate plate = plate(request.param("carAccreditID"), request.param("userid"));
            if (plate == null) {
                return result("0004", "车牌不存在");
            }
            if ("0".equals(request.param("status")) && plate.status != 0) {
                // restoring a deleted plate
                if (inUse(plate.carNum, plate.carAccreditID) != null) {
                    return result("0003", "车牌" + plate.carNum + "已被绑定");
                }
                plate.status = 0;
            }
            write(plate, request);
            return result("0000", "成功");
        });
        server.route(EW_Constant.REQUEST_DELETE_CARACCREDIT, TRANSPOSED, request -> {
            Plate plate = plate(request.param("carAccreditID"), request.param("userid"));
            if (plate == null || plate.status != 0) {
                return result("0004", "车牌不存在");
            }
            plate.status = 1;
            plate.isdefault = 0;
            plate.updateuser = plate.userid;
            plate.updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return result("0000", "成功");
        });
        server.route(EW_Constant.REQUEST_GET_SHORTNAME, TRANSPOSED, request -> {
            String shortname = shortNames.get(request.param("orgcode"));
            return shortname == null ? Map.of("code", 1, "success", "省份不存在")
                    : Map.of("code", 0, "data", server.gson.toJson(Map.of("shortname", shortname)));
        });
        server.route(EW_Constant.REQUEST_FINDOILBYPROV, TRANSPOSED, request -> {
            Map<String, String> sold = oils.get(request.param("prov"));
            return sold == null || sold.isEmpty() ? Map.of("retCode", 0, "msg", "该省份没有可选的油品")
                    : Map.of("retCode", 1, "msg", "成功", "data", sold);
        });
        server.route(EW_Constant.REQUEST_FIND_OILPREAMOUNTDATA, TRANSPOSED, request -> {
            Long cents = preAmounts.get(request.param("prov") + "/" + request.param("code"));
            return cents == null ? Map.of("retCode", 0, "msg", "该油品没有默认加油金额")
                    : Map.of("retCode", 1, "msg", "成功", "data", String.valueOf(cents));
        });
        server.route(EW_Constant.REQUEST_FIND_CARBRANDDATA, TRANSPOSED, request -> {
            List<Brand> list = new ArrayList<>();
            for (Brand brand : brands) {
                if (brand.pid.equals(request.param("pid"))) {
                    list.add(brand);
                }
            }
            return Map.of("retCode", 1, "msg", "成功", "data", list);
        });
        // AddCarElectronicEquipments asks a dictionary (ename, TRANSPOSED); the card detail a
        // station's parameter (funname + tenantid, TRANSPOSED_DATA), read from EWalletParams
        server.route(EW_Constant.REQUEST_FIND_SYSTEMDATA, TRANSPOSED, request -> {
            if (request.coding == TRANSPOSED_DATA) {
                String value = server.params.values.get(request.param("funname"));
                return value == null ? Map.of("status", 0, "message", "参数不存在")
                        : Map.of("status", 1, "message", "成功", "data", value);
            }
            Map<String, String> data = systemData.get(request.param("ename"));
            return data == null ? Map.of("retCode", 0, "msg", "参数不存在") : Map.of("retCode", 1, "msg", "成功", "data", data);
        });
        server.route(EW_Constant.REQUEST_GET_CARCONFIRMINFO, TRANSPOSED, request -> {
            List<Confirm> list = new ArrayList<>();
            for (Confirm confirm : confirms) {
                if (confirm.unionId.equals(request.param("unionId")) && confirm.confirmStatus == 2) {
                    list.add(confirm);
                }
            }
            return Map.of("code", 0, "data", server.gson.toJson(list));
        });
        server.route(EW_Constant.REQUEST_DO_CARCONFIRM, TRANSPOSED, request -> {
            for (Confirm confirm : confirms) {
                if (confirm.confirmId.equals(request.param("confirmId")) && confirm.unionId.equals(request.param("unionId"))) {
                    confirm.confirmStatus = Integer.parseInt(request.param("confirmStatus"));
                    return Map.of("code", 0);
                }
            }
            return Map.of("code", 1, "success", "授权记录不存在");
        });
    }

    /** A plate the customer keeps (in use), as if saved from the app. */
    public Plate plate(EWalletCustomers.Customer customer, String carNum, String oilTypeCode, String oilTypeName,
                       double preAmount) {
        Plate plate = new Plate("CA" + nextId.getAndIncrement(), customer.userid, carNum);
        plate.oilTypeCode = oilTypeCode;
        plate.oilTypeName = oilTypeName;
        plate.preAmount = preAmount;
        plates.add(plate);
        return plate;
    }

    /** An oil type sold in a province, with its default pre-authorised amount in cents (0: none). */
    public void oil(String prov, String code, String name, long preAmountCents) {
        oils.computeIfAbsent(prov, p -> new LinkedHashMap<>()).put(code, name);
        if (preAmountCents > 0) {
            preAmounts.put(prov + "/" + code, preAmountCents);
        }
    }

    /** The plates the customer may still add this year: carbind_num (else 3) less those added. */
    private int remainNum(String userid) {
        int added = 0;
        for (Plate plate : plates) {
            if (plate.userid.equals(userid)
                    && Instant.ofEpochMilli(plate.added).atZone(ZoneId.systemDefault()).getYear() == Year.now().getValue()) {
                added++;
            }
        }
        return Integer.parseInt(server.params.values.getOrDefault("carbind_num", "3")) - added;
    }

    /** The plate of that number in use, other than the one of that id, or null. */
    private Plate inUse(String carNum, String carAccreditID) {
        for (Plate plate : plates) {
            if (plate.carNum.equals(carNum) && plate.status == 0 && !plate.carAccreditID.equals(carAccreditID)) {
                return plate;
            }
        }
        return null;
    }

    private Plate plate(String carAccreditID, String userid) {
        for (Plate plate : plates) {
            if (plate.carAccreditID.equals(carAccreditID) && plate.userid.equals(userid)) {
                return plate;
            }
        }
        return null;
    }

    /** Takes what the app sent for a plate; a new default plate makes the customer's others not default. */
    private Plate write(Plate plate, EWalletServer.Request request) {
        plate.oilTypeCode = request.param("oilTypeCode");
        plate.oilTypeName = request.param("oilTypeName");
        plate.preAmount = Double.parseDouble(request.param("preAmount"));
        plate.carBrandId = request.param("carBrandId");
        plate.carBrandName = request.param("carBrandName");
        plate.carTypeId = request.param("carTypeId");
        plate.carTypeName = request.param("carTypeName");
        plate.vechColor = request.param("vechColor");
        plate.isdefault = "1".equals(request.param("isdefault")) ? 1 : 0;
        plate.carDeviceList = new ArrayList<>();
        String[] types = request.param("deviceType").split(",", -1);
        String[] numbers = request.param("deviceNo").split(",", -1);
        String[] names = request.param("deviceTypeName").split(",", -1);
        for (int i = 0; i < types.length && !types[0].isEmpty(); i++) {
            plate.carDeviceList.add(Map.of("deviceType", types[i], "deviceNo", numbers[i], "deviceTypeName", names[i]));
        }
        if (plate.isdefault == 1) {
            for (Plate other : plates) {
                if (other != plate && other.userid.equals(plate.userid)) {
                    other.isdefault = 0;
                }
            }
        }
        return plate;
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }
}
