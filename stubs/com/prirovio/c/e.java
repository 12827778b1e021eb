// Stand-in for the Prirovio ad SDK's request to its server (an ad service, not rebuilt here): it sends nothing,
// it logs the request.
package com.prirovio.c;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

public class e extends AsyncTask<Object, Object, Object> {

    private final String name;
    private final ArrayList<String> params;

    public e(String name, ArrayList<String> params, boolean core, boolean finished) {
        this.name = name;
        this.params = params;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        Log.i("Request", name + " " + params);
        return null;
    }
}
