/*
 * Wraps an XPopup.Builder so callers build the shop's confirm popups through one class. A Builder
 * is made from a Context, and asConfirm hands every argument to the XPopup builder and returns the
 * popup view it builds.
 */
package com.mellavan.mssclient.newoilstation.util.xpopcommon;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * The shop's confirm popups.
 */
public class XPopUtils {

    public static class Builder {
        private final XPopup.Builder builder;

        public Builder(Context context) {
            builder = new XPopup.Builder(context);
        }

        /**
         * A centred confirm popup; isHideCancel leaves out the cancel button.
         */
        public BasePopupView asConfirm(String title, String content, String cancelBtnText, String confirmBtnText,
                                       OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
            // Arguments pass through in the same order, so the caller's texts, listeners and
            // cancel flag reach XPopup unchanged.
            return builder.asConfirm(title, content, cancelBtnText, confirmBtnText, confirmListener, cancelListener, isHideCancel);
        }
    }
}
