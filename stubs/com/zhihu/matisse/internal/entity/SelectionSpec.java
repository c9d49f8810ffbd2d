// Stand-in for Matisse (com.zhihu.matisse.internal.entity.SelectionSpec), which no registry serves:
// the settings of the chooser about to open (kept here: the image engine can't travel in an Intent).
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public int themeId;

    private static SelectionSpec current = new SelectionSpec();

    public static SelectionSpec getInstance() {
        return current;
    }

    /** Starts a fresh spec for a new chooser. */
    public static SelectionSpec getCleanInstance() {
        current = new SelectionSpec();
        return current;
    }
}
