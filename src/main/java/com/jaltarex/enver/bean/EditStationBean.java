package com.jaltarex.enver.bean;

/**
 * The station form as EditStation takes it: the create form plus the station's Id.
 */
public class EditStationBean extends CreateStationBean {

    private String Id;

    public void setId(String Id) {
        this.Id = Id;
    }
}
