/*
 * Holds one enquiry's eight text fields, read and written through plain getters and setters;
 * EnquiryAdapter reads them to fill each row.
 */
package com.pelvoro.jeevanacharyaclient;

public class Enquiry {

    /**
     * All eight parameters are strings, so arguments passed in the wrong order still compile. The
     * order is id, name, email, phone, date, time, elapsed count, country.
     */
    public Enquiry(String id, String username, String useremail, String usermob, String subdate, String subtime,String subhours,String country) {
        this.id = id;
        this.name = username;
        this.email = useremail;
        this.phno = usermob;
        this.sdate = subdate;
        this.stime = subtime;
        this.shrs = subhours;
        this.country = country;
    }

    /**
     * shrs must hold numeric text, because EnquiryAdapter parses it as a number.
     */
    private String id, name, email,phno,sdate,stime,shrs,country;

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


    // Phone Number
    public String getPhno() {
        return phno;
    }
    public void setPhno(String mobno) {
        this.phno = mobno;
    }
    public void setSdate(String sdate) {
        this.sdate = sdate;
    }
    public String getSdate() {
        return sdate;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getStime() {
        return stime;
    }

    public void setShrs(String shours) {
        this.shrs = shours;
    }

    /**
     * EnquiryAdapter divides this value by 60 and shows the result as hours.
     */
    public String getShrs() {
        return shrs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

}
