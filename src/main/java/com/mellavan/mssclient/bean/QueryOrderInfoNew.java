/*
 * Holds a response made of a return code, a message and a list of order records, and passes it
 * between Android components as a Parcel. The outer class writes retCode, then the data list, then
 * msg, and its Parcel constructor reads them back in that same order. writeTypedList and
 * createTypedArrayList hand each list element to DataBean's own writeToParcel and CREATOR.
 * DataBean keeps its own strict write/read order, so any added field must take the same position
 * on both sides of both classes. Accessors are plain field access, except getMsg, which never
 * returns null.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 页面名称：订单详情页面的接口实体类
 **/
public class QueryOrderInfoNew implements Parcelable {

    /**
     * Written and read first in the parcel. Nothing in this class interprets the value, so callers
     * decide what a given code means.
     */
    private int retCode;

    /**
     * Swaps a null msg for an empty string, so callers can compare or concatenate it without a
     * null check. The field itself may still be null, and toString then prints msg='null'.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
           private  String msg;
    /**
     * May be null when never set. The parcel round trip keeps a null list as null and an empty
     * list as empty, because writeTypedList records a length of -1 for null and
     * createTypedArrayList turns that back into null.
     */
    private List<DataBean> data;

    /**
     * Reads retCode, then data, then msg, which is exactly the order writeToParcel uses. Swapping
     * two reads would misread every value after the swap without raising an error.
     */
    protected QueryOrderInfoNew(Parcel in) {
        retCode = in.readInt();
        data = in.createTypedArrayList(DataBean.CREATOR);
        msg  = in.readString();
    }

    /**
     * Android looks up this factory by the exact field name CREATOR, so it must stay public,
     * static and named this way. newArray only allocates an array of nulls for the framework to
     * fill.
     */
    public static final Creator<QueryOrderInfoNew> CREATOR = new Creator<QueryOrderInfoNew>() {
        @Override
        public QueryOrderInfoNew createFromParcel(Parcel in) {
            return new QueryOrderInfoNew(in);
        }

        @Override
        public QueryOrderInfoNew[] newArray(int size) {
            return new QueryOrderInfoNew[size];
        }
    };

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through getData
     * and are written by writeToParcel.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns 0, meaning no file descriptors are written into the parcel; the fields are only
     * strings, numbers and nested beans.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the wire order: int, typed list, string. The flags argument is not used; writeTypedList
     * passes its own flags to each DataBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retCode);
        dest.writeTypedList(data);
        dest.writeString(msg);
    }

    /**
     * Prints data through List.toString, which calls each DataBean.toString, so one line shows the
     * whole record list.
     */
    @Override
    public String toString() {
        return "QueryOrderInfoNew{" +
                "retCode=" + retCode +
                ", data=" + data +
                ", msg='" + msg+'\'' +
                '}';
    }

    /**
     * One record of the data list. Because it is Parcelable itself, it can also be parceled on its
     * own, and its field order is separate from the outer class's order.
     */
    public static class DataBean implements Parcelable {

        /**
         * stncode : 1234567
         * mobilenumber :
         * orderstatus : 1
         * bktotal : 25
         * ystotal : 25
         * userid :
         * carnum :
         * saleno : 820120309113634100000
         * isfreeconfirm : 1
         * kptotal : 0
         * ctc : 纯净水
         * stnname : 北京创新加油站
         * tenantid : JQSDSQ
         * oilcode : 110201
         * oilno : QyA98
         * createtime : 2020-03-09 11:36:34
         * sstotal : 0
         * orderid : 200309113634610001
         * createuser :
         * ordersource : 1
         * yhtotal : 5
         * updatetime : 2020-03-09 11:36:57
         * asn : 123mshj3211kjhjs2
         * preamount : 30
         * updateuser :
         * username :
         */

        private String stncode;
        private String mobilenumber;
        /**
         * Numeric fields are primitive int, so a value that is never set stays 0 and cannot be
         * told apart from a real zero.
         */
        private int orderstatus;
        private int bktotal;
        private int ystotal;
        private String userid;
        private String carnum;
        private String saleno;
        private int isfreeconfirm;
        private int kptotal;
        private String ctc;
        private String stnname;
        private String tenantid;
        private String oilcode;
        private String oilno;
        private String createtime;
        private int sstotal;
        private String orderid;
        private String createuser;
        private int ordersource;
        private int yhtotal;
        private String updatetime;
        private String asn;
        private int preamount;
        private String updateuser;
        private String username;
        /**
         * prc and vol come after username in both parcel methods. prc is an int and vol a long, so
         * their calls must stay readInt/writeInt and readLong/writeLong to keep the byte layout
         * aligned.
         */
        private int prc;
        private long vol;
        /**
         * Province (org code) the order was made in; read after vol in the parcel.
         */
        private String transactionorgcode;
        /**
         * Reads 29 values in a fixed order that must match writeToParcel exactly. Strings and ints
         * interleave, so one misplaced read corrupts every value after it.
         */
        protected DataBean(Parcel in) {
            stncode = in.readString();
            mobilenumber = in.readString();
            orderstatus = in.readInt();
            bktotal = in.readInt();
            ystotal = in.readInt();
            userid = in.readString();
            carnum = in.readString();
            saleno = in.readString();
            isfreeconfirm = in.readInt();
            kptotal = in.readInt();
            ctc = in.readString();
            stnname = in.readString();
            tenantid = in.readString();
            oilcode = in.readString();
            oilno = in.readString();
            createtime = in.readString();
            sstotal = in.readInt();
            orderid = in.readString();
            createuser = in.readString();
            ordersource = in.readInt();
            yhtotal = in.readInt();
            updatetime = in.readString();
            asn = in.readString();
            preamount = in.readInt();
            updateuser = in.readString();
            username = in.readString();
            prc = in.readInt();
            // vol is the only long field and takes 8 bytes in the parcel, where each int takes 4.
            // Reading it with readInt would shift transactionorgcode.
            vol = in.readLong();
            transactionorgcode = in.readString();
        }

        public String getTransactionorgcode() {
            return transactionorgcode;
        }

        public void setTransactionorgcode(String transactionorgcode) {
            this.transactionorgcode = transactionorgcode;
        }

        public int getPrc() {
            return prc;
        }

        public void setPrc(int prc) {
            this.prc = prc;
        }

        /**
         * Returns the full long, while setVol below accepts only an int.
         */
        public long getVol() {
            return vol;
        }

        /**
         * Widens the int argument to the long field, so values set here stay within the int range;
         * for example, setVol(5) stores 5L. A value read from a parcel by readLong has no such
         * limit.
         */
        public void setVol(int vol) {
            this.vol = vol;
        }

        /**
         * Called by the outer constructor through createTypedArrayList(DataBean.CREATOR) to
         * rebuild each list element. The framework also uses it when a DataBean is parceled on its
         * own.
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
         * DataBean getters return fields as stored and have no null-to-empty fallback like the
         * outer getMsg, so string getters can return null.
         */
        public String getStncode() {
            return stncode;
        }

        public void setStncode(String stncode) {
            this.stncode = stncode;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }

        public int getBktotal() {
            return bktotal;
        }

        public void setBktotal(int bktotal) {
            this.bktotal = bktotal;
        }

        public int getYstotal() {
            return ystotal;
        }

        public void setYstotal(int ystotal) {
            this.ystotal = ystotal;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getCarnum() {
            return carnum;
        }

        public void setCarnum(String carnum) {
            this.carnum = carnum;
        }

        public String getSaleno() {
            return saleno;
        }

        public void setSaleno(String saleno) {
            this.saleno = saleno;
        }

        public int getIsfreeconfirm() {
            return isfreeconfirm;
        }

        public void setIsfreeconfirm(int isfreeconfirm) {
            this.isfreeconfirm = isfreeconfirm;
        }

        public int getKptotal() {
            return kptotal;
        }

        public void setKptotal(int kptotal) {
            this.kptotal = kptotal;
        }

        public String getCtc() {
            return ctc;
        }

        public void setCtc(String ctc) {
            this.ctc = ctc;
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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getSstotal() {
            return sstotal;
        }

        public void setSstotal(int sstotal) {
            this.sstotal = sstotal;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getCreateuser() {
            return createuser;
        }

        public void setCreateuser(String createuser) {
            this.createuser = createuser;
        }

        public int getOrdersource() {
            return ordersource;
        }

        public void setOrdersource(int ordersource) {
            this.ordersource = ordersource;
        }

        public int getYhtotal() {
            return yhtotal;
        }

        public void setYhtotal(int yhtotal) {
            this.yhtotal = yhtotal;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getAsn() {
            return asn;
        }

        public void setAsn(String asn) {
            this.asn = asn;
        }

        public int getPreamount() {
            return preamount;
        }

        public void setPreamount(int preamount) {
            this.preamount = preamount;
        }

        public String getUpdateuser() {
            return updateuser;
        }

        public void setUpdateuser(String updateuser) {
            this.updateuser = updateuser;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each write must have a matching read of the same type at the same position in the Parcel
         * constructor: writeString with readString, writeInt with readInt, writeLong with
         * readLong. A new field has to be added at the same place in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(stncode);
            dest.writeString(mobilenumber);
            dest.writeInt(orderstatus);
            dest.writeInt(bktotal);
            dest.writeInt(ystotal);
            dest.writeString(userid);
            dest.writeString(carnum);
            dest.writeString(saleno);
            dest.writeInt(isfreeconfirm);
            dest.writeInt(kptotal);
            dest.writeString(ctc);
            dest.writeString(stnname);
            dest.writeString(tenantid);
            dest.writeString(oilcode);
            dest.writeString(oilno);
            dest.writeString(createtime);
            dest.writeInt(sstotal);
            dest.writeString(orderid);
            dest.writeString(createuser);
            dest.writeInt(ordersource);
            dest.writeInt(yhtotal);
            dest.writeString(updatetime);
            dest.writeString(asn);
            dest.writeInt(preamount);
            dest.writeString(updateuser);
            dest.writeString(username);
            dest.writeInt(prc);
            dest.writeLong(vol);
            dest.writeString(transactionorgcode);
        }

        /**
         * String fields are quoted and ints are bare, so a null string prints as the quoted word
         * null, for example mobilenumber='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "stncode='" + stncode +'\'' +
                    ", mobilenumber='" + mobilenumber + '\'' +
                    ", orderstatus=" + orderstatus +
                    ", bktotal=" + bktotal +
                    ", ystotal=" + ystotal +
                    ", userid='" + userid + '\'' +
                    ", carnum='" + carnum + '\'' +
                    ", saleno='" + saleno + '\'' +
                    ", isfreeconfirm=" + isfreeconfirm +
                    ", kptotal=" + kptotal +
                    ", ctc='" + ctc + '\'' +
                    ", stnname='" + stnname + '\'' +
                    ", tenantid='" + tenantid + '\'' +
                    ", oilcode='" + oilcode + '\'' +
                    ", oilno='" + oilno + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", sstotal=" + sstotal +
                    ", orderid='" + orderid + '\'' +
                    ", createuser='" + createuser + '\'' +
                    ", ordersource=" + ordersource +
                    ", yhtotal=" + yhtotal +
                    ", updatetime='" + updatetime + '\'' +
                    ", asn='" + asn + '\'' +
                    ", preamount=" + preamount +
                    ", updateuser='" + updateuser + '\'' +
                    ", username='" + username + '\'' +
                    ", prc=" + prc +
                    ", vol=" + vol +
                    '}';
        }
    }
}
