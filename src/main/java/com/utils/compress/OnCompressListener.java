/*
 * For one launch: onStart first, then onSuccess with the JPEG or onError.
 */
package com.utils.compress;

import java.io.File;

/**
 * 压缩回调，在主线程
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
