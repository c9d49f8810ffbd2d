/*
 * Wraps the channel list under data; each DataBean holds a channel's name, pic, descs and two
 * flags with plain accessors. istop comes from the reply, while select is a local mutable flag.
 * Nothing here keeps only one channel selected, so code that marks one must clear the rest itself.
 */
package com.mellavan.mssclient.newoilstation.bean.shop;

import java.util.List;

/**
 * Reply of the pay channel list call.
 */
public class PayChannelBean {
    /**
     * Null when the reply has no data; getData returns the list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A pay channel: its name (wallet, WeChat, Alipay), icon and text; istop marks the default.
     */
    public static class DataBean {
        private String name;
        private String pic;
        private String descs;
        private boolean istop;
        /**
         * Primitive booleans, false when unset.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public boolean isIstop() {
            return istop;
        }

        public void setIstop(boolean istop) {
            this.istop = istop;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
