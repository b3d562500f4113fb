/*
 * Service that, whenever it is started and a user is logged in, logs that user's stored IM id into
 * the Gotye API obtained from the application.
 */
package com.zentera.womaiwopai;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;

/**
 * 后台service: 开机或网络变化时(StartServiceReceiver)由系统拉起, 已登录时让即时通讯保持登录.
 */
public class GotyeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (User.getInstance().isLogin()) {
            String imid = SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "imid");
            WomaiwopaiApp.getGotyeApi().login(imid, null);
        }
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then runs again with a null intent, which this code does not read.
        return START_STICKY;
    }
}
