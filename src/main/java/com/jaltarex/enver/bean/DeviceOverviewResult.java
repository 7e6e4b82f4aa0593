/*
 * Holds a response whose Data is a list of gateway entries. Each entry carries identifiers, an
 * alias, a communication type, an inverter count, a day-energy value and a nested list of inverter
 * entries. Every accessor reads or writes one field directly. Getters return the stored list
 * itself, so changes a caller makes to it are seen by the bean.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

import java.util.List;

public class DeviceOverviewResult implements BaseBean {

    private String Status;
    private String Message;
    private int TotalCount;
    /**
     * Null until setData is called, which is distinct from an empty list of gateways.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String GateWaySn;
        private String GatewayID;
        private String GatwayAlias;
        private String Communicationtype;
        /**
         * InvertorCount is stored as given and is not tied to the size of Inverters, so the two
         * can differ.
         */
        private int InvertorCount;
        /**
         * At the gateway level DAYENERGY is a String, while each inverter holds DAYENERGY as a
         * double. Comparing inverter sums against this value therefore needs a parse first.
         */
        private String DAYENERGY;
        private List<InvertersBean> Inverters;

        public void setDAYENERGY(String DAYENERGY) {
            this.DAYENERGY = DAYENERGY;
        }

        public String getDAYENERGY() {
            return DAYENERGY;
        }

        public String getGateWaySn() {
            return GateWaySn;
        }

        public void setGateWaySn(String GateWaySn) {
            this.GateWaySn = GateWaySn;
        }

        public String getGatewayID() {
            return GatewayID;
        }

        public void setGatewayID(String GatewayID) {
            this.GatewayID = GatewayID;
        }

        public String getGatwayAlias() {
            return GatwayAlias;
        }

        public void setGatwayAlias(String GatwayAlias) {
            this.GatwayAlias = GatwayAlias;
        }

        public String getCommunicationtype() {
            return Communicationtype;
        }

        public void setCommunicationtype(String Communicationtype) {
            this.Communicationtype = Communicationtype;
        }

        public int getInvertorCount() {
            return InvertorCount;
        }

        public void setInvertorCount(int InvertorCount) {
            this.InvertorCount = InvertorCount;
        }

        public List<InvertersBean> getInverters() {
            return Inverters;
        }

        public void setInverters(List<InvertersBean> Inverters) {
            this.Inverters = Inverters;
        }

        /**
         * This nested InvertersBean is a different class from the like-named ones in DevicesResult
         * and PowerListResult, so references must go through the enclosing types.
         */
        public static class InvertersBean {

            private String InverterSN;
            private String InverterID;
            private String InvAlias;
            private double Power;
            private double DAYENERGY;
            /**
             * UpdateTime and StrUpdateTime are independent strings; neither is computed from the
             * other.
             */
            private String UpdateTime;
            private String StrUpdateTime;

            public String getInverterSN() {
                return InverterSN;
            }

            public void setInverterSN(String inverterSN) {
                // The parameter name differs in case from the field, so the assignment needs no
                // this qualifier.
                InverterSN = inverterSN;
            }

            public double getDAYENERGY() {
                return DAYENERGY;
            }

            public void setDAYENERGY(double DAYENERGY) {
                this.DAYENERGY = DAYENERGY;
            }

            public String getInverterID() {
                return InverterID;
            }

            public void setInverterID(String InverterID) {
                this.InverterID = InverterID;
            }

            public String getInvAlias() {
                return InvAlias;
            }

            public void setInvAlias(String InvAlias) {
                this.InvAlias = InvAlias;
            }

            public double getPower() {
                return Power;
            }

            public void setPower(double Power) {
                this.Power = Power;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public String getStrUpdateTime() {
                return StrUpdateTime;
            }

            public void setStrUpdateTime(String StrUpdateTime) {
                this.StrUpdateTime = StrUpdateTime;
            }
        }
    }
}
