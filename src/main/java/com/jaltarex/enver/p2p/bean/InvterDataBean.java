/*
 * Holds one device row's readings as plain strings: a name, DC voltage, AC power, total power, AC
 * voltage, AC frequency and temperature. Both point list adapters read each getter straight into a
 * TextView, so values must already be formatted for display.
 */
package com.jaltarex.enver.p2p.bean;

public class InvterDataBean {

    /**
     * Used as the row title; PointSimpleAdapterV2 also passes it as the tag to its delete
     * callback.
     */
    private String name;

    //直流电压
    private String zhiliuV;

    //交流功率
    private String jiaoliuW;

    //总功率
    private String totalPower;

    //交流电压
    private String jiaoliuV;

    //交流频率
    private String jiaoliuHz;

    //温度
    private String wendu;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhiliuV() {
        return zhiliuV;
    }

    public void setZhiliuV(String zhiliuV) {
        this.zhiliuV = zhiliuV;
    }

    public String getJiaoliuW() {
        return jiaoliuW;
    }

    public void setJiaoliuW(String jiaoliuW) {
        this.jiaoliuW = jiaoliuW;
    }

    public String getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(String totalPower) {
        this.totalPower = totalPower;
    }

    public String getJiaoliuV() {
        return jiaoliuV;
    }

    public void setJiaoliuV(String jiaoliuV) {
        this.jiaoliuV = jiaoliuV;
    }

    public String getJiaoliuHz() {
        return jiaoliuHz;
    }

    public void setJiaoliuHz(String jiaoliuHz) {
        this.jiaoliuHz = jiaoliuHz;
    }

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }
}
