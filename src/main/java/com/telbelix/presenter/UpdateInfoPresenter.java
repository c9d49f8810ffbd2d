/*
 * Drives the user-info edit screen. It fills the form from intent extras or from a
 * queryUserinfoService call, validates edits before sending updateUserinfoAppService, requests SMS
 * codes, and loads province, city and district lists from asset JSON files. Requests go to
 * UpdateInfoModel with this presenter as listener, so results come back through the callback
 * methods, which forward data or errors to the view. Area lists become maps whose "key" is the
 * name and whose "value" is the code. detachView nulls both fields; the user-info, SMS and update
 * callbacks return early when view is null.
 */
package com.telbelix.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.helper.StorageHelper;
import com.telbelix.bean.OilCardInfoBean;
import com.telbelix.callback.OnGetAreaArrayListener;
import com.telbelix.callback.OnGetCityArrayListener;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.callback.OnGetProvinceArrayListener;
import com.telbelix.callback.OnSmsListener;
import com.telbelix.callback.OnUpdateInfoListener;
import com.telbelix.contrac.IUpdateInfoContract.IUpdateInfoPresenter;
import com.telbelix.contrac.IUpdateInfoContract.IUpdateInfoView;
import com.telbelix.model.UpdateInfoModel;
import com.utils.CodeType;
import com.utils.HttpType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoPresenter implements IUpdateInfoPresenter<IUpdateInfoView>,
	OnGetJsonArrayListener, OnSmsListener, OnGetCityArrayListener,
	 OnGetProvinceArrayListener, OnUpdateInfoListener, OnGetAreaArrayListener{
	
	IUpdateInfoView view;
	UpdateInfoModel model;
	
	public UpdateInfoPresenter(IUpdateInfoView view) {
		this.attachView(view);
		this.model = new UpdateInfoModel();
	}

	/**
	 * Reads only the first element of result. realName, identitycardNo, mobile and sex are
	 * required and throw if absent. The other fields fall back to defaults: "000000" for region
	 * codes, "1" for acctType, "0" for comptype, and "" for address and promoter.
	 */
	@Override
	public void onGetSuccess(JSONArray result) {
		if(this.view == null) return;
		this.view.hideProgress();
		try {
			JSONObject obj = result.getJSONObject(0);
			Map<String, String> data = new HashMap<String, String>();
			data.put("realName", obj.getString("realName"));
			data.put("identitycardNo", obj.getString("identitycardNo"));
			data.put("mobile", obj.getString("mobile"));
			if(obj.has("province"))
				data.put("province", obj.getString("province"));
			else
				data.put("province", "000000");
			if(obj.has("acctType"))
				data.put("acctType", obj.getString("acctType"));
			else
				data.put("acctType", "1");
			if(obj.has("city"))
				data.put("city", obj.getString("city"));
			else
				data.put("city", "000000");
			
			if(obj.has("district"))
				data.put("district", obj.getString("district"));
			else
				data.put("district","000000");
			if(obj.has("address"))
				data.put("address", obj.getString("address"));
			else
				data.put("address","");
			// sex must exist. An empty value becomes "0", the same value handleUpdata rejects as
			// unselected.
			if(obj.getString("sex").length() != 0)
				data.put("sex", obj.getString("sex"));
			else
				data.put("sex", "0");
			// comptype falls back to "0" when it is missing or empty. By contrast, province and
			// city keep an empty string if the key is present.
			if(obj.has("comptype") 
					&& obj.getString("comptype").length() != 0)
				data.put("comptype", obj.getString("comptype"));
			else
				data.put("comptype", "0");
			if(obj.has("promoter"))
				data.put("promoter", obj.getString("promoter"));
			else
				data.put("promoter", "");
			this.view.initData(data);
		} catch (JSONException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
		
	}

	/**
	 * Error codes are looked up under the updateUserinfoAppService key even for the query. A null
	 * code is shown as a fetch failure.
	 */
	@Override
	public void onGetError(String errCode) {
		if(this.view == null) return;
		this.view.hideProgress();
		if(errCode != null)
			this.view.onError(CodeType.getErrorCode(
					"updateUserinfoAppService", 
					errCode));
		else
			this.view.onError("信息获取失败,请检查网络连接");	
	}

	/**
	 * result is a JSON body. If success is true, the view is told the code was sent; otherwise the
	 * body's msg is shown. A parse failure or missing field falls into the catch and shows the
	 * send failure.
	 */
	@Override
	public void onSendSuccess(String result) {
		if(this.view == null) return;
		try {
			this.view.hideProgress();
			JSONObject resp = new JSONObject(result);
			if(resp.getBoolean("success")) {
				this.view.onGetSms();
			}else {
				this.view.onError(resp.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.view.hideProgress();
			this.view.onError("短信发送失败,请检查网络连接");
		}
	}

	@Override
	public void onSendError() {
		if(this.view == null) return;
		this.view.hideProgress();
		this.view.onError("短信发送失败,请检查网络连接");
	}

	/**
	 * result is not read, so any success callback counts as an update.
	 */
	@Override
	public void onUpdateSuccess(String result) {
		if(this.view == null) return;
		this.view.hideProgress();
		this.view.onUpdateSuccess();
	}

	@Override
	public void onUpdateError(String errCode) {
		if(this.view == null) return;
		this.view.hideProgress();
		if(errCode != null)
			this.view.onError(CodeType.getErrorCode(
					"updateUserinfoAppService", 
					errCode));
		else
			this.view.onError("更新失败,请检查网络连接");
	}
	

	/**
	 * With intent extras present, the form is filled locally from realName, mobile and promoter,
	 * with a blank ID, region codes "000000" and acctType from StorageHelper; no request is made.
	 * Without extras, it shows progress and queries the server by acctNo, finishing in
	 * onGetSuccess or onGetError.
	 */
	@Override
	public void handleInitdata() {
		if(this.view.getActivity().getIntent().getExtras() != null) {
			Bundle bundle = this.view.getActivity().getIntent().getExtras();
			Map<String, String> data = new HashMap<String, String>();
			data.put("realName", bundle.getString("realName"));
			data.put("mobile", bundle.getString("mobile"));
			data.put("identitycardNo", "");
			data.put("acctType", StorageHelper.acctType);
			data.put("province", "000000");
			data.put("city", "000000");
			data.put("district","000000");
			data.put("address","");
			data.put("sex", "0");
			data.put("promoter", bundle.getString("promoter"));
			this.view.initData(data);
		}else {
			this.view.showProgress();
			OilCardInfoBean infoVo = new OilCardInfoBean();
			infoVo.setServiceName("queryUserinfoService");
			infoVo.setSessionNo(StorageHelper.sessionNo);
			Map<String, String> map = new HashMap<>();
			map.put("acctNo", StorageHelper.acctNo);
			infoVo.setParamMap(HttpType.paramMap(map));
			this.model.queryUserInfo(infoVo, this);
		}
	}

	/**
	 * Only the length is checked, so any 11-character string passes.
	 */
	@Override
	public void handleSms(String phone) {
		if(phone.length()== 11) {
			OilCardInfoBean infoBean = new OilCardInfoBean();
			infoBean.setServiceName("sendMobileCodeAppService");
			infoBean.setSessionNo("SESSION_NO_PLACEHOLDER");
			Map<String, String> map = new HashMap<>();
			map.put("phoneNo", phone);
			map.put("sendType", "01");
			infoBean.setParamMap(HttpType.paramMap(map));
			this.view.showProgress();
			// The body sent is the Gson JSON of map, for example
			// {"phoneNo":"12345678901","sendType":"01"}; key order follows HashMap iteration.
			String jsonStr = new Gson().toJson(map);
			this.model.sendSms(jsonStr, this);
		}else {
			this.view.onError("请输入11位手机号");
		}
	}

	/**
	 * Each area handler opens an asset file and hands the stream to the model with this presenter
	 * as listener. Results arrive in the matching success or error callback below; only a failure
	 * to open the asset is reported here.
	 */
	@Override
	public void handleProvinceCode() {
		InputStream is;
		try {
			is = this.view.getContext().getAssets().open("area/province.json");
			this.model.queryProvince(is, this);
		} catch (IOException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
	}

	@Override
	public void handleCityCode(String provinceCode) {
		InputStream is;
		try {
			is = this.view.getContext().getAssets().open("area/city.json");
			this.model.queryCityByCode(provinceCode, is, this);
		} catch (IOException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
		
	}

	@Override
	public void handleAreaCode(String cityCode) {
		InputStream is;
		try {
			is = this.view.getContext().getAssets().open("area/districts.json");
			this.model.queryAreaByCode(cityCode,is,this);
		} catch (IOException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
		
	}

	/**
	 * Checks run in order and stop at the first failure: name not empty, sex not "0", an
	 * 18-character ID that passes verifyIDCard, an 11-character mobile, a 6-character code when
	 * the mobile differs from oldMobile, otherwise a code that is empty or 6 characters, and a
	 * promoter that is empty or 11 characters. Every key read here must be present, because a null
	 * value would throw on length() or equals and nothing here catches it.
	 */
	@Override
	public void handleUpdata(Map<String, String> map) {
		if(map.get("realName").length() == 0) {
			this.view.onError("姓名不能为空");
		}else if(map.get("sex").equals("0")) {
			this.view.onError("请选择性别");
		}else if(map.get("identitycardNo").length() != 18) {
			this.view.onError("请输入身份证号");
		}else if(!this.model.verifyIDCard(map.get("identitycardNo"))) {
			this.view.onError("身份证号不合法");
		}else if(map.get("mobile").length() != 11) {
			this.view.onError("请输入手机号");
		}else if(!map.get("mobile").equals(map.get("oldMobile"))
				&& map.get("checkCode").length() != 6) {
			this.view.onError("手机号已修改,请获取验证码进行验证");
		}else if(map.get("checkCode").length() != 0 
				&& map.get("checkCode").length() != 6) {
			this.view.onError("请输入6位验证码");
		}else if(map.get("promoter").length() != 0 
				&&map.get("promoter").length() != 11) {
			this.view.onError("请输入11位推荐人手机号");
		}else {
			// The caller's map is changed in place: acctNo is added from StorageHelper, and
			// oldMobile, needed only for the comparison above, is removed before the map becomes
			// the request parameters.
			map.put("acctNo", StorageHelper.acctNo);
			map.remove("oldMobile");
			OilCardInfoBean bean = new OilCardInfoBean();
			bean.setServiceName("updateUserinfoAppService");
			bean.setSessionNo(StorageHelper.sessionNo);
			bean.setParamMap(HttpType.paramMap(map));
			this.view.showProgress();
			this.model.updateUserInfo(bean, this);
		}	
	}

	/**
	 * Starts a ZXing scan from the view's activity for all barcode formats, on camera 0, with
	 * locked orientation, a beep and a saved barcode image. The result is delivered to that
	 * activity's onActivityResult, not to this presenter.
	 */
	@Override
	public void handleErCode() {
		IntentIntegrator integrator = new IntentIntegrator(this.view.getActivity());
		integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
		integrator.setOrientationLocked(true);
		integrator.setCameraId(0);
		integrator.setBeepEnabled(true);
		integrator.setBarcodeImageEnabled(true);
	    integrator.initiateScan();
	}

	@Override
	public void attachView(IUpdateInfoView view) {
		this.view = view;
	}

	/**
	 * After this call, both fields are null, so handle methods need attachView first.
	 */
	@Override
	public void detachView() {
		this.view = null;
		this.model = null;
	}

	/**
	 * Each entry needs "name" and "code", and one missing field aborts the whole list with the
	 * fetch error. Example: {"name":"A","code":"100100"} becomes {key=A, value=100100}.
	 */
	@Override
	public void onGetAreaSuccess(JSONArray result) {
		try {
			List<Map<String, String>> areaArray = new ArrayList<>();
			for(int i=0;i<result.length(); i++) {
				Map<String, String> areaMap = new HashMap<>();
				JSONObject obj = result.getJSONObject(i);
				//Key是中文
				areaMap.put("key", obj.getString("name"));
				//Value是地区编码
				areaMap.put("value", obj.getString("code"));
				areaArray.add(areaMap);
			}
			this.view.onGetAreaArray(areaArray);
		} catch (JSONException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
		
	}

	/**
	 * Like the other area error callbacks, it maps codes under the updateUserinfoAppService key.
	 */
	@Override
	public void onGetAreaError(String errCode) {
		if(errCode != null)
			this.view.onError(CodeType.getErrorCode(
					"updateUserinfoAppService", 
					errCode));
		else
			this.view.onError("信息获取失败,请检查网络连接");
	}

	/**
	 * Builds the same name and code map list as onGetAreaSuccess and hands it to onGetCityArray.
	 */
	@Override
	public void onGetCityArraySuccess(JSONArray result) {
		try {
			List<Map<String, String>> cityArray = new ArrayList<>();
			for(int i=0;i<result.length(); i++) {
				Map<String, String> cityMap = new HashMap<>();
				JSONObject obj = result.getJSONObject(i);
				//Key是中文
				cityMap.put("key", obj.getString("name"));
				//Value是地区编码
				cityMap.put("value", obj.getString("code"));
				cityArray.add(cityMap);
			}
			this.view.onGetCityArray(cityArray);
		} catch (JSONException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
		
	}

	@Override
	public void onGetCityArrayError(String errCode) {
		if(errCode != null)
			this.view.onError(CodeType.getErrorCode(
					"updateUserinfoAppService", 
					errCode));
		else
			this.view.onError("信息获取失败,请检查网络连接");
	}

	/**
	 * Builds the same name and code map list as the city and area callbacks and hands it to
	 * onGetProvinceArray.
	 */
	@Override
	public void onGetProvinceSuccess(JSONArray result) {
		try {
			List<Map<String, String>> provinceArray = new ArrayList<>();
			for(int i=0;i<result.length(); i++) {
				Map<String, String> provinceMap = new HashMap<>();
				JSONObject obj = result.getJSONObject(i);
				//Key是中文
				provinceMap.put("key", obj.getString("name"));
				//Value是地区编码
				provinceMap.put("value", obj.getString("code"));
				provinceArray.add(provinceMap);
			}
			this.view.onGetProvinceArray(provinceArray);
		} catch (JSONException e) {
			e.printStackTrace();
			this.view.onError("信息获取失败,请检查网络连接");
		}
		
	}

	/**
	 * A null errCode means there is no server code and is shown as the generic fetch failure.
	 */
	@Override
	public void OnGetProvinceError(String errCode) {
		if(errCode != null)
			this.view.onError(CodeType.getErrorCode(
					"updateUserinfoAppService", 
					errCode));
		else
			this.view.onError("信息获取失败,请检查网络连接");
		
	}

}
