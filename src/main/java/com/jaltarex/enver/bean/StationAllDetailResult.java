/*
 * Holds a response with a status, message, total count and one DataBean of totals. Station counts
 * and alarms are ints, and the energy, tree and CO2 figures for today and longer periods are
 * doubles. Every value is stored exactly as set; nothing is computed here.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

/**
 * 所有站点信息
 */

public class StationAllDetailResult implements BaseBean {

    private String Status;
    private String Message;
    private int TotalCount;
    /**
     * Data is null until setData runs, so callers must check it before reading any total.
     */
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

        /**
         * TotalStations, OnlineStations and OfflineStations are independent, and nothing keeps
         * online plus offline equal to the total. For example, setting 10, 6 and 3 is accepted as
         * is.
         */
        private int TotalStations;
        private int OnlineStations;
        private int OfflineStations;
        private int Alarms;
        /**
         * EToday, EMonth, EYear and ETotal are separate fields with no running total kept, so
         * updating EToday leaves the others unchanged.
         */
        private double EToday;
        private double EMonth;
        private double EYear;
        private double ETotal;
        /**
         * The Today and Total pairs for trees and CO2 follow the same pattern: each is set on its
         * own and defaults to 0.0.
         */
        private double TreesToday;
        private double TreesTotal;
        private double CO2Today;
        private double CO2Total;

        public int getTotalStations() {
            return TotalStations;
        }

        public void setTotalStations(int totalStations) {
            // The parameter name differs in case from the field, so the assignment needs no this
            // qualifier.
            TotalStations = totalStations;
        }

        public int getOnlineStations() {
            return OnlineStations;
        }

        public void setOnlineStations(int OnlineStations) {
            this.OnlineStations = OnlineStations;
        }

        public int getOfflineStations() {
            return OfflineStations;
        }

        public void setOfflineStations(int OfflineStations) {
            this.OfflineStations = OfflineStations;
        }

        public int getAlarms() {
            return Alarms;
        }

        public void setAlarms(int Alarms) {
            this.Alarms = Alarms;
        }

        public double getEToday() {
            return EToday;
        }

        public void setEToday(double EToday) {
            this.EToday = EToday;
        }

        public double getEMonth() {
            return EMonth;
        }

        public void setEMonth(double EMonth) {
            this.EMonth = EMonth;
        }

        public double getEYear() {
            return EYear;
        }

        public void setEYear(double EYear) {
            this.EYear = EYear;
        }

        public double getETotal() {
            return ETotal;
        }

        public void setETotal(double ETotal) {
            this.ETotal = ETotal;
        }

        public double getTreesToday() {
            return TreesToday;
        }

        public void setTreesToday(double TreesToday) {
            this.TreesToday = TreesToday;
        }

        public double getTreesTotal() {
            return TreesTotal;
        }

        public void setTreesTotal(double TreesTotal) {
            this.TreesTotal = TreesTotal;
        }

        public double getCO2Today() {
            return CO2Today;
        }

        public void setCO2Today(double CO2Today) {
            this.CO2Today = CO2Today;
        }

        public double getCO2Total() {
            return CO2Total;
        }

        public void setCO2Total(double CO2Total) {
            this.CO2Total = CO2Total;
        }
    }
}
