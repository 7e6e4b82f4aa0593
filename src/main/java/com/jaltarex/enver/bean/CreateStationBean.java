/*
 * Collects the station form's values for the CreateStation request. Every value is a string, even
 * capacity, price and coordinates, so numbers are formatted by the caller before they are set.
 * There are only setters, because the bean is filled and sent but never read back here.
 * EditStationBean extends this class, so a field added here is also sent when a station is edited.
 */
package com.jaltarex.enver.bean;

import java.util.List;

/**
 * The station form as CreateStation takes it, sent as JSON. Sns are the gateways' serial numbers.
 */
public class CreateStationBean {

    /**
     * The field names are written with capitals because they are the keys the request carries, so
     * renaming one changes what the server receives.
     */
    private String StationName;
    private String Capacity;
    private String Price;
    private String Currency;
    private String City;
    private String Address;
    private String Installer;
    private String Tel;
    private String Lat;
    private String Lng;
    private String IsPublic;
    private String TimeZone;
    private String CountryID;
    private String ProvinceID;
    private String StationImg;
    /**
     * The list is stored by reference, so serial numbers added to it after setSns and before
     * sending are still sent.
     */
    private List<String> Sns;

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setInstaller(String Installer) {
        this.Installer = Installer;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public void setIsPublic(String IsPublic) {
        this.IsPublic = IsPublic;
    }

    public void setTimeZone(String TimeZone) {
        this.TimeZone = TimeZone;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public void setStationImg(String StationImg) {
        this.StationImg = StationImg;
    }

    public void setSns(List<String> Sns) {
        this.Sns = Sns;
    }
}
