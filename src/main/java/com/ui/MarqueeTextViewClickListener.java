/*
 * Callback that receives the index of a clicked marquee item.
 */
package com.ui;

public interface MarqueeTextViewClickListener {
    void onClick(int position);
}
