package server;

import static server.EWalletServer.Coding.DAOCHE;
import static server.EWalletServer.Coding.PLAIN;
import static server.EWalletServer.Coding.TRANSPOSED;

import com.mellavan.mssclient.constants.EW_Constant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The station shop as the refuelling screens and the station store show it (on EWalletShop's
 * stations, categories and orders): a tenant's goods categories (categoryList), the texts of the
 * two ways to shop (station/wenan), the banners of a province (findadvertinfo), the partner shops
 * of the WeChat mini program (shopinfo), and a user's order still open (station/orderInfo).
 */
public class EWalletStationShop {

    /** A banner: where it shows (advert type and province) and what it shows. */
    public static class Advert {
        public final String adverttype;
        public final String orgCode;
        public final String imgPath;
        public final String pagePath;

        Advert(String adverttype, String orgCode, String imgPath, String pagePath) {
            this.adverttype = adverttype;
            this.orgCode = orgCode;
            this.imgPath = imgPath;
            this.pagePath = pagePath;
        }
    }

    /** The texts of the shopping ways: button "button2" (配送到车) and "button1" (进店提货), with titles. */
    public final List<Map<String, String>> wenAn = new CopyOnWriteArrayList<>();
    public final List<Advert> adverts = new CopyOnWriteArrayList<>();
    /** The partner shops' goods the mini program sells: productname, picpath, sellprice, jumplink. */
    public final List<Map<String, Object>> partnerGoods = new CopyOnWriteArrayList<>();

    EWalletStationShop(EWalletServer server) {
        server.route(EW_Constant.getCategoryList, DAOCHE, request -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (EWalletShop.Category category : server.shop.categories) {
                if (category.station.tenantId.equals(request.param("tenantId"))) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("id", category.id);
                    item.put("label", category.name);
                    data.add(item);
                }
            }
            return reply(200, "成功", data);
        });
        server.route(EW_Constant.STATION_WEN_AN, DAOCHE, request -> reply(200, "成功", wenAn));
        server.route(EW_Constant.REQUEST_FINDADVERTINFO, TRANSPOSED, request -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Advert advert : adverts) {
                if (advert.adverttype.equals(request.param("adverttype")) && advert.orgCode.equals(request.param("attributionorgcode"))) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("imgPath", advert.imgPath);
                    item.put("pagePath", advert.pagePath);
                    data.add(item);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("retCode", 1);
            reply.put("data", data);
            return reply;
        });
        server.route(EW_Constant.REQUEST_SHOPINFO, PLAIN, request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("data", partnerGoods);
            return reply;
        });
        server.route(EW_Constant.GET_STATION_ORDER_INFO, DAOCHE, request -> {
            EWalletShop.Order open = null;
            for (EWalletShop.Order order : server.shop.orders.values()) {
                if (order.userId.equals(request.param("userId")) && (order.status.equals("00") || order.status.equals("01"))
                        && (open == null || order.time >= open.time)) {
                    open = order;
                }
            }
            if (open == null) {
                return reply(201, "没有进行中的订单", null);
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("billno", open.billno);
            return reply(200, "成功", data);
        });
    }

    /** The text of a shopping way. */
    public void wenAn(String button, String buttonName, String mainTitle, String subTitle) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("button", button);
        item.put("buttonName", buttonName);
        item.put("mainTitle", mainTitle);
        item.put("subTitle", subTitle);
        wenAn.add(item);
    }

    /** A goods of a partner shop, sold through the mini program at the page jumplink. */
    public void partnerGoods(String productname, String sellprice, String jumplink) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("productname", productname);
        item.put("picpath", "");
        item.put("sellprice", sellprice);
        item.put("jumplink", jumplink);
        item.put("labelList", new ArrayList<>());
        partnerGoods.add(item);
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }
}
