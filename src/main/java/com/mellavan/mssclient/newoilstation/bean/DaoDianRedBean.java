/*
 * Wraps a response whose status, data and dataOther are all kept as strings, and nests holder
 * types for a list item, its scheme and the scheme's goods. None of the outer fields refers to the
 * nested types, so a DaoDianRedListBean is never reached through a DaoDianRedBean instance and
 * must be created or filled on its own. Going down, one DaoDianRedListBean holds one Ecscheme, and
 * one Ecscheme holds a list of GoodsData. Every accessor only reads or writes its field, with no
 * validation, copying or conversion.
 */
package com.mellavan.mssclient.newoilstation.bean;

import java.util.List;

/**
 * status is a String, not a number or flag, so any check against it is a string comparison; data
 * and dataOther stay raw text that no code here parses.
 */
public class DaoDianRedBean {
  private String status;
  private String data;
  private String dataOther;


  public String getDataOther() {
    return dataOther;
  }

  public void setDataOther(String dataOther) {
    this.dataOther = dataOther;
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
   * Static nested class, so it needs no outer instance; it mixes String fields with the longs
   * endtime and recordstring.
   */
  public static class DaoDianRedListBean{
    private String title;
    private String presentname;
    private String prsentnum;
    private String mobilephone;
    /**
     * endtime and recordstring are longs, so unset values read 0 rather than null, and no
     * conversion from any other form happens here.
     */
    private long endtime;
    private long recordstring;
    private String isentitycard;
    /**
     * Held as a String, so a code must match as text, for example "1", not as the int 1.
     */
    private String typecode;//礼品分类  1-本地专享
    private String rechargepwd;//充值密码
    private String certicode;
    private String picurl;
    /**
     * Null until setEcscheme is called; getEcscheme returns that same instance, so changes made
     * through it show up in this item.
     */
    private Ecscheme ecscheme;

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

    public String getTypecode() {
      return typecode;
    }

    public void setTypecode(String typecode) {
      this.typecode = typecode;
    }

    public String getRechargepwd() {
      return rechargepwd;
    }

    public void setRechargepwd(String rechargepwd) {
      this.rechargepwd = rechargepwd;
    }

    public String getIsentitycard() {
      return isentitycard;
    }

    public void setIsentitycard(String isentitycard) {
      this.isentitycard = isentitycard;
    }

    public String getMobilephone() {
      return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
      this.mobilephone = mobilephone;
    }

    public long getRecordstring() {
      return recordstring;
    }

    public void setRecordstring(long recordstring) {
      this.recordstring = recordstring;
    }

    public long getEndtime() {
      return endtime;
    }

    public void setEndtime(long endtime) {
      this.endtime = endtime;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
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

    public String getCerticode() {
      return certicode;
    }

    public void setCerticode(String certicode) {
      this.certicode = certicode;
    }


    /**
     * Mixes primitive and boxed numbers: beginTime, endTime, createdate and updatetime are long
     * and read 0 when unset, while isUse, couponType, couponValue, rechargeUseRule, ruleType,
     * sorts and status are Integer and read null.
     */
    public static class Ecscheme
    {

      private String schemeId;
      private String schemeName;
      private String buCode;
      private long beginTime;
      private String buAbbr;
      /**
       * consuAmount is a String while couponValue is an Integer, so any arithmetic between them
       * needs consuAmount parsed first, and a null or non-numeric string fails at that step.
       */
      private String consuAmount;
      private long endTime;

      /**
       * The list reference is stored and returned as given, without a copy, so the caller that set
       * it and every reader share one list; it is null until set and may be empty.
       */
      private List<GoodsData> goodsData;
      /**
       * Boxed Integer: unboxing a null isUse into an int throws NullPointerException, and the same
       * holds for the other Integer fields below, so check for null first.
       */
      private Integer isUse;
      private String couponName;
      private String couponScope;
      private Integer couponType;
      private Integer couponValue;
      private String jumpUrl;
      private Integer rechargeUseRule;
      private String remark;
      private Integer ruleType;
      private long createdate;
      private String creator;
      private String scontent;
      private String scontentPath;
      private Integer sorts;
      private Integer status;
      private String tenantId;
      private String typeCode;
      private String updateUser;
      private long updatetime;

      public String getSchemeName() {
        return schemeName;
      }

      public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
      }

      public String getScontent() {
        return scontent;
      }

      public void setScontent(String scontent) {
        this.scontent = scontent;
      }

      public String getScontentPath() {
        return scontentPath;
      }

      public void setScontentPath(String scontentPath) {
        this.scontentPath = scontentPath;
      }

      public Integer getSorts() {
        return sorts;
      }

      public void setSorts(Integer sorts) {
        this.sorts = sorts;
      }

      public Integer getStatus() {
        return status;
      }

      public void setStatus(Integer status) {
        this.status = status;
      }

      public String getTenantId() {
        return tenantId;
      }

      public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
      }

      public String getTypeCode() {
        return typeCode;
      }

      public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
      }

      public String getUpdateUser() {
        return updateUser;
      }

      public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
      }

      public long getUpdatetime() {
        return updatetime;
      }

      public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
      }

      public long getBeginTime() {
        return beginTime;
      }

      public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
      }

      public String getBuAbbr() {
        return buAbbr;
      }

      public void setBuAbbr(String buAbbr) {
        this.buAbbr = buAbbr;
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

      public String getCouponName() {
        return couponName;
      }

      public void setCouponName(String couponName) {
        this.couponName = couponName;
      }

      public String getCouponScope() {
        return couponScope;
      }

      public void setCouponScope(String couponScope) {
        this.couponScope = couponScope;
      }

      public Integer getCouponType() {
        return couponType;
      }

      public void setCouponType(Integer couponType) {
        this.couponType = couponType;
      }

      public Integer getCouponValue() {
        return couponValue;
      }

      public void setCouponValue(Integer couponValue) {
        this.couponValue = couponValue;
      }

      public long getCreatedate() {
        return createdate;
      }

      public void setCreatedate(long createdate) {
        this.createdate = createdate;
      }

      public String getCreator() {
        return creator;
      }

      public void setCreator(String creator) {
        this.creator = creator;
      }

      public long getEndTime() {
        return endTime;
      }

      public void setEndTime(long endTime) {
        this.endTime = endTime;
      }

      public List<GoodsData> getGoodsData() {
        return goodsData;
      }

      public void setGoodsData(List<GoodsData> goodsData) {
        this.goodsData = goodsData;
      }

      public Integer getIsUse() {
        return isUse;
      }

      public void setIsUse(Integer isUse) {
        this.isUse = isUse;
      }

      public String getJumpUrl() {
        return jumpUrl;
      }

      public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
      }

      public Integer getRechargeUseRule() {
        return rechargeUseRule;
      }

      public void setRechargeUseRule(Integer rechargeUseRule) {
        this.rechargeUseRule = rechargeUseRule;
      }

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public Integer getRuleType() {
        return ruleType;
      }

      public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
      }

      public String getSchemeId() {
        return schemeId;
      }

      public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
      }

      /**
       * One goods entry with four string fields. This type is distinct from the same-shaped
       * GoodsData in DaoDianRedBean2, so a list of one cannot be assigned where the other is
       * expected.
       */
      public static class GoodsData
      {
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
}
