/*
 * Shows the user's deleted car plate records and lets them restore one. initData fetches records
 * with status 1 into a single-choice adapter. The restore button reads the adapter's last clicked
 * position, asks for confirmation in a dialog, and editCarNo resends the chosen record with status
 * 0. Both requests wrap their fields in the same envelope, a "ver" field beside a "data" object,
 * and treat code "0000" as success. A successful restore posts an EventMessage with code 10000 on
 * the default EventBus and closes the screen.
 */
package com.mellavan.mssclient.ewallet;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.DelectedCarNoAdapter;
import com.mellavan.mssclient.bean.CarDeviceListBean;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class DelectedCarNoActivity extends MyBaseActivity {

    private RecyclerView rv;
    /**
     * Holds the fetched records and the current single selection; onClickEvent reads both back
     * from it when restoring.
     */
    private DelectedCarNoAdapter delectedCarNoAdapter;
    private Button btn_recover_carno;

    @Override
    public int getLayoutId() {
        return R.layout.activity_delected_carno;
    }

    @Override
    public void initView() {
        setTitleName("可恢复车牌");
        rv = (RecyclerView) findViewById(R.id.rv);
        btn_recover_carno = (Button) findViewById(R.id.btn_recover_carno);
        findViewById(R.id.btn_recover_carno).setOnClickListener(this);
        btn_recover_carno.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        delectedCarNoAdapter = new DelectedCarNoAdapter();
        rv.setAdapter(delectedCarNoAdapter);
        // Tapping a row only marks it as the selection; nothing is sent until the restore button
        // is pressed.
        delectedCarNoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                delectedCarNoAdapter.singleChoose
                        (position);
            }
        });
    }

    @Override
    public void initData() {
        // Runs after initView has created the adapter, so the adapter exists when the response
        // arrives.
        getFindCarAccredit();
    }


    //    查询已删除的车牌
    private void getFindCarAccredit() {
        // The loading dialog is dismissed first in both callbacks, so it closes whether the
        // request succeeds or fails.
        showLoaddingDialog();
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("userid", EW_Constant.getUserId());
        paramsObject.put("unionId", EW_Constant.getUnionid());
        paramsObject.put("orgCode", EW_Constant.getOrgCode());
        // Status 1 selects deleted records; editCarNo sends 0 to bring one back.
        paramsObject.put("status", 1);
        paramsObject.put("csrEffectDate", EW_Constant.getCsreffectdate());
        JSONObject params = new JSONObject();
        params.put("ver", "V4");
        params.put("data", paramsObject);
        // The query fields sit under "data", with "ver" beside them at the top level of the
        // payload.
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, final IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DelectedCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", response);
                RequestResultInfo mRequestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (mRequestResultInfo != null) {
                    // Any code other than "0000" shows the server's message; a response that
                    // cannot be parsed at all falls to the generic failure toast below.
                    if (mRequestResultInfo.getCode().equals("0000")) {
                        // The "data" field of the result is parsed a second time into a typed list
                        // of records.
                        List<MyCarNoInfo> objectDate = JsonUtil.parseJsonToList(mRequestResultInfo.getData(), new TypeToken<List<MyCarNoInfo>>() {
                        }.getType());
                        // A null or empty list leaves the adapter's current rows as they are.
                        if (objectDate != null && objectDate.size() > 0) {
                            delectedCarNoAdapter.setNewData(objectDate);
                        }
                    } else {
                        Toast.makeText(DelectedCarNoActivity.this, mRequestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DelectedCarNoActivity.this, "获取已删除的车牌信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_recover_carno:
                if (delectedCarNoAdapter != null) {
                    // A negative position means no row has been chosen yet.
                    int lastClickPosition = delectedCarNoAdapter.getLastClickPosition();
                    if (lastClickPosition < 0) {
                        Toast.makeText(DelectedCarNoActivity.this, "请选择要恢复的车牌", Toast.LENGTH_SHORT).show();
                    } else {
                        // The position indexes the adapter's own data, the list that was set from
                        // the query response.
                        MyCarNoInfo myCarNoInfo = delectedCarNoAdapter.getData().get(lastClickPosition);
                        showDelectDialog(myCarNoInfo);
                    }
                }

                break;
        }
    }

    /**
     * Builds a modal confirmation that names the plate, and back or outside taps cannot close it.
     * Only its two buttons close it: confirm starts the restore request and dismisses the dialog,
     * cancel only dismisses it.
     */
    private void showDelectDialog(final MyCarNoInfo myCarNoInfo) {
        final Dialog mShareDialog = new Dialog(this, R.style.dialog);
        mShareDialog.setCancelable(false);
        View contentView = View.inflate(this, R.layout.dialog_createfolder, null);
        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        tv_message.setText("确认要恢复【"+myCarNoInfo.getCarNum()+"】车牌吗？");
        contentView.setBackgroundResource(R.drawable.ew_corners_rectangle);
        mShareDialog.setContentView(contentView);
        Button bt_create = (Button) contentView.findViewById(R.id.bt_create);
        Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
        bt_create.setOnClickListener(DelectedCarNoActivity.this);
        bt_cancel.setOnClickListener(DelectedCarNoActivity.this);
        // These listeners replace the ones set just above, so the buttons run these handlers
        // rather than onClickEvent.
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCarNo(myCarNoInfo);
                mShareDialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        int height = ScreenHeightWidth.getSrceenHeight(this);
        int width = ScreenHeightWidth.getSrceenWidth(this);
        WindowManager.LayoutParams params = mShareDialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width; a 1080-pixel-wide screen gives 864 pixels.
        params.width = (int) (width * 0.8);
        mShareDialog.getWindow().setAttributes(params);
        mShareDialog.show();
    }

    /**
     * Sends the whole selected record back with status 0 so the server stores it as active again.
     * Device data is flattened into three comma-joined strings, one per field, all built in list
     * order. The n-th entries of deviceType, deviceNo and deviceTypeName therefore describe the
     * same device.
     */
    private void editCarNo(MyCarNoInfo myCarNoInfo) {
        showLoaddingDialog();
        String deviceTypeName = getDeviceTypeName(myCarNoInfo.getCarDeviceList());
        String deviceNo = getDeviceNo(myCarNoInfo.getCarDeviceList());
        String deviceType = getDeviceType(myCarNoInfo.getCarDeviceList());
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("carAccreditID", myCarNoInfo.getCarAccreditID());
        // The user id comes from the record itself, while unionId and orgCode come from the
        // current session constants.
        paramsObject.put("userid", myCarNoInfo.getUserid());
        paramsObject.put("unionId", EW_Constant.getUnionid());
        paramsObject.put("carNum", myCarNoInfo.getCarNum());

        paramsObject.put("deviceType", deviceType);
        paramsObject.put("deviceNo", deviceNo);
        paramsObject.put("deviceTypeName", deviceTypeName);
        paramsObject.put("oilTypeCode", myCarNoInfo.getOilTypeCode());
        paramsObject.put("oilTypeName", myCarNoInfo.getOilTypeName());
        paramsObject.put("preAmount", myCarNoInfo.getPreAmount());
        paramsObject.put("carBrandId", myCarNoInfo.getCarBrandId());
        paramsObject.put("carBrandName", myCarNoInfo.getCarBrandName());
        paramsObject.put("carTypeName", myCarNoInfo.getCarTypeName());
        paramsObject.put("carTypeId", myCarNoInfo.getCarTypeId());
        paramsObject.put("vechColor", myCarNoInfo.getVechColor());
        paramsObject.put("isdefault", myCarNoInfo.getIsdefault());
        paramsObject.put("status", 0);
        paramsObject.put("orgCode", EW_Constant.getOrgCode());

        JSONObject params = new JSONObject();
        params.put("ver", "V4");
        params.put("data", paramsObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_UPDATE_ACCREDIT, params, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, final IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(DelectedCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                RequestResultInfo mRequestResultInfo = JsonUtil.parseJsonToBean(response, RequestResultInfo.class);
                if (mRequestResultInfo != null) {
                    if (mRequestResultInfo.getCode().equals("0000")) {
                        Toast.makeText(DelectedCarNoActivity.this, "恢复车牌成功", Toast.LENGTH_SHORT).show();
                        // Event code 10000 tells subscribers a plate was restored; finish follows,
                        // so this screen's list is not shown again.
                        EventBus.getDefault().post(new EventMessage(10000));
                        finish();
                    } else {
                        Toast.makeText(DelectedCarNoActivity.this, mRequestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DelectedCarNoActivity.this, "恢复车牌失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Joins each device's type with commas and drops the trailing comma, so types A and B give
     * "A,B". A null or empty list skips the loop and returns an empty string.
     */
    private String getDeviceType(List<CarDeviceListBean> carDeviceList) {
        int size = 0;
        if (carDeviceList != null) {
            size = carDeviceList.size();
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            CarDeviceListBean carDeviceListBean = carDeviceList.get(i);
            stringBuffer.append(carDeviceListBean.getDeviceType());
            stringBuffer.append(",");
        }
        // The buffer is non-empty only if at least one device was appended, so its last character
        // is always the trailing comma here.
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            StringBuffer stringBuffer1 = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            return stringBuffer1.toString();
        }
        return "";
    }

    /**
     * Same joining as getDeviceType but over device type names, in list order.
     */
    private String getDeviceTypeName(List<CarDeviceListBean> carDeviceList) {
        int size = 0;
        if (carDeviceList != null) {
            size = carDeviceList.size();
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            CarDeviceListBean carDeviceListBean = carDeviceList.get(i);
            stringBuffer.append(carDeviceListBean.getDeviceTypeName());
            stringBuffer.append(",");
        }
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            StringBuffer stringBuffer1 = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            return stringBuffer1.toString();
        }
        return "";
    }

    /**
     * Same joining over device numbers; a null number is appended as the text "null" by
     * StringBuffer.
     */
    private String getDeviceNo(List<CarDeviceListBean> carDeviceList) {
        int size = 0;
        if (carDeviceList != null) {
            size = carDeviceList.size();
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            CarDeviceListBean carDeviceListBean = carDeviceList.get(i);
            stringBuffer.append(carDeviceListBean.getDeviceNo());
            stringBuffer.append(",");
        }
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            StringBuffer stringBuffer1 = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            return stringBuffer1.toString();
        }
        return "";
    }
}
