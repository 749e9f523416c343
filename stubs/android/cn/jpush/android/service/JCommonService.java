/* Stand-in for JPush's JCommonService (not served by any registry): the service the app declares for the push
   SDK; a plain Service that binds to nothing. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
