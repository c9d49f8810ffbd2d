/*
 * Serves only as the holder of the static nested CrdResonInfo; the outer class has no fields or
 * methods of its own.
 */
package com.mellavan.mssclient.newoilstation.bean.refund;

public class CrdCancleReasonBean {

    /**
     * A cancel reason to choose: its id and the text shown.
     */
    public static class CrdResonInfo {
        /**
         * Primitive int, so an unset id reads 0.
         */
        private int id;
        private String fieldDisplay;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFieldDisplay() {
            return fieldDisplay;
        }

        public void setFieldDisplay(String fieldDisplay) {
            this.fieldDisplay = fieldDisplay;
        }
    }
}
