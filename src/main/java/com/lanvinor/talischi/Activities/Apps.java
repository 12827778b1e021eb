/*
 * Application subclass whose onCreate only calls the superclass and adds no startup work.
 */
package com.lanvinor.talischi.Activities;

import android.app.Application;

public class Apps extends Application {

    @Override
    public void onCreate() {
        super.onCreate();


    }
}
