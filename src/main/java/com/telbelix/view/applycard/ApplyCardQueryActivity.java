/*
 * Looks up a card application by phone number. The search button passes the typed number to
 * ApplyCardQueryPresenter.handleQueryCard, and the presenter answers through showProgress,
 * hideProgress, onQuerySuccess or onError. The result area has four rows (error, memo, status and
 * time), and each callback sets their visibility so only the rows for the latest outcome show. A
 * loading popup blocks back presses while it exists and is released in onDestroy.
 */
package com.telbelix.view.applycard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IApplyCardQueryContract;
import com.telbelix.presenter.ApplyCardQueryPresenter;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;

import org.json.JSONObject;

public class ApplyCardQueryActivity extends Activity implements IApplyCardQueryContract.IApplyCardQueryView{
	RelativeLayout relative_container;
	LoadingPopWindow loadingPopWindow;
	EditText edit_phoneNo;
	Button typeface_search;
	
	TypefaceTextView btn_applyMenuBack;
	
	LinearLayout linear_result_msg;
	TextView text_result_msg;
	
	LinearLayout linear_result_status;
	TextView text_result_status;
	
	LinearLayout linear_result_time;
	TextView text_result_time;
	
	LinearLayout linear_result_error;
	TextView text_result_error;
	
	IApplyCardQueryContract.IApplyCardQueryPresenter presenter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applycard_query);
		initView();
		initData();
	}
	
	private void initView() {
		relative_container = findViewById(R.id.relative_container);
		edit_phoneNo = findViewById(R.id.edit_phoneNo);
		typeface_search = findViewById(R.id.typeface_search);
		
		linear_result_error = findViewById(R.id.linear_result_error);
		text_result_error = findViewById(R.id.text_result_error);
		
		linear_result_time = findViewById(R.id.linear_result_time);
		text_result_time = findViewById(R.id.text_result_time);
		
		linear_result_status = findViewById(R.id.linear_result_status);
		text_result_status = findViewById(R.id.text_result_status);
		
		linear_result_msg = findViewById(R.id.linear_result_msg);
		text_result_msg = findViewById(R.id.text_result_msg);
		
		btn_applyMenuBack = findViewById(R.id.btn_applyMenuBack);
		loadingPopWindow = new LoadingPopWindow(this);
		
		btn_applyMenuBack.setOnClickListener(new MyClickListener());
		typeface_search.setOnClickListener(new MyClickListener());
	}
	
	private void initData() {
		presenter = new ApplyCardQueryPresenter(this);
	}

	@Override
	public void showProgress() {
		relative_container.setEnabled(false);
		loadingPopWindow.show(relative_container);
	}

	@Override
	public void hideProgress() {
		loadingPopWindow.hide();
		relative_container.setEnabled(true);
	}

	@Override
	public void fromPage() {
		// no use here
	}

	@Override
	public void toPage() {
		// no use here
	}

	@Override
	public void onQuerySuccess(JSONObject data) {
		try {
			// A "code" of "0001" shows only the error row with the response's "msg"; any other
			// code shows the memo, status and time rows instead.
			if(data.getString("code").equals("0001")) {
				linear_result_msg.setVisibility(View.GONE);
				linear_result_status.setVisibility(View.GONE);
				linear_result_time.setVisibility(View.GONE);
				linear_result_error.setVisibility(View.VISIBLE);
				text_result_error.setText(data.getString("msg"));
			} else {
				linear_result_error.setVisibility(View.GONE);
				
				linear_result_msg.setVisibility(View.VISIBLE);
				// An empty "memo" is shown as a fixed placeholder instead of a blank row.
				if(data.getString("memo").equals("")) {
					text_result_msg.setText("无");
				} else {
					text_result_msg.setText(data.getString("memo"));
				}

				linear_result_status.setVisibility(View.VISIBLE);
				text_result_status.setText(data.getString("status"));
				
				linear_result_time.setVisibility(View.VISIBLE);
				text_result_time.setText(data.getString("time"));
			}
		} catch (Exception e) {
			// getString throws when a key is missing, for example a response without "time". All
			// rows are then hidden, though texts set before the failure remain in their hidden
			// views.
			e.printStackTrace();
			linear_result_error.setVisibility(View.GONE);
			linear_result_msg.setVisibility(View.GONE);
			linear_result_status.setVisibility(View.GONE);
			linear_result_time.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(String data) {
		// Earlier results are hidden first, so the dialog is never shown over stale data.
		linear_result_error.setVisibility(View.GONE);
		linear_result_msg.setVisibility(View.GONE);
		linear_result_status.setVisibility(View.GONE);
		linear_result_time.setVisibility(View.GONE);
		final NormalDialog dialog = new NormalDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.title("提示").style(NormalDialog.STYLE_TWO)
		.titleTextColor(Color.BLACK).titleTextSize(18)
		.btnText("确认").setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				});
		dialog.btnNum(1);
		dialog.content(data)
		.contentGravity(Gravity.CENTER)
		.titleLineColor(Color.TRANSPARENT)
		.show();
	}
	
	@Override
	public void onBackPressed() {
		// The back key is ignored while the popup exists. The header back button calls finish
		// directly and is not blocked by this check.
		if(loadingPopWindow == null || !loadingPopWindow.isExist()) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The popup is released only if it still exists, and after that the presenter is detached
		// from this view.
		if(loadingPopWindow != null && loadingPopWindow.isExist()) {
			loadingPopWindow.hide();
			loadingPopWindow.release();
			loadingPopWindow = null;
		}
		presenter.detachView();
		super.onDestroy();
	}
	
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_applyMenuBack:
				finish();
				break;
			case R.id.typeface_search:
				// The number is passed exactly as typed, with no trimming, and may be empty.
				presenter.handleQueryCard(edit_phoneNo.getText().toString());
				break;
			default:
				break;
			}
		}
	}
}
