// Stand-in for the Prirovio ad SDK (an ad service, not rebuilt here): it shows no ad, it logs what it was asked to show.
package com.prirovio;

import android.util.Log;

public class Pandora {

    private static final Pandora instance = new Pandora();

    public static Pandora get() {
        return instance;
    }

    public void displayEndSplash() {
        Log.i("Pandora", "displayEndSplash");
    }

    public void displayAppList() {
        Log.i("Pandora", "displayAppList");
    }
}
