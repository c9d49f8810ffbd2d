package com.mellavan.mssclient.newoilstation.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The cart (goods keyed by skuCode + package size) as one intent extra.
 */
public class MapSerializable implements Serializable {
    private Map<String,NewGoodList2.NewGoodData.NewGoodItems> mapCarList;

    public Map<String,NewGoodList2.NewGoodData.NewGoodItems> getMapCarList() {
        return mapCarList;
    }

    public void setMapCarList(Map<String,NewGoodList2.NewGoodData.NewGoodItems> mapCarList) {
        this.mapCarList = mapCarList;
    }
}
