// Stand-in for the Prirovio ad SDK's downloader (an ad service, not rebuilt here): it downloads nothing, it logs
// what it was asked for.
package com.prirovio.c;

import android.util.Log;
import android.util.Pair;

import com.prirovio.b.f;

import java.util.ArrayList;

public class a {

    private final f.g type;

    public a(f.g type) {
        this.type = type;
    }

    public void a(ArrayList<Pair> list) {
        for (Pair file : list) {
            Log.i("Download", type + " " + file.first + " " + file.second);
        }
    }
}
