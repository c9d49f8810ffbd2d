/*
 * Holds one station record as plain mutable fields: identifiers and names, contact details,
 * feature flags, opening state, location, audit stamps, and a bought-state flag with a message.
 * Every getter returns its field unchanged and every setter overwrites it with no checks, so
 * nothing here validates, trims or converts values. Fields never set keep Java defaults: null for
 * strings, false for flags, 0 for ints, longs and doubles. No equals or hashCode is defined, so
 * two instances holding the same values are still unequal under equals.
 */
package com.mellavan.mssclient.newoilstation.bean;

/**
 * Has only the implicit no-argument constructor, so an instance starts empty and is filled one
 * field at a time through the setters.
 */
public class CrdStnBean {
  private String stnid;
  private String stncode;
  private String stnname;
  private String shortname;
  private String tenantid;
  private String phone;
  /**
   * The four flags below start false, so a record that never sets them reads as having none of
   * these features turned on.
   */
  private boolean refuelingcode;//是否显示加油码,
  private boolean intelligence;//是否智能点单,
  private boolean quickpass;//是否快速过车,
  private boolean keyToCar;//是否钥匙到车
  /**
   * Kept as an int rather than a boolean, and no value is checked or mapped here; an unset record
   * reads 0.
   */
  private int openstatus;//营业
  private String contactemail;
  private String contactname;
  private String contactphone;
  private String creator;
  /**
   * createdate and updatetime are longs while fopentime is a String; none of them is parsed or
   * converted here, and unset stamps read 0.
   */
  private long createdate;

  private String updateuser;
  private long updatetime;
  private String fopentime;
  private String stnfax;
  private String positions;
  private String address;
  private String zipcode;
  private String remark;
  private boolean privatestn;
  /**
   * Both coordinates default to 0.0, so by value alone an unset location looks the same as a real
   * point at 0,0.
   */
  private double longitude;
  private double latitude;

  /**
   * account defaults to false and message to null until set; the two are separate fields and
   * nothing here links one to the other.
   */
  private boolean account;//是否已经买单
  private String message;//消息,

  /**
   * sorts and status are plain ints with no range check; both read 0 when unset.
   */
  private int sorts;
  private int status;


  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getContactemail() {
    return contactemail;
  }

  public void setContactemail(String contactemail) {
    this.contactemail = contactemail;
  }

  public String getStncode() {
    return stncode;
  }

  public void setStncode(String stncode) {
    this.stncode = stncode;
  }

  public String getStnid() {
    return stnid;
  }

  public void setStnid(String stnid) {
    this.stnid = stnid;
  }

  public String getFopentime() {
    return fopentime;
  }

  public void setFopentime(String fopentime) {
    this.fopentime = fopentime;
  }

  public String getStnfax() {
    return stnfax;
  }

  public void setStnfax(String stnfax) {
    this.stnfax = stnfax;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public long getCreatedate() {
    return createdate;
  }

  public void setCreatedate(long createdate) {
    this.createdate = createdate;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getContactname() {
    return contactname;
  }

  public void setContactname(String contactname) {
    this.contactname = contactname;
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

  public String getContactphone() {
    return contactphone;
  }

  public void setContactphone(String contactphone) {
    this.contactphone = contactphone;
  }

  public boolean isRefuelingcode() {
    return refuelingcode;
  }

  public void setRefuelingcode(boolean refuelingcode) {
    this.refuelingcode = refuelingcode;
  }

  public int getSorts() {
    return sorts;
  }

  public void setSorts(int sorts) {
    this.sorts = sorts;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public String getCreator() {
    return creator;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public boolean isPrivatestn() {
    return privatestn;
  }

  public void setPrivatestn(boolean privatestn) {
    this.privatestn = privatestn;
  }

  public int getOpenstatus() {
    return openstatus;
  }

  public void setOpenstatus(int openstatus) {
    this.openstatus = openstatus;
  }

  public String getPositions() {
    return positions;
  }

  public void setPositions(String positions) {
    this.positions = positions;
  }

  public boolean isQuickpass() {
    return quickpass;
  }

  public void setQuickpass(boolean quickpass) {
    this.quickpass = quickpass;
  }

  public String getShortname() {
    return shortname;
  }

  public void setShortname(String shortname) {
    this.shortname = shortname;
  }

  public boolean isIntelligence() {
    return intelligence;
  }

  public void setIntelligence(boolean intelligence) {
    this.intelligence = intelligence;
  }

  public String getZipcode() {
    return zipcode;
  }

  public void setZipcode(String zipcode) {
    this.zipcode = zipcode;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public boolean isKeyToCar() {
    return keyToCar;
  }

  public void setKeyToCar(boolean keyToCar) {
    this.keyToCar = keyToCar;
  }

  public long getUpdatetime() {
    return updatetime;
  }

  public void setUpdatetime(long updatetime) {
    this.updatetime = updatetime;
  }

  public boolean isAccount() {
    return account;
  }

  public void setAccount(boolean account) {
    this.account = account;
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
}
