// Stand-in for the Getui push SDK's PushService (a push service, not rebuilt): the service PushManager.initialize
// starts; it holds no connection to a push server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
