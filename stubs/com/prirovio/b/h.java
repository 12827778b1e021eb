// Stand-in for the Prirovio ad SDK's shared state (an ad service, not rebuilt here): plain fields that the
// banner code reads and sets, with no values from a server.
package com.prirovio.b;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public class h {

    public static ArrayList<d> bA = new ArrayList<>();
    public static boolean aa, ae, bh;
    public static boolean at = true;
    public static int l = -1, aK, bj;
    public static f.a af;
    public static Context b_2;
    public static View o;
    public static String aU = "", aV = "", aW = "", aX = "", aY = "", aZ = "", ba = "", bb = "", bc = "", bd = "",
            be = "", bf = "", aG = "", p = "", q = "";

    // the file that a banner is kept in
    public static String a(String name) {
        return new File(b_2.getFilesDir(), name).getPath();
    }
}
