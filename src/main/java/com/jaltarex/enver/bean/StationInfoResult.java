/*
 * The parsed answer of the station info request; Data holds the stored values that fill the edit
 * form. Unlike CreateStationBean, capacity and price arrive as doubles. The address comes as
 * Street while the form sends Address, and the installer's phone is InsTel here but Tel there.
 * Country and province arrive both as an ID and as a display value ending in Val.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

/**
 * A station's stored values for the edit form.
 */
public class StationInfoResult implements BaseBean {

    /**
     * Stays null if the parsed answer carries no Data, so callers check it before use.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String StationName;
        /**
         * A double, so a stored 10 reads back as 10.0, and String.valueOf puts it into the form as
         * "10.0".
         */
        private double Capacity;
        private double Price;
        private String City;
        private String Street;
        private String Lat;
        private String Lng;
        private String Installer;
        private String InsTel;
        private String PWImg;
        private String Currency;
        private String CurrencyMark;
        private String TimeZoneCode;
        private String CountryID;
        private String ProvinceID;
        private String CountryVal;
        private String ProvinceVal;

        public String getStationName() {
            return StationName;
        }

        public double getCapacity() {
            return Capacity;
        }

        public double getPrice() {
            return Price;
        }

        public String getCity() {
            return City;
        }

        public String getStreet() {
            return Street;
        }

        public String getLat() {
            return Lat;
        }

        public String getLng() {
            return Lng;
        }

        public String getInstaller() {
            return Installer;
        }

        public String getInsTel() {
            return InsTel;
        }

        public String getPWImg() {
            return PWImg;
        }

        public String getCurrency() {
            return Currency;
        }

        public String getCurrencyMark() {
            return CurrencyMark;
        }

        public String getTimeZoneCode() {
            return TimeZoneCode;
        }

        public String getCountryID() {
            return CountryID;
        }

        public String getProvinceID() {
            return ProvinceID;
        }

        public String getCountryVal() {
            return CountryVal;
        }

        public String getProvinceVal() {
            return ProvinceVal;
        }
    }
}
