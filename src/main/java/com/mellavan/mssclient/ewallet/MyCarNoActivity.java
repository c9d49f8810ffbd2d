/*
 * Lists the user's bound licence plates and lets them add, edit or pick one. initView reads the
 * intent flags, wires the views and registers with EventBus. initData then fires two independent
 * requests. One loads the plate list and the remaining-add count. The other loads the yearly plate
 * limit into the static carMaxNum, which only the rule dialog reads. Each list response is split
 * by status. Status-0 plates fill the RecyclerView; any other status only makes the deleted-plates
 * link visible. A row tap either returns the plate to the caller or opens BindingCarNoActivity. An
 * EventBus event of type 10000 reloads the list until onDestroy unregisters.
 */
package com.mellavan.mssclient.ewallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.BindedCarNoAdapter;
import com.mellavan.mssclient.bean.CacheUserPayInfo;
import com.mellavan.mssclient.bean.EventMessage;
import com.mellavan.mssclient.bean.MyCarNoInfo;
import com.mellavan.mssclient.bean.RequestResultInfo;
import com.mellavan.mssclient.constants.EW_Constant;
import com.mellavan.mssclient.dialogplus.DialogPlus;
import com.mellavan.mssclient.dialogplus.DialogPlusBuilder;
import com.mellavan.mssclient.dialogplus.OnClickListener;
import com.mellavan.mssclient.dialogplus.ViewHolder;
import com.mellavan.mssclient.http.OkhttpManager;
import com.mellavan.mssclient.ui.MyBaseActivity;
import com.mellavan.mssclient.utils.JsonUtil;
import com.mellavan.mssclient.utils.LongLogUtils;
import com.mellavan.mssclient.utils.ScreenHeightWidth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCarNoActivity extends MyBaseActivity {
    private TextView tv_add_carno_rule;
    private TextView tv_can_add_carno_nunber;
    private RecyclerView rv_car;
    private BindedCarNoAdapter bindedCarNoAdapter;
    private List<MyCarNoInfo> myCarInfoList;
    /**
     * Static, so the value is shared by every instance and outlives this activity. It is 3 until
     * findParamData overwrites it. A failed request leaves the last value in place.
     */
    private static int carMaxNum=3;
    /**
     * Rebuilt from scratch on each successful non-empty list response. Only this list is handed to
     * the adapter.
     */
    List<MyCarNoInfo> validCarnoList;
    /**
     * Holds every plate whose status is not 0. Here it is only used to decide whether the
     * deleted-plates link is shown.
     */
    List<MyCarNoInfo> delectedCarnoList;
    private LinearLayout llo_empty_page;
    private RelativeLayout rlo_title_right;
    private TextView tv_see_delected_carno;
    /**
     * Switches row taps between returning a result to the caller and opening the edit screen.
     */
    public boolean isChooseVehicle;
    public static final String VEHICLE_INFO = "vehicleInfoData";
    public static final String IS_CHOOSE_VEHICLE_FLAG = "isChooseVehileFlag";
    private String choicecarno= "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_car_no;
    }

    @Override
    public void initView() {
        // Registration here pairs with unregister in onDestroy. Without that, EventBus would keep
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        // Defaults to false when the caller sends no flag, so a plain start opens the management
        // mode.
        isChooseVehicle = getIntent().getBooleanExtra(IS_CHOOSE_VEHICLE_FLAG,false);
        choicecarno = getIntent().getStringExtra("choice_car_no");
        setTitleName("我的车牌");
        ImageView iv_titlebar_right = (ImageView) findViewById(R.id.iv_titlebar_right);
        rlo_title_right = (RelativeLayout) findViewById(R.id.rlo_title_right);
        iv_titlebar_right.setVisibility(View.VISIBLE);
        iv_titlebar_right.setImageResource(R.drawable.ew_icon_addcar_no);
        llo_empty_page = (LinearLayout) findViewById(R.id.llo_empty_page);
        tv_add_carno_rule = (TextView) findViewById(R.id.tv_add_carno_rule);
        tv_see_delected_carno = (TextView) findViewById(R.id.tv_see_delected_carno);
        tv_can_add_carno_nunber = (TextView) findViewById(R.id.tv_can_add_carno_nunber);

        // The activity itself is the listener for all four views, and onClickEvent picks the
        // action by view id.
        iv_titlebar_right.setOnClickListener(this);
        rlo_title_right.setOnClickListener(this);
        tv_add_carno_rule.setOnClickListener(this);
        tv_see_delected_carno.setOnClickListener(this);
        rv_car = (RecyclerView) findViewById(R.id.rv_car);
        rv_car.setLayoutManager(new LinearLayoutManager(this));
        bindedCarNoAdapter = new BindedCarNoAdapter();
        rv_car.setAdapter(bindedCarNoAdapter);
        bindedCarNoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the list last passed to setNewData, so positions index
                // valid (status 0) plates only.
                List<MyCarNoInfo> data = adapter.getData();
                // In choose mode the selected plate is returned to the caller
                if (isChooseVehicle){
                    Intent intent = new Intent();
                    if (data!=null){
                        // MyCarNoInfo must be Parcelable for this cast. If data is null, the
                        // caller still gets RESULT_OK, but with an intent that has no VEHICLE_INFO
                        // extra.
                        intent.putExtra(VEHICLE_INFO, (Parcelable) data.get(position));
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    // Management mode passes the existing plate under "myCarNoInfo", so the
                    // binding screen opens on that plate rather than a blank form.
                    MyCarNoInfo info=data.get(position);
                    Intent intent = new Intent(MyCarNoActivity.this, BindingCarNoActivity.class);
                    intent.putExtra("myCarNoInfo",info);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void initData() {
        // The two requests are independent, and their responses may arrive in either order.
        getFindCarAccredit();
        findParamData();
    }

    /**
     * Asks for the "carbind_num" parameter of the current org. Only retCode 1 with non-empty data
     * changes carMaxNum. Failures and other codes are ignored silently.
     */
    private void findParamData() {
        JSONObject json = new JSONObject();
        json.put("prov", EW_Constant.getOrgCode());
        json.put("ename", "carbind_num");
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FINDPARAMDATA, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                CacheUserPayInfo cacheUserPayInfo = JsonUtil.parseJsonToBean(response, CacheUserPayInfo.class);
                if(cacheUserPayInfo!=null){
                    if(cacheUserPayInfo.getRetCode()==1){
                        if(!TextUtils.isEmpty(cacheUserPayInfo.getData())){
                            // For example, data "5" makes carMaxNum 5, and the rule dialog then
                            // reports 5 plates per year.
                            carMaxNum = Integer.parseInt(cacheUserPayInfo.getData());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
       // Both the title container and its icon open the binding screen with no plate extra, which
       // is the add-new path.
       if (view.getId() == R.id.rlo_title_right||view.getId() == R.id.iv_titlebar_right){
           startActivity(new Intent(this,BindingCarNoActivity.class));
       }else if(view.getId() == R.id.tv_add_carno_rule){
           showAddCarnoRuelDialog();
       }else if(view.getId() == R.id.tv_see_delected_carno){
           startActivity(new Intent(this,DelectedCarNoActivity.class));
       }
    }

    /**
     * Builds a cancelable bottom dialog showing the current carMaxNum. Its height is three
     * quarters of the screen width, with integer division first: a width of 1080 gives 1080/4 =
     * 270, then 270*3 = 810.
     */
    public void showAddCarnoRuelDialog() {
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        View mellavan_dialog_layout = View.inflate(this, R.layout.dialog_add_carno_rule, null);
        ((TextView) mellavan_dialog_layout.findViewById(R.id.tv_band_carno_num)).setText("添加车牌数量为："+carMaxNum+"个/每年度");
        builder.setContentHolder(new ViewHolder(mellavan_dialog_layout))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOverlayBackgroundResource(R.color.dialogplus_black_overlay)
                .setContentBackgroundResource(R.drawable.ew_corner_background)
                .setContentHeight(ScreenHeightWidth.getSrceenWidth(this) / 4 * 3)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // The tv_message case has no action, so clicks inside the dialog change
                        // nothing.
                        switch (view.getId()) {
                            case R.id.tv_message:
                                break;
                        }

                    }
                });
        DialogPlus dialogPlus = builder.create();
        dialogPlus.show();
    }

    /**
     * The list is not reloaded on resume; returning screens refresh it through onEvent instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts {"ver":"V4","data":{userid, unionId, orgCode, csrEffectDate}}. The loading dialog
     * shown here is dismissed in both callbacks.
     */
    private void getFindCarAccredit(){
        showLoaddingDialog();
        JSONObject jsonRequestData = new JSONObject();
        jsonRequestData.put("userid", EW_Constant.getUserId());

        jsonRequestData.put("unionId",  EW_Constant.getUnionid());

        jsonRequestData.put("orgCode",  EW_Constant.getOrgCode());
        // The stored effect date must be a numeric string, since Long.valueOf throws
        // NumberFormatException on anything else.
        jsonRequestData.put("csrEffectDate", Long.valueOf(EW_Constant.getCsreffectdate()));
        JSONObject json = new JSONObject();
        json.put("ver", "V4");
        json.put("data", jsonRequestData);
        OkhttpManager.getInstance().postNetNoEncrypt(EW_Constant.REQUEST_FIND_CARACCREDIT, json, new OkhttpManager.ResultCallback() {
            @Override
            public void onFailed(Request request, IOException e) {
               dismissLoaddingDialog();
               // The toast shows the raw exception text, and the list keeps whatever it showed
               // before.
               Toast.makeText(MyCarNoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoaddingDialog();
                LongLogUtils.e("bugtest1111", response);
                RequestResultInfo requestResultInfo = JsonUtil.parseJsonToBean(response,RequestResultInfo.class);
                if(requestResultInfo!=null){
                    // Only code "0000" updates the screen. Any other code shows the server's msg
                    // and leaves the list unchanged.
                    if(requestResultInfo.getCode().equals("0000")){
                        tv_can_add_carno_nunber.setText("您还可以添加  "+requestResultInfo.getRemainNum()+"个车牌");

                        // Hides the add entry once no quota is left. For example, remainNum 0
                        // hides it and remainNum 2 shows it.
                        if(requestResultInfo.getRemainNum()<=0){
                            rlo_title_right.setVisibility(View.GONE);

                        }else{
                            rlo_title_right.setVisibility(View.VISIBLE);
                        }
                        // The TypeToken supplies the generic element type, so the data string
                        // parses into MyCarNoInfo objects rather than raw maps.
                        myCarInfoList = (List<MyCarNoInfo>) JsonUtil.parseJsonToList(requestResultInfo.getData(),new TypeToken<List<MyCarNoInfo>>(){}.getType());
                        if(myCarInfoList!=null){
                            if(myCarInfoList.size()>0){
                                validCarnoList = new ArrayList<>();
                                delectedCarnoList = new ArrayList<>();
                                for (int i = 0; i < myCarInfoList.size(); i++) {
                                    MyCarNoInfo myCarNoInfo = myCarInfoList.get(i);
                                    // Statuses [0, 1, 0] give two rows in the list and a visible
                                    // deleted-plates link.
                                    if(myCarNoInfo.getStatus()==0){
                                         validCarnoList.add(myCarNoInfo);
                                    }else{
                                         delectedCarnoList.add(myCarNoInfo);
                                    }
                                }
                                // When every plate is deleted, the list is cleared and the empty
                                // page shows. The deleted link still appears, because
                                // delectedCarnoList is non-empty.
                                if(validCarnoList.size()<=0){
                                    bindedCarNoAdapter.setNewData(new ArrayList<MyCarNoInfo>());
                                    llo_empty_page.setVisibility(View.VISIBLE);
                                }else{
                                    //有效车牌
                                    bindedCarNoAdapter.setNewData(validCarnoList);
                                    llo_empty_page.setVisibility(View.GONE);
                                }
                                if(delectedCarnoList.size()<=0){
                                    tv_see_delected_carno.setVisibility(View.GONE);
                                }else{
                                    tv_see_delected_carno.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // An empty list resets the adapter so rows from an earlier
                                // response don't linger.
                                bindedCarNoAdapter.setNewData(new ArrayList<MyCarNoInfo>());
                                tv_see_delected_carno.setVisibility(View.GONE);
                                llo_empty_page.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // A null parse result is handled the same as an empty list.
                            bindedCarNoAdapter.setNewData(new ArrayList<MyCarNoInfo>());
                            tv_see_delected_carno.setVisibility(View.GONE);
                            llo_empty_page.setVisibility(View.VISIBLE);}
                    }else{
                        Toast.makeText(MyCarNoActivity.this, requestResultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(MyCarNoActivity.this, "获取我的车牌信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * Delivered on the main thread, so the reload can show its dialog and update views directly.
     * Events with any type other than 10000 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage messageEvent) {
        if (messageEvent!=null) {
            if(messageEvent.getType()==10000){
                getFindCarAccredit();
            }
        }
    }

}
