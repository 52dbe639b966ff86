/*
 * Service with no behaviour beyond the platform defaults; onBind returns null, so it accepts no
 * bindings.
 */
package com.dorridor.primaryzsd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ZsdCoreService extends Service {

    private static final String TAG = ZsdCoreService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
