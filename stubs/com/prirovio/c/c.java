// Stand-in for the Prirovio ad SDK (an ad service, not rebuilt here): readies a request; there is no server.
package com.prirovio.c;

public class c {

    public static void b() {
    }
}
