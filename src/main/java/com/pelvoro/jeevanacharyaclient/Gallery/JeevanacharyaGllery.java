/*
 * Holds one gallery entry as plain strings: an id, a display name, a thumbnail image address and a
 * count, each with a getter and a setter. The three-argument constructor leaves count null until
 * setCount is called, so readers of getCount must allow for that.
 */
package com.pelvoro.jeevanacharyaclient.Gallery;

public class JeevanacharyaGllery {
    private String id, name, thumbimage,count;

    public JeevanacharyaGllery(String id, String name, String thumb, String count) {
        this.id = id;
        this.name = name;
        this.thumbimage = thumb;
        this.count=count;
    }

    public JeevanacharyaGllery(String id, String name, String thumb) {
        this.id = id;
        this.name = name;
        this.thumbimage = thumb;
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

    public String getThumbimage() {
        return thumbimage;
    }

    public void setThumbimage(String img) {
        this.thumbimage = img;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String numbers) {
        this.count = numbers;
    }
}
