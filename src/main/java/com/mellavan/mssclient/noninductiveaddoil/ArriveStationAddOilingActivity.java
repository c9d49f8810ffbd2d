package com.mellavan.mssclient.noninductiveaddoil;

import com.mellavan.mssclient.newoilstation.NewOilStationActivity;

/**
 * 到站加油中：与一键加油的等待页相同（按"addOilPullinInfo"等待加油并展示油站商品），
 * 钱包首页打开的正在加油订单在此继续。
 */
public class ArriveStationAddOilingActivity extends NewOilStationActivity {
}
