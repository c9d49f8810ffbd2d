/*
 * Runs the multi-card binding screen: the user enters an 11-digit phone number,
 * MultiOilCardPresenter looks up the cards tied to it, and the results fill a checkable list. The
 * bind button gathers the checked entries and passes their text to the presenter. Presenter
 * callbacks control a blocking loading popup and show result dialogs, and a link switches back to
 * the single-card screen.
 */
package com.telbelix.view.oilcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.helper.MultiCardDataHolder;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IMultiOilCardContract;
import com.telbelix.presenter.MultiOilCardPresenter;
import com.telbelix.view.webview.OtherWebViewActivity;
import com.ui.LoadingPopWindow;
import com.ui.MultiCardListItemAdapter;
import com.ui.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

public class BindMultiCardActivity extends AppCompatActivity implements
		IMultiOilCardContract.IMultiOilCardView, View.OnClickListener {

	TypefaceTextView btn_bindCardBack;
	RelativeLayout relative_container;
	LinearLayout linear_bindcard_exchange;

	Button btn_bindCard;
	Button btn_queryCard;
	EditText edit_bindcard_phone;
	CardView linear_bindcard_group;
	ListView list_cardno;

	/**
	 * Loading popup shared by showProgress, hideProgress, onBackPressed and onDestroy; onDestroy
	 * sets it to null after release.
	 */
	LoadingPopWindow window;
	IMultiOilCardContract.IMultiOilCardPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_bindmulticard);
		AndroidBug5497Workaround.assistActivity(this);
		initView();
		initData();
	}

	private void initView() {
		relative_container = findViewById(R.id.relative_container);
		btn_bindCardBack = findViewById(R.id.btn_bindCardBack);
		linear_bindcard_exchange= findViewById(R.id.linear_bindcard_exchange);
		
		btn_queryCard = findViewById(R.id.btn_queryCard);
		edit_bindcard_phone = findViewById(R.id.edit_bindcard_phone);
		linear_bindcard_group = findViewById(R.id.linear_bindcard_group);
		list_cardno = findViewById(R.id.list_cardno);
		btn_bindCard = findViewById(R.id.btn_bindCard);
		btn_bindCard.setOnClickListener(this);

		btn_bindCardBack.setOnClickListener(this);
		linear_bindcard_exchange.setOnClickListener(this);
		btn_queryCard.setOnClickListener(this);

		window = new LoadingPopWindow(this);
	}

	private void initData() {
		presenter = new MultiOilCardPresenter(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_bindCard:
			List<String> cards = new ArrayList<>();
			// Reads checked state from the adapter's MultiCardDataHolder items, so an empty cards
			// list is passed on if nothing is ticked.
			for (int i = 0; i < list_cardno.getAdapter().getCount(); i++) {
				MultiCardDataHolder item = (MultiCardDataHolder) list_cardno
						.getAdapter().getItem(i);
				if (item.isChecked()) {
					cards.add(item.getText());
				}
			}

			presenter.bindCards(cards);
			break;
		case R.id.btn_bindCardBack:
			// Routed through onBackPressed so the back button is also ignored while the loading
			// popup exists.
			this.onBackPressed();
			break;
		case R.id.linear_bindcard_exchange:
			Intent goSingle = new Intent(BindMultiCardActivity.this, BindCardActivity.class);
			BindMultiCardActivity.this.startActivity(goSingle);
			BindMultiCardActivity.this.finish();
			break;
		case R.id.btn_queryCard:
			// Only the length is checked here; a 10-digit entry shows the prompt and sends no
			// request.
			if (edit_bindcard_phone.getText().length() != 11) {
				onError("请输入11位手机号", false);
			} else {
				presenter.handleInitData(edit_bindcard_phone.getText().toString());
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (window != null && window.isExist()) {

		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (window != null && window.isExist()) {
			window.hide();
			window.release();
			window = null;
		}
		// Detaches after the popup is released so presenter callbacks no longer reach this
		// destroyed view; System.gc below only requests a collection.
		presenter.detachView();
		super.onDestroy();
		System.gc();
	}

	@Override
	public void fromPage() {

	}

	@Override
	public void toPage() {

	}

	@Override
	public void showProgress() {
		relative_container.setEnabled(false);
		window.show(relative_container);
	}

	@Override
	public void hideProgress() {
		window.hide();
		relative_container.setEnabled(true);
	}

	@Override
	public void initSingleData() {
	}

	/**
	 * doNothing is not read here; every call shows the same single-button dialog with the given
	 * message.
	 */
	@Override
	public void onError(String message, boolean doNothing) {
		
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

	@Override
	public void initMultiCardData(List<MultiCardDataHolder> cards) {
		// An empty result hides the card list group and explains that no card matches the phone
		// number; otherwise a new adapter replaces any list from an earlier query.
		if (cards.isEmpty()) {
			linear_bindcard_group.setVisibility(View.GONE); 
			onError("当前手机号没有匹配的加油卡", false);
		} else {
			linear_bindcard_group.setVisibility(View.VISIBLE);
			MultiCardListItemAdapter adapter = new MultiCardListItemAdapter(this,
					cards);
			list_cardno.setAdapter(adapter);
		}
	}

	@Override
	public void onBindCardsSuccess() {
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
				Intent toCard = new Intent(BindMultiCardActivity.this, OtherWebViewActivity.class);
				Bundle card = new Bundle();
				card.putInt("id", 4);
				card.putString("title", getString(R.string.oilcard_manage_title));
				toCard.putExtras(card);
				BindMultiCardActivity.this.startActivity(toCard);
				BindMultiCardActivity.this.finish();
			}
		});
		dialog.btnNum(1);
		// Any dismissal, including the confirm button, a cancel or an outside touch, calls
		// onBackPressed, which finishes the screen unless the loading popup still exists.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {

				BindMultiCardActivity.this.onBackPressed();
			}

		});
		// The fixed "bind success" text is shown here, since this callback receives no message.
		dialog.content("绑卡成功");
		dialog.contentGravity(Gravity.CENTER);
		dialog.titleLineColor(Color.TRANSPARENT);
		dialog.show();

	}

}
