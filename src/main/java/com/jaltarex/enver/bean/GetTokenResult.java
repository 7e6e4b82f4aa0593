/*
 * Holds a response whose DataBean carries a station count, a role and a token, all stored as given
 * with no checks.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

public class GetTokenResult implements BaseBean{

    private String Status;
    private String Message;
    private int TotalCount;
    /**
     * Data is null until set, so getData().getToken() throws NullPointerException on a response
     * without Data.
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
         * StationCount defaults to 0 when unset, which reads the same as a real count of zero.
         */
        private int StationCount;
        private String Role;
        private String Token;

        public int getStationCount() {
            return StationCount;
        }

        public void setStationCount(int StationCount) {
            this.StationCount = StationCount;
        }

        public String getRole() {
            return Role;
        }

        public void setRole(String Role) {
            this.Role = Role;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }
    }
}
