/*
 * Extends the message dialog with a tax-number line and an extra notice. Their text and visibility
 * are stored by setters. They are applied after the base onCreate has set the content view and
 * wired the buttons.
 */
package com.mellavan.mssclient.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;

/**
 * 核对提示框：在EWMessageDialog之外多一行税号，以及一行加超扣款的说明（默认隐藏）
 */
public class EWMessageInvoiceDialog extends EWMessageDialog {
    private String messageTaxTariff;
    private int taxTariffVisibility = View.VISIBLE;
    private int pointoutVisibility = View.GONE;

    public EWMessageInvoiceDialog(Context context, int theme) {
        super(context, theme, R.layout.ew_message_invoice_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setText(R.id.message_tax_tariff, messageTaxTariff);
        // Both views are used without null checks, so the invoice layout must contain
        // message_tax_tariff and tv_pointout.
        findViewById(R.id.message_tax_tariff).setVisibility(taxTariffVisibility);
        findViewById(R.id.tv_pointout).setVisibility(pointoutVisibility);
    }

    public void setMessageTaxTariff(String messageTaxTariff) {
        this.messageTaxTariff = messageTaxTariff;
    }

    public void setMessagetaxTariffVisibility(int visibility) {
        taxTariffVisibility = visibility;
    }

    public void setPointoutVisibility(int visibility) {
        pointoutVisibility = visibility;
    }
}
