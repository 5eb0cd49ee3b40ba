/*
 * Plain Serializable holder of sixteen public String fields describing one ad; it has no logic, so
 * every field stays null until something assigns it directly.
 */
package com.jalbedor.sdk;

import java.io.Serializable;

public class AdData implements Serializable {

    public String lid;
    public String action;
    public String url;
    public String open;
    public String picLocalPath;
    public String displayreporturl;
    public String clickreporturl;
    public String dplink;
    public String deeplink;
    public String downloadstart;
    public String downloadcomplete;
    public String installstart;
    public String installcomplete;
    public String is_gdt;
    public String publisherId;
    public String fullScreenId;
}
