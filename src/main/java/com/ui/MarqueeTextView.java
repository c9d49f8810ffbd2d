/*
 * Notice bar built on a ViewFlipper inside an inflated layout. setTextArrays rebuilds one
 * single-line TextView per text, attaches an optional click callback carrying that text's index,
 * and starts automatic flipping only when there is more than one text. releaseResources stops
 * flipping and empties the flipper.
 */
package com.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanvaria.chongqingapp902978.R;

import java.util.List;

/**
 * 公告栏：一次显示一条，每 3 秒翻到下一条；点击回调带条目序号。
 */
public class MarqueeTextView extends LinearLayout {
    private static final int FLIP_INTERVAL = 3000;
    private ViewFlipper viewFlipper;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public MarqueeTextView(Context context) {
        super(context);
        initBasicView(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBasicView(context);
    }

    private void initBasicView(Context context) {
        // Inflated with a null parent, so the XML root's layout params are dropped. addView
        // supplies match-parent params in their place.
        View view = LayoutInflater.from(context).inflate(R.layout.marquee_textview_layout, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewFlipper = view.findViewById(R.id.viewFlipper);
        // Every flip slides the new text in and the old one out with these animations.
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_right));
        viewFlipper.setFlipInterval(FLIP_INTERVAL);
    }

    /**
     * Replaces the texts; a null listener leaves the items without clicks.
     */
    public void setTextArrays(List<String> texts, final OnItemClickListener listener) {
        // Flipping stops before the children are removed, so no flip runs while the list is being
        // rebuilt.
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
        // A null list throws here. An empty list leaves the bar blank and not flipping.
        for (int i = 0; i < texts.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.dark));
            if (listener != null) {
                // Copies the loop index into a final local so each click handler reports its own
                // item's position.
                final int position = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position, v);
                    }
                });
            }
            viewFlipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // One item stays static. Two or more cycle every FLIP_INTERVAL milliseconds.
        if (texts.size() > 1) {
            viewFlipper.startFlipping();
        }
    }

    /**
     * Leaves the bar empty. Nothing shows again until setTextArrays is called.
     */
    public void releaseResources() {
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
    }
}
