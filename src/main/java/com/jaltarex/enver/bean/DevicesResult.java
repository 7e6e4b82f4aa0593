/*
 * Holds a response whose single DataBean carries site time, power, income, and today's and total
 * energy. It also holds a list of bridges, each with a gateway serial, an alias and a list of
 * inverters giving alias, serial, status, day energy and power. Unlike the other result types
 * here, it does not implement BaseBean, so code typed to BaseBean cannot take it.
 */
package com.jaltarex.enver.bean;

import java.util.List;

public class DevicesResult {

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

        /**
         * SiteTime is a String stored without parsing, so whatever format it arrives in is passed
         * through unchanged.
         */
        private String SiteTime;
        private double Power;
        /**
         * Income is kept as a String while the energy values beside it are doubles, so arithmetic
         * on it needs parsing first.
         */
        private String Income;
        /**
         * EToday and ETotal are stored as given; nothing here sums them from the inverters.
         */
        private double EToday;
        private double ETotal;
        /**
         * Bridges, like each Inverters list, is returned as the stored reference. Edits through
         * the getter therefore change the bean, and an unset list stays null.
         */
        private List<BridgesBean> Bridges;

        public String getSiteTime() {
            return SiteTime;
        }

        public void setSiteTime(String SiteTime) {
            this.SiteTime = SiteTime;
        }

        public double getPower() {
            return Power;
        }

        public void setPower(double Power) {
            this.Power = Power;
        }

        public String getIncome() {
            return Income;
        }

        public void setIncome(String Income) {
            this.Income = Income;
        }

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

        public List<BridgesBean> getBridges() {
            return Bridges;
        }

        public void setBridges(List<BridgesBean> Bridges) {
            this.Bridges = Bridges;
        }

        public static class BridgesBean {

            private String GatewaySN;
            private String GatewayAlias;
            private List<InvertersBean> Inverters;

            public String getGatewaySN() {
                return GatewaySN;
            }

            public void setGatewaySN(String GatewaySN) {
                this.GatewaySN = GatewaySN;
            }

            public String getGatewayAlias() {
                return GatewayAlias;
            }

            public void setGatewayAlias(String GatewayAlias) {
                this.GatewayAlias = GatewayAlias;
            }

            public List<InvertersBean> getInverters() {
                return Inverters;
            }

            public void setInverters(List<InvertersBean> Inverters) {
                this.Inverters = Inverters;
            }

            /**
             * Status and DAYENERGY here are Strings while Power is a double. The site-level EToday
             * is a double, so comparing it with inverter day energy needs a conversion.
             */
            public static class InvertersBean {

                private String InvAlias;
                private String SN;
                private String Status;
                private String DAYENERGY;
                private double Power;

                public String getStatus() {
                    return Status;
                }

                public void setStatus(String status) {
                    Status = status;
                }

                public String getDAYENERGY() {
                    return DAYENERGY;
                }

                public void setDAYENERGY(String DAYENERGY) {
                    this.DAYENERGY = DAYENERGY;
                }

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
        }
    }
}
