/*
 * Models the reply to a quick-pay order request as a message, an integer return code and one
 * DataBean holding the order record. Only the nested beans implement Parcelable, so a DataBean or
 * a discount bean can be written into and rebuilt from an Android Parcel, while the outer wrapper
 * stays a plain holder. Each Parcelable pairs a constructor that reads fields with a writeToParcel
 * that writes them. The two must visit the same fields in the same order, using matching read and
 * write types.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷支付下单
 */
public class CreateQuickPayOrder {

    private String msg;
    /**
     * Stays null until setData is called, and getData returns the same DataBean reference that was
     * stored.
     */
    private DataBean data;
    /**
     * Defaults to 0 until set; this class attaches no meaning to particular values.
     */
    private int retCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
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
     * Order record carried inside the response. Its only declared constructor takes a Parcel, so
     * Java provides no no-arg constructor for it.
     */
    public static class DataBean implements Parcelable {

        /**
         * Int fields default to 0 and String fields to null when never set. Both defaults survive
         * a Parcel round trip, since writeString and readString carry null through.
         */
        private int isfreeconfirm;
        private int orderstatus;
        private int vol;
        private int expire;
        private int ordersource;
        private String asn;
        private String userid;
        private String username;
        private int sstotal;
        private String tenantid;
        private String time;
        private int yhtotal;
        private int ystotal;
        private int prc;
        private String saleno;
        private String nzn;
        private String ctc;
        private String oilno;
        private String oilcode;
        private String stnname;
        private String stncode;
        private String transactionorgcode;
        private String accesstime;
        private String mobilenumber;
        private String orderid;
        private String carnum;

        /**
         * Android looks up a public static final field named CREATOR to rebuild the object, so
         * renaming or removing it breaks unparcelling. newArray returns an array whose slots are
         * all null.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Reads fields in exactly the sequence writeToParcel wrote them, not in declaration order.
         * A Parcel stores no field names, so moving one read breaks every value after it. For
         * example, reading expire before ctc would take each later value from the wrong slot or as
         * the wrong type.
         */
        protected DataBean(Parcel in) {
            accesstime = in.readString();
            asn = in.readString();
            carnum = in.readString();
            ctc = in.readString();
            expire = in.readInt();
            isfreeconfirm = in.readInt();
            mobilenumber = in.readString();
            nzn = in.readString();
            oilcode = in.readString();
            oilno = in.readString();
            orderid = in.readString();
            ordersource = in.readInt();
            orderstatus = in.readInt();
            prc = in.readInt();
            saleno = in.readString();
            sstotal = in.readInt();
            stncode = in.readString();
            stnname = in.readString();
            tenantid = in.readString();
            time = in.readString();
            userid = in.readString();
            username = in.readString();
            // transactionorgcode is read after username rather than beside its declaration,
            // matching its place in writeToParcel. Keep the two methods in step when adding or
            // moving a field.
            transactionorgcode = in.readString();
            vol = in.readInt();
            yhtotal = in.readInt();
            ystotal = in.readInt();
        }

        /**
         * Writes twenty-six values, nine ints through writeInt and seventeen strings through
         * writeString, in the order the Parcel constructor reads them. flags goes unused because
         * no field is itself a Parcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accesstime);
            dest.writeString(asn);
            dest.writeString(carnum);
            dest.writeString(ctc);
            dest.writeInt(expire);
            dest.writeInt(isfreeconfirm);
            dest.writeString(mobilenumber);
            dest.writeString(nzn);
            dest.writeString(oilcode);
            dest.writeString(oilno);
            dest.writeString(orderid);
            dest.writeInt(ordersource);
            dest.writeInt(orderstatus);
            dest.writeInt(prc);
            dest.writeString(saleno);
            dest.writeInt(sstotal);
            dest.writeString(stncode);
            dest.writeString(stnname);
            dest.writeString(tenantid);
            dest.writeString(time);
            dest.writeString(userid);
            dest.writeString(username);
            dest.writeString(transactionorgcode);
            dest.writeInt(vol);
            dest.writeInt(yhtotal);
            dest.writeInt(ystotal);
        }

        /**
         * Returns 0 because no field holds a file descriptor, which is the only content this value
         * reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getAccesstime() {
            return accesstime;
        }

        public void setAccesstime(String accesstime) {
            this.accesstime = accesstime;
        }

        public String getAsn() {
            return asn;
        }

        public void setAsn(String asn) {
            this.asn = asn;
        }

        public String getCarnum() {
            return carnum;
        }

        public void setCarnum(String carnum) {
            this.carnum = carnum;
        }

        public String getCtc() {
            return ctc;
        }

        public void setCtc(String ctc) {
            this.ctc = ctc;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public int getIsfreeconfirm() {
            return isfreeconfirm;
        }

        public void setIsfreeconfirm(int isfreeconfirm) {
            this.isfreeconfirm = isfreeconfirm;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        public String getNzn() {
            return nzn;
        }

        public void setNzn(String nzn) {
            this.nzn = nzn;
        }

        public String getOilcode() {
            return oilcode;
        }

        public void setOilcode(String oilcode) {
            this.oilcode = oilcode;
        }

        public String getOilno() {
            return oilno;
        }

        public void setOilno(String oilno) {
            this.oilno = oilno;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public int getOrdersource() {
            return ordersource;
        }

        public void setOrdersource(int ordersource) {
            this.ordersource = ordersource;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }

        public int getPrc() {
            return prc;
        }

        public void setPrc(int prc) {
            this.prc = prc;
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

        public void setSstotal(int sstotal) {
            this.sstotal = sstotal;
        }

        public String getStncode() {
            return stncode;
        }

        public void setStncode(String stncode) {
            this.stncode = stncode;
        }

        public String getStnname() {
            return stnname;
        }

        public void setStnname(String stnname) {
            this.stnname = stnname;
        }

        public String getTenantid() {
            return tenantid;
        }

        public void setTenantid(String tenantid) {
            this.tenantid = tenantid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVol() {
            return vol;
        }

        public void setVol(int vol) {
            this.vol = vol;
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

        public String getTransactionorgcode() {
            return transactionorgcode;
        }

        public void setTransactionorgcode(String transactionorgcode) {
            this.transactionorgcode = transactionorgcode;
        }

        /**
         * Wraps a single DiscountdataBean for parcelling. DataBean's own read and write methods
         * carry no discount data, so this bean goes through a Parcel on its own rather than inside
         * a DataBean.
         */
        public static class DiscountdataBeanX implements Parcelable {

            private DiscountdataBean discountdata;

            protected DiscountdataBeanX(Parcel in) {
                // readParcelable needs a class loader that can see DiscountdataBean to resolve the
                // class name stored in the Parcel. It returns null when a null was written.
                discountdata = in.readParcelable(DiscountdataBean.class.getClassLoader());
            }

            /**
             * newArray returns an array of null slots; createFromParcel delegates to the Parcel
             * constructor.
             */
            public static final Creator<DiscountdataBeanX> CREATOR = new Creator<DiscountdataBeanX>() {
                @Override
                public DiscountdataBeanX createFromParcel(Parcel in) {
                    return new DiscountdataBeanX(in);
                }

                @Override
                public DiscountdataBeanX[] newArray(int size) {
                    return new DiscountdataBeanX[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeParcelable records the class name before the bean's own fields, or a null
                // marker when discountdata is null. That is the layout readParcelable in the
                // constructor expects. flags are passed on unchanged.
                dest.writeParcelable(discountdata, flags);
            }

            public DiscountdataBean getDiscountdata() {
                return discountdata;
            }

            public void setDiscountdata(DiscountdataBean discountdata) {
                this.discountdata = discountdata;
            }

            /**
             * Discount detail made of two int fields followed by four strings. Like the other
             * beans, its only constructor reads from a Parcel.
             */
            public static class DiscountdataBean implements Parcelable {

                private int disamount;
                private int discountlimitcode;
                private String discountlimitname;
                private String id;
                private String mobilephone;
                private String title;

                /**
                 * Reads two ints and then four strings, the same sequence writeToParcel uses.
                 * disamount and discountlimitcode must stay the first two reads, or the strings
                 * that follow would be misread.
                 */
                protected DiscountdataBean(Parcel in) {
                    disamount = in.readInt();
                    discountlimitcode = in.readInt();
                    discountlimitname = in.readString();
                    id = in.readString();
                    mobilephone = in.readString();
                    title = in.readString();
                }

                /**
                 * readParcelable in DiscountdataBeanX reaches this CREATOR through the class name
                 * written into the Parcel, so it must remain public, static and named CREATOR.
                 */
                public static final Creator<DiscountdataBean> CREATOR = new Creator<DiscountdataBean>() {
                    @Override
                    public DiscountdataBean createFromParcel(Parcel in) {
                        return new DiscountdataBean(in);
                    }

                    @Override
                    public DiscountdataBean[] newArray(int size) {
                        return new DiscountdataBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(disamount);
                    dest.writeInt(discountlimitcode);
                    dest.writeString(discountlimitname);
                    dest.writeString(id);
                    dest.writeString(mobilephone);
                    dest.writeString(title);
                }

                public int getDisamount() {
                    return disamount;
                }

                public void setDisamount(int disamount) {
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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
