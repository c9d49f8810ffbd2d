/*
 * A plain data holder for one bill record: bill number, member card and contact details, fuel
 * card, project, station and entry-user codes, a remark and a list of Gift items. Every field is a
 * string, set and read through plain accessors. Its natural order, from compareTo, sorts records
 * by bill number from largest to smallest.
 */
package com.mellavan.washcarlibary.bean;

import java.util.List;

/**
 * 推迟的流水
 */
public class BillListObject implements Comparable<BillListObject> {
    String BillNo;//单据流水号
    String VipCardNo;//VIP卡号
    String VipName;//VIP姓名
    String PostCode;//邮政编码
    String Mailaddr;//邮寄地址
    String Mobile;//VIP电话
    String SinopecCardNo;//中石化加油卡号
    String PrjCode;//项目编号401洗车401 
    String OrgCode;//站点号
    String LrUserCode;//录入用户号
    String Remark;//备注信息
    /**
     * Null until setLists is called; the getter hands back this same list reference, so changes a
     * caller makes to it show up in this object.
     */
    List<Gift> lists;//多个赠品
    public BillListObject(){
    	
    }
    
    public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	public String getVipCardNo() {
		return VipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		VipCardNo = vipCardNo;
	}

	public String getVipName() {
		return VipName;
	}

	public void setVipName(String vipName) {
		VipName = vipName;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getMailaddr() {
		return Mailaddr;
	}

	public void setMailaddr(String mailaddr) {
		Mailaddr = mailaddr;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getSinopecCardNo() {
		return SinopecCardNo;
	}

	public void setSinopecCardNo(String sinopecCardNo) {
		SinopecCardNo = sinopecCardNo;
	}

	public String getPrjCode() {
		return PrjCode;
	}

	public void setPrjCode(String prjCode) {
		PrjCode = prjCode;
	}

	public String getOrgCode() {
		return OrgCode;
	}

	public void setOrgCode(String orgCode) {
		OrgCode = orgCode;
	}

	public String getLrUserCode() {
		return LrUserCode;
	}

	public void setLrUserCode(String lrUserCode) {
		LrUserCode = lrUserCode;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<Gift> getLists() {
		return lists;
	}

	public void setLists(List<Gift> lists) {
		this.lists = lists;
	}

	/**
	 * Gift does not override toString, so each gift in the list prints as its class name and hash
	 * code, not as its fields.
	 */
	@Override
	public String toString() {
		return "BillListObject [BillNo=" + BillNo + ", VipCardNo=" + VipCardNo + ", VipName=" + VipName + ", PostCode="
				+ PostCode + ", Mailaddr=" + Mailaddr + ", Mobile=" + Mobile + ", SinopecCardNo=" + SinopecCardNo
				+ ", PrjCode=" + PrjCode + ", OrgCode=" + OrgCode + ", LrUserCode=" + LrUserCode + ", Remark=" + Remark
				+ ", lists=" + lists + "]";
	}

	
	/**
	 * Compares the other record's bill number to this one's, which reverses the usual order: with
	 * this "A002" and another "A001", "A001".compareTo("A002") is negative, so "A002" sorts first.
	 * The other record's bill number must be non-null. A null argument is treated as equal.
	 */
	@Override
	public int compareTo(BillListObject another) {
		if (another != null)
			return another.getBillNo().compareTo(this.BillNo);
		return 0;
	}
	
	
}
