// Stand-in for FlycoDialog (com.flyco.dialog.widget.NormalListDialog), which no registry serves: a
// dialog, built in code, listing the caller's items (text, optional icon) under an optional title;
// a tapped row goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

public class NormalListDialog extends Dialog {

    private final ArrayList<DialogMenuItem> contents = new ArrayList<>();
    private String title = "提示";
    private boolean isTitleShow = true;
    /**
     * Stays null unless layoutAnimation() is called, so rows appear without animation by default
     * in this stub, whereas FlycoDialog's NormalListDialog starts with a slide-in row animation of
     * its own.
     */
    private LayoutAnimationController layoutAnimation;
    private BaseAnimatorSet showAnim;
    private OnOperItemClickL onOperItemClickL;
    private LinearLayout root;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> baseItems) {
        super(context);
        contents.addAll(baseItems);
    }

    public NormalListDialog(Context context, String[] items) {
        super(context);
        for (String item : items) {
            contents.add(new DialogMenuItem(item, 0));
        }
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalListDialog isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return this;
    }

    public NormalListDialog layoutAnimation(LayoutAnimationController animation) {
        this.layoutAnimation = animation;
        return this;
    }

    public NormalListDialog showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * density);
        root.setBackground(background);
        if (isTitleShow) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.WHITE);
            titleView.setBackgroundColor(0xFF303030);
            titleView.setPadding(pad, pad, pad, pad);
            root.addView(titleView);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<DialogMenuItem>(context, 0, contents) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                DialogMenuItem item = getItem(position);
                row.setText(item.operName);
                row.setTextSize(15);
                row.setTextColor(0xFF303030);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight((int) (48 * density));
                row.setPadding(pad, 0, pad, 0);
                row.setCompoundDrawablePadding(pad);
                row.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
                return row;
            }
        });
        listView.setLayoutAnimation(layoutAnimation);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        });
        root.addView(listView);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showAnim != null) {
            showAnim.playOn(root);
        }
    }
}
