/*
 * Collects the keys, limits and endpoints for the car-wash flow. The string keys name values
 * passed between screens. WASH_NUM sets how many services are listed, and LIMIT_DISTANT bounds the
 * nearby search. The two URLs fetch products and verify stock before an order is created.
 */
package com.mellavan.mssclient.newoilstation.consantst;

import com.mellavan.mssclient.constants.EW_Constant;

public class WashConstant {

    /**
     * 默认给出的洗车服务个数
     */
    public static final int WASH_NUM = 5;
    /**
     * 洗车实体类key
     */
    public static final String ONE_KEY = "oneKey";
    /**
     * 车牌号
     */
    public static final String WASH_CAR_NO = "washCarNo";
    /**
     * 洗车传递商品
     */
    public static final String WASH_PRODUCT = "washProduct";
    /**
     * 站点状态
     */
    public static final String WASH_STATION_SERVICE_NUM = "stationServiceNum";
    /**
     * 洗车站点所带信息
     */
    public static final String WASH_STATION = "washStation";
    /**
     * 洗车站点名称
     */
    public static final String WASH_STATION_NAME = "stnName";
    /**
     * 洗车站点编码
     */
    public static final String WASH_STATION_CODE = "stnCode";
    /**
     * 百度绘制地图地图
     **/
    public static final String WASH_MAP_TYP = "bd";
    /**
     * 周边洗车服务距离限制
     */
    public static final int LIMIT_DISTANT = 1000;

    /**
     * The product-list URL ends with "?", so callers append query parameters directly. The verify
     * URL uses the omsapp prefix instead of this base.
     */
    public static final String WASH_BASE_URL = EW_Constant.Daoche_BASEURL + "/pmsop/api/";
    /**
     * 获取单项商品列表
     */
    public static String WASH_PRODUCT_LIST = WASH_BASE_URL + "productSite/getVirtualProduct?";
    /**
     * 生成订单之前验证
     */
    public static String WASH_TEST_GOODS = EW_Constant.Daoche_BASEURL+"/omsapp/api/stock/verifyProduct";
}
