/*
 * Collects the client's server addresses, fixed identifiers, pay channel codes, a few runtime
 * flags, and accessors for values saved per user. The server root is read once from a system
 * property while the class initializes. The base fields are joined to that root, and each endpoint
 * string is then joined to its base in declaration order, so every endpoint is fixed once the
 * class has loaded. Per-user values are not kept in this class: each accessor asks
 * EWSharedPreferencesUtil on every call and casts the result to the accessor's return type.
 */
package com.mellavan.mssclient.constants;

import com.mellavan.mssclient.utils.EWSharedPreferencesUtil;

/**
 * 电子钱包常量: 服务器地址、接口地址、密钥, 以及登录后存在 EWSharedPreferencesUtil 里的用户信息.
 */
public class EW_Constant {

    /** 测试环境开关(决定置换加密的密钥) */
    public static final boolean isDebug = false;

    /**
     * 服务器根地址. 系统属性 "ew.server"(如 http://127.0.0.1:8080) 在本类加载前设置时, 下面所有地址都指向它.
     * 各 base 不是 final, 启动时也可改写, 但只影响之后再拼接的地址(接口常量在类加载时已拼好).
     */
    private static final String SERVER = System.getProperty("ew.server", "https://ewallet.example");
    /** 全国通电子钱包, 以 "/" 结尾 */
    public static String BASE_QUANGUO_URL = SERVER + "/qgt/";
    /** 无车加油, 以 "/" 结尾 */
    public static String NO_CAR_URL = SERVER + "/nocar/";
    /** 道车电商, 不以 "/" 结尾 */
    public static String Daoche_BASEURL = SERVER + "/daoche";
    /** 业务网页, 不以 "/" 结尾 */
    public static String BUSINESS_URL = SERVER + "/business";
    /** 易捷加油, 不以 "/" 结尾 */
    public static String YIJIE_ADDOIL_BASEURL = SERVER + "/yijie";
    /** 付款码 websocket, 以 "/" 结尾, 后接账户号 */
    public static String BASEURL_WEBSOCKET = SERVER.replaceFirst("^http", "ws") + "/websocket/";

    /** 请求加密与签名所用的 RSA 公钥(X.509, Base64) */
    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo/Ibzx8PIkyqcvmq+DaezSMBrtGd71+b0dqT9RUaIC113vek3pRP+RNt+AKEi2AKRrgyk5qJT4CmKzfR4Bl1Fx+RUMBO0cfef0BtLhB6OQaJE1zXtYiFqp9xQxsQUyBi7ZELq89couXFd6xfKqe4+fweNiKE3U+Ijqi1OfjQnUud2mrZuQJ8SGTbO5w3Oz6cTpiTyuIr6m8YzRn0fwhC70X1N6QA9uHxthzGjy/mNW/brhGB+IAf9dOeFxc6f7waAfdI+WddlIOf9M069u35n5PdOW7uPVfXGbjWvrp1Qnk1bLL6TGjwR+wCXlE4r8DdzSviOu6ZfJA9vtUyKBKcWwIDAQAB";
    /**
     * These literal fields are compile-time constants, so javac copies their values into every
     * class that uses them; after changing one, recompile those classes too. The endpoint strings
     * further down are not compile-time constants, because they read non-final base fields, so
     * they are computed when this class initializes. sysSource, MCH_CODE and SYS_USER_CODE are
     * independent of getSysSource, getMchCode and getSysUserCode, which read saved preferences, so
     * the constant and the saved value can differ.
     */
    public static final String sysSource = "EWALLET_APP";
    public static final String APP_ID = "ewallet_android";
    public static final String MCH_CODE = "EW000001";
    public static final String SYS_USER_CODE = "EW_SYS_USER";
    /** 道车接口 HMAC 签名的 AK/SK */
    public static final String EW_DAO_AK = "ew_dao_access_key";
    public static final String EW_DAO_SK = "ew_dao_secret_key";

    /** 支付渠道编码 */
    public static final String PAY_WALLTER = "WALLET";
    /**
     * Channel codes are plain strings; compare them with equals rather than ==, which tests
     * identity.
     */
    public static final String PAY_WX = "WXPAY";
    public static final String PAY_ALIPAY = "ALIPAY";

    /** 润滑油服务申请页 */
    public static final String EW_LUBE_APPLY_URL = BUSINESS_URL + "/lube/apply.html";
    /**
     * EW_LUBE_APPLY_URL above supplies its own leading "/" because BUSINESS_URL has none; a base
     * given with a trailing slash would produce a double slash.
     */
    public static final String EW_LUBE_APPLY_TYPE = "lube";
    public static final String EW_LUBE_APPLY_SOURCE = "ewallet";
    public static final String EW_LUBE_APPLY_SIGN = "ew_lube_sign_key";

    /** 运行中的状态 */
    public static boolean isOpened = false;
    /**
     * These flags and isFreeConfirm are ordinary mutable statics with no persistence here. They
     * start at false and 0 in every new process, and any class may change them. Nothing in this
     * class reads or writes them after initialization.
     */
    public static boolean isOpenFreePay = false;
    public static boolean isOpenedVeriFace = false;
    public static int isFreeConfirm = 0;

    /* 电子钱包接口 */
    public static final String REQUEST_ADD_USTINVOICE = BASE_QUANGUO_URL + "api/addUstinvoice.action";
    /**
     * Each wallet endpoint joins BASE_QUANGUO_URL, which ends in "/", with a relative path that
     * must not start with "/". For example, a root R gives R + "/qgt/" + "api/bindcardnc.action" =
     * R/qgt/api/bindcardnc.action. Initializers run top to bottom, so the base fields must stay
     * above every constant that reads them. Referenced by simple name from above, a base is an
     * illegal forward reference. Written as EW_Constant.BASE_QUANGUO_URL it would compile, but it
     * would read null, and the resulting string would start with "null".
     */
    public static final String REQUEST_BINDCARDNC = BASE_QUANGUO_URL + "api/bindcardnc.action";
    public static final String REQUEST_CACHE_USERPAYINFO = BASE_QUANGUO_URL + "api/cacheUserpayinfo.action";
    public static final String REQUEST_CANCEQUICKPAYORDER = BASE_QUANGUO_URL + "api/cancequickpayorder.action";
    public static final String REQUEST_CARD_PWDRESPONSE = BASE_QUANGUO_URL + "api/cardPwdresponse.action";
    public static final String REQUEST_CHARGE_RECHECK = BASE_QUANGUO_URL + "api/chargeRecheck.action";
    public static final String REQUEST_CHECKCERT = BASE_QUANGUO_URL + "api/checkcert.action";
    public static final String REQUEST_CHECK_CSRPAY_PASSWORD = BASE_QUANGUO_URL + "api/checkCsrpayPassword.action";
    public static final String REQUEST_CHECK_CSRREP_LACDEVICE = BASE_QUANGUO_URL + "api/checkCsrrepLacdevice.action";
    public static final String REQUEST_CHECK_MOBILE_CODE = BASE_QUANGUO_URL + "api/checkMobileCode.action";
    public static final String REQUEST_CHECK_OILCARD_PWD = BASE_QUANGUO_URL + "api/checkOilcardPwd.action";
    public static final String REQUEST_CHECK_USER_ACCESSINFO = BASE_QUANGUO_URL + "api/checkUserAccessinfo.action";
    public static final String REQUEST_CONFIRM_EACCOUNTPAY = BASE_QUANGUO_URL + "api/confirmEaccountpay.action";
    public static final String REQUEST_CREATEQUICKPAYORDER = BASE_QUANGUO_URL + "api/createquickpayorder.action";
    public static final String REQUEST_CRM_COUPONURL = BASE_QUANGUO_URL + "api/crmCouponurl.action";
    public static final String REQUEST_CSRSMYBYMOBILEPHONE = BASE_QUANGUO_URL + "api/csrsmybymobilephone.action";
    public static final String REQUEST_DELETE_CARACCREDIT = BASE_QUANGUO_URL + "api/deleteCaraccredit.action";
    public static final String REQUEST_DELETE_INVOICE = BASE_QUANGUO_URL + "api/deleteInvoice.action";
    public static final String REQUEST_DO_CARCONFIRM = BASE_QUANGUO_URL + "api/doCarconfirm.action";
    public static final String REQUEST_EDIT_ATTRIBUTIONORGCODE = BASE_QUANGUO_URL + "api/editAttributionorgcode.action";
    public static final String REQUEST_EDIT_PASSWORD = BASE_QUANGUO_URL + "api/editPassword.action";
    public static final String REQUEST_EDIT_PAYPASSWORD = BASE_QUANGUO_URL + "api/editPaypassword.action";
    public static final String REQUEST_ENABLED_CASHRESERVE = BASE_QUANGUO_URL + "api/enabledCashreserve.action";
    public static final String REQUEST_EWALLET_PAY = BASE_QUANGUO_URL + "api/ewalletPay.action";
    public static final String REQUEST_FINDADVERTINFO = BASE_QUANGUO_URL + "api/findadvertinfo.action";
    public static final String REQUEST_FINDALLDISAMOUNTAPP = BASE_QUANGUO_URL + "api/findalldisamountapp.action";
    public static final String REQUEST_FINDCRMCARDBINDLIST = BASE_QUANGUO_URL + "api/findcrmcardbindlist.action";
    public static final String REQUEST_FINDMYCARD = BASE_QUANGUO_URL + "api/findmycard.action";
    public static final String REQUEST_FINDOILBYPROV = BASE_QUANGUO_URL + "api/findoilbyprov.action";
    public static final String REQUEST_FINDPARAMDATA = BASE_QUANGUO_URL + "api/findparamdata.action";
    public static final String REQUEST_FINDQRCODE = BASE_QUANGUO_URL + "api/findqrcode.action";
    public static final String REQUEST_FINDUSERDATA = BASE_QUANGUO_URL + "api/finduserdata.action";
    public static final String REQUEST_FINDUSERIDBYSYSSOURCE = BASE_QUANGUO_URL + "api/finduseridbysyssource.action";
    public static final String REQUEST_FIND_CARACCREDIT = BASE_QUANGUO_URL + "api/findCaraccredit.action";
    public static final String REQUEST_FIND_CARBRANDDATA = BASE_QUANGUO_URL + "api/findCarbranddata.action";
    public static final String REQUEST_FIND_NEAR_STNINFO = BASE_QUANGUO_URL + "api/findNearStninfo.action";
    public static final String REQUEST_FIND_OILPREAMOUNTDATA = BASE_QUANGUO_URL + "api/findOilpreamountdata.action";
    public static final String REQUEST_FIND_SYSTEMDATA = BASE_QUANGUO_URL + "api/findSystemdata.action";
    public static final String REQUEST_GETCARDNC = BASE_QUANGUO_URL + "api/getcardnc.action";
    public static final String REQUEST_GETDZQBRECOMMENDFORPROVINCE = BASE_QUANGUO_URL + "api/getdzqbrecommendforprovince.action";
    public static final String REQUEST_GETDZQBRECOMMENDFORPROVINCEBYDATE = BASE_QUANGUO_URL + "api/getdzqbrecommendforprovincebydate.action";
    public static final String REQUEST_GETNOZZLELIST_QUICKPAY = BASE_QUANGUO_URL + "api/getnozzlelistQuickpay.action";
    public static final String REQUEST_GETQUICKPAYTYPEDISAMOUNT = BASE_QUANGUO_URL + "api/getquickpaytypedisamount.action";
    public static final String REQUEST_GETREALTIME_TRADERECORDQUICKPAY = BASE_QUANGUO_URL + "api/getrealtimeTraderecordquickpay.action";
    public static final String REQUEST_GET_ACCOUNT_LIST = BASE_QUANGUO_URL + "api/getAccountList.action";
    public static final String REQUEST_GET_CARCONFIRMINFO = BASE_QUANGUO_URL + "api/getCarconfirminfo.action";
    public static final String REQUEST_GET_CARDINFO = BASE_QUANGUO_URL + "api/getCardinfo.action";
    public static final String REQUEST_GET_CHALLENGECODE = BASE_QUANGUO_URL + "api/getChallengecode.action";
    public static final String REQUEST_GET_CSRINFO = BASE_QUANGUO_URL + "api/getCsrinfo.action";
    public static final String REQUEST_GET_CUSTINVOICE = BASE_QUANGUO_URL + "api/getCustinvoice.action";
    public static final String REQUEST_GET_OILCARD = BASE_QUANGUO_URL + "api/getOilcard.action";
    public static final String REQUEST_GET_OPENINFO = BASE_QUANGUO_URL + "api/getOpeninfo.action";
    public static final String REQUEST_GET_SHORTNAME = BASE_QUANGUO_URL + "api/getShortname.action";
    public static final String REQUEST_INVOICE_OPEN = BASE_QUANGUO_URL + "api/invoiceOpen.action";
    public static final String REQUEST_ISOPENSURVEY = BASE_QUANGUO_URL + "api/isopensurvey.action";
    /**
     * Ends in "?data=", so the caller appends the value directly. This string adds no encoding, so
     * the value must already be valid inside a query string. REQUEST_NEWTRANSFER and the two
     * orderinfo pages below follow the same pattern.
     */
    public static final String REQUEST_LOOKTRANSFER = BASE_QUANGUO_URL + "api/looktransfer.action?data=";
    public static final String REQUEST_MOBILEPHONELOGON = BASE_QUANGUO_URL + "api/mobilephonelogon.action";
    public static final String REQUEST_MOBILE_CODE_VERIFY = BASE_QUANGUO_URL + "api/mobileCodeVerify.action";
    public static final String REQUEST_MOBILE_VERIFY = BASE_QUANGUO_URL + "api/mobileVerify.action";
    public static final String REQUEST_MODIFYCSRINFO = BASE_QUANGUO_URL + "api/modifycsrinfo.action";
    /**
     * Not the same string as REQUEST_MODIFYCSRINFO above: the two paths differ in letter case,
     * modifyCsrinfo versus modifycsrinfo.
     */
    public static final String REQUEST_MODIFY_CSRINFO = BASE_QUANGUO_URL + "api/modifyCsrinfo.action";
    public static final String REQUEST_NAUNIFIEDORDER = BASE_QUANGUO_URL + "api/naunifiedorder.action";
    public static final String REQUEST_CREAT_CHARGE_ORDER = BASE_QUANGUO_URL + "api/creatchargeorder.action";
    public static final String REQUEST_NEWTRANSFER = BASE_QUANGUO_URL + "api/newtransfer.action?data=";
    public static final String REQUEST_NTRAN_CARDBIND_DATA = BASE_QUANGUO_URL + "api/ntranCardbindData.action";
    public static final String REQUEST_OPEN_ACCOUNT = BASE_QUANGUO_URL + "api/openAccount.action";
    /**
     * This constant and the next point at HTML pages under "orderinfo/" rather than at "api/"
     * actions.
     */
    public static final String REQUEST_ORDERAMONEDETAILS = BASE_QUANGUO_URL + "orderinfo/orderAmountDetails.html?data=";
    public static final String REQUEST_ORDERSURVEYDETAILS = BASE_QUANGUO_URL + "orderinfo/orderSurveyDetails.html?data=";
    public static final String REQUEST_PAYQUICKPAYORDER = BASE_QUANGUO_URL + "api/payquickpayorder.action";
    public static final String REQUEST_QUERYCOUPONLIST = BASE_QUANGUO_URL + "api/querycouponlist.action";
    public static final String REQUEST_QUERYUSERORDERSTATUS = BASE_QUANGUO_URL + "api/queryuserorderstatus.action";
    public static final String REQUEST_QUERY_CACHENOTICEINFO = BASE_QUANGUO_URL + "api/queryCachenoticeinfo.action";
    public static final String REQUEST_QUERY_NOT_CONFIRMORDER = BASE_QUANGUO_URL + "api/queryNotConfirmorder.action";
    public static final String REQUEST_QUERY_QUICKPAYTYPE = BASE_QUANGUO_URL + "api/queryQuickpaytype.action";
    public static final String REQUEST_QUERY_TRANSACTION = BASE_QUANGUO_URL + "api/queryTransaction.action";
    /**
     * Built on NO_CAR_URL instead of BASE_QUANGUO_URL, as is REQUEST_USER_ACCESS below; these two
     * are the only endpoints here that follow NO_CAR_URL.
     */
    public static final String REQUEST_QUERY_USERGASSTATUS = NO_CAR_URL + "api/queryUserGasStatus.action";
    public static final String REQUEST_REALNAME = BASE_QUANGUO_URL + "api/realname.action";
    public static final String REQUEST_REG_REGION = BASE_QUANGUO_URL + "api/regRegion.action";
    public static final String REQUEST_REMOVECSRSMY = BASE_QUANGUO_URL + "api/removecsrsmy.action";
    public static final String REQUEST_REMOVE_USER_ACCESSINFO = BASE_QUANGUO_URL + "api/removeUserAccessinfo.action";
    public static final String REQUEST_RESETPASSWORD = BASE_QUANGUO_URL + "api/resetpassword.action";
    public static final String REQUEST_SAFV_CERTCHECK = BASE_QUANGUO_URL + "api/safvCertcheck.action";
    public static final String REQUEST_SAVECSRSMY = BASE_QUANGUO_URL + "api/savecsrsmy.action";
    public static final String REQUEST_SAVE_CARACCREDIT = BASE_QUANGUO_URL + "api/saveCaraccredit.action";
    public static final String REQUEST_SELECT_INVOICEINFOLIST = BASE_QUANGUO_URL + "api/selectInvoiceinfolist.action";
    public static final String REQUEST_SELECT_INVOICE_ORDERLIST = BASE_QUANGUO_URL + "api/selectInvoiceOrderlist.action";
    public static final String REQUEST_SELECT_MEMBERORDERLIST = BASE_QUANGUO_URL + "api/selectMemberorderlist.action";
    public static final String REQUEST_SELECT_ORDER_INFOLIST = BASE_QUANGUO_URL + "api/selectOrderInfolist.action";
    public static final String REQUEST_SENDSMS = BASE_QUANGUO_URL + "api/sendsms.action";
    public static final String REQUEST_SEND_MOBILE_CODE = BASE_QUANGUO_URL + "api/sendMobileCode.action";
    public static final String REQUEST_SHOPINFO = BASE_QUANGUO_URL + "api/shopinfo.action";
    public static final String REQUEST_TRANSACTION_BYTRADENO = BASE_QUANGUO_URL + "api/transactionBytradeno.action";
    public static final String REQUEST_UPDATE_ACCREDIT = BASE_QUANGUO_URL + "api/updateAccredit.action";
    public static final String REQUEST_UPDATE_EQUIPMENTCODE = BASE_QUANGUO_URL + "api/updateEquipmentcode.action";
    public static final String REQUEST_UPDATE_INVOICE = BASE_QUANGUO_URL + "api/updateInvoice.action";
    public static final String REQUEST_UPDATE_LIMIT = BASE_QUANGUO_URL + "api/updateLimit.action";
    public static final String REQUEST_UPDATE_OILCARD = BASE_QUANGUO_URL + "api/updateOilcard.action";
    public static final String REQUEST_USERLOGIN = BASE_QUANGUO_URL + "api/userlogin.action";
    public static final String REQUEST_USER_ACCESS = NO_CAR_URL + "api/userAccess.action";
    public static final String REQUEST_USER_REGISTER = BASE_QUANGUO_URL + "api/userRegister.action";
    public static final String REQUEST_VERIFYCERTNUMBYSYSUID = BASE_QUANGUO_URL + "api/verifycertnumbysysuid.action";
    public static final String REQUEST_VERIFYRCODE = BASE_QUANGUO_URL + "api/verifyrcode.action";
    public static final String REQUEST_VERIFYSMSCODE = BASE_QUANGUO_URL + "api/verifysmscode.action";
    public static final String QUERY_SCKTOKEN = BASE_QUANGUO_URL + "api/querySckToken.action";
    /**
     * This constant, EDIT_REFUNDINFO, WEB_HTTP_URL and DEBUG_UPDATE_URL use the "refundInfo/",
     * "invoice/" and "update/" sub-paths of the same base instead of "api/".
     */
    public static final String GET_REFUNDLIST = BASE_QUANGUO_URL + "refundInfo/getRefundList.action";
    public static final String EDIT_REFUNDINFO = BASE_QUANGUO_URL + "refundInfo/editRefundInfo.action";
    public static final String WEB_HTTP_URL = BASE_QUANGUO_URL + "invoice/queryInvoiceTitle.action";
    /**
     * Joined unconditionally at class load; isDebug is not consulted when building it.
     */
    public static final String DEBUG_UPDATE_URL = BASE_QUANGUO_URL + "update/android_update.json";

    /* 道车电商接口 */
    private static final String OMSAPP_URL = Daoche_BASEURL + "/omsapp/api/";
    /**
     * Daoche_BASEURL has no trailing slash, so each of these three private prefixes starts and
     * ends with "/". The shop endpoints below then add a path without a leading slash. For
     * example, Daoche_BASEURL + "/omsapp/api/" + "goods/pages" gives Daoche_BASEURL +
     * "/omsapp/api/goods/pages". Being private, the prefixes themselves are not visible outside
     * this class.
     */
    private static final String OMSOP_URL = Daoche_BASEURL + "/omsop/api/";
    private static final String PMSOP_URL = Daoche_BASEURL + "/pmsop/api/";
    /**
     * The goods, station, red bag, member, cart, order and pay endpoints use OMSAPP_URL. From
     * ORDER_ORDER_LIST onward they use OMSOP_URL, and EW_ORDER_LUBE_RESULT alone uses PMSOP_URL.
     */
    public static final String GOODSAPP_PAGES = OMSAPP_URL + "goods/pages";
    public static final String GOODS_DETAIL = OMSAPP_URL + "goods/detail";
    public static final String goodsmobiledetail = OMSAPP_URL + "goods/mobileDetail";
    public static final String getproductquantity = OMSAPP_URL + "goods/productQuantity";
    public static final String getCategoryList = OMSAPP_URL + "goods/categoryList";
    public static final String TESTING_GOODS_SHOP = OMSAPP_URL + "stock/testingGoods";
    public static final String getGlobalJson = OMSAPP_URL + "config/globalJson";
    public static final String getStnStatus = OMSAPP_URL + "station/stnStatus";
    public static final String STN_LAT_LON = OMSAPP_URL + "station/latLon";
    public static final String STATION_WEN_AN = OMSAPP_URL + "station/wenan";
    public static final String STATION_DAOCHE_RED_BAO2 = OMSAPP_URL + "redbag/list";
    public static final String STATION_DAOCHE_RED_BAO3 = OMSAPP_URL + "redbag/receive";
    public static final String GET_STATION_ORDER_INFO = OMSAPP_URL + "station/orderInfo";
    public static final String GET_MEM_PARAM = OMSAPP_URL + "member/param";
    public static final String FIND_MEM_DATA = OMSAPP_URL + "member/data";
    public static final String GETCARLIST = OMSAPP_URL + "cart/list";
    public static final String addcart = OMSAPP_URL + "cart/add";
    public static final String CHANGESELECTEDSTATUS = OMSAPP_URL + "cart/changeSelected";
    public static final String REMOVECART = OMSAPP_URL + "cart/remove";
    public static final String CHANGENUMBER = OMSAPP_URL + "cart/changeNumber";
    public static final String CLEARINVALIDPRODUCT = OMSAPP_URL + "cart/clearInvalid";
    public static final String SHOPPING_BAG = OMSAPP_URL + "order/shoppingBag";
    public static final String ORDER_URL = OMSAPP_URL + "order/price";
    public static final String PLACE_AN_ORDER = OMSAPP_URL + "order/place";
    public static final String BULK_LIST = OMSAPP_URL + "order/bulkList";
    public static final String BULK_LIST_CANCLE = OMSAPP_URL + "order/bulkListCancel";
    public static final String PAY_URL = OMSAPP_URL + "pay/channels";
    public static final String PAY_NOW_URL = OMSAPP_URL + "pay/payNow";
    public static final String PAY_TEST_URL = OMSAPP_URL + "pay/payTest";
    public static final String PAY_STATE = OMSAPP_URL + "pay/state";
    public static final String ORDER_ORDER_LIST = OMSOP_URL + "order/list";
    public static final String ORDER_ORDER_LIST_SEC = OMSOP_URL + "order/listSec";
    public static final String ORDER_ARRIVED_DAOCHE = OMSOP_URL + "order/arrived";
    public static final String ORDER_ARRIVED_CIRIDA = OMSOP_URL + "cirida/arrived";
    public static final String ORDER_CANCLE_CIRIDA = OMSOP_URL + "cirida/cancel";
    public static final String ORDER_DELETE_CIRIDA = OMSOP_URL + "cirida/delete";
    public static final String ORDER_INVOICE_CIRIDA = OMSOP_URL + "cirida/invoice";
    public static final String REFUND_LIST = OMSOP_URL + "returnOrder/list";
    public static final String REFUND_APPLY = OMSOP_URL + "returnOrder/apply";
    public static final String REFUND_RETURN = OMSOP_URL + "returnOrder/revoke";
    public static final String REFUND_DELETE = OMSOP_URL + "returnOrder/delete";
    public static final String INVOICE_APPLY = OMSOP_URL + "invoice/apply";
    public static final String INVOICE_CHAGER = OMSOP_URL + "invoice/change";
    public static final String INVOICE_DETAIL = OMSOP_URL + "invoice/detail";
    public static final String DPLOGISTICS = OMSOP_URL + "logistics/query";
    public static final String DPLOGISTICS_STATUS = OMSOP_URL + "logistics/status";
    public static final String EW_ORDER_LUBE_RESULT = PMSOP_URL + "lube/result";

    /* 易捷接口 */
    public static final String URL_TOKEN = YIJIE_ADDOIL_BASEURL + "/oauth/token";
    /**
     * YIJIE_ADDOIL_BASEURL has no trailing slash, so this path and the one in URL_TOKEN both begin
     * with "/".
     */
    public static final String USER_EJOY = YIJIE_ADDOIL_BASEURL + "/api/user/ejoy";

    /* 登录后保存的用户信息 */
    public static String getUnionid() {
        // Like every String accessor below, this goes through getString and asks
        // EWSharedPreferencesUtil on each call. Nothing is cached, so a value stored under the key
        // shows up on the next call. The key literal must match, character for character, the one
        // used by the code that stores the value.
        return getString("unionid");
    }

    public static String getUserId() {
        return getString("userid");
    }

    public static String getcsrSmy() {
        return getString("csrSmy");
    }

    public static String getCsrSmy() {
        // Reads the same "csrSmy" key as getcsrSmy above, so the two methods return the same
        // value.
        return getString("csrSmy");
    }

    public static String getMobilePhone() {
        return getString("mobilephone");
    }

    public static String getAccId() {
        return getString("accid");
    }

    public static String getOrgCode() {
        return getString("orgCode");
    }

    public static String getOrgName() {
        return getString("orgname");
    }

    public static String getCertNo() {
        return getString("certno");
    }

    public static String getUserName() {
        return getString("username");
    }

    public static String getSysUserCode() {
        return getString("sysusercode");
    }

    public static String getSysSource() {
        return getString("syssource");
    }

    public static String getSysthirduid() {
        // Reads "Systhirduid", a different key from the "thirduid" read by getThirduid, so the two
        // can hold different values.
        return getString("Systhirduid");
    }

    public static String getThirduid() {
        return getString("thirduid");
    }

    public static String getCrmnumber() {
        return getString("crmnumber");
    }

    public static String getMemcardnum() {
        return getString("memcardnum");
    }

    public static String getRcode() {
        return getString("rcode");
    }

    public static String getThirdRcode() {
        // The key is spelled "thridrcode", not "thirdrcode"; the code that stores the value must
        // use this exact spelling.
        return getString("thridrcode");
    }

    public static String getPreName() {
        return getString("preName");
    }

    public static String getPreCertNo() {
        return getString("preCertNo");
    }

    public static String getMchCode() {
        return getString("mchCode");
    }

    public static String getSdkTenantId() {
        // The key "TextSdkTenantId" does not follow the method name, and neither does
        // "WXLaunchMiniAPPID" below; go by the literal.
        return getString("TextSdkTenantId");
    }

    public static String getWxLaunchminiAppid() {
        return getString("WXLaunchMiniAPPID");
    }

    public static String getCcbpayScheme() {
        return getString("ccbpayscheme");
    }

    public static String getStnServiceType() {
        return getString("stnServiceType");
    }

    public static long getCsreffectdate() {
        // Unlike getString, this unboxes the result. The stored value must be a Long: an Integer
        // under "csreffectdate" throws ClassCastException, and a null throws NullPointerException
        // on unboxing. The default is given as 0L so that it is itself a Long and passes the cast.
        return (Long) EWSharedPreferencesUtil.getData("csreffectdate", 0L);
    }

    public static int getIsFreePwd() {
        // Casts to Integer, so a value stored as a Long under "isFreePwd" throws
        // ClassCastException. The default 0 boxes to an Integer and passes the cast.
        return (Integer) EWSharedPreferencesUtil.getData("isFreePwd", 0);
    }

    public static int getIsNfc() {
        // Works like getIsFreePwd; the key is the all lower-case "isnfc".
        return (Integer) EWSharedPreferencesUtil.getData("isnfc", 0);
    }

    private static String getString(String key) {
        // Casting null to String succeeds, so a null from getData comes back as null rather than
        // failing. A non-String value stored under the key throws ClassCastException here.
        return (String) EWSharedPreferencesUtil.getData(key, "");
    }
}
