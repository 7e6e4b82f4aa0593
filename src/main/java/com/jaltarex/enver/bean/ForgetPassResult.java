/*
 * Holds a response with a status, a message, a total count and a Data value that is a plain String
 * rather than a nested object. Fields start at null or 0 and change only through the setters.
 */
package com.jaltarex.enver.bean;

import com.jaltarex.enver.base.BaseBean;

public class ForgetPassResult implements BaseBean{

    private String Status;
    private String Message;
    private int TotalCount;
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
