/*
 * Shows an update prompt with a title, version text and change notes, plus buttons that open a
 * download address in a browser. Callers chain the setters, which only store values, then call
 * getWsbDialog or show. onCreate runs on the first show, inflates the layout and copies the stored
 * values into the views, so setters called after that show do not change what is displayed. Back
 * key and outside taps are disabled, so the user can close it only through its buttons. With
 * updateType 0 the update button leaves the dialog open.
 */
package com.mellavan.mssclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;

public class WsbDialog extends Dialog implements View.OnClickListener {
    private LinearLayout ly_up;
    private TextView tv_cancel;
    private TextView tv_content, tv_title_name, tv_update_code, tv_cancel_update, tv_update;
    private String textUpdateUrl = "";//升级地址
    /**
     * 1 shows the row holding the cancel and update buttons, and 0 shows only the single update
     * button. Any other value keeps the visibility set in the layout.
     */
    private int updateType = 1;
    private String updateContent = "";
    private String updateCode = "";
    private String updateCancelText = "";
    private String updateFixText = "";
    private String updateTextTitle = "";
    private Context context;
    private View view;

    public WsbDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is kept in a field because initView looks up the child views from it.
        view = LayoutInflater.from(context).inflate(R.layout.wsb_dialog_layout, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initDate();
    }


    private void initDate() {
        // Each text is applied only when it is non-null and non-empty, so fields left unset keep
        // the layout's own text.
        if (updateTextTitle != null && !updateTextTitle.equals("")) {
            tv_title_name.setText(updateTextTitle);
        }
        if (updateCode != null && !updateCode.equals("")) {
            tv_update_code.setText(updateCode);
        }
        if (updateContent != null && !updateContent.equals("")) {
            tv_content.setText(updateContent);
        }
        if (updateCancelText != null && !updateCancelText.equals("")) {
            tv_cancel.setText(updateCancelText);
        }
        if (updateFixText != null && !updateFixText.equals("")) {
            // The same text labels both update buttons, whichever one the type makes visible.
            tv_cancel_update.setText(updateFixText);
            tv_update.setText(updateFixText);
        }
        if (updateType == 1) {//显示取消与升级按钮
            ly_up.setVisibility(View.VISIBLE);
            tv_update.setVisibility(View.GONE);
        } else if (updateType == 0) {//只显示升级按钮
            ly_up.setVisibility(View.GONE);
            tv_update.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        tv_update_code = view.findViewById(R.id.tv_update_code);
        tv_content = view.findViewById(R.id.tv_content);
        ly_up = view.findViewById(R.id.ly_up);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel_update = view.findViewById(R.id.tv_cancel_update);
        tv_update = view.findViewById(R.id.tv_update);
        tv_title_name = view.findViewById(R.id.tv_title_name);
        tv_cancel.setOnClickListener(this);
        tv_cancel_update.setOnClickListener(this);
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {//取消
            cancel();
        } else if (v.getId() == R.id.tv_cancel_update || v.getId() == R.id.tv_update) {//升级
            // Both update buttons open textUpdateUrl. Only type 1 then closes the dialog, so with
            // type 0 it stays up after the browser opens.
            openBrowser(context, textUpdateUrl);
            if (updateType == 1) {//类型为1时关闭弹框 否则不消失
                cancel();
            }
        }

    }

    /**
     * 弹框类型
     * 0-只显示升级按钮
     * 1-显示取消与升级按钮
     *
     * @param updateType
     *
     * @return
     */
    public WsbDialog setUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    /**
     * 升级地址
     *
     * @param textUpdateUrl
     *
     * @return
     */
    public WsbDialog setUpdateUrl(String textUpdateUrl) {
        this.textUpdateUrl = textUpdateUrl;
        return this;
    }

    /**
     * 升级内容
     *
     * @param updateContent
     *
     * @return
     */
    public WsbDialog setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    /**
     * 取消按钮文字
     *
     * @param updateCancelText
     *
     * @return
     */
    public WsbDialog setUpdateBtnCancelText(String updateCancelText) {
        this.updateCancelText = updateCancelText;
        return this;
    }

    /**
     * 升级按钮文字
     *
     * @param updateFixText
     *
     * @return
     */
    public WsbDialog setUpdateBtnFixText(String updateFixText) {
        this.updateFixText = updateFixText;
        return this;
    }

    /**
     * 返回wsbdialog，并直接show
     *
     * @return
     */
    public WsbDialog getWsbDialog() {
        // Shows right away, which runs onCreate the first time, so all setters must be called
        // before this.
        show();
        return this;
    }

    /**
     * 版本号
     *
     * @param updateCode
     *
     * @return
     */
    public WsbDialog setUpdateCode(String updateCode) {
        this.updateCode = updateCode;
        return this;
    }

    /**
     * 标题
     *
     * @param updateTextTitle
     *
     * @return
     */
    public WsbDialog setUpdateTitle(String updateTextTitle) {
        this.updateTextTitle = updateTextTitle;
        return this;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * @param context 上下文
     * @param url     指定地址跳转网页
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        // This string is the standard view action, the same as Intent.ACTION_VIEW.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        //判断是否有应用可以打开
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            // The chooser lets the user pick among the matching apps each time instead of using a
            // saved default.
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
