// Stand-in for the Prirovio ad SDK's constants (an ad service, not rebuilt here).
package com.prirovio.b;

public class f {

    public static String ax = "";

    public enum a { connect, disconnect }

    public enum g { banner }
}
