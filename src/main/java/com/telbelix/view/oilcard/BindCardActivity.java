/*
 * Runs the single-card binding screen: the user picks one of three card tabs, types a card number,
 * and submits it to a BindCardPresenter created in onCreate. Each tab click resets the number
 * prefix, input length, hint and the visible info groups, and records the choice in selectedType;
 * that value and the typed number go to the presenter. For the first tab, a full 11-digit entry
 * triggers a lookup whose JSON result fills the card-type and masked-phone fields. Presenter
 * callbacks show or hide a blocking loading popup and report success or failure in single-button
 * dialogs.
 */
package com.telbelix.view.oilcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IBindCardContract;
import com.telbelix.presenter.BindCardPresenter;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.ui.LoadingPopWindow;
import com.ui.TypefaceTextView;

import org.json.JSONObject;

/**
 * Serves as the presenter's view; the presenter is built with this activity and released in
 * onDestroy through detachView.
 */
public class BindCardActivity extends Activity implements IBindCardContract.IBindCardView {

	TypefaceTextView btn_bindCardBack;
	TextView text_mainCard_bind;
	TextView text_subCard_bind;
	TextView text_otherCard_bind;
	TextView text_cardno_header;
	EditText edit_bindcard_no;
	LinearLayout linear_bindcard_group;
	LinearLayout linear_bindcard_group2;
	LinearLayout linear_bindcard_exchange;
	TextView text_oilcard_type;
	TextView text_oilcard_phone;
	Button btn_bindCard;
	RelativeLayout relative_container;
	
	/**
	 * Card tab in use: 0 for text_mainCard_bind, 1 for text_subCard_bind, 2 for
	 * text_otherCard_bind; it decides whether the prefix is prepended and whether a lookup runs.
	 */
	int selectedType;
	/**
	 * Loading popup shared by showProgress, hideProgress, onBackPressed and onDestroy; onDestroy
	 * sets it to null once released.
	 */
	LoadingPopWindow window;
	
	IBindCardContract.IBindCardPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_bindcard);
		AndroidBug5497Workaround.assistActivity(this);
		initView();
		initData();
	}

	private void initView(){
		relative_container = findViewById(R.id.relative_container);
		btn_bindCardBack = findViewById(R.id.btn_bindCardBack);
		text_mainCard_bind = findViewById(R.id.text_mainCard_bind);
		text_subCard_bind= findViewById(R.id.text_subCard_bind);
		text_otherCard_bind= findViewById(R.id.text_otherCard_bind);
		text_cardno_header=findViewById(R.id.text_cardno_header);
		edit_bindcard_no=findViewById(R.id.edit_bindcard_no);
		linear_bindcard_group = findViewById(R.id.linear_bindcard_group);
		linear_bindcard_group2 = findViewById(R.id.linear_bindcard_group2);
		linear_bindcard_exchange = findViewById(R.id.linear_bindcard_exchange);
		text_oilcard_type=findViewById(R.id.text_oilcard_type);
		text_oilcard_phone=findViewById(R.id.text_oilcard_phone);
		btn_bindCard=findViewById(R.id.btn_bindCard);
		btn_bindCardBack.setOnClickListener(new MyClickListener());
		text_mainCard_bind.setOnClickListener(new MyClickListener());
		text_subCard_bind.setOnClickListener(new MyClickListener());
		text_otherCard_bind.setOnClickListener(new MyClickListener());
		btn_bindCard.setOnClickListener(new MyClickListener());
		linear_bindcard_exchange.setOnClickListener(new MyClickListener());
		// Puts the screen in the same state that clicking the first tab produces, so the
		// highlight, prefix, 11-digit limit and selectedType 0 match from the start.
		text_mainCard_bind.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
		text_mainCard_bind.setTextColor(getResources().getColor(R.color.light));
		text_cardno_header.setText("10001150");
		edit_bindcard_no.setHint(getString(R.string.bindcard_cardno_hint_11));
		// Setting filters replaces any earlier ones, so each tab switch swaps the length limit
		// rather than adding another.
		edit_bindcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		linear_bindcard_group.setVisibility(View.VISIBLE);
		linear_bindcard_group2.setVisibility(View.VISIBLE);
		selectedType = 0;
		edit_bindcard_no.addTextChangedListener(new MyWatcher());
		window = new LoadingPopWindow(this);
	}
	
	private void initData(){
		presenter = new BindCardPresenter(this);
	}
	
	class MyWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// s is the edit field's text, so a lookup fires only once exactly 11 characters are
			// present on the first tab; the fixed prefix shown in text_cardno_header is prepended,
			// so 11 typed digits plus the 8-character prefix send 19 characters.
			if (s.length() == 11 && selectedType == 0) {
				presenter.handleUpdateInfo(text_cardno_header.getText().toString() + edit_bindcard_no.getText().toString(), selectedType);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_bindCardBack:
				BindCardActivity.this.finish();
				break;
			case R.id.btn_bindCard:
				// Tabs 0 and 1 send prefix plus typed digits; tab 2 has an empty prefix and a
				// 19-character limit, so only the typed text is sent.
				if (selectedType != 2) {
					presenter.bindCard(text_cardno_header.getText().toString() + edit_bindcard_no.getText().toString(), selectedType);
				} else {
					presenter.bindCard(edit_bindcard_no.getText().toString(), selectedType);
				}
				
				break;
			case R.id.text_mainCard_bind:
				text_mainCard_bind.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
				text_mainCard_bind.setTextColor(getResources().getColor(R.color.light));
				
				text_subCard_bind.setBackgroundColor(getResources().getColor(R.color.light));
				text_subCard_bind.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
				
				text_otherCard_bind.setBackgroundColor(getResources().getColor(R.color.light));
				text_otherCard_bind.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
				
				text_cardno_header.setText("10001150");
				edit_bindcard_no.setHint(getString(R.string.bindcard_cardno_hint_11));
				// The filter is set before the field is cleared, so the new limit applies to all
				// further typing; clearing drops the length to 0, so the watcher makes no lookup.
				edit_bindcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				
				edit_bindcard_no.setText("");
				// Clears values filled by an earlier lookup so they cannot be shown next to a
				// different number.
				text_oilcard_type.setText("");
				text_oilcard_phone.setText("");
				
				linear_bindcard_group.setVisibility(View.VISIBLE);
				linear_bindcard_group2.setVisibility(View.VISIBLE);
				
				selectedType = 0;
				break;
			case R.id.text_subCard_bind:
				text_subCard_bind.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
				text_subCard_bind.setTextColor(getResources().getColor(R.color.light));
				
				text_mainCard_bind.setBackgroundColor(getResources().getColor(R.color.light));
				text_mainCard_bind.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
				
				text_otherCard_bind.setBackgroundColor(getResources().getColor(R.color.light));
				text_otherCard_bind.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
				
				text_cardno_header.setText("10001150");
				edit_bindcard_no.setHint(getString(R.string.bindcard_cardno_hint_11));
				edit_bindcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				
				// The second tab hides the first info group but keeps the second; no lookup runs
				// here because the watcher checks for selectedType 0.
				linear_bindcard_group.setVisibility(View.GONE);
				linear_bindcard_group2.setVisibility(View.VISIBLE);
				
				edit_bindcard_no.setText("");
				text_oilcard_type.setText("");
				text_oilcard_phone.setText("");
				
				selectedType = 1;
				break;
			case R.id.text_otherCard_bind:
				text_otherCard_bind.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
				text_otherCard_bind.setTextColor(getResources().getColor(R.color.light));
				
				text_mainCard_bind.setBackgroundColor(getResources().getColor(R.color.light));
				text_mainCard_bind.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
				
				text_subCard_bind.setBackgroundColor(getResources().getColor(R.color.light));
				text_subCard_bind.setTextColor(getResources().getColor(com.mellavan.mssclient.R.color.grey));
				
				// The third tab drops the prefix, allows 19 characters and hides both info groups.
				text_cardno_header.setText("");
				edit_bindcard_no.setHint(getString(R.string.bindcard_cardno_hint_19));
				edit_bindcard_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
				linear_bindcard_group.setVisibility(View.GONE);
				linear_bindcard_group2.setVisibility(View.GONE);
				
				edit_bindcard_no.setText("");
				text_oilcard_type.setText("");
				text_oilcard_phone.setText("");
				
				selectedType = 2;
				break;
				
			// Swaps to the multi-card screen and closes this one, so Back there does not return
			// here.
			case R.id.linear_bindcard_exchange:
				Intent goMulti = new Intent(BindCardActivity.this, BindMultiCardActivity.class);
				BindCardActivity.this.startActivity(goMulti);
				BindCardActivity.this.finish();
				break;
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the loading popup exists, so the user cannot leave during a
		// request.
		if (window != null && window.isExist()) {
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the popup only if it still exists, then detaches the presenter so later
		// callbacks no longer reach this destroyed view.
		if (window != null && window.isExist()) {
			window.hide();
			window.release();
			window = null;
		}
		presenter.detachView();
		super.onDestroy();
	}

	@Override
	public void showProgress() {
		// Disables the container while the popup is shown; hideProgress enables it again.
		relative_container.setEnabled(false);
		window.show(relative_container);
	}

	@Override
	public void hideProgress() {
		window.hide();
		relative_container.setEnabled(true);
	}

	

	@Override
	public void updateInfo(JSONObject info) {
		try {
			String ct = "";
			if (info.has("comptype")) {
				ct = info.getString("comptype");
			}
			
			// A missing comptype leaves ct empty, so neither branch matches and the type field
			// keeps its current text; "1" shows personal card, "2" shows company card.
			if (ct.equalsIgnoreCase("1")) {
				text_oilcard_type.setText("个人卡");
			} else if (ct.equalsIgnoreCase("2")) {
				text_oilcard_type.setText("单位卡");
			}
			
			// A missing telphno or a number shorter than 11 characters throws; the catch prints it
			// and leaves the phone field unchanged.
			String phone = info.getString("telphno");
			// Keeps characters 0–3 and 7–10 and hides 4–6, e.g. "13812345678" shows as
			// "1381***5678".
			text_oilcard_phone.setText(phone.substring(0, 4) + "***" + phone.substring(7, 11));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fromPage() {
		
	}

	@Override
	public void toPage() {
		
	}

	@Override
	public void onBindSuccess(String message) {
		final NormalDialog dialog = new NormalDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.title("提示");
		dialog.style(NormalDialog.STYLE_TWO);
		dialog.titleTextColor(Color.BLACK);
		dialog.titleTextSize(18);
		dialog.btnText("确认");
		// Confirming opens the web page with id 4 under the card-management title and closes this
		// screen; dismissing the dialog without the button keeps the user here.
		dialog.setOnBtnClickL(new OnBtnClickL() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
				Intent toCard = new Intent(BindCardActivity.this, OtherWebViewActivity.class);
				Bundle card = new Bundle();
				card.putInt("id", 4);
				card.putString("title", getString(R.string.oilcard_manage_title));
				toCard.putExtras(card);
				BindCardActivity.this.startActivity(toCard);
				BindCardActivity.this.finish();
			}
		});
		dialog.btnNum(1);
		dialog.content(message);
		dialog.contentGravity(Gravity.CENTER);
		dialog.titleLineColor(Color.TRANSPARENT);
		dialog.show();
	}
	
	/**
	 * Same dialog layout as the success case, but the button only closes the dialog, so the
	 * entered data stays for another try.
	 */
	@Override
	public void onError(String message) {
		final NormalDialog dialog = new NormalDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.title("提示");
		dialog.style(NormalDialog.STYLE_TWO);
		dialog.titleTextColor(Color.BLACK);
		dialog.titleTextSize(18);
		dialog.btnText("确认");
		dialog.setOnBtnClickL(new OnBtnClickL() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.btnNum(1);
		dialog.content(message);
		dialog.contentGravity(Gravity.CENTER);
		dialog.titleLineColor(Color.TRANSPARENT);
		dialog.show();
	}
}
