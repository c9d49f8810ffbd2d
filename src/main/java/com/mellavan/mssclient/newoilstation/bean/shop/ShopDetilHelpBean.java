/*
 * Mutable holder of one spec group in the add-to-cart popup: the group name and its SpecBean
 * values. Every field has a plain getter and setter with no checks, so stringList stays null until
 * setStringList is called.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

import java.util.List;

/**
 * One spec group of the add-to-cart popup (包装单位, 包装系数 or a template group) and its values.
 */
public class ShopDetilHelpBean {
    private String name;
    private List<SpecBean> stringList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The stored list itself is returned, so changes made through it change this group.
     */
    public List<SpecBean> getStringList() {
        return stringList;
    }

    public void setStringList(List<SpecBean> stringList) {
        this.stringList = stringList;
    }

    /**
     * One value of a spec group.
     */
    public static class SpecBean {
        private String groupStr;
        private String name;
        private String type;
        /**
         * False by default; setSelect changes only this value, so keeping a single selected value
         * per group is up to the caller.
         */
        private boolean select;

        public String getGroupStr() {
            return groupStr;
        }

        public void setGroupStr(String groupStr) {
            this.groupStr = groupStr;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
