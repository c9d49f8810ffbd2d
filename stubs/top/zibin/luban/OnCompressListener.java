// Stand-in for Luban 1.1.x's OnCompressListener (Luban is not served): hears, on the main thread,
// that an image's compression starts and then its compressed file or the failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
