/*
 * Wraps a response whose status, data and message are plain strings, alongside nested holders that
 * the outer fields never reference, so each is built on its own. DaoDianRedListBean implements the
 * adapter library's MultiItemEntity and reports fieldType as its item type, which is how a
 * multi-type list picks the row kind from the EDIT, CHECK and SELECT constants. DaoDianRedBaoBean
 * is a separate item with a click flag and its own all-String Ecscheme, whose goods list reuses
 * the GoodsData nested in DaoDianRedListBean.Ecscheme. Accessors only read or write fields, with
 * no checks or copies.
 */
package com.mellavan.mssclient.newoilstation.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * status is a String, so any check against it is a string comparison; data stays raw text that
 * nothing here parses.
 */
public class DaoDianRedBean2 {
  private String status;
  private String data;
  private String message;


  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Implementing MultiItemEntity lets an adapter from the same library ask each item for
   * getItemType, and the answer here is simply fieldType.
   */
  public static class DaoDianRedListBean implements MultiItemEntity {

    private String typecode;
    private String picurl;
    private String coupondata;
    private Ecscheme ecscheme;
    /**
     * endtime and validday are Strings here, unlike the long endtime in DaoDianRedBean, so moving
     * values between the two needs parsing or formatting.
     */
    private String endtime;
    private String distitle;
    /**
     * Values such as payment and selectnum are kept as text, so adding or comparing them as
     * numbers means parsing first, and a null or non-numeric value fails at that step.
     */
    private String payment;
    private String selectnum;
    private String pid;
    private String presentname;
    private String prsentnum;
    private String mobilephone;
    private String swtid;
    private String swttitle;
    private String validday;

    /**
     * Defaults to 0, which equals EDIT, so an item whose fieldType is never set reports EDIT
     * through getItemType.
     */
    private int fieldType;

    /**
     * These three constants are the only item types defined here, but setFieldType takes any int
     * without checking it against them, so a value such as 3 passes straight through to
     * getItemType.
     */
    public static final int EDIT = 0;//表示编辑
    public static final int CHECK = 1;//编辑时的选择按钮
    public static final int SELECT = 2;//正常显示


    public String getSwttitle() {
      return swttitle;
    }

    public void setSwttitle(String swttitle) {
      this.swttitle = swttitle;
    }

    public String getDistitle() {
      return distitle;
    }

    public void setDistitle(String distitle) {
      this.distitle = distitle;
    }

    public int getFieldType() {
      return fieldType;
    }

    public void setFieldType(int fieldType) {
      this.fieldType = fieldType;
    }

    public String getSwtid() {
      return swtid;
    }

    public void setSwtid(String swtid) {
      this.swtid = swtid;
    }

    public String getPayment() {
      return payment;
    }

    public void setPayment(String payment) {
      this.payment = payment;
    }

    public String getSelectnum() {
      return selectnum;
    }

    public void setSelectnum(String selectnum) {
      this.selectnum = selectnum;
    }

    public String getCoupondata() {
      return coupondata;
    }

    public void setCoupondata(String coupondata) {
      this.coupondata = coupondata;
    }

    public String getPresentname() {
      return presentname;
    }

    public void setPresentname(String presentname) {
      this.presentname = presentname;
    }

    public String getPrsentnum() {
      return prsentnum;
    }

    public void setPrsentnum(String prsentnum) {
      this.prsentnum = prsentnum;
    }

    public String getMobilephone() {
      return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
      this.mobilephone = mobilephone;
    }

    public String getEndtime() {
      return endtime;
    }

    public void setEndtime(String endtime) {
      this.endtime = endtime;
    }

    public String getPid() {
      return pid;
    }

    public void setPid(String pid) {
      this.pid = pid;
    }

    public String getValidday() {
      return validday;
    }

    public void setValidday(String validday) {
      this.validday = validday;
    }

    public String getTypecode() {
      return typecode;
    }

    public void setTypecode(String typecode) {
      this.typecode = typecode;
    }

    public String getPicurl() {
      return picurl;
    }

    public void setPicurl(String picurl) {
      this.picurl = picurl;
    }

    public Ecscheme getEcscheme() {
      return ecscheme;
    }

    public void setEcscheme(Ecscheme ecscheme) {
      this.ecscheme = ecscheme;
    }

    /**
     * Returns fieldType with no mapping, so changing fieldType changes what this reports from then
     * on.
     */
    @Override
    public int getItemType() {
      return fieldType;
    }

    /**
     * A smaller scheme than the one in DaoDianRedBean, and every scalar field is a String,
     * including coupontype and consuamount, so each reads null rather than 0 until set.
     */
    public static class Ecscheme {

      private String couponname;
      private String coupontype;
      private String schemename;
      private String consuamount;
      private String scontent;
      /**
       * Stored and returned by reference, not copied, and null until set.
       */
      private List<GoodsData> goodsdata;
      private String remark;

      public String getScontent() {
        return scontent;
      }

      public void setScontent(String scontent) {
        this.scontent = scontent;
      }

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public String getCoupontype() {
        return coupontype;
      }

      public void setCoupontype(String coupontype) {
        this.coupontype = coupontype;
      }

      public String getCouponname() {
        return couponname;
      }

      public void setCouponname(String couponname) {
        this.couponname = couponname;
      }

      public String getSchemename() {
        return schemename;
      }

      public void setSchemename(String schemename) {
        this.schemename = schemename;
      }

      public String getConsuamount() {
        return consuamount;
      }

      public void setConsuamount(String consuamount) {
        this.consuamount = consuamount;
      }

      public List<GoodsData> getGoodsdata() {
        return goodsdata;
      }

      public void setGoodsdata(List<GoodsData> goodsdata) {
        this.goodsdata = goodsdata;
      }


      /**
       * Same four string fields as the GoodsData in DaoDianRedBean but a separate type, so the two
       * are not assignable to each other; DaoDianRedBaoBean.Ecscheme also holds lists of this
       * type.
       */
      public static class GoodsData {
        private String spu;
        private String gname;
        private String sku;
        private String gcode;

        public String getSpu() {
          return spu;
        }

        public void setSpu(String spu) {
          this.spu = spu;
        }

        public String getGname() {
          return gname;
        }

        public void setGname(String gname) {
          this.gname = gname;
        }

        public String getSku() {
          return sku;
        }

        public void setSku(String sku) {
          this.sku = sku;
        }

        public String getGcode() {
          return gcode;
        }

        public void setGcode(String gcode) {
          this.gcode = gcode;
        }
      }
    }
  }

  /**
   * Not a MultiItemEntity, unlike DaoDianRedListBean, so it carries no item type; besides its data
   * fields it holds the click flag isClick.
   */
  public static class DaoDianRedBaoBean {
    private String pid;
    private String presentname;
    private String prsentnum;
    private String mobilephone;
    private String endtime;
    private String rechargepwd;
    private String picurl;
    private String typecode;
    /**
     * Refers to the Ecscheme nested in this class, not the one in DaoDianRedListBean, because the
     * simple name resolves to this class's own member type.
     */
    private Ecscheme ecscheme;


    /**
     * Defaults to false; the accessors are named isClick and setClick, so JavaBeans-style property
     * lookup sees a boolean property called click.
     */
    private boolean isClick;

    public String getPid() {
      return pid;
    }

    public void setPid(String pid) {
      this.pid = pid;
    }

    public boolean isClick() {
      return isClick;
    }

    public void setClick(boolean click) {
      isClick = click;
    }

    public String getTypecode() {
      return typecode;
    }

    public void setTypecode(String typecode) {
      this.typecode = typecode;
    }

    public String getPicurl() {
      return picurl;
    }

    public void setPicurl(String picurl) {
      this.picurl = picurl;
    }

    public String getRechargepwd() {
      return rechargepwd;
    }

    public void setRechargepwd(String rechargepwd) {
      this.rechargepwd = rechargepwd;
    }

    public String getMobilephone() {
      return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
      this.mobilephone = mobilephone;
    }

    public String getEndtime() {
      return endtime;
    }

    public void setEndtime(String endtime) {
      this.endtime = endtime;
    }

    public String getPresentname() {
      return presentname;
    }

    public void setPresentname(String presentname) {
      this.presentname = presentname;
    }

    public String getPrsentnum() {
      return prsentnum;
    }

    public void setPrsentnum(String prsentnum) {
      this.prsentnum = prsentnum;
    }

    public Ecscheme getEcscheme() {
      return ecscheme;
    }

    public void setEcscheme(Ecscheme ecscheme) {
      this.ecscheme = ecscheme;
    }

    /**
     * Every field here is a String, including times, amounts and flags such as isUse, so any
     * numeric or time work needs parsing. These types differ from the long and Integer fields of
     * the Ecscheme in DaoDianRedBean.
     */
    public static class Ecscheme {

      private String schemeId;
      private String schemeName;
      private String buCode;
      private String buAbbr;
      private String consuAmount;
      private String couponValue;
      private String isUse;
      private String jumpUrl;
      private String rechargeUseRule;
      private String remark;
      private String ruleType;
      private String createdate;
      private String creator;
      private String couponName;
      private String couponScope;
      private String couponType;
      private String beginTime;
      private String sorts;
      /**
       * Of the three Ecscheme classes, only this one has couponChannel.
       */
      private String couponChannel;
      private String scontentPath;
      private String scontent;
      private String tenantId;
      private String endTime;
      private String updatetime;
      private String status;
      private String updateUser;
      private String typeCode;
      /**
       * Uses the qualified name because this class has no GoodsData of its own, so a list built
       * for DaoDianRedListBean.Ecscheme can be set here directly.
       */
      private List<DaoDianRedListBean.Ecscheme.GoodsData> goodsData;

      public String getIsUse() {
        return isUse;
      }

      public void setIsUse(String isUse) {
        this.isUse = isUse;
      }

      public String getCouponName() {
        return couponName;
      }

      public void setCouponName(String couponName) {
        this.couponName = couponName;
      }

      public String getCreatedate() {
        return createdate;
      }

      public void setCreatedate(String createdate) {
        this.createdate = createdate;
      }

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public String getSchemeId() {
        return schemeId;
      }

      public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
      }

      public String getJumpUrl() {
        return jumpUrl;
      }

      public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
      }

      public String getRechargeUseRule() {
        return rechargeUseRule;
      }

      public void setRechargeUseRule(String rechargeUseRule) {
        this.rechargeUseRule = rechargeUseRule;
      }

      public String getCouponScope() {
        return couponScope;
      }

      public void setCouponScope(String couponScope) {
        this.couponScope = couponScope;
      }

      public String getCouponType() {
        return couponType;
      }

      public void setCouponType(String couponType) {
        this.couponType = couponType;
      }

      public String getRuleType() {
        return ruleType;
      }

      public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
      }

      public String getBeginTime() {
        return beginTime;
      }

      public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
      }

      public String getSorts() {
        return sorts;
      }

      public void setSorts(String sorts) {
        this.sorts = sorts;
      }

      public String getCreator() {
        return creator;
      }

      public void setCreator(String creator) {
        this.creator = creator;
      }

      public String getSchemeName() {
        return schemeName;
      }

      public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
      }

      public String getUpdateUser() {
        return updateUser;
      }

      public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
      }

      public String getBuCode() {
        return buCode;
      }

      public void setBuCode(String buCode) {
        this.buCode = buCode;
      }

      public String getConsuAmount() {
        return consuAmount;
      }

      public void setConsuAmount(String consuAmount) {
        this.consuAmount = consuAmount;
      }

      public String getBuAbbr() {
        return buAbbr;
      }

      public void setBuAbbr(String buAbbr) {
        this.buAbbr = buAbbr;
      }

      public String getCouponValue() {
        return couponValue;
      }

      public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
      }

      public String getTypeCode() {
        return typeCode;
      }

      public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
      }

      public String getScontentPath() {
        return scontentPath;
      }

      public void setScontentPath(String scontentPath) {
        this.scontentPath = scontentPath;
      }

      public String getCouponChannel() {
        return couponChannel;
      }

      public void setCouponChannel(String couponChannel) {
        this.couponChannel = couponChannel;
      }

      public String getScontent() {
        return scontent;
      }

      public void setScontent(String scontent) {
        this.scontent = scontent;
      }

      public String getTenantId() {
        return tenantId;
      }

      public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
      }

      public String getEndTime() {
        return endTime;
      }

      public void setEndTime(String endTime) {
        this.endTime = endTime;
      }

      public String getUpdatetime() {
        return updatetime;
      }

      public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
      }

      public String getStatus() {
        return status;
      }

      public void setStatus(String status) {
        this.status = status;
      }

      public List<DaoDianRedListBean.Ecscheme.GoodsData> getGoodsData() {
        return goodsData;
      }

      public void setGoodsData(List<DaoDianRedListBean.Ecscheme.GoodsData> goodsData) {
        this.goodsData = goodsData;
      }

    }
  }
}
