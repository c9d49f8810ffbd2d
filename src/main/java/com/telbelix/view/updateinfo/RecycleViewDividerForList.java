/*
 * Draws 1px light-grey dividers between RecyclerView rows. getItemOffsets reserves the pixel next
 * to each child and onDraw paints a line into that space, both choosing bottom or right from the
 * same orientation field.
 */
package com.telbelix.view.updateinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.chongqingapp902978.R;

/**
 * 列表分隔线：HORIZONTAL draws a 1px line under each row, any other orientation a line right of
 * it. With skipLast the last row gets none.
 */
public class RecycleViewDividerForList extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final boolean skipLast;
    /**
     * The size is in raw pixels, not dp, so the line is equally thin on every screen density.
     */
    private final int size = 1;

    public RecycleViewDividerForList(Context context, int orientation, boolean skipLast) {
        this.orientation = orientation;
        this.skipLast = skipLast;
        paint.setColor(context.getResources().getColor(R.color.lightgrey));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // HORIZONTAL reserves 1px below the child; any other value reserves 1px to its right.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Skips only the child bound to the adapter's last position. With 5 items, the row at
            // position 4 gets no line, though its 1px offset is still reserved.
            if (skipLast && parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line spans the parent's width inside its left and right padding, from the
                // child's bottom edge to 1px below it.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                // The line spans the parent's height inside its top and bottom padding, from the
                // child's right edge to 1px to its right.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
