/*
 * Collects a card application: a form of text fields, a fixed card-type spinner, an agreement
 * checkbox and front and back photos, and hands the result to an ApplyCardPresenter as JSON. The
 * presenter drives the screen through the view callbacks: showProgress and hideProgress around
 * work, updateImage to deliver a picked photo, and onUploadSuccess or onError for the outcome.
 * Tapping a photo slot first checks camera and storage permissions. If any is missing, the
 * request's result comes back by request code and leads either to the same image handling or to a
 * settings prompt. Photo paths are kept in fields between picking and submitting.
 */
package com.telbelix.view.applycard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IApplyCardContract;
import com.telbelix.presenter.ApplyCardPresenter;
import com.telbelix.view.webview.LocalWebViewActivity;
import com.ui.LoadingPopWindow;
import com.ui.SpinnerTextAdapter;
import com.ui.TypefaceTextView;
import com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCardActivity extends Activity implements IApplyCardContract.IApplyCardView, View.OnClickListener{
	RelativeLayout relative_container;
	Spinner spinner_apply_type;
	TypefaceTextView btn_applyMenuBack;

	EditText edit_apply_name;
	EditText edit_apply_phone;
	EditText edit_apply_email;
	EditText edit_apply_id;
	ImageView image_applycard_front;
	ImageView image_applycard_oppo;
	EditText edit_apply_address;
	EditText edit_apply_promoter;
	AppCompatCheckBox check_accremenber;
	TextView text_sign_agree;
	TextView text_sign_info;
	Button btn_apply;
	
	List<String> list;
	LoadingPopWindow window;
	
	IApplyCardContract.IApplyCardPresenter presenter;
	
	Bundle bundle;
	/**
	 * Order matters: index 0 is camera, 1 is write storage and 2 is read storage, and both onClick
	 * and onRequestPermissionsResult read the grants by these indexes.
	 */
	String[] permissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};
	
	/**
	 * Both paths stay empty until updateImage accepts a photo for that side, so an unpicked side
	 * is submitted as an empty string.
	 */
	String frontPath = "";
	String oppoPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applycard_apply);
		
		// Extras of the launching intent, which may be null; they are read only by the dismiss
		// listener in onUploadSuccess.
		bundle = getActivity().getIntent().getExtras();
		
		// initView runs before initData, so the views and the loading window exist before the
		// presenter is built.
		initView();
		initData();
	}
	
	private void initView() {
		relative_container = findViewById(R.id.relative_container);
		btn_applyMenuBack = findViewById(R.id.btn_applyMenuBack);
		edit_apply_name = findViewById(R.id.edit_apply_name);
		spinner_apply_type = findViewById(R.id.spinner_apply_type);
		edit_apply_phone = findViewById(R.id.edit_apply_phone);
		edit_apply_email = findViewById(R.id.edit_apply_email);
		edit_apply_id = findViewById(R.id.edit_apply_id);
		image_applycard_front = findViewById(R.id.image_applycard_front);
		image_applycard_oppo = findViewById(R.id.image_applycard_oppo);
		edit_apply_address = findViewById(R.id.edit_apply_address);
		edit_apply_promoter = findViewById(R.id.edit_apply_promoter);
		btn_apply = findViewById(R.id.btn_apply);
		check_accremenber = findViewById(R.id.check_accremenber);
		text_sign_agree = findViewById(R.id.text_sign_agree);
		text_sign_info = findViewById(R.id.text_sign_info);
		
		//Spinner
		list = new ArrayList<String>();
		// The spinner has one fixed entry, and its selection is not put into the submitted JSON.
		list.add("个人单用户卡");
		SpinnerTextAdapter adapter = new SpinnerTextAdapter(
				getContext(),
				android.R.layout.simple_spinner_item, list);
		spinner_apply_type.setAdapter(adapter);

		btn_applyMenuBack.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
		text_sign_agree.setOnClickListener(this);
		text_sign_info.setOnClickListener(this);
		image_applycard_front.setOnClickListener(this);
		image_applycard_oppo.setOnClickListener(this);
		
		// showProgress anchors this window on the container, and its isExist state decides whether
		// back presses are honoured.
		window = new LoadingPopWindow(this);
	}
	
	private void initData() {
		presenter = new ApplyCardPresenter(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the loading window exists. fromPage and the header back button
		// also go through here, so they are blocked too.
		if(window == null || !window.isExist()) {
			finish();
		}
	}

	@Override
	public void showProgress() {
		// The container is disabled before the popup shows and re-enabled only after it hides, so
		// the form does not react while work runs.
		relative_container.setEnabled(false);
		window.show(relative_container);
	}

	@Override
	public void hideProgress() {
		window.hide();
		relative_container.setEnabled(true);
	}
	
	@Override
	public void fromPage() {
		onBackPressed();
	}

	@Override
	public void toPage() {
		//no use
	}

	@Override
	public void updateImage(String path, int type) {
		// Overload for a path string: it applies the same size limit as the File overload and
		// stores the path exactly as given.
		File file = new File(path);
		try {
			long size = FileUtils.getFileSize(file);
			Log.i("PhotoImage", "compressed image size:" + String.valueOf(size /1024) + "KB");
			// Accepts 1 to 5,242,880 bytes (1024*1024*5). A 6 MB file of 6,291,456 bytes, or an
			// empty file, goes to the error dialog and leaves the stored path unchanged.
			if(size > 0 && size <= 1024 * 1024 * 5) {
				// Type 0 targets the front slot; any other value is treated as the back.
				switch (type) {
				case 0://上传正面
					image_applycard_front.setImageURI(Uri.fromFile(new File(path)));
					frontPath = path;
					break;
				default://上传反面
					image_applycard_oppo.setImageURI(Uri.fromFile(new File(path)));
					oppoPath = path;
					break;
				}
			} else {
				onError("图片大于5M，请重新选择");
			}
		} catch (Exception e) {
			// Any exception from the size lookup or image loading only shows a short toast, and
			// the previous photo and path stay as they were.
			Toast.makeText(getContext(), "图片更新失败，请重新选择", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void updateImage(File file, int type) {
		try {
			long size = FileUtils.getFileSize(file);
			Log.i("PhotoImage", "image path:" + file.getAbsolutePath());
			Log.i("PhotoImage", "image size:" + String.valueOf(size /1024));
			
			// Same rule as the path overload, but the stored path is the file's absolute path.
			if(size > 0 && size <= 1024 * 1024 * 5) {
				switch (type) {
				case 0://上传正面
					image_applycard_front.setImageURI(Uri.fromFile(file));
					frontPath = file.getAbsolutePath();
					break;
				default://上传反面
					image_applycard_oppo.setImageURI(Uri.fromFile(file));
					oppoPath = file.getAbsolutePath();
					break;
				}
			} else {
				onError("图片大于5M，请重新选择");
			}
		} catch (Exception e) {
			Toast.makeText(getContext(), "图片更新失败，请重新选择", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onUploadSuccess(String data) {
		// Single-button dialog showing the given message. The activity closes only once the dialog
		// is dismissed, whether by the button, by back, or by a touch outside.
		final NormalDialog dialog = new NormalDialog(getContext());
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
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Both branches finish this activity, since getActivity returns this instance.
				if(bundle == null) {
					finish();
				} else {
					getActivity().finish();
				}
			}
		});
		
		dialog.content(data)
		.contentGravity(Gravity.CENTER)
		.titleLineColor(Color.TRANSPARENT)
		.show();
	}

	@Override
	public void onError(String data) {
		// Same dialog as onUploadSuccess but without a dismiss listener, so the form stays open
		// for correction.
		final NormalDialog dialog = new NormalDialog(getContext());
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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// With fewer than three results, for example an interrupted request, the method returns
		// without action, because the checks below read three indexes.
		if (grantResults.length < 3) {
			return;
		}
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
				grantResults[1] == PackageManager.PERMISSION_GRANTED &&
				grantResults[2] == PackageManager.PERMISSION_GRANTED) {
			// Codes 100 and 200 are the ones onClick sends for the front and back slots, so a full
			// grant continues to handleImage(0) or handleImage(1). Any other code does nothing.
			switch (requestCode) {
			case 100:
				presenter.handleImage(0);
				break;
			case 200:
				presenter.handleImage(1);
				break;
			}
		} else {
			String cameraPermissionHint = "";
			String imagePermissionHint = "";
			// The camera result adds the camera hint. A denial of write or read storage adds the
			// storage hint.
			if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				cameraPermissionHint = getString(R.string.permission_camera_hint);
			}
			if(grantResults[1] != PackageManager.PERMISSION_GRANTED ||
					grantResults[2] != PackageManager.PERMISSION_GRANTED) {
				imagePermissionHint = getString(R.string.permission_write_external_hint);
			}
			// openSettingAction skips empty hints, so only the denied permission groups are named
			// in the prompt.
			openSettingAction(cameraPermissionHint, imagePermissionHint);
		}
	}
	
	/**
	 * Joins the non-empty hints with the "、" separator and wraps them in a fixed sentence. For
	 * hints "A" and "B" the loop builds "A、B、", and subSequence drops the final separator to give
	 * "A、B".
	 */
	private void openSettingAction(String... permissionHints) {
		String totalHint = "";
		for(String hint :permissionHints) {
			if(!hint.equals("")) {
				totalHint += hint + "、";
			}
		}
		
		totalHint = "当前无" + totalHint.subSequence(0, totalHint.length() - 1) + ",请先开启权限";
		new AlertDialog.Builder(getContext())
		.setMessage(totalHint)
		.setPositiveButton("系统设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The positive button opens this app's details page in system settings,
						// where permissions can be granted by hand; the negative button only
						// closes the prompt.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null)
		.create().show();
	}
	
	@Override
	protected void onDestroy() {
		// The popup is released only if it still exists. The field is then nulled, so the
		// back-press check treats it as absent.
		if(window != null && window.isExist()) {
			window.hide();
			window.release();
			window = null;
		}
		image_applycard_oppo.destroyDrawingCache();
		image_applycard_front.destroyDrawingCache();
		image_applycard_front = null;
		image_applycard_oppo = null;
		// The presenter is told to detach from this view before the reference is cleared.
		presenter.detachView();
		presenter = null;
		super.onDestroy();
	}

	private boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(
				context,
				permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_applyMenuBack: onBackPressed(); break;
		// The raw field text is gathered with no checks here, and the JSON goes straight to
		// presenter.handleUpload.
		case R.id.btn_apply:
			JSONObject dataObj = new JSONObject();
			try {
				dataObj.put("name", edit_apply_name.getText().toString());
				dataObj.put("mobile", edit_apply_phone.getText().toString());
				dataObj.put("email", edit_apply_email.getText().toString());
				dataObj.put("idNo", edit_apply_id.getText().toString());
				dataObj.put("address", edit_apply_address.getText().toString());
				dataObj.put("promoter", edit_apply_promoter.getText().toString());
				dataObj.put("frontImgPath", frontPath);
				dataObj.put("oppoImgPath", oppoPath);
				// "check" carries the agreement checkbox state as a boolean.
				dataObj.put("check", check_accremenber.isChecked());
			} catch(JSONException ex) {
				// A put failure is only logged, and the partly filled object is still submitted
				// below.
				ex.printStackTrace();
			}
			
			presenter.handleUpload(dataObj);
			break;
		case R.id.image_applycard_front:
		case R.id.image_applycard_oppo:
			// All three permissions must be granted before the presenter picks an image for side 0
			// (front) or side 1 (back).
			if(hasPermission(ApplyCardActivity.this,	permissions[0]) &&
					hasPermission(ApplyCardActivity.this, permissions[1])&&
					hasPermission(ApplyCardActivity.this, permissions[2])) {
				presenter.handleImage((v.getId() == R.id.image_applycard_front ? 0 : 1));
			} else {
				// Runtime requests exist only from API 23, and below it the tap does nothing
				// further. Request code 100 marks the front slot and 200 the back for
				// onRequestPermissionsResult.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(permissions, (v.getId() == R.id.image_applycard_front ? 100 : 200));
				}
			}
			break;
		// Tapping the agreement text toggles the checkbox.
		case R.id.text_sign_agree: check_accremenber.setChecked(!check_accremenber.isChecked()); break;
		// Opens LocalWebViewActivity with fromPage set to 1 in its extras.
		case R.id.text_sign_info:
			Intent intent = new Intent(ApplyCardActivity.this, LocalWebViewActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("fromPage", 1);
			intent.putExtras(bd);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * getActivity and getContext both return this instance for the contract's callers.
	 */
	@Override
	public Activity getActivity() {
		return ApplyCardActivity.this;
	}

	@Override
	public Context getContext() {
		return ApplyCardActivity.this;
	}

}
