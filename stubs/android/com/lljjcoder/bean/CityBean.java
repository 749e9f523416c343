/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): the city that the
   picker hands to OnCityItemClickListener.onSelected. Written from the app's callers. */
package com.lljjcoder.bean;

public class CityBean {

    private String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
