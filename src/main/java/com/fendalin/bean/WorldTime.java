package com.fendalin.bean;

/**
 * A city of the world clock: its name, country, pinyin for search, its time zone (an id such as
 * "Asia/Tokyo") and whether the user chose it.
 */
public class WorldTime {
    /**
     * 0 until stored; the store then assigns it.
     */
    private long id;
    /**
     * Holds the time zone id, such as "Asia/Tokyo", not a clock time.
     */
    private String time;
    private String city;
    private String country;
    private String pinyin;
    /**
     * Only chosen cities are answered by the store's selected().
     */
    private boolean select;

    public WorldTime() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
