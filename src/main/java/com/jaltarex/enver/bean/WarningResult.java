/*
 * The parsed alarm list of one station and day. Each entry names its device by alias and carries a
 * flag, two error fields and an update time, all as strings that callers show or compare as they
 * are.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

import java.util.List;

/**
 * A station's alarms of one day.
 */
public class WarningResult implements BaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String SNAlias;
        private String Flag;
        private String MGMErr;
        private String MGSErr;
        private String StrUpdateTime;

        public String getSNAlias() {
            return SNAlias;
        }

        public String getFlag() {
            return Flag;
        }

        public String getMGMErr() {
            return MGMErr;
        }

        public String getMGSErr() {
            return MGSErr;
        }

        public String getStrUpdateTime() {
            return StrUpdateTime;
        }
    }
}
