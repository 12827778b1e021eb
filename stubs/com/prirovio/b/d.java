// Stand-in for the Prirovio ad SDK (an ad service, not rebuilt here): one banner of the SDK's list.
package com.prirovio.b;

public class d {
    // the banner's file, the banner's address
    public String c, i;
    // shown already
    public boolean h;
    // -1 while the banner is not downloaded
    public int g = -1;
}
