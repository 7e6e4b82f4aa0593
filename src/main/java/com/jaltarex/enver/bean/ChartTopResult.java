/*
 * Holds one response with a status, a message, a total count and a single DataBean describing a
 * station by name, location, capacity, power and creation time. Fields start at null or 0 and
 * change only through the setters; no value is checked or derived.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

public class ChartTopResult  implements BaseBean{

    private String Status;
    private String Message;
    private int TotalCount;
    /**
     * Data stays null until setData is called, so callers reading getData() must handle null.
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

    /**
     * Static nested, so it can be created and filled without a ChartTopResult instance.
     */
    public static class DataBean {

        private String StationName;
        private String Country;
        private String Province;
        private String City;
        /**
         * Capacity and Power are plain doubles that default to 0.0, so an unset value reads the
         * same as a real zero.
         */
        private double Capacity;
        private double Power;
        /**
         * CreateTime and StrCreateTime are separate strings; setting one leaves the other
         * unchanged.
         */
        private String CreateTime;
        private String StrCreateTime;

        public String getStationName() {
            return StationName;
        }

        public void setStationName(String StationName) {
            this.StationName = StationName;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public double getCapacity() {
            return Capacity;
        }

        public void setCapacity(double Capacity) {
            this.Capacity = Capacity;
        }

        public double getPower() {
            return Power;
        }

        public void setPower(double Power) {
            this.Power = Power;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public void setStrCreateTime(String StrCreateTime) {
            this.StrCreateTime = StrCreateTime;
        }
    }
}
