/*
 * One gift item, as held in a bill's gift list: name, code, count, id, image, points and supplier
 * note, all kept as strings. Count and points are not parsed or checked, so callers must convert
 * them before doing arithmetic. There is no equals override, so two gifts with the same values are
 * still different objects.
 */
package com.mellavan.washcarlibary.bean;

/**
 * 单个赠品
 */
public class Gift{
	
    private String GiftName;//赠品名称
    private String GiftCode;//赠品编码
    private String GiftCount;//赠品数量
    private String GiftId;//赠品id
    private String GiftImg;//赠品图片
    private String GiftPoint;//赠品积分
    private String SupplierInfo;//赠品颜色等说明
    
	public Gift() {
		super();
	}
	/**
	 * The arguments are assigned in the order name, code, count, id, image, points, supplier info.
	 * Swapping two of them compiles silently, since all are strings.
	 */
	public Gift(String giftName, String giftCode,
			String giftCount, String giftId, String giftImg,
			String giftPoint, String supplierInfo) {
		super();
		GiftName = giftName;
		GiftCode = giftCode;
		GiftCount = giftCount;
		GiftId = giftId;
		GiftImg = giftImg;
		GiftPoint = giftPoint;
		SupplierInfo = supplierInfo;
	}
	public String getGiftName() {
		return GiftName;
	}
	public void setGiftName(String giftName) {
		GiftName = giftName;
	}
	public String getGiftCode() {
		return GiftCode;
	}
	public void setGiftCode(String giftCode) {
		GiftCode = giftCode;
	}
	public String getGiftCount() {
		return GiftCount;
	}
	public void setGiftCount(String giftCount) {
		GiftCount = giftCount;
	}
	public String getGiftId() {
		return GiftId;
	}
	public void setGiftId(String giftId) {
		GiftId = giftId;
	}
	public String getGiftImg() {
		return GiftImg;
	}
	public void setGiftImg(String giftImg) {
		GiftImg = giftImg;
	}
	public String getGiftPoint() {
		return GiftPoint;
	}
	public void setGiftPoint(String giftPoint) {
		GiftPoint = giftPoint;
	}
	public String getSupplierInfo() {
		return SupplierInfo;
	}
	public void setSupplierInfo(String supplierInfo) {
		SupplierInfo = supplierInfo;
	}

}
