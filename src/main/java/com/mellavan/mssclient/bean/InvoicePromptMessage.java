/*
 * Carries a list of change-cause strings; the getter hands back the stored list reference, or null
 * if never set.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class InvoicePromptMessage {

    private List<String> changecause;

    public List<String> getChangecause() {
        return changecause;
    }
}
