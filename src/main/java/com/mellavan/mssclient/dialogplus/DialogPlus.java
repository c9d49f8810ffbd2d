/*
 * Builds one full-screen translucent Dialog in the constructor from a DialogPlusBuilder's
 * settings. An overlay FrameLayout holds a content FrameLayout, placed by gravity, size and
 * margins, and the Holder's view goes inside it. Overlay taps and back presses close the dialog
 * when cancelable, and clicks on content views that have an id go to the OnClickListener. show(),
 * dismiss() and isShowing() all act on that one Dialog.
 */
package com.mellavan.mssclient.dialogplus;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 盖在页面上的对话框：半透明遮罩上按gravity摆放内容（常用于底部弹出）。
 * 用DialogPlus.newDialog(context)取得Builder，设置后create()，再show()。
 */
public class DialogPlus {

    private final Dialog dialog;
    private final OnClickListener onClickListener;

    public static DialogPlusBuilder newDialog(android.content.Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(final DialogPlusBuilder builder) {
        onClickListener = builder.onClickListener;
        // The translucent, no-title theme leaves the window see-through, so the overlay root fills
        // the screen and shows only its own background.
        dialog = new Dialog(builder.context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                // A back-press listener, when set, takes over completely: the dialog is not
                // dismissed here even when cancelable is true, so the listener must call dismiss
                // itself.
                if (builder.onBackPressListener != null) {
                    builder.onBackPressListener.onBackPressed(DialogPlus.this);
                } else if (builder.cancelable) {
                    dismiss();
                }
            }
        };
        FrameLayout root = new FrameLayout(builder.context);
        root.setBackgroundResource(builder.overlayBackgroundResource);
        FrameLayout content = new FrameLayout(builder.context);
        // A resource id of 0 means the content keeps no background of its own.
        if (builder.contentBackgroundResource != 0) {
            content.setBackgroundResource(builder.contentBackgroundResource);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.contentWidth, builder.contentHeight, builder.gravity);
        // margin holds left, top, right and bottom in that order; all four are zero unless
        // setMargin was called.
        params.setMargins(builder.margin[0], builder.margin[1], builder.margin[2], builder.margin[3]);
        root.addView(content, params);
        // The holder is asked for its view once per DialogPlus; content is passed as parent so the
        // view can get layout params from it.
        View holderView = builder.holder.getView(LayoutInflater.from(builder.context), content);
        // A view that already has a parent is not added again, since addView on it would throw
        // IllegalStateException.
        if (holderView.getParent() == null) {
            content.addView(holderView);
        }
        // 内容区吃掉点击，只有点在遮罩上才算点外面
        content.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelable) {
                    dismiss();
                }
            }
        });
        // Listeners are wired only once, here, so views added to the content later get no click
        // callback.
        if (onClickListener != null) {
            assignClickListener(holderView);
        }
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        if (builder.onDismissListener != null) {
            // The Dialog's dismiss event is relayed with this DialogPlus in place of the Dialog.
            dialog.setOnDismissListener(d -> builder.onDismissListener.onDismiss(DialogPlus.this));
        }
    }

    /**
     * 给内容里所有有id的控件设置点击回调
     */
    private void assignClickListener(View view) {
        // AdapterView throws if setOnClickListener is called on it, so it and all its children are
        // skipped.
        if (view instanceof AdapterView) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(v -> onClickListener.onClick(DialogPlus.this, v));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * The isShowing check makes a second dismiss call do nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
