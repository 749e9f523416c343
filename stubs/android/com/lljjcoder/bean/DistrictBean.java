/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): the district that the
   picker hands to OnCityItemClickListener.onSelected. Written from the app's callers. */
package com.lljjcoder.bean;

public class DistrictBean {

    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
