/*
 * Base activity that decides when to call the Pandora ad methods, using counters and flags kept in
 * SharedManager. showSplashAd fires only when the stored click count is at least 2, or is 1 while
 * the start flag is 1. It then resets both to 0. showSplashBtnAd fires on every call. Both
 * alternate between the end splash and the app list by flipping the splash flag between 0 and 1.
 */
package com.lanvinor.talischi.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvinor.talischi.SharedManager;
import com.prirovio.Pandora;

public class BaseActivity extends AppCompatActivity {

    private SharedManager sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before either ad method, because both read and write through sharedPref.
        sharedPref = new SharedManager(this);
    }

    public void showSplashAd() {

        int countclick=sharedPref.getCountclick();

        // Example: start=1 and countclick=1 passes the check; start=0 and countclick=1 does not.
        // With countclick=0 nothing is shown and the count is stored back unchanged.
        if (countclick>=2 || (sharedPref.getStart()==1 && countclick==1)){

           if (sharedPref.getSplash()==0){
               Pandora.get().displayEndSplash();
               sharedPref.setSplash(1);
               System.out.println("show ensSplash  ");
           } else {
               Pandora.get().displayAppList();
               sharedPref.setSplash(0);
               System.out.println("show appList  ");
           }

           sharedPref.setCountclick(0);
           sharedPref.setStart(0);

        }else {
            sharedPref.setCountclick(countclick);
        }

    }


    public void showSplashBtnAd() {

           if (sharedPref.getSplash()==0){
               Pandora.get().displayEndSplash();
               sharedPref.setSplash(1);
           } else {
               Pandora.get().displayAppList();
               sharedPref.setSplash(0);
           }

    }

}
