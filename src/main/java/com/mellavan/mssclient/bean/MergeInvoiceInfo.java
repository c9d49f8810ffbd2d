package com.mellavan.mssclient.bean;

public class MergeInvoiceInfo {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {

        private CustInvoiceDataBean custInvoiceData;

        public CustInvoiceDataBean getCustInvoiceData() {
            return custInvoiceData;
        }

        public void setCustInvoiceData(CustInvoiceDataBean custInvoiceData) {
            this.custInvoiceData = custInvoiceData;
        }

        public static class CustInvoiceDataBean {

            private String custdrawinvoiceid;
            private String invoicecode;
            private String invoicenumber;
            private String taxamount;

            public String getCustdrawinvoiceid() {
                return custdrawinvoiceid;
            }

            public void setCustdrawinvoiceid(String custdrawinvoiceid) {
                this.custdrawinvoiceid = custdrawinvoiceid;
            }

            public String getInvoicecode() {
                return invoicecode;
            }

            public void setInvoicecode(String invoicecode) {
                this.invoicecode = invoicecode;
            }

            public String getInvoicenumber() {
                return invoicenumber;
            }

            public void setInvoicenumber(String invoicenumber) {
                this.invoicenumber = invoicenumber;
            }

            public String getTaxamount() {
                return taxamount;
            }

            public void setTaxamount(String taxamount) {
                this.taxamount = taxamount;
            }
        }
    }
}
