/*
 * A station record, stored through ORMLite: only fields marked @DatabaseField are written to and
 * read from the table. The two update flags, the minimum score and price, the business-service
 * list, the result info and the distance live only in memory, so they start at their defaults
 * whenever a station is loaded. The class is Serializable, so it can be passed whole as a
 * serialized object. optKMDistance turns the in-memory distance in metres into a kilometre label
 * cut to two decimals.
 */
package com.mellavan.washcarlibary.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CommonStation implements Serializable {

	/**
	 * A fixed serial version keeps earlier serialized copies readable after the class is
	 * recompiled, as long as its fields stay compatible.
	 */
	private static final long serialVersionUID = -1901421468312524940L;

	/**
	 * ORMLite fills in this key when the row is created; before that it holds 0.
	 */
	@DatabaseField(generatedId = true)
	private long id ;

	// 站点Id
	@DatabaseField
	private String stnid;
	// 站点编号
	@DatabaseField
	private String stncode;
	// 站点名称
	@DatabaseField
	private String shortname;
	// 站点地址
	@DatabaseField
	private String address;
	// 站点电话
	@DatabaseField
	private String phone;
	// 站点位置
	@DatabaseField
	private String positions;
	// 营业状态
	@DatabaseField
	private String openstatusString;
	// 是否自助加油
	@DatabaseField
	private String selfService;
	// 加油种类
	@DatabaseField
	private String oiltypes;
	// 服务项目
	@DatabaseField
	private String servicesItem;
	// 营业时间
	@DatabaseField
	private String hours;
	// 评分均数
	@DatabaseField
	private String fraction;
	// 图片路径
	@DatabaseField
	private String picpath;
	
	/**
	 * Not annotated, so never persisted; this flag and the one below reset to false for every
	 * station read from the database.
	 */
	private boolean hasUpdateFraction = false;

	private boolean isForceUpdateFraction = false;
	// 机构编号
	@DatabaseField
	private String orgCodes;

	public boolean isHasUpdateFraction() {
		return hasUpdateFraction;
	}

	public void setHasUpdateFraction(boolean hasUpdateFraction) {
		this.hasUpdateFraction = hasUpdateFraction;
	}

	public boolean isForceUpdateFraction() {
		return isForceUpdateFraction;
	}

	public void setForceUpdateFraction(boolean isForceUpdateFraction) {
		this.isForceUpdateFraction = isForceUpdateFraction;
	}

	// 站点快称
	@DatabaseField
	private String abbreviation;
	
	// 该站点参与活动的最小积分
	private long smallestScore;	
	
	// 该站点参与便利店活动的最小消费
	private double smallestPrice;
	/**
	 * Kept only in memory, held by reference, and null until set.
	 */
	private List<BusinessServices> businessServices;
	// 服务结果信息
	private ResultInfo resultInfo;
	// 与当前位置距离
    private double distance;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStnid() {
		return stnid;
	}

	public void setStnid(String stnid) {
		this.stnid = stnid;
	}

	public String getStncode() {
		return stncode;
	}

	public void setStncode(String stncode) {
		this.stncode = stncode;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public String getOpenstatusString() {
		return openstatusString;
	}

	public void setOpenstatusString(String openstatusString) {
		this.openstatusString = openstatusString;
	}

	public String getSelfService() {
		return selfService;
	}

	public void setSelfService(String selfService) {
		this.selfService = selfService;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Divides metres by 1000 and keeps at most two digits after the point by cutting, not
	 * rounding. For 1239 m, "1.239" is cut at index 1+3 to "1.23km". For 500 m, "0.5" has fewer
	 * than two decimals and stays "0.5km".
	 */
	public String optKMDistance(){
		String dis = distance/1000+"";
		// Double-to-string switches to exponent form for very small or very large values, which
		// the cutting below cannot handle. For 0.5 m the text "5.0E-4" becomes "0.00050", then is
		// cut to "0.00". For 1e10 m, "1.0E7" becomes "10000000", which has no point and is left
		// whole.
		if(dis.contains("E")) dis = BigDecimal.valueOf(distance/1000).toPlainString();
		int len = dis.length();
		if(dis.contains(".") && len-(dis.indexOf(".")+3)>=0){
			dis = dis.substring(0, dis.indexOf(".")+3);
		}
		return dis+"km";
	}
	
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getOiltypes() {
		return oiltypes;
	}

	public void setOiltypes(String oiltypes) {
		this.oiltypes = oiltypes;
	}

	public String getServicesItem() {
		return servicesItem;
	}

	public void setServicesItem(String servicesItem) {
		this.servicesItem = servicesItem;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getOrgCodes() {
		return orgCodes;
	}

	public void setOrgCodes(String orgCodes) {
		this.orgCodes = orgCodes;
	}

	public long getSmallestScore() {
		return smallestScore;
	}

	public void setSmallestScore(long smallestScore) {
		this.smallestScore = smallestScore;
	}

	public double getSmallestPrice() {
		return smallestPrice;
	}

	public void setSmallestPrice(double smallestPrice) {
		this.smallestPrice = smallestPrice;
	}
	

	public List<BusinessServices> getBusinessServices() {
		return businessServices;
	}

	public void setBusinessServices(List<BusinessServices> businessServices) {
		this.businessServices = businessServices;
	}

	public ResultInfo getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(ResultInfo resultInfo) {
		this.resultInfo = resultInfo;
	}

	/**
	 * Lists the in-memory fields as well as the stored ones, so two prints of the same row can
	 * differ in distance or flags.
	 */
	@Override
	public String toString() {
		return "CommonStation [id=" + id + ", stnid=" + stnid + ", stncode="
				+ stncode + ", shortname=" + shortname + ", address="
				+ address + ", phone=" + phone + ", positions=" + positions
				+ ", openstatusString=" + openstatusString + ", selfService="
				+ selfService + ", oiltypes=" + oiltypes + ", servicesItem="
				+ servicesItem + ", hours=" + hours + ", fraction=" + fraction
				+ ", picpath=" + picpath + ", orgCodes=" + orgCodes
				+ ", abbreviation=" + abbreviation + ", smallestScore="
				+ smallestScore + ", smallestPrice=" + smallestPrice
				+ ", businessServices=" + businessServices + ", resultInfo="
				+ resultInfo + ", distance=" + distance 
				+ ", hasUpdateFraction=" + hasUpdateFraction +", isForceUpdateFraction="+isForceUpdateFraction+"]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
