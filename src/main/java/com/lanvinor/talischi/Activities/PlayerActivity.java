/*
 * Runs the full-screen music player: it loads the song list from MyDBHandler, then plays the asset
 * file chosen by the launching intent's "id" extra, or for -2 takes over the MediaPlayer that
 * MainActivity.mainActivity already holds. It drives two mirrored control sets, the expanded one
 * and a compact one shown when the app bar collapses. Next, previous, shuffle, repeat and track
 * completion all go through playSong, which replaces the shared MediaPlayer, writes it back to
 * MainActivity.mainActivity and refreshes both screens' labels and images. Song index, name,
 * artist and image are mirrored into SharedManager so other screens can restore them. A
 * Handler-posted runnable refreshes the time labels and seek bars every 100 ms. onCreate's order
 * matters: initial must load the list and views before play, and play must set mediaPlayer before
 * any control can be pressed.
 */
package com.lanvinor.talischi.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.PorterDuff;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvinor.talischi.Adapters.PlayerAdapter;
import com.lanvinor.talischi.CircleTransform;
import com.lanvinor.talischi.Entities.Musics;
import com.lanvinor.talischi.MyDBHandler;
import com.lanvinor.talischi.R;
import com.lanvinor.talischi.SharedManager;
import com.lanvinor.talischi.fonts.CustomFont;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnCompletionListener itself so that each new MediaPlayer can be pointed back at this
 * activity's onCompletion.
 */
public class PlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener{

    private PlayerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Each control comes in two copies: the unsuffixed view belongs to the expanded layout and the
     * one ending in 2 to the compact bar. Every handler updates both copies so they stay in step.
     */
    private LinearLayout previous,previous2,playPause,playPause2,next,next2,random,random2,repeat,repeat2;
    private TextView currentTime,duration,nameOfSong,artist,currentTime2,duration2,artist2;
    /**
     * times2, relativeLayout_ii2 and artist2 are hidden in initial and shown by collapsing only
     * when the app bar is fully collapsed.
     */
    private RelativeLayout times2,relativeLayout_ii2,player;
    /**
     * Index into musicsArrayList of the song in play. playSong does not change it, so each caller
     * updates it and persists it with sharedManager.setId.
     */
    public int currentSongIndex;
    /**
     * Index that was current before the latest next, previous or completion move. initial seeds it
     * with the entry before the starting one, wrapping to the last.
     */
    private int previousSongIndex;
    /**
     * Public because the same player object is also stored in
     * MainActivity.mainActivity.mediaPlayer; play and playSong point both references at one
     * instance.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Position and length in milliseconds, refreshed by startMusic, resumePlaying and
     * UpdateSongTime. If a read inside UpdateSongTime throws, the previous values stay.
     */
    private double currentPosition = 0,songDuration=0;
    public static int oneTimeOnly = 0;
    public SeekBar seekBar,seekBar2;
    /**
     * Created on the main thread when the activity is constructed, so UpdateSongTime runs on the
     * UI thread and may touch views directly.
     */
    private Handler myHandler = new Handler();
    private MyDBHandler myDBHandler;
    /**
     * Song list in database order. Every index in this class points into it, including the one
     * persisted through SharedManager. setAdapter reloads it 500 ms after onCreate.
     */
    private ArrayList<Musics> musicsArrayList = new ArrayList<>();
    /**
     * The toggle handlers keep shuffle and repeat mutually exclusive: switching one on clears the
     * other.
     */
    public boolean isShuffle = false;
    public boolean isRepeat = false;
    /**
     * Value of the intent's "id" extra, 0 by default. -2 means attach to the player MainActivity
     * already holds instead of starting a new one.
     */
    private int id;
    private AppBarLayout appBarLayout;
    private Toolbar toolbarLayout;
    private TextView titleOfToolBar1,titleOfToolbar2;
    private ImageView image,shuffleOn,repeatOn,shuffleOn2,repeatOn2,playPauseImage2;
    public ImageView playPauseImage;
    private MainActivity mainActivity = new MainActivity();
    private SharedManager sharedManager;
    /**
     * Static reference to the most recently created instance, set in onCreate so other classes can
     * reach this activity.
     */
    public static PlayerActivity playerActivityIns;
    private LinearLayout popupMenuLayout;



    /**
     * Order matters here. initial fills musicsArrayList, the views and id before play uses them.
     * clickBottuns runs after play, so mediaPlayer is set by the time a button can be pressed. The
     * counter stored by setNumOfExit is reset to zero each time the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        myDBHandler = MyDBHandler.getInstance(this);
        playerActivityIns = this;
        sharedManager = new SharedManager(this);
        sharedManager.setNumOfExit(0);
        initial();
        play();
        clickBottuns();
        showSplashAd();
        // The list adapter is built 500 ms later, after playback has already started. The delayed
        // setAdapter also reloads the list from the database.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdapter();
            }
        }, 500);
        collapsing();
        clickOnPopup();
        clickAD();
    }

    /**
     * Wires the view with id ad to the inherited showSplashBtnAd.
     */
    public void clickAD(){
        findViewById(R.id.ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSplashBtnAd();
            }
        });
    }

    /**
     * Starts or attaches playback for id, then fills every label, image and SharedManager entry
     * for that song. With id -2 it reuses MainActivity's shared player and replaces id with the
     * index saved in SharedManager. If that player is playing, startMusic only rebuilds the UI;
     * otherwise resumePlaying shows the paused position with the play icon. Any other id creates a
     * fresh player from the song's asset file, publishes it to MainActivity and starts it.
     * Finally, this activity is registered as the completion listener.
     */
    public void play(){
        if (id == -2){
            mediaPlayer = MainActivity.mainActivity.mediaPlayer;
            // id is overwritten here so the metadata lookups below use the saved index rather than
            // -2.
            id = sharedManager.getId();
            currentSongIndex = id;
            artist.setText(sharedManager.getNameOfArtist());
            artist2.setText(sharedManager.getNameOfArtist());
            if (mediaPlayer.isPlaying()) {
                startMusic();
            }
            else {
                resumePlaying();
                playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
            }
        }
        else {
            // The old reference is dropped here without being stopped. playSound returns a
            // prepared player, or an unprepared one if the asset cannot be opened.
            mediaPlayer = null;
            mediaPlayer=playSound(musicsArrayList.get(id).getFile());
            MainActivity.mainActivity.mediaPlayer = mediaPlayer;
            sharedManager.setId(id);
            artist.setText(musicsArrayList.get(id).getArtist());
            artist2.setText(musicsArrayList.get(id).getArtist());
            startMusic();
        }
        String imagePath = "file:///android_asset/" + musicsArrayList.get(id).getImage() ;
        try {
            Picasso.with(this).load(imagePath).transform(new CircleTransform()).into(image);
            sharedManager.setImageOfSong(musicsArrayList.get(id).getImage());
            Picasso.with(this).load(imagePath).into(MainActivity.mainActivity.image);
        }catch (Exception e){}
        nameOfSong.setText(musicsArrayList.get(id).getName());
        artist.setText(musicsArrayList.get(id).getArtist());
        artist2.setText(musicsArrayList.get(id).getArtist());
        MainActivity.mainActivity.nameOfSong.setText(musicsArrayList.get(id).getName());
        MainActivity.mainActivity.artist.setText(musicsArrayList.get(id).getArtist());
        sharedManager.setNameOfSong(musicsArrayList.get(id).getName());
        sharedManager.setNameOfArtist(musicsArrayList.get(id).getArtist());
        titleOfToolbar2.setText(musicsArrayList.get(id).getName());

        // Without this, onCompletion would not advance to the next track when this player
        // finishes.
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Loads the song list, reads the launch id, binds both control sets and hides the compact one.
     * It must run before play, which relies on musicsArrayList, id and the bound views.
     */
    public void initial(){
        // The handler is opened only for this read and closed right after, so the list is a
        // snapshot.
        myDBHandler.onOpen();
        musicsArrayList = myDBHandler.getMusicInfo();
        myDBHandler.close();
        id = getIntent().getIntExtra("id",0);
        recyclerView = findViewById(R.id.recycler_player);
        playPause = findViewById(R.id.play_pause);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        random = findViewById(R.id.random);
        repeat = findViewById(R.id.repeat);
        currentTime = findViewById(R.id.time_now);
        duration = findViewById(R.id.time_duration);
        nameOfSong = findViewById(R.id.name_song);
        artist     = findViewById(R.id.artist);
        times2     = findViewById(R.id.times2);
        relativeLayout_ii2  = findViewById(R.id.ii2);
        titleOfToolBar1 = findViewById(R.id.golchin);
        titleOfToolbar2 = findViewById(R.id.golchin2);

        seekBar         = findViewById(R.id.seekBar);
        image           = findViewById(R.id.image_title);
        playPauseImage  = findViewById(R.id.play_pause_image);
        // Both play/pause images start with the pause icon because the screen normally opens with
        // a song playing.
        playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
        shuffleOn       = findViewById(R.id.shuffle_image);
        repeatOn        = findViewById(R.id.repeat_image);
        relativeLayout_ii2  = findViewById(R.id.ii2);
        artist2          = findViewById(R.id.artist2);



        // The compact controls start hidden because the app bar starts expanded; collapsing shows
        // them again.
        relativeLayout_ii2.setVisibility(View.GONE);
        times2.setVisibility(View.GONE);
        artist2.setVisibility(View.GONE);



        player          = findViewById(R.id.player);
        playPause2      = findViewById(R.id.play_pause2);
        previous2       = findViewById(R.id.previous2);
        next2           = findViewById(R.id.next2);
        random2         = findViewById(R.id.random2);
        repeat2         = findViewById(R.id.repeat2);
        currentTime2    = findViewById(R.id.time_now2);
        duration2       = findViewById(R.id.time_duration2);
        seekBar2        = findViewById(R.id.seekBar2);
        playPauseImage2  = findViewById(R.id.play_pause_image2);
        playPauseImage2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
        shuffleOn2       = findViewById(R.id.shuffle_image2);
        repeatOn2        = findViewById(R.id.repeat_image2);

        toolbarLayout = findViewById(R.id.lay_toolbar);

        // For -2 these steps are left to play, which reads the saved index from SharedManager
        // instead.
        if (id != -2){
            currentSongIndex = id;
            sharedManager.setId(id);
            artist.setText(musicsArrayList.get(id).getArtist());

        }

        // Seeds previousSongIndex with the entry before the start, wrapping to the last one. For
        // example, id 5 gives 4, while id 1, 0 or -2 all give size-1, because the test is id > 1.
        if (id > 1)
            previousSongIndex = currentSongIndex - 1;
        else
            previousSongIndex = musicsArrayList.size()-1;


        setFont();
    }

    /**
     * Applies CustomFont's bold face to the titles and song name, and its regular face to the
     * artist and time labels in both control sets.
     */
    public void setFont(){
        CustomFont customFont = new CustomFont(this);
        customFont.setTypeFaceBold(this,titleOfToolBar1);
        customFont.setTypeFaceBold(this,nameOfSong);
        customFont.setTypeFaceRegular(this,artist);
        customFont.setTypeFaceRegular(this,currentTime);
        customFont.setTypeFaceRegular(this,duration);
        customFont.setTypeFaceBold(this,titleOfToolbar2);
        customFont.setTypeFaceRegular(this,artist2);
        customFont.setTypeFaceRegular(this,currentTime2);
        customFont.setTypeFaceRegular(this,duration2);
    }

    /**
     * Looks up a drawable resource id by name in this package. Resources.getIdentifier returns 0
     * when no drawable has that name.
     */
    public int getImage(String nameOfImage){
        Resources r = this.getResources();
        return r.getIdentifier(nameOfImage, "drawable", this.getPackageName());
    }


    /**
     * Attaches listeners to both control sets. The expanded set's previous and next also bump
     * SharedManager's click counter and call showSplashAd. The compact set's handlers follow the
     * same index rules but do neither.
     */
    public void clickBottuns(){
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared player and swaps both icons together so the two control sets
                // always show the same state. startMusic also resets the seek bars' range and
                // reposts the time updater.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                    playPauseImage2.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                }
                else {
                    startMusic();
                    playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                    playPauseImage2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));

                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts each press in SharedManager, whether or not a song change follows.
                int numOfClick = sharedManager.getCountclick();
                ++numOfClick;
                sharedManager.setCountclick(numOfClick);
                if (isShuffle) {
                    // Shuffle picks and stores the target index before playing it. The sequential
                    // branch does the reverse: it plays first and updates the index after.
                    Random rand = new Random();
                    showSplashAd();
                    previousSongIndex = currentSongIndex;
                    // nextInt(size - 1 - 0 + 1) + 0 is nextInt(size), a uniform index from 0 to
                    // size-1. With 10 songs it yields 0..9 and may pick the current song again. An
                    // empty list makes nextInt throw IllegalArgumentException.
                    currentSongIndex = rand.nextInt((musicsArrayList.size()-1) - 0 + 1) + 0;
                    sharedManager.setId(currentSongIndex);
                    try {
                        playSong(currentSongIndex);
                        showSplashAd();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Sequential previous wraps: from index 0 it jumps to the last song, so with
                    // 10 songs, 0 goes to 9.
                    if (currentSongIndex > 0) {
                        try {
                            showSplashAd();
                            playSong(currentSongIndex - 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // These updates run after the try block, so they happen whether or not
                        // playSong threw.
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = currentSongIndex - 1;
                        sharedManager.setId(currentSongIndex);
                    } else {
                        try {
                            playSong(musicsArrayList.size() - 1);
                            showSplashAd();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = musicsArrayList.size() - 1;
                        showSplashAd();
                        sharedManager.setId(currentSongIndex);
                    }
                }
            }
        });

        // Mirror of previous. Sequential next wraps from the last index back to 0, so with 10
        // songs, 9 goes to 0.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int numOfClick = sharedManager.getCountclick();
                ++numOfClick;
                sharedManager.setCountclick(numOfClick);
                if (isShuffle) {
                    Random rand = new Random();
                    previousSongIndex = currentSongIndex;
                    currentSongIndex = rand.nextInt((musicsArrayList.size()-1) - 0 + 1) + 0;
                    sharedManager.setId(currentSongIndex);
                    showSplashAd();
                    try {
                        playSong(currentSongIndex);
                        showSplashAd();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (currentSongIndex < (musicsArrayList.size() - 1)) {
                        try {
                            showSplashAd();
                            playSong(currentSongIndex + 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        showSplashAd();
                        currentSongIndex = currentSongIndex + 1;
                        sharedManager.setId(currentSongIndex);
                    } else {
                        try {
                            playSong(0);
                            showSplashAd();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = 0;
                        showSplashAd();
                        sharedManager.setId(currentSongIndex);
                    }
                }
            }
        });

        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shuffle toggle. Switching off only greys the shuffle icons. Switching on also
                // clears isRepeat and greys both repeat icons, so the two modes never look active
                // together.
                if (isShuffle){
                    isShuffle = false;
                    int color = getResources().getColor(R.color.medium_dark_font);
                    // SRC_ATOP tints the icon's drawn pixels with the colour while keeping its
                    // shape and transparent areas.
                    shuffleOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                else {
                    isShuffle = true;
                    isRepeat = false;
                    int color = getResources().getColor(R.color.medium_theme_color);
                    int color2 = getResources().getColor(R.color.medium_dark_font);
                    shuffleOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    repeatOn.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    repeatOn2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat toggle, the inverse of the shuffle toggle: enabling repeat clears shuffle
                // and greys its icons in both control sets.
                if (isRepeat) {
                    isRepeat = false;
                    int color = getResources().getColor(R.color.medium_dark_font);
                    repeatOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    repeatOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                else {
                    isRepeat = true;
                    isShuffle = false;
                    int color = getResources().getColor(R.color.medium_theme_color);
                    int color2 = getResources().getColor(R.color.medium_dark_font);
                    repeatOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                    repeatOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);


                }
            }
        });

        // Compact copy of the play/pause handler, acting on the same shared player and updating
        // both icons.
        playPause2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    playPauseImage2.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                    playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));

                }
                else {
                    startMusic();
                    playPauseImage2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                    playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));

                }
            }
        });
        // Compact previous. It uses the same shuffle and wrap-to-last rules as the expanded one,
        // without the click counter or showSplashAd.
        previous2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShuffle) {
                    Random rand = new Random();
                    previousSongIndex = currentSongIndex;
                    currentSongIndex = rand.nextInt((musicsArrayList.size()-1) - 0 + 1) + 0;
                    sharedManager.setId(currentSongIndex);
                    try {
                        playSong(currentSongIndex);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (currentSongIndex > 0) {
                        try {
                            playSong(currentSongIndex - 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = currentSongIndex - 1;
                        sharedManager.setId(currentSongIndex);
                    } else {
                        try {
                            playSong(musicsArrayList.size() - 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = musicsArrayList.size() - 1;
                        sharedManager.setId(currentSongIndex);
                    }
                }
            }
        });

        // Compact next. It uses the same shuffle and wrap-to-0 rules as the expanded next, without
        // the click counter or showSplashAd.
        next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShuffle) {
                    Random rand = new Random();
                    previousSongIndex = currentSongIndex;
                    currentSongIndex = rand.nextInt((musicsArrayList.size()-1) - 0 + 1) + 0;
                    sharedManager.setId(currentSongIndex);
                    try {
                        playSong(currentSongIndex);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (currentSongIndex < (musicsArrayList.size() - 1)) {
                        try {
                            playSong(currentSongIndex + 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = currentSongIndex + 1;
                        sharedManager.setId(currentSongIndex);
                    } else {
                        try {
                            playSong(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        previousSongIndex = currentSongIndex;
                        currentSongIndex = 0;
                        sharedManager.setId(currentSongIndex);
                    }
                }
            }
        });

        // Compact shuffle toggle, with the same effect on both flags and all four icons as the
        // expanded one.
        random2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShuffle){
                    isShuffle = false;
                    int color = getResources().getColor(R.color.medium_dark_font);
                    shuffleOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                }
                else {
                    isShuffle = true;
                    isRepeat = false;
                    int color = getResources().getColor(R.color.medium_theme_color);
                    int color2 = getResources().getColor(R.color.medium_dark_font);
                    shuffleOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    repeatOn2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    repeatOn.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

                }
            }
        });

        // Compact repeat toggle, with the same effect on both flags and all four icons as the
        // expanded one.
        repeat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeat) {
                    isRepeat = false;
                    int color = getResources().getColor(R.color.medium_dark_font);
                    repeatOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    repeatOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                }
                else {
                    isRepeat = true;
                    isShuffle = false;
                    int color = getResources().getColor(R.color.medium_theme_color);
                    int color2 = getResources().getColor(R.color.medium_dark_font);
                    repeatOn2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                    repeatOn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    shuffleOn.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

                }
            }
        });




    }

    /**
     * Starts the current player, then rebuilds the UI from it. It sets both seek bars' maximum to
     * the duration, writes the duration and position labels, posts UpdateSongTime and installs the
     * seek listeners. Seek bar values are therefore milliseconds.
     */
    public void startMusic(){
        mediaPlayer.start();
        songDuration = mediaPlayer.getDuration();
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setMax((int) songDuration);
        seekBar2.setMax((int) songDuration);

        // Shows minutes and leftover seconds. For 185000 ms, toMinutes gives 3 and toSeconds gives
        // 185 minus 180, so the label reads "3 : 5 " with the seconds not zero-padded.
        duration.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)songDuration),
                TimeUnit.MILLISECONDS.toSeconds((long)songDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) songDuration)))
        );
        duration2.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)songDuration),
                TimeUnit.MILLISECONDS.toSeconds((long)songDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) songDuration)))
        );

        currentTime.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)currentPosition),
                TimeUnit.MILLISECONDS.toSeconds((long)currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition)))
        );
        currentTime2.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)currentPosition),
                TimeUnit.MILLISECONDS.toSeconds((long)currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition)))
        );
        seekBar.setProgress((int)currentPosition);
        seekBar2.setProgress((int)currentPosition);
        // Starts the 100 ms refresh loop that keeps the labels and bars in step while the song
        // plays.
        myHandler.postDelayed(UpdateSongTime,100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls this class makes, so only the user's
                // drags move playback. progress is in milliseconds because setMax used the
                // duration.
                if(mediaPlayer!=null && fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(mediaPlayer!=null && fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Same UI refresh as startMusic but without calling start. It is used when attaching to a
     * paused player, so the labels and bars show where it stopped.
     */
    public void resumePlaying(){
        songDuration = mediaPlayer.getDuration();
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setMax((int) songDuration);
        seekBar2.setMax((int) songDuration);

        duration.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)songDuration),
                TimeUnit.MILLISECONDS.toSeconds((long)songDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) songDuration)))
        );
        duration2.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)songDuration),
                TimeUnit.MILLISECONDS.toSeconds((long)songDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) songDuration)))
        );

        currentTime.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)currentPosition),
                TimeUnit.MILLISECONDS.toSeconds((long)currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition)))
        );

        currentTime2.setText(String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes((long)currentPosition),
                TimeUnit.MILLISECONDS.toSeconds((long)currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition)))
        );

        seekBar.setProgress((int)currentPosition);
        seekBar2.setProgress((int)currentPosition);
        myHandler.postDelayed(UpdateSongTime,100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(mediaPlayer!=null && fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(mediaPlayer!=null && fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }



    /**
     * Refresh loop posted on myHandler. Every 100 ms it reads the position and duration, redraws
     * both time labels and seek bars, and reposts itself until the activity is destroyed. Reads
     * that throw leave the previous numbers in place.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
            songDuration = mediaPlayer.getDuration();
            }catch (Exception e){}
            currentTime.setText(String.format("%d : %d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition)))
            );
            currentTime2.setText(String.format("%d : %d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition)))
            );
            seekBar.setProgress((int)currentPosition);
            seekBar2.setProgress((int)currentPosition);
            // isDestroyed ends the chain once the activity is gone, so the runnable stops touching
            // its views.
            if (!isDestroyed())
                myHandler.postDelayed(this, 100);
            // playSong builds a new MediaPlayer without a completion listener. Re-registering on
            // each tick while the position is within the duration attaches onCompletion to that
            // player within about 100 ms of a track change.
            if (currentPosition <= songDuration ) {
                try {
                    mediaPlayer.setOnCompletionListener(PlayerActivity.this);
                }catch (Exception e){}
            }

        }
    };

    /**
     * Reloads musicsArrayList from the database and binds it to a vertical RecyclerView through
     * PlayerAdapter. Replacing the list swaps the object every stored index refers to, so the
     * indices only stay valid while the database order is unchanged.
     */
    public void setAdapter(){

        myDBHandler.onOpen();
        musicsArrayList = myDBHandler.getMusicInfo();
        myDBHandler.close();

        adapter = new PlayerAdapter(this,musicsArrayList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Switches playback to the given index and refreshes every label, image and SharedManager
     * entry on both screens. The parameter shadows the field of the same name, and this method
     * never updates that field or SharedManager's id; callers do. It does nothing when the
     * requested song has the stored name, repeat is off and playback is running.
     */
    public void playSong(int currentSongIndex) throws IOException {
        // For example, if shuffle lands on the current song while it plays, the names match and
        // nothing restarts. With repeat on, or inside onCompletion where isPlaying is false, the
        // song is reloaded from the start.
        if (musicsArrayList.get(currentSongIndex).getName().equalsIgnoreCase(sharedManager.getNameOfSong()) && !isRepeat && mediaPlayer.isPlaying()) {

        }
        else {
            Field[] fields = getAssets().getClass().getFields();
            Field[] fields2 = new Field[fields.length];

            for (int i = 0; i < musicsArrayList.size(); i++) {
                for (int j = 0; j < fields2.length; j++) {

                    if (musicsArrayList.get(i).getFile().equalsIgnoreCase(fields[j].getName() + ".MP3")) {
                        fields2[i] = fields[j];
                    }
                }
            }


            // The old player is stopped and released before a new one is created, which frees its
            // native resources. MainActivity's reference is pointed at the replacement right
            // after.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = playSound(musicsArrayList.get(currentSongIndex).getFile());
            MainActivity.mainActivity.mediaPlayer = mediaPlayer;
            // Starts the new player and resets both seek bars and time labels to its duration and
            // position.
            startMusic();
            nameOfSong.setText(musicsArrayList.get(currentSongIndex).getName());
            artist.setText(musicsArrayList.get(currentSongIndex).getArtist());
            artist2.setText(musicsArrayList.get(currentSongIndex).getArtist());
            MainActivity.mainActivity.nameOfSong.setText(musicsArrayList.get(currentSongIndex).getName());
            MainActivity.mainActivity.artist.setText(musicsArrayList.get(currentSongIndex).getArtist());
            sharedManager.setNameOfSong(musicsArrayList.get(currentSongIndex).getName());
            sharedManager.setNameOfArtist(musicsArrayList.get(currentSongIndex).getArtist());
            titleOfToolbar2.setText(musicsArrayList.get(currentSongIndex).getName());

            String imagePath = "file:///android_asset/" + musicsArrayList.get(currentSongIndex).getImage() ;
            try {
                Picasso.with(this).load(imagePath).transform(new CircleTransform()).into(image);
                sharedManager.setImageOfSong(musicsArrayList.get(currentSongIndex).getImage());
                Picasso.with(this).load(imagePath).into(MainActivity.mainActivity.image);
            }catch (Exception e){}
            // Both icons show pause because the new song is now playing.
            playPauseImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
            playPauseImage2.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));

        }
    }



    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called when the current player finishes. Repeat replays the same index, shuffle picks a
     * random one, and otherwise playback moves to the next index, wrapping from the last song to
     * 0. Repeat is checked first, though the toggles keep the two flags from being on together.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isRepeat){
            try {
                // With isRepeat set, playSong's same-song check fails, so the finished track
                // reloads from the start and currentSongIndex stays unchanged.
                playSong(currentSongIndex);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            if (isShuffle) {
                Random rand = new Random();
                previousSongIndex = currentSongIndex;
                // Same uniform pick from 0 to size-1 as the shuffle buttons. The index and
                // SharedManager are updated before playSong runs.
                currentSongIndex = rand.nextInt((musicsArrayList.size() - 1) - 0 + 1) + 0;
                sharedManager.setId(currentSongIndex);
                try {
                    playSong(currentSongIndex);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Sequential advance: with 10 songs, finishing index 4 plays 5, and finishing
                // index 9 wraps to 0.
                if (currentSongIndex < (musicsArrayList.size() - 1)) {
                    try {
                        playSong(currentSongIndex + 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    previousSongIndex = currentSongIndex;
                    currentSongIndex = currentSongIndex + 1;
                    sharedManager.setId(currentSongIndex);
                } else {
                    try {
                        playSong(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    previousSongIndex = currentSongIndex;
                    currentSongIndex = 0;
                    sharedManager.setId(currentSongIndex);
                }
            }
        }
    }
    /**
     * Switches between the expanded header and the compact controls as the app bar scrolls.
     * verticalOffset runs from 0 when fully expanded down to minus getTotalScrollRange when fully
     * collapsed.
     */
    public void collapsing(){
        appBarLayout = findViewById(R.id.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                int halfScroll = (maxScroll)/2;

                System.out.println("fffffffffffffffffff   " + verticalOffset);
                // Fully collapsed: the second title and the compact controls appear and the first
                // title hides.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    titleOfToolbar2.setVisibility(View.VISIBLE);
                    titleOfToolBar1.setVisibility(View.GONE);
                    relativeLayout_ii2.setVisibility(View.VISIBLE);
                    times2.setVisibility(View.VISIBLE);
                    artist2.setVisibility(View.VISIBLE);
                    toolbarLayout.setBackgroundColor(getResources().getColor(R.color.medium_home_actionbar));

                }
                else {
                    // Fully expanded: the first title returns and the compact controls are hidden.
                    if (verticalOffset == 0) {
                        titleOfToolBar1.setVisibility(View.VISIBLE);
                        titleOfToolbar2.setVisibility(View.GONE);
                        relativeLayout_ii2.setVisibility(View.GONE);
                        times2.setVisibility(View.GONE);
                        artist2.setVisibility(View.GONE);
                        toolbarLayout.setBackgroundColor(getResources().getColor(R.color.medium_home_actionbar));
                    }
                    else {
                        // In between, the expanded look is restored only when the offset is past
                        // the threshold near halfway. With a range of 400, half is 200 and the
                        // threshold is -180, so -300 hides the compact controls while -100 leaves
                        // the views as they were.
                        if (verticalOffset < (-halfScroll+20)){

                            titleOfToolBar1.setVisibility(View.VISIBLE);
                            titleOfToolbar2.setVisibility(View.GONE);
                            relativeLayout_ii2.setVisibility(View.GONE);
                            times2.setVisibility(View.GONE);
                            artist2.setVisibility(View.GONE);
                            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.medium_home_actionbar));
                        }

                    }

                }

            }
        });

    }

    /**
     * Saves the current song's name, image, artist, position, duration and playing state to
     * SharedManager so another screen can restore the player. The song is looked up by the index
     * stored with setId. super.onBackPressed runs first, and the writes still follow in the same
     * call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sharedManager.setNameOfSong(musicsArrayList.get(sharedManager.getId()).getName());
        sharedManager.setImageOfSong(musicsArrayList.get(sharedManager.getId()).getImage());
        sharedManager.setCurrentTimeOfSong(mediaPlayer.getCurrentPosition());
        sharedManager.setDurationOfSong(mediaPlayer.getDuration());
        sharedManager.setPlaying(mediaPlayer.isPlaying());
        sharedManager.setNameOfArtist(musicsArrayList.get(sharedManager.getId()).getArtist());

    }

    /**
     * Calls the inherited showSplashAd each time the screen resumes, in addition to the calls in
     * onCreate and in the expanded previous/next handlers.
     */
    @Override
    public void onResume() {
        super.onResume();
        showSplashAd();
    }

    /**
     * Opens a menu inflated from R.menu.menu, anchored to the menu2 view. Items are told apart by
     * title: the one whose title matches the fixed string, ignoring case, opens the rating page,
     * and any other item opens the privacy policy.
     */
    public void clickOnPopup(){
        popupMenuLayout = findViewById(R.id.menu2);
        popupMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(PlayerActivity.this,popupMenuLayout);
                popupMenu.getMenuInflater().inflate(R.menu.menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().toString().equalsIgnoreCase("امتیاز به برنامه ")){
                            openAppRating(PlayerActivity.this);
                        }
                        else {
                            privacyPolicy(PlayerActivity.this);
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

    }

    /**
     * Opens the store page for this package. It first looks for an activity from package
     * com.android.vending that handles the market link and sends the intent to that component. If
     * none is found, it falls back to a browser link built from R.string.app_link followed by the
     * package id.
     */
    public static void openAppRating(Context context) {
        String appId = context.getPackageName();
        // The market scheme carries the package name as the id parameter, so the page shown is for
        // whichever package runs this code.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp: otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                // Stops at the first matching activity so the intent is started only once.
                break;
            }
        }

        // if Google Play not found then try to use the web uri
        if (!marketFound) {
            // Used only when no matching store activity exists. This intent goes to any app that
            // handles the web URL.
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.app_link) + appId));
            context.startActivity(webIntent);
        }
    }
    /**
     * Opens the URL in R.string.privacy_link with any app that handles ACTION_VIEW for it.
     */
    public static void privacyPolicy(Context context){
        String url = context.getString(R.string.privacy_link);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * Creates a MediaPlayer for an asset file and prepares it synchronously, so the caller can
     * start it at once. openFd only works for assets stored uncompressed. Any failure is printed,
     * and the unprepared player is still returned.
     */
    private MediaPlayer playSound(String nameSound) {
        MediaPlayer p = new MediaPlayer();
        // try-with-resources closes the AssetFileDescriptor once setDataSource has read from it.
        // The descriptor refers to the whole package file, so the offset and length select this
        // asset within it.
        try (AssetFileDescriptor descriptor = getAssets().openFd(nameSound)) {
            long start = descriptor.getStartOffset();
            long end = descriptor.getLength();
            p.setDataSource(descriptor.getFileDescriptor(), start, end);

            // prepare blocks until the file is ready, so getDuration is valid when startMusic
            // reads it.
            p.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
