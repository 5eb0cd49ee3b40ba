package com.fendalin.bean;

/** A song on the device: title, singer, file path, length in ms and size in bytes. */
public class Song {
    public String song;
    public String singer;
    public String path;
    /**
     * Length in ms as an int; size in bytes as a long.
     */
    public int duration;
    public long size;

    public String getSong() {
        return song;
    }

    public String getPath() {
        return path;
    }
}
