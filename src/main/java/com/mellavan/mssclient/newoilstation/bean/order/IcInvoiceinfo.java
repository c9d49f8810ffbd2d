package com.mellavan.mssclient.newoilstation.bean.order;

/**
 * The invoice title an order asked for; no tax number means a personal title.
 */
public class IcInvoiceinfo {
    private String title;
    private String taxtariff;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxtariff() {
        return taxtariff;
    }

    public void setTaxtariff(String taxtariff) {
        this.taxtariff = taxtariff;
    }
}
