/*
 * Turns JSON requests from a shopping-mall page into WeChat sharing and payment, Alipay payment,
 * token fetching and token-bearing page URLs, and reports the outcome to the attached view. Each
 * handle method parses a JSON string, passes the values to WechatModel or the view, and turns any
 * exception into a view error message. Token state lives in static StorageHelper fields.
 * handleToken reuses the cached token until StorageHelper.expires; otherwise it signs a request
 * and waits for onGetTokenSuccess or onGetTokenError. detachView nulls view and model, so the
 * token and image callbacks check view before acting.
 */
package com.telbelix.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.helper.CommonEnv;
import com.helper.StorageHelper;
import com.telbelix.bean.TokenReqBean;
import com.telbelix.bean.WxPayReqBean;
import com.telbelix.callback.OnGetTokenListener;
import com.telbelix.contrac.IShoppingMallContract.IShoppingMallPresenter;
import com.telbelix.contrac.IShoppingMallContract.IShoppingMallView;
import com.telbelix.model.WechatModel;
import com.utils.CodeType;
import com.utils.MD5Utils;
import com.utils.wechat.WechatUtils.WechatScene;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallPresenter implements IShoppingMallPresenter<IShoppingMallView>, OnGetTokenListener{
	
	IShoppingMallView view;
	/**
	 * Holds the thumbnail last decoded for a WeChat share; it is assigned only in onResourceReady.
	 */
	Bitmap curBitmap;
	WechatModel model;
	
	public ShoppingMallPresenter(IShoppingMallView view) {
		this.attachView(view);
		this.model = new WechatModel();
	}

	/**
	 * Dispatches on serviceName. "wechat_share" passes params.message to the share dialog,
	 * "wechat_appPay" builds and launches a pay request, and any other value does nothing. A
	 * missing key raises JSONException, which the catch below reports as a single launch error.
	 */
	@Override
	public void handleWechat(String value) {
		Log.d("Wechat", value);
		// The install check comes first, so the JSON is not parsed at all when WeChat is absent.
		if(!this.model.isWechatInstalled())
			this.view.onError("请先安装微信");
		else {
			try {
				JSONObject json = new JSONObject(value);
				if(json.getString("serviceName").equals("wechat_share")) {
					JSONObject params = json.getJSONObject("params");
					JSONObject message = params.getJSONObject("message");
					this.view.showShareDialog(message);
				}else if (json.getString("serviceName").equals("wechat_appPay")) {
					JSONObject params = json.getJSONObject("params");
					String timestamp = params.getString("timestamp");
					String appid = params.getString("appid");
					String sign = params.getString("sign");
					String partnerid = params.getString("partnerid");
					String prepayid = params.getString("prepayid");
					String noncestr = params.getString("noncestr");
					// Accepts either "package" or "package1". If neither exists, getString throws
					// and the payment stops before wxPay is called.
					String pck = !params.has("package") 
							? params.getString("package1")
							: params.getString("package"); 
					String redirectType = params.getString("redirectType");
					String url = params.getString("redirectURL");
					WxPayReqBean wxBean = new WxPayReqBean(
							appid, partnerid, prepayid,
							pck, noncestr, timestamp, sign);
					this.model.wxPay(wxBean);
					// The pay dialog opens right after wxPay is launched, with redirectType and
					// redirectURL passed through unchanged; the payment result is not awaited
					// here.
					this.view.showPayDialog(
							redirectType, 
							url);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.view.onError("微信启动失败");
			}
		}
		
	}

	/**
	 * Reads params.url as the Alipay order string and hands it to the model with a PayTask bound
	 * to the view's activity.
	 */
	@Override
	public void handleAliPay(String value) {
		Log.d("AliPay", value);
		try {
			JSONObject json = new JSONObject(value);
			JSONObject params = json.getJSONObject("params");
			String payInfo = params.getString("url");
			PayTask aliPay = new PayTask(this.view.getActivity());
			this.model.aliPay(payInfo, aliPay);
		}catch (Exception e) {
			e.printStackTrace();
			this.view.onError("支付宝启动失败");
		}
	}

	/**
	 * url must be empty or start with '/' or '?', so it can only extend the fixed host. Any other
	 * value throws and ends in the error message.
	 */
	@Override
	public void handleTokenPage(String value) {
		try {
			JSONObject json = new JSONObject(value);
			String url = json.getString("url");
			if(!url.isEmpty() && url.charAt(0) != '/' && url.charAt(0) != '?')
				throw new IllegalArgumentException(url);
			// Example: "/cart?id=3" becomes host + "/cart?id=3&token=T&sessionNo=S", while "/cart"
			// has no '?' yet and gets "?token=T&sessionNo=S". Token and session number are read
			// from StorageHelper at call time and are not URL-encoded here.
			this.view.toPage("https://mall.example" + url +
					(url.indexOf('?') < 0 ? "?" : "&") + "token=" + 
					StorageHelper.token + 
					"&sessionNo=" + StorageHelper.sessionNo);
		} catch (Exception e) {
			e.printStackTrace();
			this.view.onError("跳转网页失败,请检查网络连接");
		}
	}

	/**
	 * Type 0 sends a WeChat chat message, 1 a timeline post, 2 copies the link and 3 opens the
	 * system chooser; other values are ignored. Every branch reports failure with the same share
	 * error.
	 */
	@Override
	public void handleWechatUrl(JSONObject json, int type) {
		//0朋友&1朋友圈&2复制链接&3系统
		switch(type) {
			case 0:
				try {
					this.shareWebUrl(json, WechatScene.WXSceneSession);
				} catch (Exception e) {
					e.printStackTrace();
					this.view.onError("微信分享失败");
				}
				break;
			case 1:
				try {
					this.shareWebUrl(json, WechatScene.WXSceneTimeline);
				} catch (Exception e) {
					e.printStackTrace();
					this.view.onError("微信分享失败");
				}
				break;
			case 2:
				try {
					this.copyToClipboard(json);
				} catch (Exception e) {
					e.printStackTrace();
					this.view.onError("微信分享失败");
				}
				break;
			case 3:
				try {
					this.openSystemShare(json);
				} catch (Exception e) {
					e.printStackTrace();
					this.view.onError("微信分享失败");
				}
				break;
		}
	}
	
	/**
	 * Requires "text", "thumb" and "webpageUrl", and a missing key throws before any image load
	 * begins. The thumbnail is loaded through the application context at 120 by 120 pixels, and
	 * the share itself is sent from onResourceReady.
	 */
	private void shareWebUrl(JSONObject json, WechatScene scene) 
			throws Exception{
		String title = json.getString("text");
		String thumb = json.getString("thumb");
		String url = json.getString("webpageUrl");
		Glide.with(this.view.getActivity()
				.getApplicationContext())
		.asBitmap()
		.load(thumb)
		.submit(120, 120)
		.cancel(true);
		// Glide decodes the bitmap off the main thread and the share goes when it is ready, unless
		// the view has been detached. The result is kept in curBitmap so detachView can drop it.
		Glide.with(this.view.getActivity()
				.getApplicationContext())
		.asBitmap()
		.load(thumb)
		.into(new CustomTarget<Bitmap>(120, 120) {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				// view is null after detachView, so no share starts for a screen that has gone.
				if(view != null) {
					curBitmap = resource;
					model.shareWebUrl(title, curBitmap, url, scene);
				}
			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				if(view != null)
					view.onError("微信分享失败");
			}

			@Override
			public void onLoadCleared(Drawable placeholder) {
			}
		});
	}
	
	/**
	 * The success notice is shown through view.onError, the message method used throughout this
	 * presenter.
	 */
	private void copyToClipboard(JSONObject json) throws JSONException {
		String url = json.getString("webpageUrl");
		ClipboardManager cm = (ClipboardManager) this.view.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("复制链接", url);
		// 将ClipData内容放到系统剪贴板里。
		cm.setPrimaryClip(mClipData);
		this.view.onError("复制成功");
	}
	
	/**
	 * Only webpageUrl is sent, as plain text.
	 */
	private void openSystemShare(JSONObject json) throws JSONException {
		String url = json.getString("webpageUrl");
		
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.setType("text/plain");

		//设置分享列表的标题，并且每次都显示分享列表
		this.view.getActivity().startActivity(Intent.createChooser(shareIntent, ""));
	}

	@SuppressWarnings("unused")
	private void shareText(JSONObject json) throws JSONException {
		String message = json.getString("text");
		this.model.shareText(message, WechatScene.WXSceneTimeline);
	}

	@Override
	public void attachView(IShoppingMallView view) {
		this.view = view;
	}

	/**
	 * After this call, model and view are null, so handle methods must wait for attachView; the
	 * token and Glide callbacks check view first.
	 */
	@Override
	public void detachView() {
		if(this.curBitmap != null && this.curBitmap.isRecycled()) {
			this.curBitmap.recycle();
		}
		this.curBitmap = null;
		Log.d("ShoppingMallPresenter", "Picture Recycle");
		Log.d("ShoppingMallPresenter", "Picture Recycle");
		this.model = null;
		this.view = null;
	}

	/**
	 * StorageHelper.expires is compared with System.currentTimeMillis, so it is treated as epoch
	 * milliseconds. While it lies in the future, the cached token is returned at once with no
	 * network call.
	 */
	@Override
	public void handleToken() {
		this.view.showProgress();
		long now = System.currentTimeMillis();
		if(now < StorageHelper.expires) {
			this.view.hideProgress();
			this.view.onSuccess(StorageHelper.token);
		}else {
			try {
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timeStamp=sdf.format(new Date());
				// The signature is the MD5 of user, password, secret and the local "yyyy-MM-dd
				// HH:mm:ss" time, joined without separators and upper-cased. The same timestamp is
				// sent in the request. All four request fields are URL-encoded as UTF-8.
				String origin = CommonEnv.apiUser + CommonEnv.apiPass + 
						CommonEnv.apiSecret + timeStamp;
				String signStr = MD5Utils.md5(origin).toUpperCase();
				TokenReqBean bean = new TokenReqBean(
						URLEncoder.encode(CommonEnv.apiUser, "UTF-8"),
						URLEncoder.encode(CommonEnv.apiPass, "UTF-8"),
						URLEncoder.encode(timeStamp, "UTF-8"),
						URLEncoder.encode(signStr, "UTF-8"));
				this.model.getToken(bean, this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				this.view.hideProgress();
				this.view.onError("连接失败,请检查网络连接", true);
			}
		}
	}

	/**
	 * Stores the new token and expiry in static StorageHelper, which handleTokenPage also reads.
	 * expires is read as a long so that it matches the millisecond check in handleToken.
	 */
	@Override
	public void onGetTokenSuccess(JSONObject data) {
		if(this.view == null)
			return;
		try {
			StorageHelper.token = data.getString("token");
			StorageHelper.expires = data.getLong("expires");
			this.view.hideProgress();
			this.view.onSuccess(StorageHelper.token);
		}catch (JSONException e) {
			e.printStackTrace();
			this.view.hideProgress();
			this.view.onError("连接失败,请检查网络连接", true);
		}
	}

	/**
	 * A non-null value is an error code, turned into text by CodeType under the "token" key. null
	 * means there is no code and is shown as a connection failure. Every token error passes true.
	 */
	@Override
	public void onGetTokenError(String value) {
		if(this.view == null)
			return;
		this.view.hideProgress();
		if(value != null)
			this.view.onError(CodeType.getErrorCode("token", value),true);
		else
			this.view.onError("连接失败,请检查网络连接",true);
	}
}
