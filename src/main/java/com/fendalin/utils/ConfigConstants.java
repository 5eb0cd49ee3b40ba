package com.fendalin.utils;

public class ConfigConstants {
    /** The Umeng app key; this build sets none, like the ad ids in BuildConfig. */
    public static String UMENG_APP_KEY = "";
    public static String header = "";
    /**
     * Only a value held here; this class does not use it.
     */
    public static String payload = "OAvDayluvgzDBpeS5iKbpKGn7u+7hs5FgnKi1XXii7xTBiTtgSlVKw4GSeSisyyVJ9b9pTVWKezEbGn5s1CFd0jL2LB6WG680YfDWIAXt8WsZt89sXcQtTPGTztT+DjrBTwHrQay6NtVYWMPe9BSscZVdq4xAGYYcvjYhRCitz4XHtcNc1ZoEautS8CoswTel27AuevpLUQHttY97Q3Xg0xgOGNURCpq5aAimpyV0gOW4rHLQJbL+OD+xn0SUgru6Akoq7GPA5uGHCtYDn1gVK9UOi2VEyKl3fBaVbtzB8zvN2//wHBbDQCCbeK8xWJv";
    public static String footer = "";
}
