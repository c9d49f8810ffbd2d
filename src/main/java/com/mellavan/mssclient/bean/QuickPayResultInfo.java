/*
 * Holds a quick-pay result made of a message, an int return code and one nested order record, and
 * lets the code and record travel between Android components inside a Parcel. The outer object
 * writes its record and return code, and the record writes its own scalar fields followed by a
 * list of payment-detail entries that flatten themselves the same way. Reading runs through each
 * class's CREATOR, which calls that class's protected Parcel constructor. Each constructor must
 * read values in exactly the order its writeToParcel wrote them.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuickPayResultInfo implements Parcelable{

    /**
     * Set only through setMsg, because writeToParcel does not write it, so an instance rebuilt
     * from a parcel holds null here.
     */
    private String msg;
    private DataBean data;
    private int retCode;

    /**
     * Rebuilds an instance in the order writeToParcel used: the record first, then the return
     * code. readParcelable is given DataBean's class loader so the nested type can be resolved.
     * Because this constructor is protected, code outside the package and subclasses gets
     * instances only through CREATOR.
     */
    protected QuickPayResultInfo(Parcel in) {
        data = in.readParcelable(DataBean.class.getClassLoader());
        retCode = in.readInt();
    }

    /**
     * The Android parcel machinery looks up this public static field by the name CREATOR.
     * createFromParcel defers to the protected constructor, and newArray serves typed array reads.
     */
    public static final Creator<QuickPayResultInfo> CREATOR = new Creator<QuickPayResultInfo>() {
        @Override
        public QuickPayResultInfo createFromParcel(Parcel in) {
            return new QuickPayResultInfo(in);
        }

        @Override
        public QuickPayResultInfo[] newArray(int size) {
            return new QuickPayResultInfo[size];
        }
    };

    /**
     * Zero means the object holds no file descriptors. The same holds for the two nested types
     * below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the record's class name before its contents, so readParcelable can
     * find DataBean's CREATOR, and flags pass on to the nested write. A null record is written as
     * a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeInt(retCode);
    }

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
     * One order record of thirty fields. Twenty-six scalars and the payDetails list go into the
     * parcel. expire, timeexpire and timestart are held only in memory and come back as 0 and null
     * after a round trip through a parcel.
     */
    public static class DataBean implements Parcelable {

        private int expire;
        private String timeexpire;
        private String timestart;
        private String accesstime;
        private String approveid;
        private int bktotal;
        private String carnum;
        private String finaltime;
        private int isfreeconfirm;
        private String mobilenumber;
        private String oilcode;
        private String oilno;
        private String orderid;
        private int ordersource;
        private int orderstatus;
        private int prc;
        private String saleno;
        private int sstotal;
        private String stncode;
        private String stnname;
        private String tenantid;
        private String time;
        private String userid;
        private String username;
        private int vol;
        private int yhtotal;
        private int ystotal;
        private String unit;
        private int coupontotal;
        private List<PayDetailsBean> payDetails;

        /**
         * Reads in the same sequence as writeToParcel, which differs from the declaration order:
         * unit comes after username and before vol. The sequence alone ties each value to its
         * field. For example, if an int were written between accesstime and approveid but not read
         * here, its bytes would be taken as approveid, and every later field would shift.
         */
        protected DataBean(Parcel in) {
            accesstime = in.readString();
            approveid = in.readString();
            bktotal = in.readInt();
            carnum = in.readString();
            finaltime = in.readString();
            isfreeconfirm = in.readInt();
            mobilenumber = in.readString();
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
            unit = in.readString();
            vol = in.readInt();
            yhtotal = in.readInt();
            ystotal = in.readInt();
            coupontotal = in.readInt();
            // createTypedArrayList builds each element with PayDetailsBean.CREATOR. A list written
            // as null comes back as null rather than empty, and an empty list comes back as a new
            // empty ArrayList.
            payDetails = in.createTypedArrayList(PayDetailsBean.CREATOR);
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the Parcel constructor field by field. Any new parcelled field
         * goes into both methods at the same position and with the same read and write type.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accesstime);
            dest.writeString(approveid);
            dest.writeInt(bktotal);
            dest.writeString(carnum);
            dest.writeString(finaltime);
            dest.writeInt(isfreeconfirm);
            dest.writeString(mobilenumber);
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
            dest.writeString(unit);
            dest.writeInt(vol);
            dest.writeInt(yhtotal);
            dest.writeInt(ystotal);
            dest.writeInt(coupontotal);
            // writeTypedList writes the element count and then each element through its own
            // writeToParcel, without class names. That is why the reader has to name
            // PayDetailsBean.CREATOR explicitly.
            dest.writeTypedList(payDetails);
        }

        /**
         * expire and the two time fields that follow are not in the parcel form, so values set
         * here are lost when the record is rebuilt from a parcel.
         */
        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public String getTimeexpire() {
            return timeexpire;
        }

        public void setTimeexpire(String timeexpire) {
            this.timeexpire = timeexpire;
        }

        public String getTimestart() {
            return timestart;
        }

        public void setTimestart(String timestart) {
            this.timestart = timestart;
        }

        public String getAccesstime() {
            return accesstime;
        }

        public void setAccesstime(String accesstime) {
            this.accesstime = accesstime;
        }

        public String getApproveid() {
            return approveid;
        }

        public void setApproveid(String approveid) {
            this.approveid = approveid;
        }

        public int getBktotal() {
            return bktotal;
        }

        public void setBktotal(int bktotal) {
            this.bktotal = bktotal;
        }

        public String getCarnum() {
            return carnum;
        }

        public void setCarnum(String carnum) {
            this.carnum = carnum;
        }

        public String getFinaltime() {
            return finaltime;
        }

        public void setFinaltime(String finaltime) {
            this.finaltime = finaltime;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getCoupontotal() {
            return coupontotal;
        }

        public void setCoupontotal(int coupontotal) {
            this.coupontotal = coupontotal;
        }

        public List<PayDetailsBean> getPayDetails() {
            return payDetails;
        }

        public void setPayDetails(List<PayDetailsBean> payDetails) {
            this.payDetails = payDetails;
        }

        /**
         * One payment line inside the record: seventeen fields, three of them ints (amount, sorts,
         * status) and fourteen strings. All seventeen go through the parcel.
         */
        public static class PayDetailsBean implements Parcelable {

            private String accountid;
            private int amount;
            private String createtime;
            private String createuser;
            private String paydetailid;
            private String payno;
            private String payorderno;
            private String paytypecode;
            private String paytypename;
            private String saleno;
            private int sorts;
            private int status;
            private String stncode;
            private String tenantid;
            private String updatetime;
            private String updateuser;
            private String userid;

            /**
             * Reads all seventeen fields in declaration order, matching writeToParcel exactly. A
             * change to either method's order must be copied to the other, or each element of the
             * enclosing list is misread from that field on.
             */
            protected PayDetailsBean(Parcel in) {
                accountid = in.readString();
                amount = in.readInt();
                createtime = in.readString();
                createuser = in.readString();
                paydetailid = in.readString();
                payno = in.readString();
                payorderno = in.readString();
                paytypecode = in.readString();
                paytypename = in.readString();
                saleno = in.readString();
                sorts = in.readInt();
                status = in.readInt();
                stncode = in.readString();
                tenantid = in.readString();
                updatetime = in.readString();
                updateuser = in.readString();
                userid = in.readString();
            }

            public static final Creator<PayDetailsBean> CREATOR = new Creator<PayDetailsBean>() {
                @Override
                public PayDetailsBean createFromParcel(Parcel in) {
                    return new PayDetailsBean(in);
                }

                @Override
                public PayDetailsBean[] newArray(int size) {
                    return new PayDetailsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The enclosing record's writeTypedList calls this once for each list element, and
             * flags come from that call.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(accountid);
                dest.writeInt(amount);
                dest.writeString(createtime);
                dest.writeString(createuser);
                dest.writeString(paydetailid);
                dest.writeString(payno);
                dest.writeString(payorderno);
                dest.writeString(paytypecode);
                dest.writeString(paytypename);
                dest.writeString(saleno);
                dest.writeInt(sorts);
                dest.writeInt(status);
                dest.writeString(stncode);
                dest.writeString(tenantid);
                dest.writeString(updatetime);
                dest.writeString(updateuser);
                dest.writeString(userid);
            }

            public String getAccountid() {
                return accountid;
            }

            public void setAccountid(String accountid) {
                this.accountid = accountid;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCreateuser() {
                return createuser;
            }

            public void setCreateuser(String createuser) {
                this.createuser = createuser;
            }

            public String getPaydetailid() {
                return paydetailid;
            }

            public void setPaydetailid(String paydetailid) {
                this.paydetailid = paydetailid;
            }

            public String getPayno() {
                return payno;
            }

            public void setPayno(String payno) {
                this.payno = payno;
            }

            public String getPayorderno() {
                return payorderno;
            }

            public void setPayorderno(String payorderno) {
                this.payorderno = payorderno;
            }

            public String getPaytypecode() {
                return paytypecode;
            }

            public void setPaytypecode(String paytypecode) {
                this.paytypecode = paytypecode;
            }

            public String getPaytypename() {
                return paytypename;
            }

            public void setPaytypename(String paytypename) {
                this.paytypename = paytypename;
            }

            public String getSaleno() {
                return saleno;
            }

            public void setSaleno(String saleno) {
                this.saleno = saleno;
            }

            public int getSorts() {
                return sorts;
            }

            public void setSorts(int sorts) {
                this.sorts = sorts;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStncode() {
                return stncode;
            }

            public void setStncode(String stncode) {
                this.stncode = stncode;
            }

            public String getTenantid() {
                return tenantid;
            }

            public void setTenantid(String tenantid) {
                this.tenantid = tenantid;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public String getUpdateuser() {
                return updateuser;
            }

            public void setUpdateuser(String updateuser) {
                this.updateuser = updateuser;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }
    }
}
