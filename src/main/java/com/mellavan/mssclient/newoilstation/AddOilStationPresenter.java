/*
 * Connects a screen (mView) to several HTTP endpoints, covering station status, queueing, orders,
 * banners, red packets, member parameters and tokens. Each public method builds a request body,
 * either a JSON object or a list of params. It sends the body through the OkhttpManager or
 * DaocheOkhttpManager singleton, parses the reply into a bean and passes the result to a matching
 * view method. mView is the only shared state: the constructor sets it, detachView clears it, and
 * every callback that uses it checks for null first, so replies that arrive after detach are
 * dropped. getUserIdInfo, getShopRed2 and getShopRed3 Base64-encode their JSON body and transpose
 * it; the two red-packet calls also add a calcSign digest built from the bucode and securitykey of
 * a MemParamBean, the bean type that getMemParam delivers to the view.
 */
package com.mellavan.mssclient.newoilstation;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.MemberInboxInfo;
import com.mellavan.mssclient.bean.QueryOrderInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.http.ServerInterfaceDefinition;
import com.mellavan.mssclient.newoilstation.bean.BannerInfos;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean;
import com.mellavan.mssclient.newoilstation.bean.MemParamBean;
import com.mellavan.mssclient.newoilstation.bean.NewEasyCoinBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.SendToCardResult;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.bean.StationOrderInfo;
import com.mellavan.mssclient.newoilstation.bean.StnStatusBean;
import com.mellavan.mssclient.newoilstation.bean.TokenInfo;
import com.mellavan.mssclient.newoilstation.bean.wholecountry.MemberInboxInfoNew;
import com.mellavan.mssclient.newoilstation.http.DaocheOkhttpManager;
import com.mellavan.mssclient.newoilstation.util.TimeUtils;
import com.mellavan.mssclient.newoilstation.util.TranspositionEncryptDecrypt;
import com.mellavan.mssclient.newoilstation.util.signature.MD5Utils;
import com.mellavan.mssclient.utils.GsonUtils;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Besides the view reference there is no instance state. Each call builds its own body and its own
 * anonymous callback, so separate requests share nothing except mView.
 */
public class AddOilStationPresenter implements AddOilStationContract.Presenter {
    /**
     * Used as the log tag in getBanner and getUserInfo; other methods log under ad-hoc tags.
     */
    private static final String TAG = "AddOilStationPresenter";
    /**
     * The constructor sets this and detachView nulls it. Callbacks read it only when they run, so
     * a reply that lands after detach finds null and does not touch the view.
     */
    private AddOilStationContract.View mView;

    public AddOilStationPresenter(AddOilStationContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Once the field is cleared, callbacks still in flight see null and skip their view
        // updates instead of calling into a screen that is gone.
        if (this.mView != null) {
            this.mView = null;
        }
    }

    /**
     * Posts ename and tenantid as plain JSON. On success the reply is parsed with Gson and passed
     * straight to the view, which must cope with a null bean. A network failure is only logged and
     * the view gets no callback.
     */
    @Override
    public void isSupportSendToCarByPhone(String ename, String tenantid) {
        JSONObject body = new JSONObject();
        body.put("ename", ename);
        body.put("tenantid", tenantid);
        LogUtil.getInstance().e("isSupportSendToCarByPhone-tenantid:" + tenantid);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, body, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("isSupportSendToCarByPhone-", "onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("isSupportSendToCarByPhone-", "onSuccess: "
                        + response);
                // Gson returns null for an empty response string, so setSupportSendToCarByPhone
                // can receive null.
                SendToCardResult sendToCardResult = new Gson().fromJson(response, SendToCardResult.class);
                if (mView != null) {
                    mView.setSupportSendToCarByPhone(sendToCardResult);
                }

            }
        });
    }

    /**
     * Requests a token with the form fields grant_type=client_credentials and scope=yjapi plus a
     * credential string. The view hears back through getTokent: an empty string on network
     * failure, or the access_token on a parsed reply. If the reply cannot be parsed, there is no
     * callback at all.
     */
    @Override
    public void getToken(String appId, String tenantId, String unionId) {
        // No request is sent while the view is detached, because nobody would receive the token.
        if (mView == null) {
            return;
        }
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("grant_type", "client_credentials");
        DaocheOkhttpManager.Param param2 = new DaocheOkhttpManager.Param("scope", "yjapi");
        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(param);
        params.add(param2);
        DaocheOkhttpManager.getInstance().postNetTokenParams(EW_Constant.URL_TOKEN,
                params, "CLIENT_ID:CLIENT_SECRET", new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView == null) {
                            return;
                        }
                        Log.e("bugtest", "onSuccess: " + e.toString());
                        // The empty string is the failure signal for the token; callers must treat
                        // "" as no token.
                        mView.getTokent("");
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (mView == null) {
                            return;
                        }
                        Log.e("bugtest", "onSuccess");
                        TokenInfo tokenInfo = JsonUtil.parseJsonToBean(response, TokenInfo.class);
                        // A null bean means the body could not be mapped to TokenInfo; nothing is
                        // reported in that case.
                        if (tokenInfo != null) {
                            mView.getTokent(tokenInfo.getAccess_token());
                        }
                    }
                });

    }

    /**
     * Posts cardnumber and reports the available coin count to the view as text. A network failure
     * reports null instead.
     */
    @Override
    public void getYijie(String token, String unionId, String cardnumber) {
        if (mView == null) {
            return;
        }
        final JSONObject param = new JSONObject();
        param.put("cardnumber", cardnumber);

        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.USER_EJOY,
                param, new DaocheOkhttpManager.ResultCallback() {

                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView == null) {
                            return;
                        }
                        Log.e("bugtest", "onSuccess: " + e.toString());
                        mView.getYijie(null);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (mView == null) {
                            return;
                        }
                        Log.e("bugtest", "onSuccess:易捷币 " + response);
                        NewEasyCoinBean easyCoin = GsonUtils.parseJsonData(response, NewEasyCoinBean.class);
                        if (easyCoin != null) {
                            // String.valueOf turns the numeric balance into text, e.g. a count of
                            // 120 becomes "120", and the view receives that string.
                            mView.getYijie(String.valueOf(easyCoin.getData().getAvailablecoins()));
                        }
                    }
                });


    }


    /**
     * Checks whether the current user may access a station with the given car number. userid comes
     * from EW_Constant.getUnionid(). The view gets true only when retCode is exactly 1, and false
     * on any other code or on a network error.
     */
    @Override
    public void checkUserAccessInfo(String tenantId, String stnCode, String carNum) {
        JSONObject body = new JSONObject();
        body.put("userid", EW_Constant.getUnionid());
        body.put("stncode", stnCode);
        body.put("carnum", carNum);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_CHECK_USER_ACCESSINFO, body, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null) {
                    return;
                }
                LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                mView.checkUserAccessInfo(false);
            }

            @Override
            public void onSuccess(String response) {
                if (mView == null) {
                    return;
                }
                com.alibaba.fastjson.JSONObject result = null;
                try {
                    // If the reply has no retCode, getInteger yields null and comparing it with 1
                    // unboxes null. That throws inside this try, the catch swallows it, and the
                    // view receives no answer. The same happens when the body parses to null.
                    result = com.alibaba.fastjson.JSON.parseObject(response);
                    if (result.getInteger("retCode") == 1) {
                        mView.checkUserAccessInfo(true);
                    } else {
                        mView.checkUserAccessInfo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Removes the user's access record for a station. The view always receives a flag plus text:
     * the server message on a non-1 retCode, the exception message on network failure, and fixed
     * texts for success and for a reply that cannot be parsed.
     */
    @Override
    public void cancelWait(String stnCode) {
        JSONObject body = new JSONObject();
        body.put("stncode", stnCode);
        body.put("userid", EW_Constant.getUnionid());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_REMOVE_USER_ACCESSINFO, body, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                if (mView == null) {
                    return;
                }
                mView.cancelWait(false, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (mView == null) {
                    return;
                }
                // MemberInboxInfoNew is reused here only for its retCode and msg fields.
                MemberInboxInfoNew baseResultInfo = JsonUtil.parseJsonToBean(response, MemberInboxInfoNew.class);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getRetCode() == 1) {
                        mView.cancelWait(true, "取消成功");
                    } else {
                        mView.cancelWait(false, baseResultInfo.getMsg());
                    }
                } else {
                    mView.cancelWait(false, "取消订单请求失败");
                }
            }
        });
    }

    /**
     * Queries the user's fuelling status and reduces the server orderstatus to one of four stage
     * codes, "0" to "3", for the view. A network failure sends "" with an empty bean, so the view
     * must accept a bean whose fields are all unset.
     */
    @Override
    public void getAddOilStation(String tenantid, String memcardnum, String accessid) {
        if (mView == null) {
            return;
        }
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("tenantid", tenantid);
        DaocheOkhttpManager.Param param2 = new DaocheOkhttpManager.Param("memcardnum", EW_Constant.getSysUserCode());
        DaocheOkhttpManager.Param param3 = new DaocheOkhttpManager.Param("accessid", accessid);

        List<DaocheOkhttpManager.Param> params = new ArrayList<>();
        params.add(param);
        params.add(param2);
        params.add(param3);
        // Sends the three params as form-style params, not as a JSON object.
        DaocheOkhttpManager.getInstance().postNetNoEncryptParams(
                ServerInterfaceDefinition.QUERY_USER_GAS_STATUS, params, new DaocheOkhttpManager
                        .ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView == null) {
                            return;
                        }
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + e.toString());
                        mView.getAddOilStation("", new MemberInboxInfoNew());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (mView == null) {
                            return;
                        }
                        LogUtil.getInstance().e("bugtest", "onSuccess: " + response);
                        MemberInboxInfoNew baseResultInfo = JsonUtil.parseJsonToBean(response, MemberInboxInfoNew.class);
                        if (baseResultInfo != null) {
                            if (baseResultInfo.getRetCode() == 1) {
                                // getData() is dereferenced directly, so any reply with retCode 1
                                // must carry a data object.
                                int orderstatus = baseResultInfo.getData().getOrderstatus();
                                // Mapping example: orderstatus 0 gives "0"; 1, 3 or 5 give "1"; 2,
                                // 6, 7 or 8 give "2"; 4, 10, 11, 13 or 15 give "3". Any other
                                // value, such as 9, 12 or 14, matches no branch and the view is
                                // not called.
                                if (orderstatus == 0) {
                                    mView.getAddOilStation("0", baseResultInfo);
                                } else if (orderstatus == 1 || orderstatus == 3 || orderstatus ==
                                        5) {
                                    mView.getAddOilStation("1", baseResultInfo);
                                } else if (orderstatus == 2 || orderstatus == 6 || orderstatus ==
                                        7 || orderstatus == 8) {
                                    mView.getAddOilStation("2", baseResultInfo);
                                } else if (orderstatus == 11 || orderstatus == 13 || orderstatus ==
                                        4 || orderstatus == 10
                                        || orderstatus == 15) {
                                    mView.getAddOilStation("3", baseResultInfo);
                                }
                            } else {
                                // A non-1 retCode is reported as stage "2", the same code used for
                                // statuses 2, 6, 7 and 8.
                                mView.getAddOilStation("2", baseResultInfo);
                            }
                        }
                    }
                });
    }


    /**
     * Fetches order details. The params always include tenantid and memcardnum, and include saleno
     * only when it is not null. type is not sent; it is passed back unchanged with the result so
     * the view can tell which request the answer belongs to.
     */
    @Override
    public void getAddoilOrder(String saleno, String tenantid, int type) {
        final DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("tenantid", tenantid);
        final DaocheOkhttpManager.Param param2 = new DaocheOkhttpManager.Param("memcardnum", EW_Constant.getSysUserCode());
        DaocheOkhttpManager.Param tempParm = null;
        // With a null saleno the request goes out with two params, e.g. tenantid and memcardnum
        // only, and the server decides which order to return.
        if (saleno != null) {
            tempParm = new DaocheOkhttpManager.Param("saleno", saleno);
            Log.e("bugtest========", "requestQueryOrderInfo: " + saleno);
        }
        final DaocheOkhttpManager.Param param3 = tempParm;
        List<DaocheOkhttpManager.Param> params = new ArrayList<DaocheOkhttpManager.Param>();
        params.add(param);
        params.add(param2);
        if (param3 != null) {
            params.add(param3);
        }

        DaocheOkhttpManager.getInstance().postNetNoEncryptParams(ServerInterfaceDefinition
                        .QUERY_ORDER_INFO, params,
                new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        // Network failure reports a null order alongside the original type.
                        if (mView != null) mView.getAddoilOrder(null, type);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: "
                                + response);
                        QueryOrderInfo queryOrderInfo = JsonUtil.parseJsonToBean(response, QueryOrderInfo.class);
                        // A reply that fails to parse produces no callback, unlike a network
                        // failure, which reports null.
                        if (queryOrderInfo != null && mView != null) {
                            mView.getAddoilOrder(queryOrderInfo, type);
                        }
                    }
                });
    }

    /**
     * Confirms the order identified by saleno. Unlike cancelWait, success is read from
     * MemberInboxInfo.isSuccess() and the failure text from getErrormsg().
     */
    @Override
    public void confrimOrderInfo(String saleno, String tenantid) {
        final DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("tenantid", tenantid);
        final DaocheOkhttpManager.Param param2 = new DaocheOkhttpManager.Param("memcardnum", EW_Constant.getSysUserCode());
        final DaocheOkhttpManager.Param param3 = new DaocheOkhttpManager.Param("saleno", saleno);

        List<DaocheOkhttpManager.Param> params = new ArrayList<DaocheOkhttpManager.Param>();
        params.add(param);
        params.add(param2);
        params.add(param3);

        DaocheOkhttpManager.getInstance().postNetNoEncryptParams(ServerInterfaceDefinition
                        .CONFIRM_ORDER_INFO, params,
                new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: "
                                + e.toString());
                        // The view is told about the failure with the exception message as the
                        // text.
                        if (mView != null) mView.confrimOrderInfo(false, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("bugtest", "onSuccess: "
                                + response);
                        if (mView == null) {
                            return;
                        }
                        MemberInboxInfo baseResultInfo = JsonUtil.parseJsonToBean(response, MemberInboxInfo.class);
                        if (baseResultInfo != null) {
                            if (baseResultInfo.isSuccess()) {
                                mView.confrimOrderInfo(true, "加油成功");
                            } else {
                                mView.confrimOrderInfo(false, baseResultInfo.getErrormsg());
                            }
                        } else {
                            // A null bean means the reply could not be parsed; the view gets false
                            // with a fixed message.
                            mView.confrimOrderInfo(false, "确认请求失败");
                        }
                    }
                });
    }

    /**
     * Loads banner ads for an advert type and organisation code. Only a reply with retCode 1
     * reaches the view. Other codes, unparseable replies and network errors are only logged, so
     * the view keeps whatever banners it already had.
     */
    @Override
    public void getBanner(String adverttype, String orgCode) {
        JSONObject body = new JSONObject();
        body.put("adverttype", adverttype);
        body.put("attributionorgcode", orgCode);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                .REQUEST_FINDADVERTINFO, body, new OkhttpManager
                .ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("bugtest", e.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "banner-success--:" + response);
                BannerInfos bannerInfos = JsonUtil.parseJsonToBean(response, BannerInfos.class);
                if (bannerInfos != null) {
                    if (bannerInfos.getRetCode() == 1) {
                        List<BannerInfos.BannerData> bannerResult = bannerInfos.getData();
                        if (mView != null)
                            mView.setBannerResult(bannerResult);
                    }
                }
            }
        });
    }

    /**
     * Shows loading, then posts the station code, tenant id and the current time. Loading is
     * hidden on every path. Code 200 delivers the data part of the bean; any other code delivers
     * the server message through showError.
     */
    @Override
    public void getStnStatus(String stnCode, String tenantId) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject body = new JSONObject();
        body.put("stnCode", stnCode);
        body.put("tenantId", tenantId);
        // The local clock is formatted as year-month-day hour:minute:second and sent as dateTime.
        String date = TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        body.put("dateTime", date);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                .getStnStatus, body, new DaocheOkhttpManager
                .ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("StnStatus-exception-:" + e.getMessage());
                if (mView != null) {
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("StnStatus--:" + response);
                // fastjson returns null for an empty body, which is why the null check follows.
                StnStatusBean stnStatusBean = com.alibaba.fastjson.JSON.parseObject(response, StnStatusBean.class);
                if (stnStatusBean == null) {
                    // Hides loading even when nothing can be shown, so the indicator does not stay
                    // up after an empty reply.
                    hideLoading();
                    return;
                }
                if (stnStatusBean.getCode() == 200) {
                    if (mView != null) {
                        mView.hideLoading();
                        if (stnStatusBean != null) {
                            mView.setStnStatus(stnStatusBean.getData());
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError(stnStatusBean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Asks whether the given product codes are available at the station; productIds is sent as one
     * string under productCodes. This method does not show loading itself, but every path hides
     * it. A 200 reply passes the whole bean and any other code passes its message to showError.
     */
    @Override
    public void testingShop(String stnCode, String tenantId, String productIds) {
        JSONObject body = new JSONObject();
        body.put("stnCode", stnCode);
        body.put("tenantid", tenantId);
        body.put("productCodes", productIds);
        LogUtil.getInstance().e("testingShop-productIds:" + productIds);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                .TESTING_GOODS_SHOP, body, new DaocheOkhttpManager
                .ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                LogUtil.getInstance().e("testingShop-exception:" + e.getMessage());
                if (mView != null) {
                    mView.hideLoading();
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("testingShop-response:" + response);
                StationNotShopBean baseData = com.alibaba.fastjson.JSON.parseObject(response,
                        StationNotShopBean.class);
                if (baseData == null) {
                    hideLoading();
                    return;
                }
                if (baseData.getCode() == 200) {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.setTestingShop(baseData);
                    }
                } else {
                    if (mView != null) {
                        mView.hideLoading();
                        mView.showError(baseData.getMessage());
                    }
                }
            }
        });
    }

    /**
     * GETs the station order for userId with loading shown. On success the parsed bean, possibly
     * null, is set before loading is hidden. A network failure only hides loading and reports no
     * error.
     */
    @Override
    public void getOrderInfo(String userId) {
        if (mView != null) {
            mView.showLoading();
        }
        DaocheOkhttpManager.Param userIdParam = new DaocheOkhttpManager.Param("userId", userId);
        List<DaocheOkhttpManager.Param> params = new ArrayList<DaocheOkhttpManager.Param>();
        params.add(userIdParam);
        LogUtil.getInstance().e("OrderInfo-url:" + EW_Constant.GET_STATION_ORDER_INFO);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant
                        .GET_STATION_ORDER_INFO, params,
                new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e("OrderInfo-onFailed:" + e.getMessage());
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("OrderInfo-res:" + response);
                        StationOrderInfo stationOrderInfo = com.alibaba.fastjson.JSON.parseObject(response, StationOrderInfo.class);
                        if (mView != null) {
                            mView.setOrderInfo(stationOrderInfo);
                            mView.hideLoading();
                        }
                    }
                });
    }

    /**
     * Looks up member data by the phone number from EW_Constant.getMobilePhone() and stncode. The
     * JSON is Base64-encoded, transposed by TranspositionEncryptDecrypt and wrapped as the single
     * field data. The Gson-parsed reply goes to setUserIdInfo after loading is hidden.
     */
    @Override
    public void getUserIdInfo(String userId, String stnCode) {
        if (mView != null) {
            mView.showLoading();
        }
        JSONObject body = new JSONObject();
        body.put("mobilephone", EW_Constant.getMobilePhone());
        body.put("stncode", stnCode);
        LogUtil.getInstance().e("UserIdInfo-json-：" + body);
        // getBytes() uses the platform default charset, UTF-8 on Android. Base64.DEFAULT inserts
        // line breaks and a trailing newline, so the encoded text is not a single unbroken token.
        String bodyAll = Base64.encodeToString(com.alibaba.fastjson.JSON.toJSONString(body).getBytes(), Base64.DEFAULT);
        //加密
        String replaceAll = TranspositionEncryptDecrypt.transpositionEncrypt(bodyAll);
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("data", replaceAll);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                        .FIND_MEM_DATA,
                bodyJson, new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResultInfo baseResultInfo = new Gson().fromJson(response, BaseResultInfo.class);
                        if (mView != null) {
                            mView.hideLoading();
                            mView.setUserIdInfo(baseResultInfo);
                        }
                    }
                });
    }

    /**
     * GETs member parameters for the tenant from EW_Constant.getSdkTenantId() and hands the
     * MemParamBean to the view. Its bucode and securitykey are what getShopRed2 and getShopRed3
     * read from the bean passed to them.
     */
    @Override
    public void getMemParam(String tenantId) {
        if (mView != null) {
            mView.hideLoading();
        }
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("tenantId", EW_Constant.getSdkTenantId());
        List<DaocheOkhttpManager.Param> params = new ArrayList<DaocheOkhttpManager.Param>();
        params.add(param);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GET_MEM_PARAM,
                params, new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The bean may be null if parsing fails, and setMemParam receives it as
                        // is.
                        MemParamBean memParamBean = JsonUtil.parseJsonToBean(response, MemParamBean.class);
                        if (mView != null) {
                            mView.hideLoading();
                            mView.setMemParam(memParamBean);
                        }
                    }
                });
    }

    /**
     * Null-safe wrapper so callbacks can hide loading without repeating the view check.
     */
    private void hideLoading() {
        if (mView != null) mView.hideLoading();
    }

    /**
     * Null-safe counterpart that shows loading; used by getShopRed2, getUserInfo and
     * getRedBaoStnStatus.
     */
    private void shouLoading() {
        if (mView != null) mView.showLoading();
    }


    /**
     * Fetches red-packet data for a user at a station with a signed request. The body is userid
     * and stncode as JSON, Base64-encoded and transposed. The signature is calcSign over buCode,
     * secretKey and timeStamp. memParamBean must not be null here, because getData() is called on
     * it without a check.
     */
    @Override
    public void getShopRed2(String userId, String stnCode, MemParamBean memParamBean) {
        shouLoading();
        Map<String, String> body = new HashMap<>();
        body.put("userid", userId);
        body.put("stncode", stnCode);
        String bodyAll = Base64.encodeToString(com.alibaba.fastjson.JSON.toJSONString(body).getBytes(), Base64.DEFAULT);
        //加密
        String replaceAll = TranspositionEncryptDecrypt.transpositionEncrypt(bodyAll);
        // The timestamp is read once so the value signed and the value sent are identical; two
        // separate clock reads could differ by a millisecond and break the match.
        long timeStamp = System.currentTimeMillis();

        // Insertion order does not matter here because calcSign sorts the keys. With data present
        // the digest input is "&buCode=B&secretKey=K&timeStamp=T".
        Map<String, Object> key = new LinkedHashMap<>();
        // When getData() is null, only timeStamp is signed, giving "&timeStamp=1000" for a
        // timestamp of 1000, and buCode is also left out of the body below.
        if (memParamBean.getData() != null) {
            key.put("buCode", memParamBean.getData().getBucode());
            key.put("secretKey", memParamBean.getData().getSecuritykey());
        }
        key.put("timeStamp", timeStamp);
        String sign = calcSign(key);

        // The secret key goes only into the digest. buCode, the encoded data, timeStamp and sign
        // are what travel in the body.
        JSONObject cc = new JSONObject();
        if (memParamBean.getData() != null) {
            cc.put("buCode", memParamBean.getData().getBucode());
        }
        cc.put("data", TranspositionEncryptDecrypt.replaceBlank(replaceAll));
        cc.put("timeStamp", timeStamp);
        cc.put("sign", sign);

        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                .STATION_DAOCHE_RED_BAO2, cc, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("ShopRed2-addOil-response:" + response);
                DaoDianRedBean daoDianRedBean = com.alibaba.fastjson.JSON.parseObject(response,
                        DaoDianRedBean.class);
                if (mView != null) {
                    // The parsed bean, possibly null for an empty reply, goes to the view before
                    // loading is hidden.
                    mView.setShopRed2(daoDianRedBean);
                }
                hideLoading();
            }
        });
    }

    /**
     * Same signed scheme as getShopRed2, with swtid and pids added to the encoded payload. Here
     * memParamBean may be null: then only timeStamp is signed and no buCode is sent.
     */
    @Override
    public void getShopRed3(String userId, String stnCode, String swtid, String pid,
                            MemParamBean memParamBean) {
        // fastjson serialises a HashMap in its iteration order, so the field order in the JSON
        // text is not the insertion order.
        Map<String, String> body = new HashMap<>();
        body.put("userid", userId);
        body.put("stncode", stnCode);
        body.put("swtid", swtid);
        body.put("pids", pid);
        String jsonString = com.alibaba.fastjson.JSON.toJSONString(body);
        String bodyAll = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT);
        //加密
        String replaceAll = TranspositionEncryptDecrypt.transpositionEncrypt(bodyAll);
        long timeStamp = System.currentTimeMillis();

        Map<String, Object> key = new LinkedHashMap<>();
        if (memParamBean != null && memParamBean.getData() != null) {
            key.put("buCode", memParamBean.getData().getBucode());
            key.put("secretKey", memParamBean.getData().getSecuritykey());
        }
        key.put("timeStamp", timeStamp);

        // Input with bucode B, key K and timestamp T becomes "&buCode=B&secretKey=K&timeStamp=T"
        // before hashing.
        String sign = calcSign(key);

        LogUtil.getInstance().e("ShopRed3-json:" + jsonString);

        JSONObject body2 = new JSONObject();
        if (memParamBean != null && memParamBean.getData() != null) {
            body2.put("buCode", memParamBean.getData().getBucode());
        }
        body2.put("data", TranspositionEncryptDecrypt.replaceBlank(replaceAll));
        body2.put("timeStamp", timeStamp);
        body2.put("sign", sign);
        LogUtil.getInstance().e("ShopRed3-final-json:" + body2.toString());

        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.STATION_DAOCHE_RED_BAO3, body2, new DaocheOkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.getInstance().e("ShopRed3-response:" + response);
                DaoDianRedBean daoDianRedBean = com.alibaba.fastjson.JSON.parseObject(response,
                        DaoDianRedBean.class);
                if (mView != null) {
                    // Only the view update happens on success; loading is hidden on the failure
                    // path.
                    mView.setShopRed3(daoDianRedBean);
                }
            }
        });
    }

    /**
     * GETs product details. Params are added as productid, siteid, tenantid, so that is their
     * order in the request. On success the data part of NewGoodsBase goes to the view; a network
     * failure is shown through showError.
     */
    @Override
    public void getProductDetails(String siteid, String productid, String tenantid) {
        DaocheOkhttpManager.Param param = new DaocheOkhttpManager.Param("siteid", siteid);
        DaocheOkhttpManager.Param param2 = new DaocheOkhttpManager.Param("productid", productid);
        DaocheOkhttpManager.Param param3 = new DaocheOkhttpManager.Param("tenantid", tenantid);
        List<DaocheOkhttpManager.Param> params = new ArrayList<DaocheOkhttpManager.Param>();
        params.add(param2);
        params.add(param);
        params.add(param3);
        DaocheOkhttpManager.getInstance().getNetParams(EW_Constant.GOODS_DETAIL,
                params, new DaocheOkhttpManager.ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        hideLoading();
                        if (mView != null)
                            mView.showError(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Loading is hidden before parsing, so it is cleared even when the reply
                        // cannot be parsed and the view gets nothing.
                        hideLoading();
                        NewGoodsBase base = JsonUtil.parseJsonToBean(response,
                                NewGoodsBase.class);
                        if (base != null) {
                            if (mView != null)
                                mView.setProductDetails(base.getData());
                        }
                    }
                });
    }

    /**
     * Fetches customer info for mchCode and sysUserCode. The two fields are nested under a data
     * key and sent with postNet, not postNetNoEncrypt. The parsed RequestResultInfo, possibly
     * null, goes to setUserInfo after loading is hidden.
     */
    @Override
    public void getUserInfo(String mchCode, String sysUserCode) {
        shouLoading();
        JSONObject body = new JSONObject();
        body.put("mchCode", mchCode);
        body.put("sysUserCode", sysUserCode);
        JSONObject body2 = new JSONObject();
        body2.put("data", body);
        DaocheOkhttpManager.getInstance().postNet(EW_Constant.REQUEST_GET_CSRINFO, body2,
                new DaocheOkhttpManager
                        .ResultCallback() {
                    @Override
                    public void onFailed(Request request, IOException e) {
                        LogUtil.getInstance().e(TAG, "getUserInfo--error:" + e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.getInstance().e("Userinfo-response:-:" + response);
                        RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                        hideLoading();
                        if (mView != null) {
                            mView.setUserInfo(requestResultInfo);
                        }
                    }
                });
    }

    /**
     * 获取红包是否开启
     */
    @Override
    public void getRedBaoStnStatus(String stnCode, String tenantId) {
        // Posts to the same getStnStatus endpoint as getStnStatus, but hands the whole bean to
        // setRedBaoStnStatus without checking its code. The view must therefore handle null and
        // non-200 beans itself.
        shouLoading();
        JSONObject body = new JSONObject();
        body.put("stnCode", stnCode);
        body.put("tenantId", tenantId);
        String date = TimeUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        body.put("dateTime", date);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                .getStnStatus, body, new DaocheOkhttpManager
                .ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                // Uses the JSON import; this is the same fastjson parser spelled out in full
                // elsewhere.
                StnStatusBean stnStatusBean = JSON.parseObject(response, StnStatusBean.class);
                hideLoading();
                if (mView != null) {
                    mView.setRedBaoStnStatus(stnStatusBean);
                }
            }
        });
    }

    /**
     * Calls the same TESTING_GOODS_SHOP endpoint as testingShop, with organCode sent as tenantid.
     * Any parsed bean, including null or a non-200 one, is passed to setTestingRedBaoShop.
     */
    @Override
    public void testingRedBaoShop(String stnCode, String organCode, String productCode) {
        JSONObject body = new JSONObject();
        body.put("stnCode", stnCode);
        body.put("tenantid", organCode);
        body.put("productCodes", productCode);
        DaocheOkhttpManager.getInstance().postNetNoEncrypt(EW_Constant
                .TESTING_GOODS_SHOP, body, new DaocheOkhttpManager
                .ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                hideLoading();
                if (mView != null)
                    mView.showError(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                StationNotShopBean stnStatusBean = JSON.parseObject(response, StationNotShopBean.class);
                hideLoading();
                if (mView != null) {
                    mView.setTestingRedBaoShop(stnStatusBean);
                }
            }
        });
    }

    /**
     * Does nothing; every request starts only when the view calls one of the methods above.
     */
    @Override
    public void start() {
    }

    /**
     * Builds the request signature. The keys are sorted, each entry is appended as "&name=value"
     * (including a leading ampersand), and the whole string is passed to MD5Utils.encode. For
     * {timeStamp=1000, buCode=B} the input is "&buCode=B&timeStamp=1000".
     */
    public String calcSign(Map requestParams) {
        Object[] key = requestParams.keySet().toArray();
        // Sorts by natural order, so all keys must be mutually Comparable; Strings here. Mixing
        // key types would throw ClassCastException.
        Arrays.sort(key);
        StringBuilder sb = new StringBuilder();
        for (Object name : key) {
            // StringBuilder.append(Object) writes a null value as the text "null", so a missing
            // bucode is signed as "&buCode=null".
            sb.append("&").append(name).append("=").append(requestParams.get(name));
        }
        return MD5Utils.encode(sb.toString());
    }


}
