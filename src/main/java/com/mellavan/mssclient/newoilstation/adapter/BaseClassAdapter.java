/*
 * List adapter base that tracks one checked row and redraws both the old and the new checked rows
 * when the choice moves.
 */
package com.mellavan.mssclient.newoilstation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseClassAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Starts at -1, before any row is checked.
     */
    protected int mCheckedPosition = -1;

    public BaseClassAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Setting the same value returns early. The new and old positions are each refreshed only if
     * they are below the data size. Moving from 2 to 5 with four items refreshes row 2 only.
     */
    public void setCheckedPosition(int checkedPosition) {
        if (checkedPosition == mCheckedPosition) return;
        int temp = mCheckedPosition;
        mCheckedPosition = checkedPosition;
        if(mCheckedPosition < getData().size()) {
            notifyItemChanged(mCheckedPosition);
        }
        if(temp < getData().size()) {
            notifyItemChanged(temp);
        }
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

}
