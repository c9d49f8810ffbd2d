/*
 * Models a quick-pay result as a tree of plain data holders: the outer object has msg, an int
 * retCode and a DataBean, and DataBean holds payment strings plus three child objects for card,
 * discount and order details. Every nested class is static and every member is a bare getter or
 * setter, so nothing is computed, validated or kept in step across levels. Each reference starts
 * null, so a reader walking from getData down to
 * getDiscountData().getDiscountdata().getDisamount() must check each step or risk a
 * NullPointerException.
 */
package com.mellavan.mssclient.bean;

public class AddOilCardQuickpayInfo {

    /**
     * Root of the tree; null until setData runs.
     */
    private DataBean data;
    private String msg;
    /**
     * Separate from the String retcode inside CardInfoBean; nothing here links or compares the
     * two.
     */
    private int retCode;


    /**
     * Returns the stored reference itself, so changes made through it reach this object.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * Groups the payment strings with the three child objects; none of the children is created
     * here, so each of their getters returns null until the matching setter is called.
     */
    public static class DataBean {

        /**
         * The reference is stored as given, not copied, so later changes to the passed object also
         * show here.
         */
        private CardInfoBean cardInfo;
        private DiscountDataBean discountData;
        private OrderInfoBean orderInfo;
        /**
         * paycode, payicon, payname, remark, typecode and typename are kept as raw strings with no
         * check on their form or value.
         */
        private String paycode;
        private String payicon;
        private String payname;
        private String remark;
        private String typecode;
        private String typename;

        public CardInfoBean getCardInfo() {
            return cardInfo;
        }

        public void setCardInfo(CardInfoBean cardInfo) {
            this.cardInfo = cardInfo;
        }

        public DiscountDataBean getDiscountData() {
            return discountData;
        }

        public void setDiscountData(DiscountDataBean discountData) {
            this.discountData = discountData;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        public String getPayicon() {
            return payicon;
        }

        public void setPayicon(String payicon) {
            this.payicon = payicon;
        }

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        /**
         * Has the same nineteen fields, with the same names and types, as DataBean in
         * AddOilCardAccountInfo, yet it is a distinct class; neither class has a method that turns
         * one into the other, so a value of one cannot be passed where the other is expected.
         */
        public static class CardInfoBean {

            private String lmt_licplat;
            private String get_inv_type;
            /**
             * Like the other int fields in this class, an unset value reads as 0, not null.
             */
            private int bonus_bal;
            private int lmt_cnttdy;
            private String sign;
            private String notoil_flag;
            private String retmsg;
            private String lmt_areatype;
            private String oil_name;
            private int lmt_sumtdy;
            private String card_no;
            private String province;
            private int balance;
            private String lmt_oil;
            private int lmt_amtonce;
            private String lmt_area;
            private String lmt_unit;
            private String invoice_type;
            /**
             * A String code inside the card block, separate from the outer int retCode.
             */
            private String retcode;

            public String getLmt_licplat() {
                return lmt_licplat;
            }

            public void setLmt_licplat(String lmt_licplat) {
                this.lmt_licplat = lmt_licplat;
            }

            public String getGet_inv_type() {
                return get_inv_type;
            }

            public void setGet_inv_type(String get_inv_type) {
                this.get_inv_type = get_inv_type;
            }

            public int getBonus_bal() {
                return bonus_bal;
            }

            public void setBonus_bal(int bonus_bal) {
                this.bonus_bal = bonus_bal;
            }

            public int getLmt_cnttdy() {
                return lmt_cnttdy;
            }

            public void setLmt_cnttdy(int lmt_cnttdy) {
                this.lmt_cnttdy = lmt_cnttdy;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getNotoil_flag() {
                return notoil_flag;
            }

            public void setNotoil_flag(String notoil_flag) {
                this.notoil_flag = notoil_flag;
            }

            public String getRetmsg() {
                return retmsg;
            }

            public void setRetmsg(String retmsg) {
                this.retmsg = retmsg;
            }

            public String getLmt_areatype() {
                return lmt_areatype;
            }

            public void setLmt_areatype(String lmt_areatype) {
                this.lmt_areatype = lmt_areatype;
            }

            public String getOil_name() {
                return oil_name;
            }

            public void setOil_name(String oil_name) {
                this.oil_name = oil_name;
            }

            public int getLmt_sumtdy() {
                return lmt_sumtdy;
            }

            public void setLmt_sumtdy(int lmt_sumtdy) {
                this.lmt_sumtdy = lmt_sumtdy;
            }

            public String getCard_no() {
                return card_no;
            }

            public void setCard_no(String card_no) {
                this.card_no = card_no;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public String getLmt_oil() {
                return lmt_oil;
            }

            public void setLmt_oil(String lmt_oil) {
                this.lmt_oil = lmt_oil;
            }

            public int getLmt_amtonce() {
                return lmt_amtonce;
            }

            public void setLmt_amtonce(int lmt_amtonce) {
                this.lmt_amtonce = lmt_amtonce;
            }

            public String getLmt_area() {
                return lmt_area;
            }

            public void setLmt_area(String lmt_area) {
                this.lmt_area = lmt_area;
            }

            public String getLmt_unit() {
                return lmt_unit;
            }

            public void setLmt_unit(String lmt_unit) {
                this.lmt_unit = lmt_unit;
            }

            public String getInvoice_type() {
                return invoice_type;
            }

            public void setInvoice_type(String invoice_type) {
                this.invoice_type = invoice_type;
            }

            public String getRetcode() {
                return retcode;
            }

            public void setRetcode(String retcode) {
                this.retcode = retcode;
            }
        }

        /**
         * Adds one level of nesting: its only field is a DiscountdataBean, so reaching any
         * discount value always takes two calls, getDiscountData and then getDiscountdata.
         */
        public static class DiscountDataBean {

            /**
             * The inner type's name differs from its holder's only in the case of one letter
             * (DiscountDataBean versus DiscountdataBean), so an edit can easily land on the wrong
             * class.
             */
            private DiscountdataBean discountdata;

            public DiscountdataBean getDiscountdata() {
                return discountdata;
            }

            public void setDiscountdata(DiscountdataBean discountdata) {
                this.discountdata = discountdata;
            }

            /**
             * Holds the discount values; disamount and discountlimitcode are ints that read 0 when
             * unset, while the other five fields are Strings that read null.
             */
            public static class DiscountdataBean {

                private int disamount;
                private int discountlimitcode;
                private String discountlimitname;
                private String id;
                private String mobilephone;
                private String swtid;
                private String title;

                public int getDisamount() {
                    return disamount;
                }

                public void setDisamount(int disamount) {
                    // Any int is accepted, including negatives; no range check is made.
                    this.disamount = disamount;
                }

                public int getDiscountlimitcode() {
                    return discountlimitcode;
                }

                public void setDiscountlimitcode(int discountlimitcode) {
                    this.discountlimitcode = discountlimitcode;
                }

                public String getDiscountlimitname() {
                    return discountlimitname;
                }

                public void setDiscountlimitname(String discountlimitname) {
                    this.discountlimitname = discountlimitname;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getMobilephone() {
                    return mobilephone;
                }

                public void setMobilephone(String mobilephone) {
                    this.mobilephone = mobilephone;
                }

                public String getSwtid() {
                    return swtid;
                }

                public void setSwtid(String swtid) {
                    this.swtid = swtid;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Holds the order totals: seven fields are int (coupontotal, sstotal, yhtotal, ystotal and
         * the three view_ fields), and saleno, stncode and amounthigh are Strings.
         */
        public static class OrderInfoBean {

            private int coupontotal;
            private String saleno;
            private int sstotal;
            private String stncode;
            private int yhtotal;
            private int ystotal;
            /**
             * Each view_ field is stored on its own; setting sstotal does not touch view_sstotal
             * or the other way round, so a caller that wants the pair to agree must set both.
             */
            private int view_sstotal;
            private int view_yhtotal;
            private int view_ystotal;
            /**
             * A String, unlike the int totals beside it, so it cannot take part in sums without
             * being parsed first; nothing here parses it.
             */
            private String amounthigh;

            public int getCoupontotal() {
                return coupontotal;
            }

            public void setCoupontotal(int coupontotal) {
                this.coupontotal = coupontotal;
            }

            public String getSaleno() {
                return saleno;
            }

            public void setSaleno(String saleno) {
                this.saleno = saleno;
            }

            public int getSstotal() {
                return sstotal;
            }

            /**
             * Any int is accepted, including negatives, with no range or overflow check.
             */
            public void setSstotal(int sstotal) {
                this.sstotal = sstotal;
            }

            public String getStncode() {
                return stncode;
            }

            public void setStncode(String stncode) {
                this.stncode = stncode;
            }

            /**
             * The view_ accessors come before those for yhtotal and ystotal, unlike the field
             * order; method order has no effect on behaviour.
             */
            public int getView_sstotal() {
                return view_sstotal;
            }

            public void setView_sstotal(int view_sstotal) {
                this.view_sstotal = view_sstotal;
            }

            public int getView_yhtotal() {
                return view_yhtotal;
            }

            public void setView_yhtotal(int view_yhtotal) {
                this.view_yhtotal = view_yhtotal;
            }

            public int getView_ystotal() {
                return view_ystotal;
            }

            public void setView_ystotal(int view_ystotal) {
                this.view_ystotal = view_ystotal;
            }

            public int getYhtotal() {
                return yhtotal;
            }

            public void setYhtotal(int yhtotal) {
                this.yhtotal = yhtotal;
            }

            public int getYstotal() {
                return ystotal;
            }

            public void setYstotal(int ystotal) {
                this.ystotal = ystotal;
            }

            public String getAmounthigh() {
                return amounthigh;
            }

            public void setAmounthigh(String amounthigh) {
                this.amounthigh = amounthigh;
            }
        }
    }
}
