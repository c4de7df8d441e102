/*
 * Holds the seven string fields of one appointment: an id, the booking person's name, email, phone
 * number and location, and the event's name and location. The constructor takes them in that
 * order, and each field has its own getter and setter. AppointmentAdapter reads every field except
 * the id when it fills a list row.
 */
package com.pelvoro.jeevanacharyaclient;

public class Appointment {
    private String id, name, email, phno, location, eventname,eventlocation;

    /**
     * All seven parameters are Strings, so passing two of them in swapped order still compiles and
     * only shows up as wrong text on screen.
     */
    public Appointment(String id, String username, String useremail, String usermob, String userlocation, String evntname, String evntlocation) {
        this.id = id;
        this.name = username;
        this.email = useremail;
        this.phno = usermob;
        this.location = userlocation;
        this.eventname = evntname;
        this.eventlocation = evntlocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String mailid) {
        this.email = mailid;
    }

    public String getPhno() {
        return phno;
    }

    public void setPhno(String mobno) {
        this.phno = mobno;
    }

    public void setLocation(String place) {
        this.location = place;
    }

    public String getLocation() {
        return location;
    }

    public void setEventname(String ename) {
        this.eventname = ename;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventlocation(String elocation) {
        this.eventlocation = elocation;
    }

    public String getEventlocation() {
        return eventlocation;
    }
}
