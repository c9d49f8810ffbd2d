/*
 * Shows an editable profile form, fills it from a map the presenter supplies, and sends the edited
 * fields back through the same presenter. onCreate binds the views, creates the presenter and asks
 * it for provinces; the first time the window gains focus it asks for the initial data, which
 * comes back through initData(Map). Province, city and district codes are turned into names by
 * looking them up in bundled JSON assets, and ProvinceActivity returns a new region choice through
 * onActivityResult. Clicks go through one shared listener that handles save, SMS code, QR scan,
 * area picking and leaving. The selected* fields and phoneNo are written by initData and
 * onActivityResult and read when the form is saved.
 */
package com.telbelix.view.updateinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IUpdateInfoContract;
import com.telbelix.presenter.UpdateInfoPresenter;
import com.ui.LoadingPopWindow;
import com.ui.SpinnerMapAdapter;
import com.ui.TypefaceTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * View side of IUpdateInfoContract: the presenter drives the progress popup, the error and success
 * dialogs, form filling and the SMS countdown through the overridden callbacks, and it reaches the
 * Android context through getContext and getActivity.
 */
public class UpdateInfoActivity extends Activity implements IUpdateInfoContract.IUpdateInfoView {
    RelativeLayout relative_container;
    EditText edit_update_name;
    RadioGroup rg_sex;
    TextView text_cardtype;
    EditText edit_update_id;
    EditText edit_update_phone;
    EditText edit_update_code;
    Button btn_update_code;
    TextView tv_area;
    EditText edit_update_address;
    EditText edit_update_promotor;
    Button btn_update_save;
    Button btn_update_cancel;
    Button type_er_scan;
    AppCompatRadioButton arb_sex1;
    AppCompatRadioButton arb_sex2;
    TypefaceTextView btn_updateBack;
    /**
     * Log tag, used only for the message written when a scan is cancelled.
     */
    static final String TAG = "UpdateInfoFragment";
    /**
     * Loading popup anchored on relative_container; onDestroy releases it and sets it to null, and
     * onBackPressed checks it for null.
     */
    LoadingPopWindow window;
    /**
     * Created anew on each onGetSms call; onDestroy cancels it so ticks stop touching the button
     * after the activity is gone.
     */
    ButtonCountDown countDown;

    String cityCode = "000000";
    String areaCode = "000000";
    /**
     * The mobile number exactly as initData loaded it; it is captured once and sent as oldMobile
     * on save, so edits to the phone field do not change it.
     */
    String phoneNo = "";

    /**
     * The order matters: index 0 is the camera and indexes 1 and 2 are storage, matching the
     * checks in the scan click and in onRequestPermissionsResult.
     */
    String[] permissions = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_info);
        // Views are bound before the presenter exists, so a presenter callback that arrives during
        // construction finds every view field set.
        initView();
        initData();
    }

    private void initView() {
        relative_container = (RelativeLayout) findViewById(R.id.relative_container);
        btn_updateBack = (TypefaceTextView) findViewById(R.id.btn_updateBack);
        edit_update_name = (EditText) findViewById(R.id.edit_update_name);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        text_cardtype = (TextView) findViewById(R.id.text_cardtype);
        edit_update_id = (EditText) findViewById(R.id.edit_update_id);
        edit_update_phone = (EditText) findViewById(R.id.edit_update_phone);
        edit_update_code = (EditText) findViewById(R.id.edit_update_code);
        btn_update_code = (Button) findViewById(R.id.btn_update_code);
        tv_area = (TextView) findViewById(R.id.tv_area);
        // The area row is a layout container rather than a bound field, so it gets its listener
        // here; the click opens ProvinceActivity.
        findViewById(R.id.ll_area).setOnClickListener(new MyCliclListener());
        edit_update_address = (EditText) findViewById(R.id.edit_update_address);
        edit_update_promotor = (EditText) findViewById(R.id.edit_update_promotor);
        btn_update_save = (Button) findViewById(R.id.btn_update_save);
        btn_update_cancel = (Button) findViewById(R.id.btn_update_cancel);
        type_er_scan = (Button) findViewById(R.id.type_er_scan);
        arb_sex1 = (AppCompatRadioButton) findViewById(R.id.arb_sex1);
        arb_sex2 = (AppCompatRadioButton) findViewById(R.id.arb_sex2);
        // The card type is display-only; initData fills it from acctType.
        text_cardtype.setEnabled(false);
        btn_updateBack.setOnClickListener(new MyCliclListener());
        btn_update_cancel.setOnClickListener(new MyCliclListener());
        btn_update_code.setOnClickListener(new MyCliclListener());
        btn_update_save.setOnClickListener(new MyCliclListener());
        type_er_scan.setOnClickListener(new MyCliclListener());
        // showProgress and hideProgress rely on this being non-null, and onDestroy is the only
        // place that clears it.
        window = new LoadingPopWindow(this);
    }

    IUpdateInfoContract.IUpdateInfoPresenter presenter;

    private void initData() {
        presenter = new UpdateInfoPresenter(this);
        // The province-list callback, onGetProvinceArray, is empty in this class; region names
        // come from assets and ProvinceActivity instead.
        presenter.handleProvinceCode();// 请求省份列表
    }

    /**
     * Makes the initial data load happen only once, even though focus is gained again after
     * dialogs or other activities close.
     */
    boolean isFirstInit = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Loading on first focus rather than in onCreate means the window is already showing when
        // the presenter responds, and clearing the flag stops later focus changes from reloading
        // the form and overwriting the user's edits.
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            presenter.handleInitdata();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While the loading popup exists, back is ignored. The cancel and back buttons route here
        // too, so they are blocked during loading as well.
        if (window == null || !window.isExist()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released only if it still exists; setting it to null afterwards
        // matches the null checks elsewhere.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }
        if (countDown != null) {
            countDown.cancel();
        }
        // The presenter is detached before the activity's own teardown.
        presenter.detachView();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void showProgress() {
        // The container is disabled while the popup covers it; hideProgress enables it again.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void onError(String msg) {
        // A one-button dialog whose button only dismisses it; cancelling or touching outside also
        // closes it, and the activity stays open.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.content(msg);
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Left empty: the region list callbacks are not used by this screen.
     */
    @Override
    public void onGetProvinceArray(List<Map<String, String>> list) {
    }

    @Override
    public void onGetCityArray(List<Map<String, String>> list) {
    }

    @Override
    public void onGetAreaArray(List<Map<String, String>> list) {
    }

    @Override
    public void initData(Map<String, String> initMaps) {
        // Expects the keys realName, sex, comptype, acctType, identitycardNo, mobile, address,
        // promoter, province, city and district. address and promoter must not be null, because
        // trim is called on them directly.
        edit_update_name.setText(initMaps.get("realName"));
        String sex = initMaps.get("sex");
        String conmpType = initMaps.get("comptype");
        // A null, empty or single-space sex selects arb_sex1. Otherwise the value is parsed as an
        // int: 2 selects arb_sex2, any other number selects arb_sex1, and a non-numeric value
        // throws NumberFormatException.
        if (sex == null || sex.isEmpty() || " ".equals(sex)) {
            rg_sex.check(R.id.arb_sex1);
        } else {
            rg_sex.check(Integer.parseInt(initMaps.get("sex")) == 2 ? R.id.arb_sex2 : R.id.arb_sex1);
        }
        String cardType = initMaps.get("acctType");
        // Only the exact string "1" shows the personal-card text; any other value, including null,
        // shows the unit-card text.
        if ("1".equals(cardType)) {
            text_cardtype.setText("个人卡");
        } else {
            text_cardtype.setText("单位卡");
        }
        edit_update_id.setText(initMaps.get("identitycardNo"));
        edit_update_phone.setText(initMaps.get("mobile"));
        edit_update_address.setText(initMaps.get("address").trim());
        edit_update_promotor.setText((initMaps.get("promoter")).trim());
        // A promoter of 11 or more characters locks the field. For example, a loaded 11-digit
        // number is disabled, while an empty value leaves it editable.
        if (edit_update_promotor.getText().toString().length() >= 11) {
            edit_update_promotor.setEnabled(false);
        } else {
            edit_update_promotor.setEnabled(true);
        }
        phoneNo = edit_update_phone.getText().toString().trim();
        // The scan button is hidden when the loaded mobile is exactly 11 characters and shown for
        // any other length, including an empty one.
        if (phoneNo.length() == 11) {
            type_er_scan.setVisibility(View.INVISIBLE);
        } else {
            type_er_scan.setVisibility(View.VISIBLE);
        }
        {
            //地址
            //省
            selectedProvinceCode = initMaps.get("province");
            // An unknown code or a failed asset read gives "", so the area text can start out
            // blank.
            selectedProvinceName = getProvinceNameByCode(this, selectedProvinceCode);
            tv_area.setText(selectedProvinceName);
            //市
            selectedCityCode = initMaps.get("city");
            selectedCityName = getCityNameByCode(this, selectedProvinceCode, selectedCityCode);
            // The city is appended only when the lookup found a real name rather than "" or the
            // placeholder entry, and the district is looked up only inside this branch. For
            // example, province P with city C and an unknown district gives "P-C". If the city is
            // not found, selectedDistrictCode keeps its previous value, which is null on first
            // load.
            if (!"".equals(selectedCityName) && !"==请选择==".equals(selectedCityName)) {
                tv_area.setText(tv_area.getText() + "-" + selectedCityName);
                //区
                selectedDistrictCode = initMaps.get("district");
                selectedDistrictName = getDistrictNameByCode(this, selectedCityCode, selectedDistrictCode);
                if (!"".equals(selectedDistrictName) && !"==请选择==".equals(selectedDistrictName)) {
                    tv_area.setText(tv_area.getText() + "-" + selectedDistrictName);
                }
            }
        }


    }

    @Override
    public void fromPage() {

    }

    @Override
    public void toPage() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Spinner listener: type 0 forwards the chosen item's "value" entry to handleCityCode, and any
     * other type forwards it to handleAreaCode.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        int mtype = 0;

        public MySelectedListener(int type) {
            this.mtype = type;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Map<String, String> tmp = (Map<String, String>) parent.getItemAtPosition(position);
            if (mtype == 0) {
                presenter.handleCityCode(tmp.get("value"));
            } else {
                presenter.handleAreaCode(tmp.get("value"));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Each tick disables the SMS button and shows the remaining whole seconds using integer
     * division; for example, 59,400 ms shows "59秒". onFinish enables the button again and restores
     * its label.
     */
    class ButtonCountDown extends CountDownTimer {
        public ButtonCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_update_code.setEnabled(false);
            btn_update_code.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {

            btn_update_code.setEnabled(true);
            btn_update_code.setText("获取验证码");
        }
    }

    class MyCliclListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update_save:
                    // Collects the form into the keys the presenter expects. province, city and
                    // district may be null if neither initData nor the area picker has set them.
                    Map<String, String> updateMaps = new HashMap<>();
                    updateMaps.put("realName", edit_update_name.getText().toString().trim());
                    updateMaps.put("identitycardNo", edit_update_id.getText().toString().trim());
                    updateMaps.put("mobile", edit_update_phone.getText().toString().trim());
                    updateMaps.put("oldMobile", phoneNo);
                    updateMaps.put("checkCode", edit_update_code.getText().toString().trim());
                    updateMaps.put("province", selectedProvinceCode);
                    updateMaps.put("city", selectedCityCode);
                    updateMaps.put("district", selectedDistrictCode);
                    updateMaps.put("address", edit_update_address.getText().toString().trim());
                    // "2" is sent only when arb_sex2 is checked; any other state, including no
                    // selection, sends "1".
                    updateMaps.put("sex", rg_sex.getCheckedRadioButtonId() == R.id.arb_sex2 ? "2" : "1");
                    updateMaps.put("promoter", edit_update_promotor.getText().toString().trim());
                    presenter.handleUpdata(updateMaps);
                    break;

                case R.id.btn_update_cancel:
                    onBackPressed();
                    break;
                case R.id.btn_updateBack:
                    onBackPressed();
                    break;
                case R.id.btn_update_code:
                    // Unlike save, the phone text is passed here without trimming.
                    presenter.handleSms(edit_update_phone.getText().toString());
                    break;
                case R.id.type_er_scan:
                    // Scanning starts only when all three permissions are granted. Otherwise they
                    // are requested with code 100, which onRequestPermissionsResult handles; below
                    // API 23 this branch does nothing.
                    if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), permissions[1]) == PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getContext(), permissions[2]) == PERMISSION_GRANTED) {
                        presenter.handleErCode();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissions, 100);
                        }
                    }
                    break;
                case R.id.ll_area:
                    Intent intent = new Intent(UpdateInfoActivity.this, ProvinceActivity.class);
                    // Request code 1000 is matched, together with result code 1000, in
                    // onActivityResult.
                    startActivityForResult(intent,1000);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGetSms() {
        // A 60-second countdown with one-second ticks starts only after the presenter reports the
        // SMS as sent.
        countDown = new ButtonCountDown(60000, 1000);
        countDown.start();
    }

    @Override
    public void onUpdateSuccess() {
        // Same layout as the error dialog, but the dismiss listener finishes the activity. Closing
        // it any way, by the button, by back or by an outside touch, therefore leaves the screen.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示");
        dialog.style(NormalDialog.STYLE_TWO);
        dialog.titleTextColor(Color.BLACK);
        dialog.titleTextSize(18f);
        dialog.btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.btnNum(1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.content("更新成功");
        dialog.contentGravity(Gravity.CENTER);
        dialog.titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 100 is handled, and at least three results are required, so an empty result
        // array from an interrupted request is ignored.
        if (requestCode == 100 && grantResults.length >= 3) {
            if (grantResults[0] == PERMISSION_GRANTED && grantResults[1] == PERMISSION_GRANTED
                    && grantResults[2] == PERMISSION_GRANTED) {
                presenter.handleErCode();
            } else {
                // An empty string marks a group as granted. Storage counts as missing if either
                // storage permission was denied, and only the non-empty hints reach the settings
                // dialog.
                String camera = grantResults[0] == PERMISSION_GRANTED ? "" : getString(R.string.permission_camera_hint);
                String storage = grantResults[1] == PERMISSION_GRANTED && grantResults[2] == PERMISSION_GRANTED ? "" : getString(R.string.permission_write_external_hint);
                openSettingAction(camera, storage);
            }
        }
    }

    /**
     * Joins the non-empty hints with "、" and drops the trailing separator with subSequence. For
     * example, ("A", "") builds "A、" and shows "A". At least one argument must be non-empty,
     * otherwise subSequence receives -1 and throws; the only caller passes a hint for each denied
     * group and is reached only when something was denied.
     */
    private void openSettingAction(String... Permission) {
        String tmp = "";
        for (String s : Permission) {
            if (!s.equals("")) {
                tmp += s + "、";
            }
        }
        new AlertDialog.Builder(getContext()).setMessage("当前无" + tmp.subSequence(0, tmp.length() - 1) + ",请先开启权限").setPositiveButton("系统设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system details page for this app's package, where the user can grant
                // the permissions by hand.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, so the
        // area-picker result falls through to the next branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Log.i(TAG, "ErScan Canceled");
            } else {
                // A scan is accepted only if it is exactly 11 characters and the promoter field
                // does not already hold 11 characters; otherwise the error dialog explains why.
                if (result.getContents().length() != 11) {
                    onError("请输入11位推荐人手机号");
                } else if (edit_update_promotor.getText().length() == 11) {
                    onError("推荐人手机号已输入");
                } else {
                    edit_update_promotor.setText(result.getContents());
                }
            }
        } else if (requestCode == 1000 && resultCode == 1000) {
            selectedProvinceCode = data.getStringExtra("provinceCode");
            String address = data.getStringExtra("provinceName");
            selectedProvinceName = address;
            // The city is taken only when both city extras are present. The district is taken when
            // either extra is present, so a missing districtCode becomes null and a missing name
            // appends "-null".
            if (data.hasExtra("cityCode") && data.hasExtra("cityName")) {
                selectedCityCode = data.getStringExtra("cityCode");
                selectedCityName = data.getStringExtra("cityName");
                address += "-" + selectedCityName;
            }
            if (data.hasExtra("districtCode") || data.hasExtra("districtName")) {
                selectedDistrictCode = data.getStringExtra("districtCode");
                selectedDistrictName = data.getStringExtra("districtName");
                address += "-" + selectedDistrictName;
            }
            tv_area.setText(address);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Linear scan that returns the "key" of the first item whose "value" equals the argument, or
     * "" when none matches; an item without a "value" entry would throw NullPointerException.
     */
    private String getNameByValue(SpinnerMapAdapter adapter, String value) {
        String result = "";
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (adapter.getItem(i).get("value").equals(value)) {
                result = adapter.getItem(i).get("key");
                break;
            }
        }
        return result;
    }

    /**
     * Returns 0 both for a match at position 0 and for no match, so callers cannot tell those two
     * cases apart.
     */
    private int getPositionByValue(SpinnerMapAdapter adapter, String value) {
        int position = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (adapter.getItem(i).get("value").equals(value)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Current region selection, shared by initData, the area-picker result and the save click.
     */
    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedDistrictName;
    private String selectedProvinceCode;
    private String selectedCityCode;
    private String selectedDistrictCode;

    /**
     * province.json is a flat array of objects with code and name; the first matching code wins,
     * and a read failure or no match returns "".
     */
    private String getProvinceNameByCode(Context context, String code) {

        try {
            JSONArray jsonArray = readJson(context.getAssets().open("area/province.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("code").equals(code)) {
                    return object.getString("name");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * city.json is an object keyed by province code, and each key holds an array of city entries.
     * An unknown province code returns "" without scanning.
     */
    private String getCityNameByCode(Context context, String provinceCode, String code) {

        try {
            JSONObject jsonObject = readJsonObject(context.getAssets().open("area/city.json"));
            if (jsonObject.has(provinceCode)) {
                JSONArray jsonArray = jsonObject.getJSONArray(provinceCode);
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (jsonArray.getJSONObject(j).getString("code").equals(code)) {
                        return jsonArray.getJSONObject(j).getString("name");
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * districts.json is keyed by city code in the same shape as city.json, so the district lookup
     * depends on the city code already chosen.
     */
    private String getDistrictNameByCode(Context context, String cityCode, String code) {

        try {
            JSONObject jsonObject = readJsonObject(context.getAssets().open("area/districts.json"));
            if (jsonObject.has(cityCode)) {
                JSONArray jsonArray = jsonObject.getJSONArray(cityCode);
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (jsonArray.getJSONObject(j).getString("code").equals(code)) {
                        return jsonArray.getJSONObject(j).getString("name");
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the whole stream as UTF-8 and joins the lines without separators, which is harmless
     * for JSON. Any encoding, IO or parse failure is printed and null is returned.
     */
    private JSONArray readJson(InputStream inputStream) {
        JSONArray jsonArray = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();

            jsonArray = new JSONArray(sb.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same reading steps as readJson, but it parses a JSON object; it returns null on any failure.
     */
    private JSONObject readJsonObject(InputStream inputStream) {
        JSONObject jsonObject = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();

            jsonObject = new JSONObject(sb.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
