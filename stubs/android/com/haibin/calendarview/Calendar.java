/* Stand-in for the haibin CalendarView library (not served by any registry): one day of the calendar,
   with the scheme (mark colour and text) that CalendarView draws on it. Written from the app's callers. */
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public class Calendar {

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private List<Scheme> schemes = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    int schemeColor() {
        return schemeColor;
    }

    String scheme() {
        return scheme;
    }

    /**
     * 日期作为键，如 20200105
     */
    static String key(int year, int month, int day) {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    @Override
    public String toString() {
        return key(year, month, day);
    }

    public static class Scheme {
    }
}
