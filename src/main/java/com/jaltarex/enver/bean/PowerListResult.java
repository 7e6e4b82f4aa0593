/*
 * Holds a response whose DataBean pairs an alias with two lists: inverter entries with serial,
 * alias and power, and time-stamped power points. Each power point also carries an isChoose flag,
 * the only field with an explicit initial value.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

import java.util.List;

public class PowerListResult implements BaseBean {

    private String Status;
    private String Message;
    private int TotalCount;
    private DataBean Data;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {


        private String SNAlias;
        private List<InvertersBean> Inverters;
        /**
         * Inverters and Powers are separate lists; nothing here links a power point to an inverter
         * or keeps the two lists the same length.
         */
        private List<PowersBean> Powers;

        public String getSNAlias() {
            return SNAlias;
        }

        public void setSNAlias(String SNAlias) {
            this.SNAlias = SNAlias;
        }

        public List<InvertersBean> getInverters() {
            return Inverters;
        }

        public void setInverters(List<InvertersBean> Inverters) {
            this.Inverters = Inverters;
        }

        public List<PowersBean> getPowers() {
            return Powers;
        }

        public void setPowers(List<PowersBean> Powers) {
            this.Powers = Powers;
        }


        /**
         * Not the same class as the InvertersBean types nested in DeviceOverviewResult and
         * DevicesResult, though they share a simple name.
         */
        public static class InvertersBean {

            private String SN;
            private String InvAlias;
            private double Power;

            public String getInvAlias() {
                return InvAlias;
            }

            public void setInvAlias(String InvAlias) {
                this.InvAlias = InvAlias;
            }

            public String getSN() {
                return SN;
            }

            public void setSN(String SN) {
                this.SN = SN;
            }

            public double getPower() {
                return Power;
            }

            public void setPower(double Power) {
                this.Power = Power;
            }
        }

        public static class PowersBean {

            private String SiteTime;
            /**
             * SiteTime and StrSiteTime are independent strings; setting one does not update the
             * other.
             */
            private String StrSiteTime;
            /**
             * Power defaults to 0.0 for a point built without setPower.
             */
            private double Power;

            /**
             * Starts false and changes only through setChoose. Following the JavaBean pattern for
             * booleans, isChoose and setChoose expose it as a property named choose.
             */
            private boolean isChoose = false;

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }

            public String getSiteTime() {
                return SiteTime;
            }

            public void setSiteTime(String SiteTime) {
                this.SiteTime = SiteTime;
            }

            public String getStrSiteTime() {
                return StrSiteTime;
            }

            public void setStrSiteTime(String StrSiteTime) {
                this.StrSiteTime = StrSiteTime;
            }

            public double getPower() {
                return Power;
            }

            public void setPower(double Power) {
                this.Power = Power;
            }
        }
    }
}
