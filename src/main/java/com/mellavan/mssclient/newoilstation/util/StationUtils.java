/*
 * Static UI helpers with no shared state. They cover a bottom dialog with a list and a confirm
 * view, a title prefixed by a red rounded badge drawn by RadiusBackgroundSpan, and span helpers
 * that recolor, underline or enlarge ranges of TextView text. They also build a price string with
 * two font sizes and run half-second fade animations on a RecyclerView.
 */
package com.mellavan.mssclient.newoilstation.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.daocheshopfillorder.LoseDialogAdapter;
import com.mellavan.mssclient.newoilstation.view.dialog.LoseDialog;
import com.mellavan.mssclient.utils.ScreenUtil;

public class StationUtils {
    /**
     * interface
     * 说明：监听弹出窗点击回调
     */
    public interface LoseDialogInterface {
        void onClick();
    }

    /**
     * 特殊处理
     *
     * @param context
     * @param listener
     */
    public static void showLoseDialog(final Context context, final LoseDialogInterface listener) {
        final LoseDialog dialog = new LoseDialog(context, R.style.style_dialog_shop_bottom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View llLoseDialog = dialog.findViewById(R.id.tv_lose_yes);
        llLoseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                dialog.dismiss();
            }
        });

        LoseDialogAdapter adapter = new LoseDialogAdapter(context);
        RecyclerView loseDialogRecycler = (RecyclerView) dialog.findViewById(R.id.rv_lose_dialog);
        loseDialogRecycler.setLayoutManager(new LinearLayoutManager(context));
        loseDialogRecycler.setAdapter(adapter);

    }

    /**
     * A null or empty title becomes empty, so only the badge and a space are shown. Passing 1
     * selects the red badge.
     */
    public static void setText4GoodsTile(Context context, TextView textView, String commodityTitel) {
        if (TextUtils.isEmpty(commodityTitel)) {
            commodityTitel="";
        }

        setRoundRectSpannableString(textView, context,
                commodityTitel, 1);
    }

    /**
     * Builds the badge text, a space, then str. Only shopNumber 1 creates a RadiusBackgroundSpan,
     * sized from the TextView's current pixel text size.
     */
    public static void setRoundRectSpannableString(TextView textView,
                                                   Context activity, String str, int shopNumber) {
        SpannableStringBuilder textSpanStr = new SpannableStringBuilder();
        RadiusBackgroundSpan span = null;
        if (shopNumber == 1) {
            span = new RadiusBackgroundSpan(ContextCompat.getColor(activity,R.color.color_dc2828), ContextCompat.getColor(activity,R.color.white), (int) textView.getTextSize());
        }
        textSpanStr.append(activity.getResources().getString(R.string.self_support));
        textSpanStr.setSpan(span, 0, textSpanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The span was set before this append, and its exclusive end keeps the space and the title
        // outside the badge.
        textSpanStr.append(" ");
        textSpanStr.append(str);
        textView.setText(textSpanStr);
    }

    //获取人民币标志
    public static String getYen() {
        return Html.fromHtml("&yen").toString();
    }

    //修改textview中的颜色并加下划线
    public static void strReplaceColor(TextView textView, int color, int start, int end) {
        // Rebuilds from the plain string, so spans already on the text are dropped before the
        // underline and color are applied to [start, end). color is a color value, not a resource
        // id.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置字体颜色
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    //改变字号
    public static void changSize(TextView textView, int start, int end) {
        // Built from the CharSequence, so existing spans survive, and [start, end) is drawn 1.2
        // times larger.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        builder.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 设置字体大小
     */
    public static SpannableString changeTextSize(Context context, String before, String after) {
        // Example: before 12 and after x give 12元 x. Here 12 is 15sp, the unit and the space are
        // 10sp, and after keeps the TextView's own size.
        String Temp = before + "元" + " " + after;
        SpannableString builder = new SpannableString(Temp);
        AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(ScreenUtil.sp2px(context, 15));
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(ScreenUtil.sp2px(context, 10));
        builder.setSpan(bigSpan, 0, before.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(smallSpan, before.length(), (before + "元" + " ").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    //recyclerview渐隐
    public static void alphaGoneAnimator(RecyclerView recyclerView) {
        // Animates only alpha over 500 ms; visibility is left as it is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "alpha", 1.0f, 0.0f);
        animator.setDuration(500);
        animator.start();
    }

    //recyclerview渐显
    public static void alphaVisAnimator(RecyclerView recyclerView) {
        // Fades from transparent to opaque over 500 ms; the view's visibility is not changed here.
        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f);
        animator.setDuration(500);
        animator.start();
    }

}
