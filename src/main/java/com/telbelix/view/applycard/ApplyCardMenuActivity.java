/*
 * Menu screen with a header back button and two buttons that start the application form and the
 * application query screen. Each button gets its own listener instance, which dispatches on the
 * view id.
 */
package com.telbelix.view.applycard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvaria.chongqingapp902978.R;
import com.ui.TypefaceTextView;

public class ApplyCardMenuActivity extends Activity {
	TypefaceTextView btn_applyMenuBack;
	Button btn_toApply;
	Button btn_toApplyQuery;
	
	Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applycard_menu);

		// Extras of the launching intent, possibly null; only onBackPressed reads them.
		bundle = getIntent().getExtras();
		
		initView();
	}
	
	private void initView() {
		btn_applyMenuBack = findViewById(R.id.btn_applyMenuBack);
		btn_toApply = findViewById(R.id.btn_toApply);
		btn_toApplyQuery = findViewById(R.id.btn_toApplyQuery);
		btn_toApplyQuery.setOnClickListener(new MyClickListner());
		btn_toApply.setOnClickListener(new MyClickListner());
		btn_applyMenuBack.setOnClickListener(new MyClickListner());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		// Every branch calls finish, so the extras checked here do not change the result.
		if(bundle != null) {
			if(bundle.getString("realName") != null && bundle.getString("mobile") != null) {
				finish();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	class MyClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_applyMenuBack: onBackPressed(); break;
			case R.id.btn_toApply:
				// Started without extras, so the form's bundle is null when it is opened from
				// here.
				intent = new Intent(ApplyCardMenuActivity.this, ApplyCardActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_toApplyQuery:
				intent = new Intent(ApplyCardMenuActivity.this, ApplyCardQueryActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
