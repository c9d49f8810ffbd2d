/*
 * Lets the user add a new vehicle plate or edit one passed in as the "myCarNoInfo" extra, together
 * with its fuel type, single-fill amount limit, brand, model, colour, default flag and bound
 * electronic devices. Pickers fill shared fields (oilTypeInfo, carBrandBean, carModelBean,
 * carDeviceList) from server lists, and the finish button validates them before posting either an
 * add or an update. In add mode the screen may also fetch a pending Beidou device offer. If the
 * user accepts it, the plate is prefilled and locked, and the acceptance is reported after a
 * successful bind. Devices added on another screen arrive through EventBus.
 */
package com.mellavan.mssclient.ewallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.AddCarEEAdapter;
import com.mellavan.mssclient.bean.BaidouCarNoInfo;
import com.mellavan.mssclient.bean.BaseBandedOilCardResult;
import com.mellavan.mssclient.bean.BaseResultInfo;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.CarBrandBean;
import com.mellavan.mssclient.bean.CarBrandResult;
import com.mellavan.mssclient.bean.CarDeviceListBean;
import com.mellavan.mssclient.bean.CarModelBean;
import com.mellavan.mssclient.bean.CarModelResult;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyAccountInfo;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.OilTypeInfo;
import com.mellavan.mssclient.bean.Pickers;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.bean.ShortNamePro;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.invoice.CharFilter;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LogUtil;
import com.mellavan.mssclient.utils.ScreenHeightWidth;
import com.mellavan.mssclient.utils.TransInformation;
import com.mellavan.mssclient.utils.UtilSoftKeyBoard;
import com.mellavan.mssclient.view.SwitchButton;
import com.mellavan.mssclient.view.flowlayout.FlowLayout;
import com.mellavan.mssclient.view.flowlayout.TagAdapter;
import com.mellavan.mssclient.view.flowlayout.TagFlowLayout;
import com.mellavan.mssclient.view.flowlayout.TagView;
import com.mellavan.mssclient.view.widget.PromptDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Server replies use three success conventions here, and each callback checks its own:
 * BaseBandedOilCardResult succeeds on getCode() == 0; CacheUserPayInfo, CarBrandResult,
 * CarModelResult and BaseResultInfo succeed on getRetCode() == 1; RequestResultInfo succeeds on
 * the string code "0000". Most requests wrap their payload as {"ver": ..., "data": {...}}. The
 * parameter, oil, brand, model and pre-amount lookups post a flat object instead. Dialogs and
 * pickers run on the UI thread, and the callbacks update views directly.
 */
public class BindingCarNoActivity extends MyBaseActivity {
    private static final String TAG = "BindingCarNoActivity";

    /**
     * The plate being edited, read from the intent in initView. Null means add mode, and every
     * edit-mode branch (delete, edit, model lookup) dereferences it, so those paths run only when
     * it was supplied.
     */
    private MyCarNoInfo myCarNoInfo;

    private RecyclerView rv_car_ee;
    private ScrollView sv_bind_carno;
    private SwitchButton switch_car_default;//绑定的车牌信息默认设置 开关
    private Button btn_finish;//确定

    private EditText et_amount;
    private TextView tv_carno_type;
    private EditText et_car_no;
    private TextView tv_oil_type;

    private TextView tv_car_brand;
    private TextView tv_car_model;
    private TextView tv_car_color;

    private TextView tv_edit_carno;

    private TextView tv_add_ele_message;//添加电子标识设备提示

    private LinearLayout llo_banding_carno;
    private LinearLayout llo_add_ele_rightarrow;

    private AddCarEEAdapter addCarEEAdapter;

    /**
     * One-character plate prefixes shown as tags by showCarNoFixDialog, 31 entries with indices 0
     * to 30. The dialog's scroll thresholds (12 and 24) are indices into this array, so reordering
     * or resizing it moves where the dialog scrolls to.
     */
    String[] provinceNameS = {"京", "沪", "浙", "苏", "粤", "鲁", "晋",
            "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖",
            "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙",
            "津", "贵", "云", "桂", "琼", "青", "新", "藏"};

    /**
     * Choices for the colour picker. The chosen string is copied as-is into tv_car_color and sent
     * as "vechColor", so these texts are what the server receives.
     */
    private String[] carColorsArray = new String[]{"黑色", "银色", "白色", "红色", "黄色", "橙色", "蓝色", "出租车", "其它"};

    private Button btn_common_car;//普通车
    private Button btn_new_energy_car;//新能源车
    /**
     * Sent as "isdefault" (0 or 1). Edit mode loads the stored value, but every finish click
     * recomputes it from switch_car_default, so the switch state is what is sent.
     */
    private int isdefault = 0;//默认选择
    private Boolean isEditMyCar = false;//true：编辑我的车牌

    private boolean isCommonCar = true;//true:普通车 false:新能源车

    private OilTypeInfo oilTypeInfo;//选择的油品类型
    private MyAccountInfo myAccountInfo;//选择的电子账户

    /**
     * Edit mode replaces this with the stored plate's list, which may be null. The three
     * device-string getters treat null as empty, and confirmOpen and onMessageEvent create a new
     * list when it is null.
     */
    private List<CarDeviceListBean> carDeviceList = new ArrayList<>();//绑定的电子标识信息
    /**
     * Rebuilt from the server on every tap of the oil field by getOilType. choiceOilTypeDialog
     * reads it only after that rebuild.
     */
    private List<OilTypeInfo> oilTypeInfos; //服务器获取到的油品信息



    /**
     * Handle to whichever picker dialog was created last. Each picker assigns it before show(),
     * and their click handlers dismiss through this field, so they close the most recently created
     * dialog.
     */
    private DialogPlus dialogPlus;
    private Pickers currentPickers;


    private List<CarBrandBean> carBrandList;//获取后台车辆品牌
    private List carBrandIdList;//后台车辆品牌ID集合数组
    private List carBrandNameList;//后台车辆品牌名称集合数组


    private List<CarModelBean> carModelList;//获取后台车辆型号
    private List carModelIdList;//后台车辆型号ID集合数组
    private List carModelNameList;//后台车辆型号名称集合数组

    /**
     * Null until a brand is confirmed in choiceCarBrandDialog. In edit mode a null value makes
     * model lookup and editCarNo fall back to the stored brand in myCarNoInfo.
     */
    private CarBrandBean carBrandBean;//当前车辆品牌
    /**
     * Null until a model is confirmed in choiceCarModel. editCarNo uses it, when set, in
     * preference to the stored model.
     */
    private CarModelBean carModelBean;//当前车辆型号

    /**
     * Set only by confirmOpen. Its presence after a successful saveCarAccredit is what triggers
     * docarconfirm(..., 1).
     */
    private BaidouCarNoInfo baidouCarNoInfo;//北斗授权的车牌信息


    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_carno_new;
    }


    @Override
    public void initView() {
        // The extra decides the mode for the whole screen: non-null means edit, null means add.
        myCarNoInfo = (MyCarNoInfo) getIntent().getParcelableExtra("myCarNoInfo");//我的爱车信息

        // Registration is needed for onMessageEvent to receive devices from the add-device screen.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);


        sv_bind_carno = findViewById(R.id.sv_bind_carno);
        switch_car_default = findViewById(R.id.switch_car_default);

        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);

        tv_oil_type = (TextView) findViewById(R.id.tv_oil_type);
        tv_carno_type = (TextView) findViewById(R.id.tv_carno_type);

        et_amount = (EditText) findViewById(R.id.et_amount);
        et_car_no = (EditText) findViewById(R.id.et_car_no);

        tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
        tv_car_model = (TextView) findViewById(R.id.tv_car_model);
        tv_car_color = (TextView) findViewById(R.id.tv_car_color);

        tv_edit_carno = (TextView) findViewById(R.id.tv_edit_carno);

        tv_add_ele_message = (TextView) findViewById(R.id.tv_add_ele_message);

        llo_banding_carno = (LinearLayout) findViewById(R.id.llo_banding_carno);
        llo_add_ele_rightarrow = (LinearLayout) findViewById(R.id.llo_add_ele_rightarrow);


        rv_car_ee = (RecyclerView) findViewById(R.id.rv_car_ee);

        TextView tv_titlebar_right = (TextView) findViewById(R.id.tv_titlebar_right);
        btn_common_car = (Button) findViewById(R.id.btn_common_car);
        btn_new_energy_car = (Button) findViewById(R.id.btn_new_energy_car);


        if (myCarNoInfo != null) {
            isEditMyCar = true;//true：编辑我的车牌

            // A stored plate of 8 characters is treated as new-energy, and any other length stays
            // common. This matches the 7-character isCarNO and 8-character isNewEnergyCarNO
            // patterns.
            if (myCarNoInfo.getCarNum().length() == 8) {//新能源车
                isCommonCar = false;
            }

            carDeviceList = myCarNoInfo.getCarDeviceList();
            // The device list and its empty hint are mutually exclusive. The same visibility swap
            // is repeated in confirmOpen, the item click handler and onMessageEvent whenever the
            // list changes.
            if (carDeviceList != null && carDeviceList.size() > 0) {
                tv_add_ele_message.setVisibility(View.GONE);
                rv_car_ee.setVisibility(View.VISIBLE);
            } else {
                tv_add_ele_message.setVisibility(View.VISIBLE);
                rv_car_ee.setVisibility(View.GONE);
            }
        }
        // The title-bar action ("删除", delete) is made visible here. The add-mode branch below
        // hides it again, so it only shows when editing.
        tv_titlebar_right.setTextColor(0xff666666);
        tv_titlebar_right.setVisibility(View.VISIBLE);
        tv_titlebar_right.setText("删除");


        if (isEditMyCar) {
            setTitleName("修改车牌");
        } else {
            setTitleName("添加车牌");

        }
        // Device chips are laid out left to right and wrap onto further rows as needed.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        //设置主轴排列方式
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rv_car_ee.setLayoutManager(manager);

        addCarEEAdapter = new AddCarEEAdapter();
        rv_car_ee.setAdapter(addCarEEAdapter);
        addCarEEAdapter.setNewData(carDeviceList);


        //点击事件
        tv_car_color.setOnClickListener(this);
        tv_titlebar_right.setOnClickListener(this);
        tv_car_brand.setOnClickListener(this);
        tv_car_model.setOnClickListener(this);
        tv_oil_type.setOnClickListener(this);
        tv_carno_type.setOnClickListener(this);
        btn_common_car.setOnClickListener(this);
        btn_new_energy_car.setOnClickListener(this);
        tv_add_ele_message.setOnClickListener(this);
        llo_add_ele_rightarrow.setOnClickListener(this);


        // A TransformationMethod only changes how text is displayed, so the stored text can still
        // be lowercase. That is why the plate is uppercased before validation and sending.
        et_car_no.setTransformationMethod(new TransInformation());//转换小写为大写

        if (isCommonCar) {
            btn_common_car.setSelected(true);
            btn_new_energy_car.setSelected(false);
            btn_common_car.setTextColor(0xffe60012);
            btn_new_energy_car.setTextColor(0xff999999);
            // The prefix comes from tv_carno_type, so 6 input characters give a 7-character common
            // plate, and 7 give an 8-character new-energy plate. These totals match isCarNO and
            // isNewEnergyCarNO.
            InputFilter[] p = {CharFilter.wnrCharFilter(), new InputFilter.LengthFilter(6)};
            et_car_no.setFilters(p);
        } else {
            btn_common_car.setSelected(false);
            btn_new_energy_car.setSelected(true);
            btn_common_car.setTextColor(0xff999999);
            btn_new_energy_car.setTextColor(0xffe60012);
            InputFilter[] p = {CharFilter.wnrCharFilter(), new InputFilter.LengthFilter(7)};
            et_car_no.setFilters(p);

        }

        // In edit mode only the button for the stored plate type stays visible, so the type cannot
        // be switched. The input row is hidden, and the stored plate is shown as plain text,
        // because the plate itself is not editable.
        if (isEditMyCar) {
            if (isCommonCar) {
                btn_common_car.setVisibility(View.VISIBLE);
                btn_new_energy_car.setVisibility(View.GONE);
            } else {
                btn_common_car.setVisibility(View.GONE);
                btn_new_energy_car.setVisibility(View.VISIBLE);
            }

            tv_edit_carno.setVisibility(View.VISIBLE);
            llo_banding_carno.setVisibility(View.GONE);
            tv_titlebar_right.setVisibility(View.VISIBLE);
            tv_edit_carno.setText(myCarNoInfo.getCarNum());
            tv_oil_type.setText(myCarNoInfo.getOilTypeName());

            if (myCarNoInfo.getCarBrandName() != null) {
                tv_car_brand.setText(myCarNoInfo.getCarBrandName());
            }
            if (!TextUtils.isEmpty(myCarNoInfo.getCarTypeName())) {
                tv_car_model.setText(myCarNoInfo.getCarTypeName());
            }
            if (!TextUtils.isEmpty(myCarNoInfo.getVechColor())) {
                tv_car_color.setText(myCarNoInfo.getVechColor());
            }
            isdefault = myCarNoInfo.getIsdefault();
            // Values other than 0 and 1 leave the switch in its layout state. The finish handler
            // then overwrites isdefault from that switch.
            if (isdefault == 0) {
                switch_car_default.setChecked(false);
            } else if (isdefault == 1) {
                switch_car_default.setChecked(true);
            }

            et_amount.setText(myCarNoInfo.getPreAmount() + "");
        } else {
            tv_edit_carno.setVisibility(View.GONE);
            llo_banding_carno.setVisibility(View.VISIBLE);
            tv_titlebar_right.setVisibility(View.GONE);
        }

        // A long press toggles the item's dismiss flag, and the adapter redraws that row. A later
        // tap removes only a flagged item, so deleting a device takes a long press followed by a
        // tap.
        addCarEEAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CarDeviceListBean carDeviceListBean = (CarDeviceListBean) adapter.getData().get(position);
                if (carDeviceListBean.isDismiss()) {
                    carDeviceListBean.setDismiss(false);
                } else {
                    carDeviceListBean.setDismiss(true);
                }
                addCarEEAdapter.notifyItemChanged(position);
                return true;
            }
        });

        addCarEEAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                CarDeviceListBean carDeviceListBean = (CarDeviceListBean) data.get(position);
                if (carDeviceListBean.isDismiss()) {
                    data.remove(carDeviceListBean);
                }
                // When the last device is removed, the "add device" hint comes back and the empty
                // list is hidden.
                if (data.size() > 0) {

                } else {
                    tv_add_ele_message.setVisibility(View.VISIBLE);
                    rv_car_ee.setVisibility(View.GONE);
                }
                addCarEEAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void initData() {
        // The province short name and the Beidou plate offer are needed only for a new plate. Edit
        // mode shows the stored plate and skips these requests.
        if (isEditMyCar) {
            return;
        }
        // The two requests run independently, and their results arrive in callbacks. The Beidou
        // check may chain a third request (getcarconfirminfo) if the parameter is enabled.
        getShortName();
        findParamData();
    }


    /**
     * 获取车牌汉字简称
     */
    private void getShortName() {
        // Asks for the province short name of the current org. On code 0 it becomes the default
        // plate prefix. On failure or another code, the prefix keeps its layout text.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orgcode", EW_Constant.getOrgCode());
        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("ver", "V1");
        jsonObjectData.put("data", jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_SHORTNAME, jsonObjectData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                BaseBandedOilCardResult bankedOilCardResult = JsonUtil.parseJsonToBean(result, BaseBandedOilCardResult.class);
                if (bankedOilCardResult != null) {
                    if (bankedOilCardResult.getCode() == 0) {
                        ShortNamePro resultInfo = JsonUtil.parseJsonToBean(bankedOilCardResult.getData(), ShortNamePro.class);
                        if (resultInfo != null) {
                            tv_carno_type.setText(resultInfo.getShortname());

                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }


    /**
     * 请求北斗授权相关数据
     */
    private void findParamData() {
        // Reads the "is_smartdevice_confirm" parameter for the org. The Beidou offer is fetched
        // only when retCode is 1 and the data is exactly "1". Any other reply, or a failure, ends
        // the chain silently.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("prov", EW_Constant.getOrgCode());
        jsonObject.put("ename", "is_smartdevice_confirm");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("okhttp", "=====" + result);
                CacheUserPayInfo payInfo = JsonUtil.parseJsonToBean(result, CacheUserPayInfo.class);
                if (payInfo != null) {
                    if (payInfo.getRetCode() == 1) {
                        if (!TextUtils.isEmpty(payInfo.getData())) {
                            if (payInfo.getData().equals("1")) {
                                getcarconfirminfo();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取北斗需要授权的车牌信息
     */
    private void getcarconfirminfo() {
        // Fetches the user's pending Beidou plate records. Only the first record is considered,
        // and the dialog opens only when its confirmStatus is 2. A non-zero code shows the reply's
        // getSuccess() text as a toast.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("unionId", EW_Constant.getUnionid());
        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("ver", "V4");
        jsonObjectData.put("data", jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_GET_CARCONFIRMINFO, jsonObjectData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("bugtest-----------------------------" + result);
                BaseBandedOilCardResult bankedOilCardResult = JsonUtil.parseJsonToBean(result, BaseBandedOilCardResult.class);
                if (bankedOilCardResult != null) {
                    if (bankedOilCardResult.getCode() == 0) {
                        List<BaidouCarNoInfo> baidouCarNoInfoS = JsonUtil.parseJsonToList(bankedOilCardResult.getData(), new TypeToken<List<BaidouCarNoInfo>>() {
                        }.getType());
                        if (baidouCarNoInfoS != null && baidouCarNoInfoS.size() > 0) {
                            BaidouCarNoInfo baidouCarNoInfo = baidouCarNoInfoS.get(0);
                            if (baidouCarNoInfo.getConfirmStatus() == 2) {
                                showAddBeidouCarnoDialog(baidouCarNoInfo);
                            }

                        }

                    } else {
                        Toast.makeText(BindingCarNoActivity.this, bankedOilCardResult.getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }
        });
    }

    /**
     * 添加北斗车牌提示dialog
     *
     * @param baidouCarNoInfo
     */
    private void showAddBeidouCarnoDialog(BaidouCarNoInfo baidouCarNoInfo) {
        DialogPlusBuilder dialog = DialogPlus.newDialog(this);
        String message = "您是否添加车牌<font color='#0062FF'>" + baidouCarNoInfo.getCarnum() + "</font>，绑定设备<font color='#0062FF'>北斗车载序列号" + baidouCarNoInfo.getDeviceno() + "</font>并开通无感支付？";
        View inflate = View.inflate(this, R.layout.dialog_add_baidou_carno, null);
        TextView tv_message = (TextView) inflate.findViewById(R.id.tv_message);
        TextView tv_agree_xieyi = (TextView) inflate.findViewById(R.id.tv_agree_xieyi);
        LinearLayout llo_agree_xieyi = (LinearLayout) inflate.findViewById(R.id.llo_agree_xieyi);
        CheckBox cb_box = (CheckBox) inflate.findViewById(R.id.cb_box);

        tv_message.setText(Html.fromHtml(message));
        // The dialog cannot be cancelled, so it closes only through its buttons. "Open" also
        // requires the checkbox and then prefills the form. "Not now" reports status 0 and "remind
        // later" reports status 2 straight away. Accepting defers the status-1 report until the
        // plate is actually bound.
        dialog.setContentHolder(new ViewHolder(inflate))
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ScreenHeightWidth.getSrceenWidth(BindingCarNoActivity.this) - 100)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.tv_open) {
                            if (cb_box.isChecked()) {
                                confirmOpen(baidouCarNoInfo);//同意  确认开通
                                dialog.dismiss();
                            } else {
                                Toast.makeText(BindingCarNoActivity.this, "请阅读并同意《第三方无感加油用户协议》", Toast.LENGTH_SHORT).show();
                            }
                        } else if (view.getId() == R.id.tv_cancel) {
                            docarconfirm(baidouCarNoInfo, 0);//暂不开通
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_next_remind) {
                            docarconfirm(baidouCarNoInfo, 2);//下次提示
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_agree_xieyi) {//第三方无感加油用户协议


                        } else if (view.getId() == R.id.llo_agree_xieyi) {//同意第三方无感加油用户协议
                            // The checkbox is toggled by tapping its surrounding row, and its
                            // background drawable is swapped to match the new checked state.
                            if (cb_box.isChecked()) {
                                cb_box.setChecked(false);
                                cb_box.setBackgroundResource(R.drawable.ew_icon_open_normal);

                            } else {
                                cb_box.setChecked(true);
                                cb_box.setBackgroundResource(R.drawable.ew_order_selected);


                            }

                        }

                    }
                })
                .create()
                .show();
    }


    /**
     * 确定开通
     *
     * @param baidouCarNoInfo
     */
    private void confirmOpen(BaidouCarNoInfo baidouCarNoInfo) {
        // The offer is kept for saveCarAccredit. The plate is split into its first character and
        // the rest, so a 7-character plate gives a 1-character prefix plus 6 input characters,
        // which fits the common-car filter.
        this.baidouCarNoInfo = baidouCarNoInfo;
        tv_carno_type.setText(baidouCarNoInfo.getCarnum().substring(0, 1));
        et_car_no.setText(baidouCarNoInfo.getCarnum().substring(1, baidouCarNoInfo.getCarnum().length()));

        // The prefix and plate fields are disabled so the bound plate matches the offered one.
        // Their text is still read by the finish handler.
        tv_carno_type.setEnabled(false);
        et_car_no.setEnabled(false);


        // A 7-character authorized plate is treated as ordinary, and any other length as
        // new-energy. This sets isCommonCar, the buttons and the length filter.
        if (baidouCarNoInfo.getCarnum().length() == 7) {//普通车
            isCommonCar = true;
            btn_common_car.setSelected(true);
            btn_new_energy_car.setSelected(false);
            btn_common_car.setTextColor(0xffe60012);
            btn_new_energy_car.setTextColor(0xff999999);
            InputFilter[] p = {CharFilter.wnrCharFilter(), new InputFilter.LengthFilter(6)};
            et_car_no.setFilters(p);
        } else {
            isCommonCar = false;
            btn_common_car.setSelected(false);
            btn_new_energy_car.setSelected(true);
            btn_common_car.setTextColor(0xff999999);
            btn_new_energy_car.setTextColor(0xffe60012);
            InputFilter[] p = {CharFilter.wnrCharFilter(), new InputFilter.LengthFilter(7)};
            et_car_no.setFilters(p);
        }
        // Both type buttons are locked as well, so the type chosen from the plate length cannot be
        // changed afterwards.
        btn_common_car.setEnabled(false);
        btn_new_energy_car.setEnabled(false);

        // The offered device is appended to carDeviceList, so it goes out in the comma-joined
        // device strings when the plate is saved.
        CarDeviceListBean carDeviceListBean = new CarDeviceListBean();
        carDeviceListBean.setDeviceTypeName(baidouCarNoInfo.getDevicetypename());
        carDeviceListBean.setDeviceNo(baidouCarNoInfo.getDeviceno());
        carDeviceListBean.setDeviceType(baidouCarNoInfo.getDevicetype());
        if (carDeviceList == null) {
            carDeviceList = new ArrayList<>();

        }
        carDeviceList.add(carDeviceListBean);
        if (carDeviceList != null && carDeviceList.size() > 0) {
            tv_add_ele_message.setVisibility(View.GONE);
            rv_car_ee.setVisibility(View.VISIBLE);
        } else {
            tv_add_ele_message.setVisibility(View.VISIBLE);
            rv_car_ee.setVisibility(View.GONE);
        }
        addCarEEAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickEvent(View view) {
        // Single dispatcher for every view registered with setOnClickListener(this) in initView.
        if (view.getId() == R.id.tv_carno_type) {//简称选择
            showCarNoFixDialog();
        } else if (view.getId() == R.id.tv_oil_type) {//油品选择
            UtilSoftKeyBoard.hideSoftKeyBoard(this);
            getOilType();
        } else if (view.getId() == R.id.tv_car_brand) {//车辆品牌
            getCarBrandInfo();
            // The model text is cleared because the model list is looked up by brand id. A new
            // brand makes any shown model stale.
            tv_car_model.setText("");
        } else if (view.getId() == R.id.tv_car_model) {//车辆型号
            // In edit mode the stored brand id is enough to list models. In add mode a brand must
            // have been picked on this screen first.
            if (isEditMyCar) {
                if (myCarNoInfo.getCarBrandId() != null || carBrandBean != null) {
                    getCarModelInfo();
                } else {
                    Toast.makeText(BindingCarNoActivity.this, "请先选择车辆品牌", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (carBrandBean != null) {
                    getCarModelInfo();
                } else {
                    Toast.makeText(BindingCarNoActivity.this, "请先选择车辆品牌", Toast.LENGTH_SHORT).show();

                }
            }
        } else if (view.getId() == R.id.tv_car_color) {//车身颜色
            choiceCarColorDialog();
        } else if (view.getId() == R.id.tv_titlebar_right) {//删除车牌
            showDelectDialog();
        } else if (view.getId() == R.id.btn_finish) {//确定
            // Order on finish: read fields, compute isdefault, run the add-only checks, check the
            // amount, check the plate pattern (add only), then send either the edit or the add
            // request. Each failed check shows a toast and returns before any request.
            String carnoType = tv_carno_type.getText().toString().trim();
            // ToDBC runs first, so full-width characters typed in the plate become their
            // half-width forms before the pattern check.
            String carnoNo = ToDBC(et_car_no.getText().toString().trim());
            String amount = et_amount.getText().toString();
            if (switch_car_default.isChecked()) {
                isdefault = 1;
            } else {
                isdefault = 0;
            }
            if (!isEditMyCar) {//添加车牌
                // Only adding requires a plate and an oil type. Editing keeps the stored plate and
                // falls back to the stored oil type in editCarNo.
                if (carnoNo == null || carnoNo.equals("")) {
                    Toast.makeText(this, "请输入车牌号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oilTypeInfo == null) {
                    Toast.makeText(this, "请选择油品型号", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            if (TextUtils.isEmpty(amount)) {
                Toast.makeText(BindingCarNoActivity.this, "请输入单次最大加油金额", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The amount must parse as a number greater than 0 (the field takes decimals, and
                // an edited plate shows its amount as e.g. "300.0"). An empty field is rejected
                // just above, before parsing.
                try {
                    if (Double.parseDouble(amount) <= 0) {
                        Toast.makeText(BindingCarNoActivity.this, "单次最大加油金额不能为0元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(BindingCarNoActivity.this, "请输入单次最大加油金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Example: prefix "京" plus input "a12345" gives "京a12345". Uppercased, that is
            // "京A12345", 7 characters, which passes isCarNO. The uppercase form is also what
            // saveCarAccredit sends.
            String carno = carnoType + carnoNo;
            if (isEditMyCar == false) {//编辑的时候不需要判断车牌（车牌不能进行修改）
                if (isCommonCar) {
                    if (!isCarNO(carno.toUpperCase())) {//普通车牌信息
                        Toast.makeText(this, "不符合普通车牌号规范", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!isNewEnergyCarNO(carno.toUpperCase())) {//新能源车牌信息
                        Toast.makeText(this, "不符合新能源车牌号规范", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            if (isEditMyCar) {
                //编辑车牌
                editCarNo(amount);
            } else {
                //添加车牌绑定接口
                saveCarAccredit(carno, amount);
            }
        } else if (view.getId() == R.id.btn_common_car) {//普通汽车
            // Input filters act only on new edits, so switching type does not trim text already
            // typed. Seven characters typed as new-energy stay after switching to common, which
            // gives an 8-character plate that isCarNO rejects.
            if (!btn_common_car.isSelected()) {
                isCommonCar = true;
                btn_common_car.setSelected(true);
                btn_new_energy_car.setSelected(false);
                btn_common_car.setTextColor(0xffe60012);
                btn_new_energy_car.setTextColor(0xff999999);
                InputFilter[] p = {CharFilter.wnrCharFilter(), new InputFilter.LengthFilter(6)};
                et_car_no.setFilters(p);
            }
        } else if (view.getId() == R.id.btn_new_energy_car) {/*新能源汽车*/
            if (!btn_new_energy_car.isSelected()) {
                isCommonCar = false;
                btn_common_car.setSelected(false);
                btn_new_energy_car.setSelected(true);
                btn_common_car.setTextColor(0xff999999);
                btn_new_energy_car.setTextColor(0xffe60012);
                InputFilter[] p = {CharFilter.wnrCharFilter(), new InputFilter.LengthFilter(7)};
                et_car_no.setFilters(p);
            }
        } else if (view.getId() == R.id.tv_add_ele_message || view.getId() == R.id.llo_add_ele_rightarrow) {//添加电子标识设备
            // At most 3 devices can be added through this screen. The current type list is passed
            // on so the next screen knows which types are already bound. Its result returns
            // through onMessageEvent.
            if (carDeviceList != null && carDeviceList.size() >= 3) {
                Toast.makeText(BindingCarNoActivity.this, "最多可添加3个汽车电子标识设备", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(BindingCarNoActivity.this, AddCarElectronicEquipmentsActivity.class);
            intent.putExtra("deviceType", getDeviceType());
            startActivity(intent);
        }
    }


    /**
     * 车牌 简称选择
     */
    private void showCarNoFixDialog() {
        // The keyboard is hidden first so the bottom sheet is not covered.
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder dialog = DialogPlus.newDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.choice_carno_prefix_dialog, null);
        ViewHolder viewHolder = new ViewHolder(view);

        View inflatedView = viewHolder.getInflatedView();
        TagFlowLayout mFlowLayout = (TagFlowLayout) inflatedView.findViewById(R.id.id_flowlayout);
        ScrollView scrollview_dialog = (ScrollView) inflatedView.findViewById(R.id.scrollview_dialog);


        mFlowLayout.setAdapter(new TagAdapter<String>(provinceNameS) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tvItem = (TextView) LayoutInflater.from(BindingCarNoActivity.this).inflate(R.layout.recharge_number_layout, mFlowLayout, false);
                tvItem.setText(s);
                return tvItem;
            }
        });
        // After the loop, i is either the index of the tag matching the current prefix, which is
        // pre-checked, or provinceNameS.length when none matches.
        int i = 0;
        String carNoFix = tv_carno_type.getText().toString().trim();
        for (i = 0; i < provinceNameS.length; i++) {
            if (carNoFix.equals(provinceNameS[i])) {
                TagView childAt = (TagView) mFlowLayout.getChildAt(i);
                childAt.setChecked(true);//设置选中状态
                int top = childAt.getTop();

                LogUtil.getInstance().e(TAG, "showCarNoFixDialog: " + top);

                break;
            }
        }
        // When nothing matches, the index is reset to 0 so the post-layout scroll below does
        // nothing.
        if (i >= provinceNameS.length) {//未匹配到简称时不滚动
            i = 0;
        }

        // Tapping a tag sets the prefix and closes the dialog through the shared dialogPlus field.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtil.getInstance().e("bugtest", "onTagClick: " + provinceNameS[position]);
                tv_carno_type.setText(provinceNameS[position]);
                dialogPlus.dismiss();
                return true;
            }
        });

        dialog.setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.btn_cancel) {
                            dialogPlus.dismiss();
                        }
                    }
                });


        // The field must be assigned before any click handler can run, because the handlers
        // dismiss through it.
        dialogPlus = dialog.create();
        dialogPlus.show();

        // The scroll runs in a posted Runnable, after the ScrollView has been laid out. Index 27
        // (above 24) scrolls fully to the bottom. Index 15 scrolls to a y offset of half the
        // view's width. Index 12 or below does not scroll.
        int finalSelectIndex = i;
        scrollview_dialog.post(new Runnable() {
            @Override
            public void run() {

                int width = scrollview_dialog.getWidth();
                LogUtil.getInstance().e(TAG, "run: " + width);
                if (finalSelectIndex > 12) {
                    if (finalSelectIndex > 24) {
                        scrollview_dialog.fullScroll(ScrollView.FOCUS_DOWN);
                    } else {
                        scrollview_dialog.scrollTo(0, width / 2);

                    }
                }
            }
        });

    }


    /**
     * 获取当前选择地区的油品类型（油品代码 名称）
     */
    private void getOilType() {
        // The loading dialog is dismissed at the start of both callbacks.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("prov", EW_Constant.getOrgCode());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDOILBYPROV, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                try {

                    Log.e("bugtest1111", result);
                    // The reply is parsed generically. Its "data" object maps oil codes to names,
                    // and each entry becomes one OilTypeInfo, in the order of the map's key set.
                    // Any exception here, for example a missing "data", shows a failure toast
                    // instead.
                    Map map = (Map) JSONObject.parse(result);
                    if (map != null) {
                        if (map.get("retCode").equals(1)) {
                            JSONObject json = (JSONObject) map.get("data");
                            Map oilMap = (Map) JSONObject.parse(json.toJSONString());
                            oilTypeInfos = new ArrayList<>();
                            for (Object o : oilMap.keySet()) {
                                OilTypeInfo oilTypeInfo = new OilTypeInfo();
                                oilTypeInfo.setOilTypeCode(o.toString());
                                oilTypeInfo.setOilTypeName(oilMap.get(o).toString());
                                oilTypeInfos.add(oilTypeInfo);
                            }
                            choiceOilTypeDialog();
                        } else {
                            Toast.makeText(BindingCarNoActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(BindingCarNoActivity.this, "获取油品类型失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }
        });
    }


    /**
     * 获取后台车辆品牌信息
     */
    private void getCarBrandInfo() {
        // Brands are the top-level entries (pid "0") of the same endpoint that getCarModelInfo
        // queries with a brand id. The id and name lists are reset before each request.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pid", "0");
        carBrandIdList = new LinkedList<>();
        carBrandNameList = new LinkedList<>();
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARBRANDDATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", result);
                CarBrandResult carBrandResult = JsonUtil.parseJsonToBean(result, CarBrandResult.class);
                if (carBrandResult != null) {
                    if (carBrandResult.getRetCode() == 1) {
                        carBrandList = carBrandResult.getData();
                        for (CarBrandBean carBrandBean : carBrandList) {
                            carBrandIdList.add(carBrandBean.getCarbrandid());
                            carBrandNameList.add(carBrandBean.getCartype());
                        }
                        // choiceCarBrandDialog checks for an empty list itself and shows a toast
                        // in that case.
                        choiceCarBrandDialog();

                    } else {
                        Toast.makeText(BindingCarNoActivity.this, carBrandResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BindingCarNoActivity.this, "没有获取到车辆品牌", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }
        });
    }

    /**
     * 获取后台车辆型号信息
     */
    private void getCarModelInfo() {
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();

        // The parent id is the stored brand id when editing without a newly picked brand, and the
        // picked brand's id otherwise. Example: a stored id of 12 is sent as "12". The caller in
        // onClickEvent ensures one of the two exists.
        if (isEditMyCar) {
            if (carBrandBean == null && myCarNoInfo.getCarBrandId() != null) {
                jsonObject.put("pid", myCarNoInfo.getCarBrandId() + "");
            } else {
                jsonObject.put("pid", carBrandBean.getCarbrandid() + "");
            }
        } else {
            jsonObject.put("pid", carBrandBean.getCarbrandid() + "");
        }

        carModelIdList = new LinkedList<>();
        carModelNameList = new LinkedList<>();
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARBRANDDATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", result);
                CarModelResult carModelResult = JsonUtil.parseJsonToBean(result, CarModelResult.class);
                if (carModelResult != null) {
                    if (carModelResult.getRetCode() == 1) {
                        carModelList = carModelResult.getData();
                        for (CarModelBean carModelBean : carModelList) {
                            carModelIdList.add(carModelBean.getCarbrandid());
                            carModelNameList.add(carModelBean.getCartype());
                        }
                    }
                    // choiceCarModel runs whenever the reply parses, and it shows a toast itself
                    // when carModelList is null or empty.
                    choiceCarModel();

                }


            }

            @Override
            public void onFailed(Request request, IOException e) {
                Toast.makeText(BindingCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                dismissLoaddingDialog();
            }
        });
    }


    /**
     * 选择车辆颜色 dialog
     */
    private void choiceCarColorDialog() {


        // The colour picker and the oil, brand and model pickers all share one layout
        // (choice_oiltype_dialog). Each adds its picker view into llo_content and sets its own
        // title.
        List carColorList = Arrays.asList(carColorsArray);
        SinglePicker<String> picker = new SinglePicker<>(this, carColorList);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);

        // Preselects the entry equal to the shown colour. An empty field starts at index 0.
        if (!TextUtils.isEmpty(tv_car_color.getText().toString().trim())) {
            for (int i = 0; i < carColorList.size(); i++) {
                if (((String) carColorList.get(i)).equals(tv_car_color.getText())) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setTextColor(getResources().getColor(R.color.material_red));
        picker.setDividerColor(0xffcccccc);
        View view1 = picker.getContentView();

        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder dialog = DialogPlus.newDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.choice_oiltype_dialog, null);
        ViewHolder viewHolder = new ViewHolder(view);

        View inflatedView = viewHolder.getInflatedView();
        LinearLayout llo_content = (LinearLayout) inflatedView.findViewById(R.id.llo_content);

        TextView tv_dialog_title = (TextView) inflatedView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("请选择颜色");
        llo_content.addView(view1);

        dialog.setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Any click routed here closes the dialog. Only btn_sure writes the picked
                        // colour back to tv_car_color.
                        int selectIndex = picker.getSelectedIndex();
                        if (view.getId() == R.id.btn_cancel) {

                        } else if (view.getId() == R.id.btn_sure) {
                            tv_car_color.setText((CharSequence) carColorList.get(selectIndex));
                        }

                        dialogPlus.dismiss();
                    }
                });


        dialogPlus = dialog.create();
        dialogPlus.show();

    }

    /**
     * 删除车牌dialog
     */
    private void showDelectDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_createfolder, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText("确认要删除【" + myCarNoInfo.getCarNum() + "】车牌吗？");
        view.setBackgroundResource(R.drawable.ew_corners_rectangle);
        dialog.setContentView(view);
        final Button push_left_button = (Button) view.findViewById(R.id.bt_create);
        Button push_right_button = (Button) view.findViewById(R.id.bt_cancel);
        // The later setOnClickListener calls replace these, so the anonymous listeners below are
        // the ones that run. Confirm deletes and closes, and cancel only closes.
        push_left_button.setOnClickListener(this);
        push_right_button.setOnClickListener(this);
        push_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestDelectCarNo();//删除车牌相关数据
                dialog.dismiss();
            }
        });
        push_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        int height = ScreenHeightWidth.getSrceenHeight(this);
        int width = ScreenHeightWidth.getSrceenWidth(this);

        // The dialog is 80% of the screen width, for example 1080 px gives 864 px.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (width * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    /**
     * 字符串 全角转半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        // The input must be non-null. The only caller passes trimmed EditText text.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Char 12288 becomes 32. Chars strictly between 65280 and 65375 are shifted down by
            // 65248, so 65313 becomes 65 and 65297 becomes 49. All other chars are kept unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * 校验普通车牌是否合法
     *
     * @param voc
     * @return
     */
    public static boolean isCarNO(String voc) {
        // The pattern needs exactly 7 characters: a listed province character, "使", "领" or A-Z;
        // then one uppercase letter; then four uppercase letters or digits; then one uppercase
        // letter, digit or one of "挂学警港澳". Lowercase fails, so callers uppercase first.
        if (TextUtils.isEmpty(voc)) return false;
        String regex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$";
        return voc.matches(regex);
    }

    /**
     * 校验新能源车牌是否规范
     *
     * @param voc
     * @return
     */
    public static boolean isNewEnergyCarNO(String voc) {
        // This is the same pattern as isCarNO except for the last group, which takes two
        // characters. A matching plate is exactly 8 characters long.
        if (TextUtils.isEmpty(voc)) return false;
        String regex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{2}$";
        return voc.matches(regex);
    }


    /**
     * 编辑车牌接口
     */
    private void editCarNo(String amount) {
        // The device strings reflect carDeviceList as it is now, including removals by tap and
        // additions from onMessageEvent.
        showLoaddingDialog();
        String deviceTypeName = getDeviceTypeName();
        String deviceNo = getDeviceNo();
        String deviceType = getDeviceType();


        JSONObject jsonObject = new JSONObject();
        // The record id, user id and plate come from the stored record. The plate is sent
        // unchanged because edit mode cannot change it.
        jsonObject.put("carAccreditID", myCarNoInfo.getCarAccreditID());
        jsonObject.put("userid", myCarNoInfo.getUserid());
        jsonObject.put("unionId", EW_Constant.getUnionid());//用户的唯一标识
        jsonObject.put("carNum", myCarNoInfo.getCarNum());
        jsonObject.put("deviceType", deviceType);
        jsonObject.put("deviceNo", deviceNo);
        jsonObject.put("deviceTypeName", deviceTypeName);

        // If no oil type was picked on this screen, the stored code and name are sent again.
        if (oilTypeInfo != null) {
            jsonObject.put("oilTypeCode", oilTypeInfo.getOilTypeCode());
            jsonObject.put("oilTypeName", oilTypeInfo.getOilTypeName());
        } else {
            jsonObject.put("oilTypeCode", myCarNoInfo.getOilTypeCode());
            jsonObject.put("oilTypeName", myCarNoInfo.getOilTypeName());
        }


        jsonObject.put("preAmount", amount);
        // Brand falls back to the stored brand when none was picked here.
        if (carBrandBean != null) {
            jsonObject.put("carBrandId", carBrandBean.getCarbrandid());
            jsonObject.put("carBrandName", carBrandBean.getCartype());

        } else {
            jsonObject.put("carBrandId", myCarNoInfo.getCarBrandId());
            jsonObject.put("carBrandName", myCarNoInfo.getCarBrandName());

        }

        // carTypeName is written here and then written again in every branch below, so the branch
        // value is the one sent.
        jsonObject.put("carTypeName", myCarNoInfo.getCarTypeName());
        // Three cases: a picked model sends its id and name; no newly picked brand keeps the
        // stored model; a new brand without a picked model sends empty strings, clearing the
        // stored model.
        if (carModelBean != null) {
            jsonObject.put("carTypeId", carModelBean.getCarbrandid());
            jsonObject.put("carTypeName", carModelBean.getCartype());
        } else if (carBrandBean == null) {
            jsonObject.put("carTypeName", myCarNoInfo.getCarTypeName());
            jsonObject.put("carTypeId", myCarNoInfo.getCarTypeId());//车辆型号ID
        } else {
            jsonObject.put("carTypeName", "");
            jsonObject.put("carTypeId", "");

        }


        // A blank colour field is sent as "", not omitted.
        if (TextUtils.isEmpty(tv_car_color.getText().toString().trim())) {
            jsonObject.put("vechColor", "");//车辆颜色
        } else {
            jsonObject.put("vechColor", tv_car_color.getText().toString().trim());//车辆颜色
        }

        jsonObject.put("isdefault", isdefault);//默认是否绑定

        jsonObject.put("orgCode", EW_Constant.getOrgCode());


        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("ver", "V4");
        jsonObjectData.put("data", jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_UPDATE_ACCREDIT, jsonObjectData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    // On "0000" the screen posts EventMessage(10000) on EventBus and closes. Any
                    // other code shows the server's message and keeps the form open for another
                    // try.
                    if (requestResultInfo.getCode().equals("0000")) {
                        Toast.makeText(BindingCarNoActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventMessage(10000));
                        finish();

                    } else {
                        Toast.makeText(BindingCarNoActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BindingCarNoActivity.this, "车牌绑定失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindingCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();


            }
        });

    }


    /**
     * 添加车牌绑定接口
     */
    private void saveCarAccredit(String carno, String amount) {
        // Precondition: oilTypeInfo is non-null. The add-mode check in onClickEvent returns before
        // this call when it is null.
        showLoaddingDialog();
        String deviceTypeName = getDeviceTypeName();
        String deviceNo = getDeviceNo();
        String deviceType = getDeviceType();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", EW_Constant.getUserId());
        jsonObject.put("unionId", EW_Constant.getUnionid());//用户的唯一标识
        jsonObject.put("carNum", carno.toUpperCase());
        jsonObject.put("oilTypeCode", oilTypeInfo.getOilTypeCode());
        jsonObject.put("oilTypeName", oilTypeInfo.getOilTypeName());
        jsonObject.put("preAmount", amount);


        jsonObject.put("deviceType", deviceType);
        jsonObject.put("deviceNo", deviceNo);
        jsonObject.put("deviceTypeName", deviceTypeName);


        jsonObject.put("orgCode", EW_Constant.getOrgCode());

        // Brand and model are sent only when their text fields are non-empty. These lines read
        // carBrandBean and carModelBean, so in add mode those beans must be set whenever the
        // matching text is.
        if (!TextUtils.isEmpty(tv_car_brand.getText().toString().trim())) {
            jsonObject.put("carBrandName", carBrandBean.getCartype());
            jsonObject.put("carBrandId", carBrandBean.getCarbrandid());

        }

        if (!TextUtils.isEmpty(tv_car_model.getText().toString().trim())) {

            jsonObject.put("carTypeName", carModelBean.getCartype());
            jsonObject.put("carTypeId", carModelBean.getCarbrandid());


        }
        if (TextUtils.isEmpty(tv_car_color.getText().toString().trim())) {
            jsonObject.put("vechColor", "");//车辆颜色
        } else {
            jsonObject.put("vechColor", tv_car_color.getText().toString());//车辆颜色
        }
        jsonObject.put("isdefault", isdefault);//是否默认


        jsonObject.put("orgCode", EW_Constant.getOrgCode());

        JSONObject object = new JSONObject();
        object.put("ver", "V4");
        object.put("data", jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_SAVE_CARACCREDIT, object, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest-----------------------------" + result);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        Toast.makeText(BindingCarNoActivity.this, "车牌绑定成功", Toast.LENGTH_SHORT).show();
                        // The Beidou acceptance (status 1) is reported only after the plate bind
                        // has succeeded.
                        if (baidouCarNoInfo != null) {
                            docarconfirm(baidouCarNoInfo, 1);//保存确认同意北斗授权信息
                        }
                        EventBus.getDefault().post(new EventMessage(10000));
                        finish();

                    } else {
                        Toast.makeText(BindingCarNoActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BindingCarNoActivity.this, "车牌绑定失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindingCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 北斗授权后的回调接口
     *
     * @param confirmStatus
     */
    private void docarconfirm(BaidouCarNoInfo baidouCarNoInfo, int confirmStatus) {
        // Reports the user's choice on a Beidou offer: 0 for not now, 1 for accepted and bound, 2
        // for remind later. The reply is parsed but does not change the screen.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("unionId", EW_Constant.getUnionid());
        jsonObject.put("confirmId", baidouCarNoInfo.getConfirmId());
        jsonObject.put("confirmStatus", confirmStatus);
        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("ver", "V4");
        jsonObjectData.put("data", jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_DO_CARCONFIRM, jsonObjectData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("bugtest-----------------------------" + result);
                BaseBandedOilCardResult bankedOilCardResult = JsonUtil.parseJsonToBean(result, BaseBandedOilCardResult.class);
                if (bankedOilCardResult != null) {
                    if (bankedOilCardResult.getCode() == 0) {

                    } else {

                    }
                }
            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
            }
        });
    }

    /**
     * 选择油品的dialog
     */
    private void choiceOilTypeDialog() {
        // Called only from getOilType after oilTypeInfos has been rebuilt. The picker lists those
        // entries.
        SinglePicker<OilTypeInfo> picker = new SinglePicker<>(this, oilTypeInfos);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);
        if (!TextUtils.isEmpty(tv_oil_type.getText().toString().trim())) {
            for (int i = 0; i < oilTypeInfos.size(); i++) {
                if (oilTypeInfos.get(i).getOilTypeName().equals(tv_oil_type.getText())) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setTextColor(getResources().getColor(R.color.material_red));
        picker.setDividerColor(0xffcccccc);
        View view1 = picker.getContentView();

        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder dialog = DialogPlus.newDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.choice_oiltype_dialog, null);
        ViewHolder viewHolder = new ViewHolder(view);
        View inflatedView = viewHolder.getInflatedView();
        LinearLayout llo_content = (LinearLayout) inflatedView.findViewById(R.id.llo_content);

        llo_content.addView(view1);

        dialog.setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        if (view.getId() == R.id.btn_cancel) {
                        } else if (view.getId() == R.id.btn_sure) {
                            int selectIndex = picker.getSelectedIndex();

                            // A change is detected by oil code. A different code replaces
                            // oilTypeInfo and clears myAccountInfo. The default amount is fetched
                            // even when the choice is unchanged, and it overwrites et_amount.
                            if (oilTypeInfo != null) {//判断上次选择的油品是否与本次相同

                                OilTypeInfo oilTypeInfo1 = oilTypeInfos.get(selectIndex);
                                if (!oilTypeInfo1.getOilTypeCode().equals(oilTypeInfo.getOilTypeCode())) {
                                    oilTypeInfo = oilTypeInfo1;
                                    myAccountInfo = null;
                                }
                            } else {
                                oilTypeInfo = oilTypeInfos.get(selectIndex);
                            }
                            findOilPreAmount(oilTypeInfo);//获取当前选择油品的默认加油金额

                            tv_oil_type.setText(oilTypeInfo.getOilTypeName());


                        }
                        dialogPlus.dismiss();
                    }
                });


        dialogPlus = dialog.create();
        dialogPlus.show();

    }

    /**
     * 选择车辆品牌 dialog
     */
    private void choiceCarBrandDialog() {
        // An empty or missing brand list shows a toast instead of an empty picker.
        if (carBrandList == null || carBrandList.size() <= 0) {
            Toast.makeText(BindingCarNoActivity.this, "没有获取到车辆品牌", Toast.LENGTH_SHORT).show();
            return;
        }
        SinglePicker<CarBrandBean> picker = new SinglePicker<>(this, carBrandList);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setTextSize(18);
        if (!TextUtils.isEmpty(tv_car_brand.getText().toString().trim())) {
            for (int i = 0; i < carBrandList.size(); i++) {
                if (carBrandList.get(i).getCartype().equals(tv_car_brand.getText())) {
                    picker.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setTextColor(getResources().getColor(R.color.material_red));
        picker.setDividerColor(0xffcccccc);
        View view1 = picker.getContentView();

        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        DialogPlusBuilder dialog = DialogPlus.newDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.choice_oiltype_dialog, null);
        ViewHolder viewHolder = new ViewHolder(view);

        View inflatedView = viewHolder.getInflatedView();
        LinearLayout llo_content = (LinearLayout) inflatedView.findViewById(R.id.llo_content);

        TextView tv_dialog_title = (TextView) inflatedView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("请选择品牌");
        llo_content.addView(view1);

        dialog.setContentHolder(viewHolder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(20, 0, 20, 20)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        if (view.getId() == R.id.btn_cancel) {
                        } else if (view.getId() == R.id.btn_sure) {
                            int selectIndex = picker.getSelectedIndex();
                            // The picked brand replaces carBrandBean only when its id differs from
                            // the current one. The field then shows the brand name in either case.
                            if (carBrandBean != null) {
                                CarBrandBean carBrandBean1 = carBrandList.get(selectIndex);
                                if (!carBrandBean1.getCarbrandid().equals(carBrandBean.getCarbrandid())) {
                                    carBrandBean = carBrandBean1;
                                    tv_car_brand.setText("");
                                }
                            } else {
                                carBrandBean = carBrandList.get(selectIndex);
                            }
                            tv_car_brand.setText(carBrandBean.getCartype());
                            LogUtil.getInstance().i(carBrandBean.getCarbrandid() + "---------------------------");

                        }
                        dialogPlus.dismiss();
                    }
                });
        dialogPlus = dialog.create();
        dialogPlus.show();

    }


    private void choiceCarModel() {
        // Without any models the toast is shown instead of a picker.
        if (carModelList != null && carModelList.size() > 0) {
            SinglePicker<CarModelBean> picker = new SinglePicker<>(this, carModelList);
            picker.setAnimationStyle(R.style.Animation_CustomPopup);
            picker.setTextSize(18);
            // "请选择车型" is treated as the placeholder: while it is shown the picker starts at index
            // 0, otherwise at the entry matching the shown model.
            if (!tv_car_model.getText().equals("请选择车型")) {
                for (int i = 0; i < carModelList.size(); i++) {
                    if (carModelList.get(i).getCartype().equals(tv_car_model.getText())) {
                        picker.setSelectedIndex(i);
                        break;
                    }
                }
            } else {
                picker.setSelectedIndex(0);
            }
            picker.setTextColor(getResources().getColor(R.color.material_red));
            picker.setDividerColor(0xffcccccc);
            View view1 = picker.getContentView();

            UtilSoftKeyBoard.hideSoftKeyBoard(this);
            DialogPlusBuilder dialog = DialogPlus.newDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.choice_oiltype_dialog, null);
            ViewHolder viewHolder = new ViewHolder(view);


            View inflatedView = viewHolder.getInflatedView();
            LinearLayout llo_content = (LinearLayout) inflatedView.findViewById(R.id.llo_content);

            TextView tv_dialog_title = (TextView) inflatedView.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText("请选择车型");

            llo_content.addView(view1);

            dialog.setContentHolder(viewHolder)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setMargin(20, 0, 20, 20)
                    .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {

                            if (view.getId() == R.id.btn_cancel) {
                            } else if (view.getId() == R.id.btn_sure) {
                                // The picked model replaces carModelBean only when its id differs,
                                // and its name is then shown. Both the callback's dialog and the
                                // shared dialogPlus are dismissed.
                                int selectIndex = picker.getSelectedIndex();
                                if (carModelBean != null) {
                                    CarModelBean carModelBean1 = carModelList.get(selectIndex);
                                    if (!carModelBean1.getCarbrandid().equals(carModelBean.getCarbrandid())) {
                                        carModelBean = carModelBean1;
                                        tv_car_model.setText("请选择车型");
                                    }
                                } else {
                                    carModelBean = carModelList.get(selectIndex);
                                }
                                tv_car_model.setText(carModelBean.getCartype());

                                LogUtil.getInstance().i(carModelBean.getCarbrandid() + "---------------------------");
                                dialog.dismiss();
                            }
                            dialogPlus.dismiss();
                        }
                    });


            dialogPlus = dialog.create();
            dialogPlus.show();

        } else {
            Toast.makeText(this, "没有获取到车辆型号", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 删除车牌相关数据
     */
    private void requestDelectCarNo() {
        // Deletion uses the current user's ids from EW_Constant and the stored record id of the
        // plate being edited.
        showLoaddingDialog();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", EW_Constant.getUserId());
        jsonObject.put("unionId", EW_Constant.getUnionid());
        jsonObject.put("carAccreditID", myCarNoInfo.getCarAccreditID());

        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("ver", "V4");
        jsonObjectData.put("data", jsonObject);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_DELETE_CARACCREDIT, jsonObjectData, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoaddingDialog();
                LogUtil.getInstance().e("bugtest", result);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(result, RequestResultInfo.class);
                if (requestResultInfo != null) {
                    if (requestResultInfo.getCode().equals("0000")) {
                        // On success a prompt is shown, EventMessage(10000) is posted, and a
                        // background thread waits 1500 ms before calling finish(), which leaves
                        // the prompt on screen for that time.
                        PromptDialog promptDialog = new PromptDialog(BindingCarNoActivity.this);
                        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
                        promptDialog.showSuccess("车牌删除成功");
                        EventBus.getDefault().post(new EventMessage(10000));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SystemClock.sleep(1500);
                                finish();
                            }
                        }).start();

                    } else {
                        Toast.makeText(BindingCarNoActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BindingCarNoActivity.this, "删除车牌失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailed(Request request, IOException e) {
                dismissLoaddingDialog();
                Toast.makeText(BindingCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 获取电子标识类型
     */
    private String getDeviceType() {
        if (carDeviceList != null) {
            int size = carDeviceList.size();
        }
        // Joins each device's type with commas, for example types "1" and "2" give "1,2". The
        // trailing comma is removed, and a null or empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; carDeviceList != null && i < carDeviceList.size(); i++) {
            stringBuffer.append(carDeviceList.get(i).getDeviceType());
            stringBuffer.append(",");
        }
        String s = stringBuffer.toString();
        if (!TextUtils.isEmpty(s)) {
            s = stringBuffer.deleteCharAt(s.length() - 1).toString();
        }
        return s;
    }

    /**
     * 获取电子标识类型名称
     */
    private String getDeviceTypeName() {
        if (carDeviceList != null) {
            int size = carDeviceList.size();
        }
        // This is the same join as getDeviceType over the same list, so the i-th name lines up
        // with the i-th type and number in the request.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; carDeviceList != null && i < carDeviceList.size(); i++) {
            stringBuffer.append(carDeviceList.get(i).getDeviceTypeName());
            stringBuffer.append(",");

        }
        String s = stringBuffer.toString();
        if (!TextUtils.isEmpty(s)) {
            s = stringBuffer.deleteCharAt(s.length() - 1).toString();
        }
        return s;
    }

    /**
     * 获取电子标识NO
     */
    private String getDeviceNo() {
        if (carDeviceList != null) {
            int size = carDeviceList.size();
        }
        // The device numbers are joined in the same index order as the types and names.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; carDeviceList != null && i < carDeviceList.size(); i++) {
            stringBuffer.append(carDeviceList.get(i).getDeviceNo());
            stringBuffer.append(",");

        }

        String s = stringBuffer.toString();
        if (!TextUtils.isEmpty(s)) {
            s = stringBuffer.deleteCharAt(s.length() - 1).toString();
        }

        return s;
    }

    /**
     * 获取当前油品配置的默认加油金额
     */
    public void findOilPreAmount(OilTypeInfo info) {
        // Asks for the default amount configured for this oil in the org. The returned value is
        // divided by 100 before display: "30000" shows as "300" and "150" as "1.5". An empty reply
        // or a failure leaves et_amount unchanged.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", info.getOilTypeCode());
        jsonObject.put("prov", EW_Constant.getOrgCode());
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_OILPREAMOUNTDATA, jsonObject, new OkhttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e("bugtest", result);
                BaseResultInfo baseResultInfo = JsonUtil.parseJsonToBean(result, BaseResultInfo.class);
                if (baseResultInfo != null) {
                    if (baseResultInfo.getRetCode() == 1) {
                        if (!TextUtils.isEmpty(baseResultInfo.getData())) {//当前油品有默认加油金额
                            String amounts = new BigDecimal(baseResultInfo.getData()).divide(new BigDecimal(100)).toString();
                            et_amount.setText(amounts);
                        }
                    }

                }
            }

            @Override
            public void onFailed(Request request, IOException e) {

            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the activity's whole window. 1.0 restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * 添加电子标识设备界面 返回 刷新数据
     *
     * @param carDeviceListBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarDeviceListBean carDeviceListBean) {
        // Runs on the main thread. A null event is ignored. When no list exists yet, a new one is
        // created and handed to the adapter before the device is appended.
        if (carDeviceListBean != null) {
            if (carDeviceList == null) {
                carDeviceList = new ArrayList<>();
                addCarEEAdapter.setNewData(carDeviceList);
            }
            carDeviceList.add(carDeviceListBean);
            if (carDeviceList != null && carDeviceList.size() > 0) {
                tv_add_ele_message.setVisibility(View.GONE);
                rv_car_ee.setVisibility(View.VISIBLE);
            } else {
                tv_add_ele_message.setVisibility(View.VISIBLE);
                rv_car_ee.setVisibility(View.GONE);
            }
            addCarEEAdapter.notifyDataSetChanged();

        }
    }

}
