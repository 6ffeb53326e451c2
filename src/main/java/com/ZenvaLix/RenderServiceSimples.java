/*
 * Bound service whose LocalBinder hands an in-process client the service instance itself, so the
 * client calls its methods directly.
 */
package com.ZenvaLix;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;

public class RenderServiceSimples extends Service{
    private IBinder binder = new LocalBinder();
    Messenger messenger = null;

    @Override
    public IBinder onBind(Intent intent) { return binder; }

    public class LocalBinder extends Binder {
        RenderServiceSimples getService() {
            return RenderServiceSimples.this;
        }
    }

}
