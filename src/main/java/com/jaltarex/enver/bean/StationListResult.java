/*
 * One page of the station list as parsed from the server's answer. Each DataBean is one station
 * row: ids, names, status and creation time as strings, and the measured values (capacity, power,
 * today's and total energy, KWEnergy) as doubles. The status is a string code, so it is compared
 * with "0" to "3" by equals.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

import java.util.List;

/**
 * One page of stations; TotalCount in the answer counts all that match.
 */
public class StationListResult implements BaseBean {

    /**
     * Stays null if the answer carries no Data, which is not the same as an empty page.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * StationStatus is "0" online, "1" partly offline, "2" offline, "3" alarm.
     */
    public static class DataBean {
        private String StationID;
        private String StationName;
        private String StationStatus;
        private String StationImg;
        private String StrCreateTime;
        private double Capacity;
        private double Power;
        private double EToday;
        private double ETotal;
        private double KWEnergy;

        public String getStationID() {
            return StationID;
        }

        public String getStationName() {
            return StationName;
        }

        public String getStationStatus() {
            return StationStatus;
        }

        public String getStationImg() {
            return StationImg;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public double getCapacity() {
            return Capacity;
        }

        public double getPower() {
            return Power;
        }

        public double getEToday() {
            return EToday;
        }

        public double getETotal() {
            return ETotal;
        }

        public double getKWEnergy() {
            return KWEnergy;
        }
    }
}
