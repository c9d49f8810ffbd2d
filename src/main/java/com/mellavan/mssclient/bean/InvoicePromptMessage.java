package com.mellavan.mssclient.bean;

import java.util.List;

public class InvoicePromptMessage {

    private List<String> changecause;

    public List<String> getChangecause() {
        return changecause;
    }

    public void setChangecause(List<String> changecause) {
        this.changecause = changecause;
    }
}
