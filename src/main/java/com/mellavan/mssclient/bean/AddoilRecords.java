/*
 * Models a paged response as a tree of Android Parcelable beans: AddoilRecords wraps one DataBean
 * together with retCode and msg, DataBean holds three int counters and a list of RowsBean, and
 * each RowsBean carries its own list of PayDetailDTOsBean. Every class has a Parcel constructor, a
 * public static CREATOR and a writeToParcel method. Writing recurses from the outer object down
 * through the lists, and reading rebuilds the same tree in the same order. A Parcel stores values
 * by position only, so in each class the write sequence and the read sequence must change
 * together.
 */
package com.mellavan.mssclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer envelope of the tree, and the only class here that is packed with writeParcelable rather
 * than as a list element.
 */
public class AddoilRecords implements Parcelable {

    /**
     * Concatenating data calls DataBean.toString, which in turn prints the rows list through each
     * RowsBean.toString, so one call renders the whole tree; a null data or msg appears as the
     * text null.
     */
    @Override
    public String toString() {
        return "AddoilRecords{" +
                "data=" + data +
                ", retCode=" + retCode +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * May be null: writeParcelable then writes a null marker, and readParcelable hands null back,
     * so an empty envelope survives a round trip.
     */
    private DataBean data;
    private int retCode;
    private String msg;

    /**
     * Turns a null msg into an empty string so callers can use string methods on it without a null
     * check; the other getters in this file return their fields as stored.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Reads data, retCode and msg in exactly the order writeToParcel writes them. The class loader
     * of DataBean is passed so that readParcelable can load the nested class named in the Parcel
     * and find its CREATOR.
     */
    protected AddoilRecords(Parcel in) {
        data = in.readParcelable(DataBean.class.getClassLoader());
        retCode = in.readInt();
        msg = in.readString();
    }

    /**
     * Android finds this public static final field named CREATOR when it rebuilds an instance from
     * a Parcel, for example from a Bundle or Intent extra. Renaming it or making it non-public
     * makes that rebuild fail at run time.
     */
    public static final Creator<AddoilRecords> CREATOR = new Creator<AddoilRecords>() {
        @Override
        public AddoilRecords createFromParcel(Parcel in) {
            return new AddoilRecords(in);
        }

        @Override
        public AddoilRecords[] newArray(int size) {
            // Returns an array of the requested length filled with nulls; the platform uses it
            // when it unpacks arrays of this type.
            return new AddoilRecords[size];
        }
    };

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
     * Zero means none of the packed contents is a file descriptor; every value here is a
     * primitive, a string or a nested Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the Parcel layout that the protected constructor reads back: data, then
     * retCode, then msg. A new field must be written and read at the same position in both
     * methods, or every value after it is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the runtime class name ahead of the bean's own fields, which is
        // why the constructor must supply a class loader; flags are passed on unchanged to
        // DataBean.writeToParcel.
        dest.writeParcelable(data, flags);
        dest.writeInt(retCode);
        dest.writeString(msg);
    }

    /**
     * One page of results: the three int counters are copied as they are, and rows is packed as a
     * typed list whose elements carry no class name.
     */
    public static class DataBean implements Parcelable {

        private int total;
        private int curpagenum;
        private int nextcurpagenum;
        /**
         * Null and empty stay distinct through a Parcel: writeTypedList writes -1 for null and
         * createTypedArrayList returns null, while an empty list writes 0 and comes back as an
         * empty ArrayList.
         */
        private List<RowsBean> rows;

        /**
         * Reads the three ints in declaration order and then the list. createTypedArrayList calls
         * RowsBean.CREATOR directly for each element, so every element comes back as a RowsBean.
         */
        protected DataBean(Parcel in) {
            total = in.readInt();
            curpagenum = in.readInt();
            nextcurpagenum = in.readInt();
            rows = in.createTypedArrayList(RowsBean.CREATOR);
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

        /**
         * The rows list is rendered through List.toString, which calls RowsBean.toString on each
         * element in order.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "total=" + total +
                    ", curpagenum=" + curpagenum +
                    ", nextcurpagenum=" + nextcurpagenum +
                    ", rows=" + rows +
                    '}';
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCurpagenum() {
            return curpagenum;
        }

        public void setCurpagenum(int curpagenum) {
            this.curpagenum = curpagenum;
        }

        public int getNextcurpagenum() {
            return nextcurpagenum;
        }

        public void setNextcurpagenum(int nextcurpagenum) {
            this.nextcurpagenum = nextcurpagenum;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean and whatever
         * it later writes to a Parcel.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeInt(curpagenum);
            dest.writeInt(nextcurpagenum);
            // writeTypedList writes the size, then a presence flag before each element, so a null
            // element inside the list also comes back as null. Example: a list of three rows
            // writes 3, then for each row a flag of 1 followed by that row's fields.
            dest.writeTypedList(rows);
        }

        /**
         * One entry of rows. It packs a long run of String and int fields, one long field vol, and
         * a nested list of PayDetailDTOsBean, with fields read and written strictly by position.
         */
        public static class RowsBean implements Parcelable {
            /**
             * payDetails is printed through List.toString, which calls PayDetailDTOsBean.toString
             * on each entry.
             */
            @Override
            public String toString() {
                return "RowsBean{" +
                        "stncode='" + stncode + '\'' +
                        ", mobilenumber='" + mobilenumber + '\'' +
                        ", ismergeinvoice=" + ismergeinvoice +
                        ", orderstatus=" + orderstatus +
                        ", bktotal=" + bktotal +
                        ", ystotal=" + ystotal +
                        ", accesstime='" + accesstime + '\'' +
                        ", userid='" + userid + '\'' +
                        ", carnum='" + carnum + '\'' +
                        ", saleno='" + saleno + '\'' +
                        ", isfreeconfirm=" + isfreeconfirm +
                        ", accountid='" + accountid + '\'' +
                        ", ctc='" + ctc + '\'' +
                        ", freezeamount=" + freezeamount +
                        ", stnname='" + stnname + '\'' +
                        ", tenantid='" + tenantid + '\'' +
                        ", transactionorgcode='" + transactionorgcode + '\'' +
                        ", sorts=" + sorts +
                        ", oilcode='" + oilcode + '\'' +
                        ", oilno='" + oilno + '\'' +
                        ", prc=" + prc +
                        ", amount=" + amount +
                        ", createtime='" + createtime + '\'' +
                        ", ttc='" + ttc + '\'' +
                        ", nzn='" + nzn + '\'' +
                        ", sstotal=" + sstotal +
                        ", orderid='" + orderid + '\'' +
                        ", memcardnum='" + memcardnum + '\'' +
                        ", createuser='" + createuser + '\'' +
                        ", deviceid='" + deviceid + '\'' +
                        ", ordersource=" + ordersource +
                        ", csrSmy='" + csrSmy + '\'' +
                        ", isopenbill=" + isopenbill +
                        ", yhtotal=" + yhtotal +
                        ", finaltime='" + finaltime + '\'' +
                        ", time='" + time + '\'' +
                        ", updatetime='" + updatetime + '\'' +
                        ", asn='" + asn + '\'' +
                        ", preamount=" + preamount +
                        ", datasrc=" + datasrc +
                        ", status=" + status +
                        ", updateuser='" + updateuser + '\'' +
                        ", username='" + username + '\'' +
                        ", vol=" + vol +
                        ", payDetails=" + payDetails +
                        '}';
            }

            /**
             * The read sequence follows writeToParcel and not the declaration order; unit, vol,
             * issurvey, isuprc, uprc and kptotal sit between username and payDetails. The Parcel
             * holds no field names, so each readString, readInt or readLong must line up with the
             * matching write call.
             */
            protected RowsBean(Parcel in) {
                stncode = in.readString();
                mobilenumber = in.readString();
                ismergeinvoice = in.readInt();
                orderstatus = in.readInt();
                bktotal = in.readInt();
                ystotal = in.readInt();
                accesstime = in.readString();
                userid = in.readString();
                carnum = in.readString();
                saleno = in.readString();
                isfreeconfirm = in.readInt();
                accountid = in.readString();
                ctc = in.readString();
                freezeamount = in.readInt();
                stnname = in.readString();
                tenantid = in.readString();
                transactionorgcode = in.readString();
                sorts = in.readInt();
                oilcode = in.readString();
                oilno = in.readString();
                prc = in.readInt();
                amount = in.readInt();
                createtime = in.readString();
                ttc = in.readString();
                nzn = in.readString();
                sstotal = in.readInt();
                orderid = in.readString();
                memcardnum = in.readString();
                createuser = in.readString();
                deviceid = in.readString();
                ordersource = in.readInt();
                csrSmy = in.readString();
                isopenbill = in.readInt();
                yhtotal = in.readInt();
                finaltime = in.readString();
                time = in.readString();
                updatetime = in.readString();
                asn = in.readString();
                preamount = in.readInt();
                datasrc = in.readInt();
                status = in.readInt();
                updateuser = in.readString();
                username = in.readString();
                unit = in.readString();
                // vol is the one 8-byte value in this layout; reading it with readInt would leave
                // four bytes unread and shift issurvey, isuprc, uprc, kptotal and payDetails onto
                // the wrong data.
                vol = in.readLong();
                issurvey = in.readInt();
                isuprc = in.readInt();
                uprc = in.readInt();
                kptotal = in.readInt();
                // The nested list is read last, each element through PayDetailDTOsBean.CREATOR; -1
                // in the Parcel gives a null list.
                payDetails = in.createTypedArrayList(PayDetailDTOsBean.CREATOR);
            }

            /**
             * DataBean passes this creator to createTypedArrayList to rebuild its rows.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return new RowsBean(in);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            /**
             * Accessor pair for the payDetails field; it hands out and stores the list reference
             * as is, without copying it.
             */
            public List<PayDetailDTOsBean> getPayDetailDTOs() {
                return payDetails;
            }

            public void setPayDetailDTOs(List<PayDetailDTOsBean> payDetails) {
                this.payDetails = payDetails;
            }

            /**
             * Any of the String fields here may be null, and writeString and readString carry that
             * null through a Parcel; the int fields default to 0 when not set.
             */
            private String stncode;
            private String mobilenumber;
            private int ismergeinvoice;
            private int orderstatus;
            private int bktotal;
            private int ystotal;
            private String accesstime;
            private String userid;
            private String carnum;
            private String saleno;
            private int isfreeconfirm;
            private String accountid;
            private String ctc;
            private int freezeamount;
            private String stnname;
            private String tenantid;
            private String transactionorgcode;
            private int sorts;
            private String oilcode;
            private String oilno;
            private int prc;
            private int amount;
            private String createtime;
            private String ttc;
            private String nzn;
            private int sstotal;
            private String orderid;
            private String memcardnum;
            private String createuser;
            private String deviceid;
            private int ordersource;
            private String csrSmy;
            private int isopenbill;
            private int yhtotal;
            private String finaltime;
            private String time;
            private String updatetime;
            private String asn;
            private int preamount;
            private int datasrc;
            private int status;
            private String updateuser;
            private String username;
            private String unit;
            /**
             * Held as a long, unlike the other numeric fields, so it must go through writeLong and
             * readLong.
             */
            private long vol;

            public int getIssurvey() {
                return issurvey;
            }

            public void setIssurvey(int issurvey) {
                this.issurvey = issurvey;
            }

            public long getVol() {
                return vol;
            }

            public void setVol(long vol) {
                this.vol = vol;
            }

            public int getIsuprc() {
                return isuprc;
            }

            public void setIsuprc(int isuprc) {
                this.isuprc = isuprc;
            }

            public int getUprc() {
                return uprc;
            }

            public void setUprc(int uprc) {
                this.uprc = uprc;
            }

            public int getKptotal() {
                return kptotal;
            }

            public void setKptotal(int kptotal) {
                this.kptotal = kptotal;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * These fields are declared after the getters, yet they are part of the Parcel layout,
             * written after vol and before payDetails.
             */
            private int issurvey;
            private int isuprc;
            private int uprc;
            private int kptotal;
            /**
             * Stays null through a Parcel when unset, because writeTypedList writes -1 for null
             * and createTypedArrayList reads that back as null.
             */
            private List<PayDetailDTOsBean> payDetails;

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

            public int getIsmergeinvoice() {
                return ismergeinvoice;
            }

            public void setIsmergeinvoice(int ismergeinvoice) {
                this.ismergeinvoice = ismergeinvoice;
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

            public String getAccesstime() {
                return accesstime;
            }

            public void setAccesstime(String accesstime) {
                this.accesstime = accesstime;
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

            public String getAccountid() {
                return accountid;
            }

            public void setAccountid(String accountid) {
                this.accountid = accountid;
            }

            public String getCtc() {
                return ctc;
            }

            public void setCtc(String ctc) {
                this.ctc = ctc;
            }

            public int getFreezeamount() {
                return freezeamount;
            }

            public void setFreezeamount(int freezeamount) {
                this.freezeamount = freezeamount;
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

            public String getTransactionorgcode() {
                return transactionorgcode;
            }

            public void setTransactionorgcode(String transactionorgcode) {
                this.transactionorgcode = transactionorgcode;
            }

            public int getSorts() {
                return sorts;
            }

            public void setSorts(int sorts) {
                this.sorts = sorts;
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

            public int getPrc() {
                return prc;
            }

            public void setPrc(int prc) {
                this.prc = prc;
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

            public String getTtc() {
                return ttc;
            }

            public void setTtc(String ttc) {
                this.ttc = ttc;
            }

            public String getNzn() {
                return nzn;
            }

            public void setNzn(String nzn) {
                this.nzn = nzn;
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

            public String getMemcardnum() {
                return memcardnum;
            }

            public void setMemcardnum(String memcardnum) {
                this.memcardnum = memcardnum;
            }

            public String getCreateuser() {
                return createuser;
            }

            public void setCreateuser(String createuser) {
                this.createuser = createuser;
            }

            public String getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(String deviceid) {
                this.deviceid = deviceid;
            }

            public int getOrdersource() {
                return ordersource;
            }

            public void setOrdersource(int ordersource) {
                this.ordersource = ordersource;
            }

            public String csrSmy() {
                return csrSmy;
            }

            public void setcsrSmy(String csrSmy) {
                this.csrSmy = csrSmy;
            }

            public int getIsopenbill() {
                return isopenbill;
            }

            public void setIsopenbill(int isopenbill) {
                this.isopenbill = isopenbill;
            }

            public int getYhtotal() {
                return yhtotal;
            }

            public void setYhtotal(int yhtotal) {
                this.yhtotal = yhtotal;
            }

            public String getFinaltime() {
                return finaltime;
            }

            public void setFinaltime(String finaltime) {
                this.finaltime = finaltime;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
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

            public int getDatasrc() {
                return datasrc;
            }

            public void setDatasrc(int datasrc) {
                this.datasrc = datasrc;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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

            /**
             * Zero because a row holds only strings, primitives and nested Parcelables, with no
             * file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Worked layout: a row whose payDetails holds two entries writes the leading strings
             * and ints, unit, the 8-byte vol, the four trailing ints, then the count 2 and, for
             * each entry, a presence flag and its sixteen fields. The constructor reads the same
             * stream in the same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(stncode);
                dest.writeString(mobilenumber);
                dest.writeInt(ismergeinvoice);
                dest.writeInt(orderstatus);
                dest.writeInt(bktotal);
                dest.writeInt(ystotal);
                dest.writeString(accesstime);
                dest.writeString(userid);
                dest.writeString(carnum);
                dest.writeString(saleno);
                dest.writeInt(isfreeconfirm);
                dest.writeString(accountid);
                dest.writeString(ctc);
                dest.writeInt(freezeamount);
                dest.writeString(stnname);
                dest.writeString(tenantid);
                dest.writeString(transactionorgcode);
                dest.writeInt(sorts);
                dest.writeString(oilcode);
                dest.writeString(oilno);
                dest.writeInt(prc);
                dest.writeInt(amount);
                dest.writeString(createtime);
                dest.writeString(ttc);
                dest.writeString(nzn);
                dest.writeInt(sstotal);
                dest.writeString(orderid);
                dest.writeString(memcardnum);
                dest.writeString(createuser);
                dest.writeString(deviceid);
                dest.writeInt(ordersource);
                dest.writeString(csrSmy);
                dest.writeInt(isopenbill);
                dest.writeInt(yhtotal);
                dest.writeString(finaltime);
                dest.writeString(time);
                dest.writeString(updatetime);
                dest.writeString(asn);
                dest.writeInt(preamount);
                dest.writeInt(datasrc);
                dest.writeInt(status);
                dest.writeString(updateuser);
                dest.writeString(username);
                dest.writeString(unit);
                // Must stay writeLong to match readLong in the constructor.
                dest.writeLong(vol);
                dest.writeInt(issurvey);
                dest.writeInt(isuprc);
                dest.writeInt(uprc);
                dest.writeInt(kptotal);
                // The list is written last, and it must remain last in the constructor as well so
                // that earlier positions do not shift.
                dest.writeTypedList(payDetails);
            }

            /**
             * Leaf of the tree, with sixteen fields: fourteen Strings and the two ints amount and
             * sorts. It has no nested Parcelables.
             */
            public static class PayDetailDTOsBean implements Parcelable {

                private String accountid;
                private int amount;
                private String createtime;
                private String createuser;
                private String delstatus;
                private String discountsdetail;
                private String discountsname;
                private String id;
                private String paytypecode;
                private String paytypename;
                private String saleno;
                private int sorts;
                private String tenantid;
                private String updatetime;
                private String updateuser;
                private String payorderno;

                /**
                 * Here declaration order and Parcel order are the same; a change to either must
                 * keep the constructor and writeToParcel matched field for field.
                 */
                protected PayDetailDTOsBean(Parcel in) {
                    accountid = in.readString();
                    amount = in.readInt();
                    createtime = in.readString();
                    createuser = in.readString();
                    delstatus = in.readString();
                    discountsdetail = in.readString();
                    discountsname = in.readString();
                    id = in.readString();
                    paytypecode = in.readString();
                    paytypename = in.readString();
                    saleno = in.readString();
                    sorts = in.readInt();
                    tenantid = in.readString();
                    updatetime = in.readString();
                    updateuser = in.readString();
                    payorderno = in.readString();
                }

                /**
                 * All sixteen fields appear in their declaration order, strings wrapped in quotes
                 * and null shown as the text null.
                 */
                @Override
                public String toString() {
                    return "PayDetailDTOsBean{" +
                            "accountid='" + accountid + '\'' +
                            ", amount=" + amount +
                            ", createtime='" + createtime + '\'' +
                            ", createuser='" + createuser + '\'' +
                            ", delstatus='" + delstatus + '\'' +
                            ", discountsdetail='" + discountsdetail + '\'' +
                            ", discountsname='" + discountsname + '\'' +
                            ", id='" + id + '\'' +
                            ", paytypecode='" + paytypecode + '\'' +
                            ", paytypename='" + paytypename + '\'' +
                            ", saleno='" + saleno + '\'' +
                            ", sorts=" + sorts +
                            ", tenantid='" + tenantid + '\'' +
                            ", updatetime='" + updatetime + '\'' +
                            ", updateuser='" + updateuser + '\'' +
                            ", payorderno='" + payorderno + '\'' +
                            '}';
                }

                /**
                 * RowsBean passes this creator to createTypedArrayList to rebuild its payDetails
                 * list.
                 */
                public static final Creator<PayDetailDTOsBean> CREATOR = new Creator<PayDetailDTOsBean>() {
                    @Override
                    public PayDetailDTOsBean createFromParcel(Parcel in) {
                        return new PayDetailDTOsBean(in);
                    }

                    @Override
                    public PayDetailDTOsBean[] newArray(int size) {
                        return new PayDetailDTOsBean[size];
                    }
                };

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

                public String getDelstatus() {
                    return delstatus;
                }

                public void setDelstatus(String delstatus) {
                    this.delstatus = delstatus;
                }

                public String getDiscountsdetail() {
                    return discountsdetail;
                }

                public void setDiscountsdetail(String discountsdetail) {
                    this.discountsdetail = discountsdetail;
                }

                public String getDiscountsname() {
                    return discountsname;
                }

                public void setDiscountsname(String discountsname) {
                    this.discountsname = discountsname;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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

                public String getPayorderno() {
                    return payorderno;
                }

                public void setPayorderno(String payorderno) {
                    this.payorderno = payorderno;
                }

                /**
                 * Zero because the entry holds only strings and ints.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the sixteen fields in declaration order, which is also the order the
                 * protected constructor reads them back.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(accountid);
                    dest.writeInt(amount);
                    dest.writeString(createtime);
                    dest.writeString(createuser);
                    dest.writeString(delstatus);
                    dest.writeString(discountsdetail);
                    dest.writeString(discountsname);
                    dest.writeString(id);
                    dest.writeString(paytypecode);
                    dest.writeString(paytypename);
                    dest.writeString(saleno);
                    dest.writeInt(sorts);
                    dest.writeString(tenantid);
                    dest.writeString(updatetime);
                    dest.writeString(updateuser);
                    dest.writeString(payorderno);
                }
            }
        }
    }
}
