// Stand-in for GalleryPick (com.yancy.gallerypick.inter.IHandlerCallBack), which no registry serves:
// told when the picture picker opens, what was picked, a cancel or an error, and that it closed.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
