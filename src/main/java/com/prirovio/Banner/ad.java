/*
 * A RelativeLayout that hosts one banner view of type c, which is shared by every instance through
 * a static field. It is created from the application context the first time h.at is true. When a
 * container's window gains focus, it becomes h.o, calls b() on the banner, and moves the banner
 * out of its old parent into itself. On focus loss it calls a(). killBanner detaches the banner,
 * calls a(), clears the field and sets h.at false, so later containers create no new banner.
 */
package com.prirovio.Banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirovio.b.h;
import com.prirovio.e.r;

public class ad extends RelativeLayout {
    /**
     * Static so one view outlives each container. It is built from the application context, so it
     * is not tied to any single activity.
     */
    public static c coolBanner_base = null;

    public ad(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        myConstructore(context);
    }

    public ad(Context context) {
        super(context);
        myConstructore(context);
    }

    public ad(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        myConstructore(context);
    }
    public static void invis_at_first(){
        try{
            // If no shared banner exists yet, the NullPointerException is caught and nothing
            // happens.
            coolBanner_base.a.setVisibility(View.INVISIBLE);
        }catch (Exception e){}
    }

    private void myConstructore(Context context) {
        this.setBackgroundColor(Color.TRANSPARENT);
        if (h.bh) {
            this.setBackgroundColor(Color.RED);
        }
        // When h.at is false, this container stays empty and stores no context.
        if (!h.at)
            return;
        // Every qualifying construction overwrites h.b_2, so it holds the context of the last
        // container built.
        h.b_2 = context;
        // The banner view is shared by all instances
        if (coolBanner_base == null) {
            coolBanner_base = new c(context.getApplicationContext());
        }
    }

    public void changeAd() {
        try {
            coolBanner_base.a(false, -1);
        } catch (Exception e) {

        }
    }

    public void killBanner() {
        try {
            coolBanner_base.a();
            try {
                ((ViewGroup) coolBanner_base.getParent()).removeView(coolBanner_base);
            } catch (Exception e) {

            }
            coolBanner_base = null;
            // With h.at false, later constructors return before creating a banner.
            h.at = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (hasFocus) {
                h.o = this;
                coolBanner_base.b();
                // Move the shared banner into this container
                try {
                    ((ViewGroup) coolBanner_base.getParent()).removeView(coolBanner_base);
                } catch (Exception e) {

                }
                // A view can have only one parent, so the banner is detached first; otherwise
                // addView would throw IllegalStateException.
                addView(coolBanner_base);
            } else {
                coolBanner_base.a();
            }
        } catch (Exception e) {
            r.b("onwindow", "" + e);
        }
        // Runs even when the banner handling above throws, since that exception is caught and
        // logged.
        super.onWindowFocusChanged(hasFocus);
    }

}
