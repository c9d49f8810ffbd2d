/*
 * Loads a message list in pages for the stored account: either a fresh first page, or the next
 * page appended to it. handleRefresh and handleLoadData set which of the two modes is active.
 * onGetSuccess reads that mode to choose between onRefreshSuccess and onLoadSuccess. offset counts
 * the page to ask for next and is kept between calls.
 */
package com.telbelix.presenter;

import com.helper.StorageHelper;
import com.telbelix.callback.OnGetJsonArrayListener;
import com.telbelix.contrac.IMsgPageContract;
import com.telbelix.model.MsgPageModel;
import com.utils.CodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgPagePresenter implements IMsgPageContract.IMsgPagePresenter<IMsgPageContract.IMsgPageView>,
													OnGetJsonArrayListener {
	IMsgPageContract.IMsgPageView view;
	MsgPageModel model;
	/**
	 * Exactly one of the two is true after either handler runs; before any handler runs both are
	 * false, and a response is ignored.
	 */
	boolean isRefresh = false, isLoad = false;
	/**
	 * Starts at 1, is reset to 1 on refresh, and grows only after a non-empty load. For example, a
	 * refresh followed by two non-empty loads sends 1 and then 2, leaving 3.
	 */
	int offset = 1;
	public MsgPagePresenter(IMsgPageContract.IMsgPageView view) {
		attachView(view);
		model = new MsgPageModel();
	}
	@Override
	public void onGetSuccess(JSONArray jsonArray) {
		if(view == null) return;
		List<Map<String, String>> list = new ArrayList<>();
		if(isRefresh && !isLoad){
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Map<String, String> map = new HashMap<>();
					map.put("message", jsonObject.getString("message"));
					map.put("messageType", jsonObject.getString("messageType"));
					map.put("userId", jsonObject.getString("userId"));
					map.put("createtime", jsonObject.getString("createtime"));
					map.put("messageId", jsonObject.getString("messageId"));
					map.put("url", jsonObject.getString("url"));
					list.add(map);
				}
				view.onRefreshSuccess(list);
			} catch (JSONException e) {
				e.printStackTrace();
				// A bad refresh response also calls onRefreshError, while a bad load response
				// below only shows a message.
				view.onError("刷新失败");
				view.onRefreshError();
			}
		}else if(isLoad && !isRefresh){
			try {
				// An empty page means no more messages; offset stays unchanged, so the same page
				// can be asked for again.
				if(jsonArray.length() == 0){
					view.onError("已全部加载");
					view.onRefreshError();
				}else {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Map<String, String> map = new HashMap<>();
						map.put("message", jsonObject.getString("message"));
						map.put("messageType", jsonObject.getString("messageType"));
						map.put("userId", jsonObject.getString("userId"));
						map.put("createtime", jsonObject.getString("createtime"));
						map.put("messageId", jsonObject.getString("messageId"));
						map.put("url", jsonObject.getString("url"));
						list.add(map);
					}
					// The counter advances only after the whole page has parsed, so a
					// JSONException leaves it unchanged for a retry.
					offset++;
					view.onLoadSuccess(list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				view.onError("加载失败");
			}
		}
	}

	@Override
	public void onGetError(String msg) {
		if(view == null) return;
		if(msg != null)
			view.onError("加载失败,"+ CodeType.getErrorCode("queryApplyCard",msg));
		else
			view.onError("加载失败,请检查网络连接");
	}

	@Override
	public void handleRefresh() {
		isRefresh = true;
		isLoad = false;
		offset = 1;
		model.onRefreshData(StorageHelper.acctNo, this);
	}

	@Override
	public void handleLoadData() {
		isLoad = true;
		isRefresh = false;
		model.onLoadMoreData(StorageHelper.acctNo, offset, this);
	}

	@Override
	public void attachView(IMsgPageContract.IMsgPageView view) {
		this.view = view;
	}
 
	@Override
	public void detachView() {
		model = null;
		view = null;
	}
}
