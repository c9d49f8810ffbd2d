/*
 * Lets the user pick one car electronic device type from a list the server supplies, type in its
 * device number, and hand the result back to the screen that opened it. Tapping the choose row
 * fetches the types in getCardevice, which passes them to choiceCarEleEquipmentDialog. Confirming
 * that dialog stores the chosen entry in currcentCarEleEquipmentInfo. The confirm button checks
 * that entry against the "deviceType" extra, fills in the typed number, posts the entry on the
 * default EventBus and finishes, so the caller must subscribe to CarDeviceListBean events to
 * receive it.
 */
package com.mellavan.mssclient.ewallet;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CarDeviceListBean;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.Holder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加汽车电子设备
 */

public class AddCarElectronicEquipmentsActivity extends MyBaseActivity {
    private EditText et_equipment_no;
    /**
     * Comma-separated type codes the caller has already added, read once from the intent; null or
     * empty blocks no type.
     */
    private String deviceType;
    private LinearLayout llo_choice_equipment;
    private TextView tv_choice_equipment;
    /**
     * The type picked in the dialog; it stays null until the user confirms a choice, and the
     * confirm button stops while it is null.
     */
    private CarDeviceListBean currcentCarEleEquipmentInfo;
    /**
     * Kept as a field because the dialog's click listener dismisses it, and the listener only runs
     * after create has assigned it.
     */
    private DialogPlus dialogPlus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcar_electronic_equipments;
    }


    @Override
    public void initView() {
        deviceType = getIntent().getStringExtra("deviceType");
        setTitleName("添加汽车电子设备");
        tv_choice_equipment = findViewById(R.id.tv_choice_equipment);
        llo_choice_equipment = findViewById(R.id.llo_choice_equipment);
        et_equipment_no = findViewById(R.id.et_equipment_no);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        llo_choice_equipment.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.llo_choice_equipment) {//选择设备
            getCardevice();
        }else if(view.getId() == R.id.btn_confirm){//确定添加
            // The checks run in this order: a type must be chosen, the trimmed number must not be
            // empty, and the type must not already be in the caller's list; the first failure
            // shows a toast and leaves the screen open.
            String deviceNo = et_equipment_no.getText().toString().trim();
            if(currcentCarEleEquipmentInfo==null){
                Toast.makeText(AddCarElectronicEquipmentsActivity.this, "请选择设备", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(deviceNo)){
                Toast.makeText(AddCarElectronicEquipmentsActivity.this, "请输入设备编号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The extra is the comma-separated list of added type codes; each code is matched whole,
            // so a type code contained inside another code does not count as already added.
            if(!TextUtils.isEmpty(deviceType)&&Arrays.asList(deviceType.split(",")).contains(currcentCarEleEquipmentInfo.getDeviceType())){
                Toast.makeText(AddCarElectronicEquipmentsActivity.this, "您已经添加了名为"+currcentCarEleEquipmentInfo.getDeviceTypeName()+"的电子设备，请选择其他电子设备添加", Toast.LENGTH_SHORT).show();
                return;
            }
            // The number is written onto the same bean the picker list holds, and that bean is the
            // event payload, so the receiver gets type, name and number in one object.
            currcentCarEleEquipmentInfo.setDeviceNo(deviceNo);
            EventBus.getDefault().post(currcentCarEleEquipmentInfo);
            finish();
        }
    }


    @Override
    public void initData() {

    }


    /**
     * Requests the system data set named "cardevice" without encryption and turns its data object
     * into picker entries.
     */
    private void getCardevice() {
        showLoaddingDialog();
        JSONObject postInfo = new JSONObject();
        postInfo.put("ename", "cardevice");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_SYSTEMDATA, postInfo, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                // On a network failure the raw exception text is shown, no dialog opens, and any
                // earlier selection is kept.
                Toast.makeText(AddCarElectronicEquipmentsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", result);
                Map resultObject = (Map) JSONObject.parse(result);
                if (resultObject != null) {
                    if (resultObject.get("retCode").equals(1)) {
                        JSONObject data = (JSONObject) resultObject.get("data");
                        if(data!=null){
                            // Each key of data becomes a type code and its value the display name,
                            // e.g. {"k1":"n1","k2":"n2"} gives the entries (k1, n1) and (k2, n2)
                            // in the map's key order; if data is absent, nothing is shown.
                            Map map = (Map) JSONObject.parse(data.toJSONString());
                            List<CarDeviceListBean> carDeviceList = new ArrayList<>();
                            Set<Object> objects = map.keySet();
                            for (Object o : objects) {
                                CarDeviceListBean carEleEquipmentInfo = new CarDeviceListBean();
                                carEleEquipmentInfo.setDeviceType(o.toString());
                                carEleEquipmentInfo.setDeviceTypeName(map.get(o).toString());
                                carDeviceList.add(carEleEquipmentInfo);
                            }
                            choiceCarEleEquipmentDialog(carDeviceList);
                        }
                    } else {
                        Toast.makeText(AddCarElectronicEquipmentsActivity.this, resultObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddCarElectronicEquipmentsActivity.this, "获取设备类型失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Puts the picker's view into the content area of the choice_oiltype_dialog layout and shows
     * it as a cancelable sheet at the bottom.
     */
    private void choiceCarEleEquipmentDialog(final List<CarDeviceListBean> carEleEquipmentInfos) {

        final SinglePicker<CarDeviceListBean> picker = new SinglePicker<>(this, carEleEquipmentInfos);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);
        // The first entry starts selected, so confirming without scrolling picks index 0.
        picker.setSelectedIndex(0);
        picker.setTextColor(getResources().getColor(R.color.material_red));
        picker.setDividerColor(Color.LTGRAY);
        View contentView = picker.getContentView();
        // The keyboard from the number field is hidden first so it does not stay open over the
        // bottom dialog.
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.choice_oiltype_dialog, null);
        Holder holder = new ViewHolder(view);
        View inflatedView = holder.getInflatedView();
        LinearLayout llo_content = (LinearLayout) inflatedView.findViewById(R.id.llo_content);
        TextView tv_dialog_title = (TextView) inflatedView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("请选择设备");
        llo_content.addView(contentView);
        dialogPlusBuilder.setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_cancel) {

                        } else if (view.getId() == R.id.btn_sure) {
                            // The picker index maps straight into carEleEquipmentInfos because the
                            // picker was built from that same list.
                            int selectedIndex = picker.getSelectedIndex();
                            currcentCarEleEquipmentInfo = carEleEquipmentInfos.get(selectedIndex);
                            tv_choice_equipment.setText(currcentCarEleEquipmentInfo.getDeviceTypeName());
                        }
                        // Any click the dialog reports, cancel included, closes it; only the sure
                        // button changes the selection.
                        dialogPlus.dismiss();
                    }
                });
        dialogPlus = dialogPlusBuilder.create();
        dialogPlus.show();


    }
}
