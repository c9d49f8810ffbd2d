/*
 * Models a merged invoice reply three levels deep: msg wraps custInvoiceData, which holds the
 * drawn invoice's id, code, number and tax amount, each kept as a string with a getter only.
 */
package com.mellavan.mssclient.bean;

public class MergeInvoiceInfo {

    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        private CustInvoiceDataBean custInvoiceData;

        public CustInvoiceDataBean getCustInvoiceData() {
            return custInvoiceData;
        }

        public static class CustInvoiceDataBean {

            private String custdrawinvoiceid;
            private String invoicecode;
            private String invoicenumber;
            /**
             * Tax amount is a string, so it must be parsed before any arithmetic or comparison.
             */
            private String taxamount;

            public String getCustdrawinvoiceid() {
                return custdrawinvoiceid;
            }

            public String getInvoicecode() {
                return invoicecode;
            }

            public String getInvoicenumber() {
                return invoicenumber;
            }

            public String getTaxamount() {
                return taxamount;
            }
        }
    }
}
