/*
 * Lists the music rows loaded from the database and shows a mini player bar that mirrors playback
 * owned by playerActivity.playerActivityIns. Song name, artist, id, duration, position and playing
 * flag come from SharedManager. updatePlayingLayout reads them when onResume finds a live media
 * player. A Runnable then polls the player's position into the seek bar every 100 ms until onPause
 * removes it. The activity also runs the two-press exit, the rate and privacy popup menu, and ad
 * calls through BaseActivity. onCompletion picks the next track by the repeat, shuffle or
 * sequential rule.
 */
package com.lanvinor.talischi.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvinor.talischi.Adapters.MainAdapter;
import com.lanvinor.talischi.Entities.Musics;
import com.lanvinor.talischi.MyDBHandler;
import com.lanvinor.talischi.R;
import com.lanvinor.talischi.RateDialog;
import com.lanvinor.talischi.SharedManager;
import com.lanvinor.talischi.fonts.CustomFont;
import com.prirovio.Pandora;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends BaseActivity implements MediaPlayer.OnCompletionListener{
    /**
     * Points at the most recently created instance; assigned in onCreate.
     */
    public static MainActivity mainActivity;
    LinearLayoutManager layoutManager;
    MainAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Replaced by the database rows in initial(), so the adapter must be built after that call.
     */
    private ArrayList<Musics> musicsArrayList = new ArrayList<>();
    int number;
    public ImageView playPouseImage,image;
    public TextView nameOfSong, artist;
    private TextView title;
    public RelativeLayout playingSong;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    private int currentPosition;
    private int songDuration;
    private PlayerActivity playerActivity;
    /**
     * Drives UpdateSongTime; the same handler is used to post and to cancel it.
     */
    public Handler myHandler=new Handler();
    public boolean isPlaying =false;
    private SharedManager sharedManager;
    private LinearLayout popupMenuLayout;
    MyDBHandler myDBHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        playerActivity = new PlayerActivity();
        sharedManager = new SharedManager(this);
        seekBar =  findViewById(R.id.seekBar_main);
        // Resetting the click count to 0 and the start flag to 1 means the showSplashAd call below
        // shows nothing. The next call made with a count of 1 will show an ad.
        sharedManager.setCountclick(0);
        sharedManager.setStart(1);
        sharedManager.setNumOfExit(0);

        // initial() must run first: setRecycler needs the loaded list, and setFont and
        // clickPlayButton need the views it finds.
        initial();
        setRecycler();
        setFont();
        clickPlayButton();
        clickOnPopup();
        showSplashAd();
        clickAD();
    }


    /**
     * Unlike showSplashAd, every tap shows an ad, alternating between the two kinds.
     */
    public void clickAD() {
        findViewById(R.id.ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSplashBtnAd();
            }
        });
    }

    public void setFont() {
        CustomFont customFont = new CustomFont(this);
        customFont.setTypeFaceBold(this,title);
        customFont.setTypeFaceBold(this,nameOfSong);
        customFont.setTypeFaceRegular(this,artist);
    }

    public void initial() {

        // Rows are copied into the list and the database is closed right away, so later changes to
        // the table are not seen until the activity is recreated.
        myDBHandler = MyDBHandler.getInstance(this);
        myDBHandler.onOpen();
        musicsArrayList = myDBHandler.getMusicInfo();
        myDBHandler.close();


        title =  findViewById(R.id.title_toolbar);
        playingSong =  findViewById(R.id.lay_playing);
        playPouseImage =  findViewById(R.id.selected_btn_play);
        image =  findViewById(R.id.selected_image);
        artist =  findViewById(R.id.artist);
        // Needs at least one row; an empty result makes get(0) throw IndexOutOfBoundsException.
        artist.setText(musicsArrayList.get(0).getArtist());
        nameOfSong =  findViewById(R.id.name);
        seekBar =  findViewById(R.id.seekBar_main);
        // The bar stays hidden until onResume finds a player with a live media player.
        playingSong.setVisibility(View.GONE);
    }

    public void setRecycler() {
        adapter = new MainAdapter(MainActivity.this, musicsArrayList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView =  findViewById(R.id.recycler_main);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Toggles playback on the player instance and keeps both play/pause icons and isPlaying in
     * step. It expects playerActivityIns and its mediaPlayer to be set when tapped.
     */
    public void clickPlayButton() {
        playPouseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerActivity.playerActivityIns.mediaPlayer.isPlaying()) {
                    playerActivity.playerActivityIns.mediaPlayer.pause();
                    playPouseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                    playerActivity.playerActivityIns.playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                    isPlaying = false;
                } else {
                    playerActivity.playerActivityIns.startMusic();
                    playPouseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                    playerActivity.playerActivityIns.playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                    isPlaying = true;
                }
            }
        });
    }

    /**
     * Counts back presses in SharedManager, starting from the 0 set in onCreate. Press one (0 to
     * 1) shows the rate dialog. Press two (1 to 2) stops and releases the player, closes it, shows
     * the end splash and finishes. super.onBackPressed is never called, so closing happens only
     * through finish().
     */
    public void onBackPressed() {
        number=sharedManager.getNumOfExit();
        number++;
        sharedManager.setNumOfExit(number);
        if(number<2)
            {
            showRateDialog();
        } else {
            sharedManager.setNumOfExit(0);
            if (playerActivity.playerActivityIns != null){

                if (playerActivity.playerActivityIns.mediaPlayer !=null){
                    playerActivity.playerActivityIns.mediaPlayer.stop();
                    playerActivity.playerActivityIns.mediaPlayer.release();
                    // Nulled after release so the null checks in onResume and here treat the
                    // player as gone.
                    playerActivity.playerActivityIns.mediaPlayer = null;
                }
                playerActivity.playerActivityIns.finish();
            }
            playingSong.setVisibility(View.GONE);
            sharedManager.setCountclick(0);
            Pandora.get().displayEndSplash();
            finish();
        }
    }

    private void showRateDialog() {
        RateDialog alertDialog = new RateDialog(this);
        // Transparent window background so only the dialog's own layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        alertDialog.setCancelable(true);
    }


    /**
     * If the player instance exists but its media player is null, the bar is hidden. If the
     * instance itself is null, visibility is left as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playerActivity.playerActivityIns != null) {
            // Caches the player's MediaPlayer in this activity's field on each resume.
            mediaPlayer = playerActivity.playerActivityIns.mediaPlayer;

        }
        if (playerActivity.playerActivityIns != null) {
            if (playerActivity.playerActivityIns.mediaPlayer != null) {
                updatePlayingLayout();
                playingSong.setVisibility(View.VISIBLE);
                playingSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                        // Opens the player screen with the extra "id" set to -2.
                        intent.putExtra("id", -2);
                        startActivity(intent);
                    }
                });
            } else {
                playingSong.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the mini player's clock starts again in onResume
        myHandler.removeCallbacks(UpdateSongTime);
    }

    /**
     * Repeat replays currentSongIndex; shuffle draws a random index; otherwise the index moves
     * forward and wraps to 0. Every branch uses musicsArrayList.size() as the track count.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        if (playerActivity.playerActivityIns.isRepeat) {
            /// repeat is on play same song again
            try {
                playerActivity.playerActivityIns.playSong(playerActivity.playerActivityIns.currentSongIndex);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(playerActivity.playerActivityIns.isShuffle) {
            // shuffle is on - play a random song
            Random rand = new Random();
            // The bound reduces to size, so the result is 0..size-1. For example, size 10 gives
            // 0..9, which can repeat the current song. A size of 0 makes nextInt throw
            // IllegalArgumentException.
            playerActivity.playerActivityIns.currentSongIndex = rand.nextInt((musicsArrayList.size() - 1 - 0) + 1) + 0;

            try {
                playerActivity.playerActivityIns.playSong(playerActivity.playerActivityIns.currentSongIndex);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // no repeat or shuffle ON - play next song
            if (playerActivity.playerActivityIns.currentSongIndex < (musicsArrayList.size()-1)){
                try {
                    playerActivity.playerActivityIns.playSong(playerActivity.playerActivityIns.currentSongIndex+1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Assigned after playSong, and also when it threw, because the catch only prints
                // the trace.
                playerActivity.playerActivityIns.currentSongIndex = playerActivity.playerActivityIns.currentSongIndex+1;
            }else {
               try {
                    playerActivity.playerActivityIns.playSong(0);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                playerActivity.playerActivityIns.currentSongIndex=0;
            }
        }
    }



    /**
     * Chooses the action by comparing the tapped item's title, ignoring case, with the fixed title
     * literal, including its trailing space. Any other item opens the privacy policy.
     */
    public void clickOnPopup() {
        popupMenuLayout = findViewById(R.id.menu1);
        popupMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this,popupMenuLayout);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getTitle().toString().equalsIgnoreCase("امتیاز به برنامه ")){
                            openAppRating(MainActivity.this);
                        }else
                            privacyPolicy(MainActivity.this);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    public static void openAppRating(Context context) {
        boolean marketFound = false;
        final String appId = context.getPackageName();
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                // NEW_TASK is needed because context may not be an Activity. The other two flags
                // reset or clear an existing store task instead of stacking a new one.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;
            }
        }
        if (!marketFound) {
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_link) + appId));
            context.startActivity(webIntent);
        }
    }

    /**
     * Opens the privacy_link string with whatever app handles ACTION_VIEW for that URI.
     */
    public static void privacyPolicy(Context context) {
        String url = context.getString(R.string.privacy_link);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Fills the bar from values stored in SharedManager, not from the MediaPlayer. The stored id
     * is used as an index into musicsArrayList to find the image asset. Each call posts
     * UpdateSongTime again; onPause removes all pending posts, so repeated resumes do not stack
     * runnables.
     */
    public void updatePlayingLayout() {

        seekBar.setMax(sharedManager.getDurationOfSong());
        seekBar.setProgress(sharedManager.getCurrentTimeOfSong());
        nameOfSong.setText(sharedManager.getNameOfSong());
        artist.setText(sharedManager.getNameOfArtist());

        AssetManager assetManager = getAssets();
        // try-with-resources closes the asset stream. Any failure, such as a missing asset or an
        // out-of-range id, falls to the catch and clears the image.
        try (InputStream stream = assetManager.open(musicsArrayList.get(sharedManager.getId()).getImage())) {
            Drawable drawable = Drawable.createFromStream(
                    stream,
                    null);
            image.setImageDrawable(drawable);
        } catch (Exception e){
            image.setImageDrawable(null);
        }

        // The icon follows the stored playing flag, which can differ from the live player state
        // until the next toggle.
        if (sharedManager.isPlaying()) {
            playPouseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
        }else
            playPouseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));

        myHandler.postDelayed(UpdateSongTime,100);

    }

    /**
     * Reads the live position every 100 ms and writes it to the seek bar. If the player or its
     * media player is null or released, the exception is swallowed and the last currentPosition is
     * shown again. It reposts itself unconditionally, so only onPause stops it.
     */
    public Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            try {
                currentPosition =  playerActivity.playerActivityIns.mediaPlayer.getCurrentPosition();
                songDuration = playerActivity.playerActivityIns.mediaPlayer.getDuration();
            } catch (Exception e) {
            }
            seekBar.setProgress(currentPosition);
            myHandler.postDelayed(this,100);
        }
    };
}
