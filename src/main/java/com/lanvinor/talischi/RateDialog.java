/*
 * Shows a dialog that cannot be cancelled and offers two actions: one opens the app's store page,
 * the other stops playback and closes the app. onCreate inflates the layout, looks up the views,
 * wires both containers to onClick and applies bold or regular fonts through CustomFont. The rate
 * path goes through openAppRating, which prefers the store app and falls back to a web link. The
 * cancel path reaches into the static PlayerActivity and MainActivity instances.
 */
package com.lanvinor.talischi;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvinor.talischi.Activities.MainActivity;
import com.lanvinor.talischi.Activities.PlayerActivity;
import com.lanvinor.talischi.fonts.CustomFont;
import com.prirovio.Pandora;

import java.util.List;

public class RateDialog extends Dialog implements View.OnClickListener {

    TextView mTxtRateUs,txtTitle,txtDescToRateDialog;
    LinearLayout lTxtCancel, lTxtRateUs;
    private static String TAG = RateDialog.class.getSimpleName();
    ProgressBar exitDialogBannerProgress;
    RelativeLayout rlRateBanner;

    SharedManager sharedManager;

    MainActivity mainActivity = new MainActivity();
    PlayerActivity playerActivity = new PlayerActivity();

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);

        sharedManager = new SharedManager(getContext());

        txtTitle =  findViewById(R.id.txtTitleRateExitDialog);
        lTxtCancel = findViewById(R.id.lTxtCancelDialog);
        lTxtRateUs = findViewById(R.id.lTxtRateDialog);
        txtDescToRateDialog = findViewById(R.id.txtDescToRateDialog);
        mTxtRateUs = findViewById(R.id.txtRateUs);

        // The back key and taps outside no longer dismiss it, so the user must pick one of the two
        // actions.
        setCancelable(false);

        eventClicks();
        setTextDialog();
    }

    /**
     * Looks the views up again by id instead of using the fields, then applies bold to the title
     * and both buttons and regular to the description.
     */
    public void setTextDialog() {
        TextView txtRateMsg = findViewById(R.id.txtTitleRateExitDialog);
        TextView descToRateDialog = findViewById(R.id.txtDescToRateDialog);
        TextView txtRateUs = findViewById(R.id.txtRateUs);
        TextView txtCancel = findViewById(R.id.reject);

        CustomFont customFont = new CustomFont(getContext());
        customFont.setTypeFaceBold(getContext(), txtRateMsg);
        customFont.setTypeFaceBold(getContext(), txtRateUs);
        customFont.setTypeFaceBold(getContext(), txtCancel);

        customFont.setTypeFaceRegular(getContext(), descToRateDialog);
    }


    private void eventClicks() {
        lTxtCancel.setOnClickListener(this);
        lTxtRateUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lTxtRateDialog:
               openAppRating(getContext());
                cancel();
                break;

            case R.id.lTxtCancelDialog:
                // The player activity may already be gone, so its static instance is checked
                // first. The player is stopped and released before being set to null, so later
                // null checks skip it.
                if (PlayerActivity.playerActivityIns != null) {
                    if (PlayerActivity.playerActivityIns.mediaPlayer != null) {
                        PlayerActivity.playerActivityIns.mediaPlayer.stop();
                        PlayerActivity.playerActivityIns.mediaPlayer.release();
                        PlayerActivity.playerActivityIns.mediaPlayer = null;
                    }
                    PlayerActivity.playerActivityIns.finish();
                }
                // Expects the static MainActivity instance and its playingSong view to exist. The
                // click counter is reset to 0 before displayEndSplash runs and before the main
                // activity finishes.
                MainActivity.mainActivity.playingSong.setVisibility(View.GONE);
                sharedManager.setCountclick(0);
                Pandora.get().displayEndSplash();
                MainActivity.mainActivity.finish();
                cancel();

                break;

        }
    }


    public static void openAppRating(Context context) {
//          google play app link
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;

        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name);
                // NEW_TASK lets this start from a context that is not an activity, such as an
                // application context.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // Reached when no resolver belongs to com.android.vending, including when the resolver
        // list is empty.
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.app_link) + appId));
            context.startActivity(webIntent);
        }
    }
}
