/*
 * A message dialog whose title, message and button texts are stored by setters and copied into the
 * layout once, in onCreate. Button clicks call the registered listeners, which are read at click
 * time; closing the dialog is left to them. A layout passed in must contain a yes button; the no
 * button and the text views are optional.
 */
package com.mellavan.mssclient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;

/**
 * 提示对话框：标题、内容，确定和取消两个按钮。按钮文字为空时用布局里的默认文字；
 * 点按钮只回调，不自行关闭。
 */
public class EWMessageDialog extends Dialog {
    /**
     * The layout inflated in onCreate; the public constructor uses ew_message_dialog.
     */
    private final int layoutId;
    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public EWMessageDialog(Context context, int theme) {
        this(context, theme, R.layout.ew_message_dialog);
    }

    protected EWMessageDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Texts are applied only here, so changing them after the dialog has first been created
        // does not update the views.
        setContentView(layoutId);
        setText(R.id.title, titleStr);
        setText(R.id.message, messageStr);
        setText(R.id.yes, yesStr);
        setText(R.id.no, noStr);
        // The yes button is used without a null check, so every layout passed in needs a view with
        // id yes.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        View no = findViewById(R.id.no);
        if (no != null) {
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noOnclickListener != null) {
                        noOnclickListener.onNoClick();
                    }
                }
            });
        }
    }

    /**
     * 布局里有该控件且文字不为空时才设置
     */
    protected void setText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesOnclick();
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments and only stores the text for
     * the title view. The window title itself is not set.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }
}
