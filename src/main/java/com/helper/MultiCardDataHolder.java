package com.helper;

/**
 * One card number of the multi-card bind list and whether it is ticked.
 */
public class MultiCardDataHolder {
    private String text;
    private boolean checked;

    public MultiCardDataHolder(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
