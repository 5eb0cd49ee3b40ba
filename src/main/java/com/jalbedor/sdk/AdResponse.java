/*
 * Plain data holder for one ad response: status fields, a list of nested AdItem entries, one or
 * more URLs, a count and display text, all public fields with no behaviour.
 */
package com.jalbedor.sdk;

import java.util.List;

public class AdResponse {

    public class AdItem {
        public int id;
        public String name;
        public boolean enabled;
        public List<String> tags;
    }

    public boolean success;
    public String message;
    public int code;
    public String type;
    public List<AdItem> ads;
    public String url;
    public List<String> urls;
    public int count;
    public String title;
    public String text;
}
