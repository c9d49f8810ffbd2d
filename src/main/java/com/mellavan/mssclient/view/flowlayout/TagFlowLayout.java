/*
 * Builds its children from a TagAdapter. Each adapter view is wrapped in a TagView that receives
 * the clicks. A click reports the tag's index to the stored listener, which is looked up at click
 * time.
 */
package com.mellavan.mssclient.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：按TagAdapter生成标签，点击标签时回调OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Previous tags are removed, so each call rebuilds the whole set.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            // The tag takes its drawable state, including checked, from the wrapper, so state
            // selectors in the tag follow the TagView.
            tag.setDuplicateParentStateEnabled(true);
            if (tag.getLayoutParams() != null) {
                // Copying the tag's params lets its margins apply to the wrapper inside
                // FlowLayout.
                tagView.setLayoutParams(tag.getLayoutParams());
            }
            tagView.addView(tag, new TagView.LayoutParams(TagView.LayoutParams.WRAP_CONTENT, TagView.LayoutParams.WRAP_CONTENT));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The boolean result of onTagClick is not used here.
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
