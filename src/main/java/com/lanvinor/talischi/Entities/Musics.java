/*
 * Mutable holder for one song's id, name, image, file, artist and time, each read and written
 * through its own getter and setter with no checks. Every reference field stays null until it is
 * set.
 */
package com.lanvinor.talischi.Entities;

public class Musics {

    private int id;
    private String name;
    private String image;
    private String file;
    private String artist;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
