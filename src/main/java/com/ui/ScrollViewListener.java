package com.ui;

/**
 * MainScrollView's scroll callback: the new and the old offsets.
 */
public interface ScrollViewListener {
    void onScrollChanged(MainScrollView scrollView, int x, int y, int oldx, int oldy);
}
