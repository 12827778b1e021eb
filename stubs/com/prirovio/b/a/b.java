// Stand-in for the Prirovio ad SDK (an ad service, not rebuilt here): told when the connection is lost.
package com.prirovio.b.a;

import android.util.Log;

public class b {

    public static void a(String message) {
        Log.i("Banner", "offline " + message);
    }
}
