/*
 * Carries the details of one e-wallet consumption record as plain mutable fields, with a nested
 * list of VouchsBean entries that each hold their own amount, account and type codes. Nothing is
 * computed or checked: each setter stores its argument as given and each getter returns the stored
 * value, so nulls pass through unchanged and the two int amount fields read as 0 until set. The
 * toString methods of the outer and nested classes chain together to give one readable dump of the
 * record and its entries.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * A new instance has every String field null, amount at 0 and vouchs null, so code that iterates
 * getVouchs() must handle a null list.
 */
public class EwalletConsumeDetailInfo {

    private String chargeType;
    private String deviceType;
    /**
     * Held as an int, so it is a whole number with no fractional part, and it reads 0 when never
     * set.
     */
    private int amount;
    private String nodeNo;
    private String csrSmy;
    private String sysUserCode;
    private String orderId;
    private String transactionOrgCode;
    private String traflag;
    private String deviceId;
    private String mchCode;
    private String orgCode;
    private String btradeNo;
    private String accId;
    private String startTime;
    private String endTime;

    private String attach;
    private String transactionMchCode;
    private String tradeType;
    private String productDes;
    /**
     * Each entry carries its own amount and accId, separate from the top-level amount and accId;
     * nothing here keeps the entry amounts consistent with the top-level amount.
     */
    private List<VouchsBean> vouchs;
    private String payTypeStr;
    private String payType;//支付方式

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getNodeNo() {
        return nodeNo;
    }

    public void setNodeNo(String nodeNo) {
        this.nodeNo = nodeNo;
    }

    public String getCsrSmy() {
        return csrSmy;
    }

    public void setCsrSmy(String csrSmy) {
        this.csrSmy = csrSmy;
    }

    public String getSysUserCode() {
        return sysUserCode;
    }

    public void setSysUserCode(String sysUserCode) {
        this.sysUserCode = sysUserCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionOrgCode() {
        return transactionOrgCode;
    }

    public void setTransactionOrgCode(String transactionOrgCode) {
        this.transactionOrgCode = transactionOrgCode;
    }

    public String getTraflag() {
        return traflag;
    }

    public void setTraflag(String traflag) {
        this.traflag = traflag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMchCode() {
        return mchCode;
    }

    public void setMchCode(String mchCode) {
        this.mchCode = mchCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getBtradeNo() {
        return btradeNo;
    }

    public void setBtradeNo(String btradeNo) {
        this.btradeNo = btradeNo;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getTransactionMchCode() {
        return transactionMchCode;
    }

    public void setTransactionMchCode(String transactionMchCode) {
        this.transactionMchCode = transactionMchCode;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object; returns null if setVouchs was never called.
     */
    public List<VouchsBean> getVouchs() {
        return vouchs;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here.
     */
    public void setVouchs(List<VouchsBean> vouchs) {
        this.vouchs = vouchs;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order but leaves out chargeType, payTypeStr and
        // payType. String values are wrapped in single quotes and a null one prints as
        // deviceType='null'. The vouchs part uses the list's own toString, which calls
        // VouchsBean.toString for each element, giving for example vouchs=[VouchsBean{amount=100,
        // ...}]; a null list prints vouchs=null.
        return "EwalletConsumeDetailInfo{" +
                "deviceType='" + deviceType + '\'' +
                ", amount=" + amount +
                ", nodeNo='" + nodeNo + '\'' +
                ", csrSmy='" + csrSmy + '\'' +
                ", sysUserCode='" + sysUserCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", transactionOrgCode='" + transactionOrgCode + '\'' +
                ", traflag='" + traflag + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", mchCode='" + mchCode + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", btradeNo='" + btradeNo + '\'' +
                ", accId='" + accId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", attach='" + attach + '\'' +
                ", transactionMchCode='" + transactionMchCode + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", productDes='" + productDes + '\'' +
                ", vouchs=" + vouchs +
                '}';
    }

    /**
     * Describes one entry of the vouchs list; amount is an int defaulting to 0, and accMark and
     * accMarkStr are separate fields with nothing keeping them in step.
     */
    public static class VouchsBean {

        private int amount;
        private String traCode;
        private String accId;
        private String dynamicType;
        private String accMark;
        private String accMarkStr;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getTraCode() {
            return traCode;
        }

        public void setTraCode(String traCode) {
            this.traCode = traCode;
        }

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public String getDynamicType() {
            return dynamicType;
        }

        public void setDynamicType(String dynamicType) {
            this.dynamicType = dynamicType;
        }

        public String getAccMark() {
            return accMark;
        }

        public void setAccMark(String accMark) {
            this.accMark = accMark;
        }

        public String getAccMarkStr() {
            return accMarkStr;
        }

        public void setAccMarkStr(String accMarkStr) {
            this.accMarkStr = accMarkStr;
        }

        @Override
        public String toString() {
            // Prints all six fields, so an entry with only amount 250 set shows as
            // VouchsBean{amount=250, traCode='null', accId='null', ...}.
            return "VouchsBean{" +
                    "amount=" + amount +
                    ", traCode='" + traCode + '\'' +
                    ", accId='" + accId + '\'' +
                    ", dynamicType='" + dynamicType + '\'' +
                    ", accMark='" + accMark + '\'' +
                    ", accMarkStr='" + accMarkStr + '\'' +
                    '}';
        }
    }
}
