/*
 * Supplies dialog content, either from a ready View or by inflating a layout once and caching the
 * result.
 */
package com.mellavan.mssclient.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以布局id或现成的View作为对话框内容
 */
public class ViewHolder implements Holder {

    private int viewResourceId = -1;
    private View contentView;

    public ViewHolder(int viewResourceId) {
        this.viewResourceId = viewResourceId;
    }

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (contentView == null) {
            // attachToRoot is false, so parent only supplies layout params; DialogPlus adds the
            // view itself.
            contentView = inflater.inflate(viewResourceId, parent, false);
        }
        return contentView;
    }

    @Override
    public View getInflatedView() {
        // For a holder built from a layout id, this returns null until getView has run.
        return contentView;
    }
}
