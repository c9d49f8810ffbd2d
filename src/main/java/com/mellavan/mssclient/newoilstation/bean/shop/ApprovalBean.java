package com.mellavan.mssclient.newoilstation.bean.shop;

/**
 * The wallet approval a prepay call returns as JSON.
 */
public class ApprovalBean {
    private String approveId;

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }
}
