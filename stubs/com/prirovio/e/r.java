// Stand-in for the Prirovio ad SDK's helpers (an ad service, not rebuilt here).
package com.prirovio.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prirovio.b.f;
import com.prirovio.b.h;

import java.io.File;

public class r {

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }

    public static void a(String tag, Exception e) {
        Log.e(tag, "", e);
    }

    public static String a(String value) {
        return value;
    }

    public static String n(String value) {
        return value;
    }

    // the device's connection state
    public static f.a c() {
        NetworkInfo info = ((ConnectivityManager) h.b_2.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? f.a.connect : f.a.disconnect;
    }

    // whether the file is there
    public static boolean r(String path) {
        return new File(path).exists();
    }
}
