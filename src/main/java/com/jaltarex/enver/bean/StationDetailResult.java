/*
 * Holds a response with a status, message, total count and one DataBean describing a station. It
 * gives energy for today, month, year and total, current power, capacity, and saved CO2 and trees.
 * All figures are doubles stored as set, with no checks.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

public class StationDetailResult implements BaseBean {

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

    /**
     * Static nested, so it can be built and filled without a StationDetailResult instance; unset
     * fields read 0.0.
     */
    public static class DataBean {

        /**
         * EToday, EMonth, EYear and ETotal are separate fields; nothing keeps EToday within EMonth
         * or EMonth within EYear.
         */
        private double EToday;
        private double ETotal;
        /**
         * Power and Capacity are stored independently, so a Power above Capacity is accepted
         * unchanged.
         */
        private double Power;
        private double EMonth;
        private double EYear;
        /**
         * SavedCO2 and SavedTrees hold whatever was set and are not derived from ETotal here.
         */
        private double SavedCO2;
        private double SavedTrees;
        private double Capacity;

        public double getEToday() {
            return EToday;
        }

        public void setEToday(double EToday) {
            this.EToday = EToday;
        }

        public double getETotal() {
            return ETotal;
        }

        public void setETotal(double ETotal) {
            this.ETotal = ETotal;
        }

        public double getPower() {
            return Power;
        }

        public void setPower(double Power) {
            this.Power = Power;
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

        public double getSavedCO2() {
            return SavedCO2;
        }

        public void setSavedCO2(double SavedCO2) {
            this.SavedCO2 = SavedCO2;
        }

        public double getSavedTrees() {
            return SavedTrees;
        }

        public void setSavedTrees(double SavedTrees) {
            this.SavedTrees = SavedTrees;
        }

        public double getCapacity() {
            return Capacity;
        }

        public void setCapacity(double Capacity) {
            this.Capacity = Capacity;
        }
    }
}
