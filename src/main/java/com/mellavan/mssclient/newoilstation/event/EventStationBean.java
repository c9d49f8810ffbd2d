/*
 * A plain mutable event payload that can carry an AddOilPullinInfo, an address item, one goods
 * item or a list of them, a String-keyed goods map, a list of text items and two int values. Each
 * field has a getter and setter that store or return it with no checks. A sender sets only the
 * fields it needs, so the others stay null, or 0 for the ints, and receivers must allow for that.
 */
package com.mellavan.mssclient.newoilstation.event;

import com.mellavan.mssclient.bean.AddOilPullinInfo;
import com.mellavan.mssclient.newoilstation.bean.DaoAddressBean;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.StationWenAnBean;

import java.util.List;
import java.util.Map;

public class EventStationBean {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    AddOilPullinInfo addOilPullinInfo;
    DaoAddressBean.DaoAddressItem daoAddressItems;
    NewGoodList2.NewGoodData.NewGoodItems newGoodItems;
    List<NewGoodList2.NewGoodData.NewGoodItems> newGoodItemsList;
    /**
     * Like onekey below, this defaults to 0 when never set; nothing in this class gives meaning to
     * its values.
     */
    int type;
    int onekey;
    List<StationWenAnBean.StationWenAnItemBean> wenAnList;
    /**
     * Stored and returned as the same reference, not a copy, so a receiver that changes the map
     * changes the sender's map too; the lists behave the same way.
     */
    Map<String, NewGoodList2.NewGoodData.NewGoodItems> goodsCarList;

    public List<StationWenAnBean.StationWenAnItemBean> getWenAnList() {
        return wenAnList;
    }

    public void setWenAnList(List<StationWenAnBean.StationWenAnItemBean> wenAnList) {
        this.wenAnList = wenAnList;
    }

    public int getOnekey() {
        return onekey;
    }

    public void setOnekey(int onekey) {
        this.onekey = onekey;
    }

    public AddOilPullinInfo getAddOilPullinInfo() {
        return addOilPullinInfo;
    }

    public void setAddOilPullinInfo(AddOilPullinInfo addOilPullinInfo) {
        this.addOilPullinInfo = addOilPullinInfo;
    }

    public DaoAddressBean.DaoAddressItem getDaoAddressItems() {
        return daoAddressItems;
    }

    public void setDaoAddressItems(DaoAddressBean.DaoAddressItem daoAddressItems) {
        this.daoAddressItems = daoAddressItems;
    }

    public NewGoodList2.NewGoodData.NewGoodItems getNewGoodItems() {
        return newGoodItems;
    }

    public void setNewGoodItems(NewGoodList2.NewGoodData.NewGoodItems newGoodItems) {
        this.newGoodItems = newGoodItems;
    }

    public List<NewGoodList2.NewGoodData.NewGoodItems> getNewGoodItemsList() {
        return newGoodItemsList;
    }

    public void setNewGoodItemsList(List<NewGoodList2.NewGoodData.NewGoodItems> newGoodItemsList) {
        this.newGoodItemsList = newGoodItemsList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, NewGoodList2.NewGoodData.NewGoodItems> getGoodsCarList() {
        return goodsCarList;
    }

    public void setGoodsCarList(Map<String, NewGoodList2.NewGoodData.NewGoodItems> goodsCarList) {
        this.goodsCarList = goodsCarList;
    }
}
