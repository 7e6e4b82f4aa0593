package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;
import com.jaltarex.enver.utils.SortModel;

import java.util.List;

/**
 * A {Key, Val} list: time zones, currencies, countries or provinces. Key is shown, Val is sent.
 */
public class ZoneListResult implements BaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Serializable through SortModel, so a picked region travels in an intent.
     */
    public static class DataBean extends SortModel implements BaseBean {
        private String Key;
        private String Val;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getVal() {
            return Val;
        }

        public void setVal(String Val) {
            this.Val = Val;
        }
    }
}
