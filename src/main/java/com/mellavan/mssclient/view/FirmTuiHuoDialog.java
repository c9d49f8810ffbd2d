/*
 * Adds nothing to EWMessageDialog and uses the default ew_message_dialog layout.
 */
package com.mellavan.mssclient.view;

import android.content.Context;

/**
 * 确认类提示框，与EWMessageDialog相同：标题、内容、确定和取消
 */
public class FirmTuiHuoDialog extends EWMessageDialog {

    public FirmTuiHuoDialog(Context context, int theme) {
        super(context, theme);
    }
}
