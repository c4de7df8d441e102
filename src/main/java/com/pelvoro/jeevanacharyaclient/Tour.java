/*
 * Immutable holder for one tour's six string fields, all set once in the constructor.
 */
package com.pelvoro.jeevanacharyaclient;

/**
 * Holds one tour program row.
 */
public class Tour {
    private String id, tripname, startdate, enddate, destinations, createdon;

    /**
     * Every argument is a String, so swapping two of them still compiles. Keep this order when
     * calling it.
     */
    public Tour(String id, String tripname, String startdate, String enddate, String destinations, String createdon) {
        this.id = id;
        this.tripname = tripname;
        this.startdate = startdate;
        this.enddate = enddate;
        this.destinations = destinations;
        this.createdon = createdon;
    }

    public String getId() {
        return id;
    }

    public String getTripname() {
        return tripname;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getDestinations() {
        return destinations;
    }
}
