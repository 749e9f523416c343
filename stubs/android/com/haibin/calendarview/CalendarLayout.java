/* Stand-in for the haibin CalendarView library (not served by any registry): the vertical layout that
   holds the CalendarView above one content view. The app only binds it, so it is a plain LinearLayout. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
