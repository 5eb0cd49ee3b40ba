package com.fendalin.bean;

/** The ring being chosen: its name, its sound ("default_ring_url", "no_ring_url" or a file) and its page. */
public class RingSelectItem {
    /**
     * One shared instance holds the current choice across screens.
     */
    private static final RingSelectItem INSTANCE = new RingSelectItem();
    private String name;
    private String url;
    /**
     * The page the ring was chosen on.
     */
    private int ringPager;

    public static RingSelectItem getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRingPager() {
        return ringPager;
    }

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }
}
