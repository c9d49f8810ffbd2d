/*
 * Centered dialog that shows a description text; its confirm button passes that same text to
 * CallPhoneOnclick.callPhone and closes, while cancel only closes.
 */
package com.mellavan.mssclient.newoilstation.view.pop;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.mellavan.mssclient.R;

/**
 * 联系我们
 */
public class StorePopup extends CenterPopupView {
    CallPhoneOnclick callPhoneOnclick;
    TextView tvDescription;
    String description;
    TextView tvSure;

    public StorePopup(String description, Context context, CallPhoneOnclick callPhoneOnclick) {
        super(context);
        this.callPhoneOnclick = callPhoneOnclick;
        this.description = description;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.store_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        tvDescription = findViewById(R.id.tv_description);
        tvSure=findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(view->{
            // The description string itself is passed as the phone argument, so it must hold
            // whatever callPhone expects.
            callPhoneOnclick.callPhone(description);
            dismiss();
        });


    }

    @Override
    protected void onShow() {
        super.onShow();
        // The text is set on every show rather than in onCreate, so it is applied each time the
        // popup appears.
        tvDescription.setText(description);
    }

    public interface CallPhoneOnclick {
        void callPhone(String phone);
    }


}
