/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): the listener that
   CityPickerView calls when a region is confirmed or the picker is cancelled. Written from the app's callers. */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
