/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): the province that the
   picker hands to OnCityItemClickListener.onSelected. Written from the app's callers. */
package com.lljjcoder.bean;

public class ProvinceBean {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
