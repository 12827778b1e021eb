// Stand-in for the Prirovio ad SDK's banner view (an ad service, not rebuilt here): a blank view that logs its calls.
package com.prirovio.Banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class c extends FrameLayout {

    public View a;

    public c(Context context) {
        super(context);
        a = new View(context);
        addView(a);
    }

    // shows the next banner
    public void a(boolean force, int index) {
        Log.i("Banner", "change " + index);
    }

    // pauses the banner
    public void a() {
        Log.i("Banner", "pause");
    }

    // resumes the banner
    public void b() {
        Log.i("Banner", "resume");
    }
}
