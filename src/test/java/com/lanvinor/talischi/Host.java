package com.lanvinor.talischi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvinor.talischi.Activities.MainActivity;
import com.lanvinor.talischi.Activities.PlayerActivity;
import com.prirovio.Banner.ad;
import com.prirovio.b.h;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The host as a device gives it: a fresh process (no static instances left) and the media framework's info on the songs. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /** The songs of assets/data.db and the duration the host's media player reports for each. */
    public static final String[] FILES = {"song1.mp3", "song2.mp3", "song3.mp3"};
    /**
     * Milliseconds, matched to FILES by index. 65000 is 1 min 5 s, 125000 is 2 min 5 s and 200000
     * is 3 min 20 s.
     */
    public static final int[] DURATIONS = {65000, 125000, 200000};

    protected ActivityController<MainActivity> mainScreen;
    protected MainActivity main;
    /** The player last built: the one on top while it is not finishing. */
    protected ActivityController<PlayerActivity> playerScreen;

    @Before
    public void startHost() throws Exception {
        // These statics outlive any activity and would carry one test's screens, banner and
        // database into the next. Clearing them gives each test a fresh process.
        MainActivity.mainActivity = null;
        PlayerActivity.playerActivityIns = null;
        ad.coolBanner_base = null;
        h.at = true;
        // The database handler's single instance sits in a private static field, so only
        // reflection can clear it.
        Field instance = MyDBHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        provideMedia();
    }

    /** Names each opened file by its path and offset, and gives every song its duration. */
    private static void provideMedia() throws Exception {
        // The descriptor's private int is read so that /proc/self/fd can name the file behind it.
        // This needs a host with that directory, as Linux has.
        Field fd = FileDescriptor.class.getDeclaredField("fd");
        fd.setAccessible(true);
        DataSource.setFileDescriptorTransform((descriptor, offset) -> {
            try {
                // Assets opened by openFd can share one packed file, so the path alone is not
                // unique. Adding "@" and the offset keeps each song's key apart.
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd.getInt(descriptor))) + "@" + offset;
            } catch (Exception e) {
                // The lambda may not throw checked exceptions, so reflection and I/O failures are
                // wrapped.
                throw new IllegalStateException(e);
            }
        });
        for (int i = 0; i < FILES.length; i++) {
            // The key goes through source() and the same transform the app's player hits, so the
            // durations are found when a song is opened.
            ShadowMediaPlayer.addMediaInfo(source(FILES[i]), new ShadowMediaPlayer.MediaInfo(DURATIONS[i], 0));
        }
    }

    /** The media player's data source for an asset file. */
    public static DataSource source(String file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // toDataSource names the source through the transform set above. Closing the descriptor
        // afterwards leaves that name usable.
        try (AssetFileDescriptor afd = context.getAssets().openFd(file)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    /** Launches the app's main screen, which gets the window's focus. */
    protected MainActivity startMain() {
        // setup() creates, starts and resumes the screen but gives it no window focus. The app
        // reacts to focus, so it is granted here.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        mainScreen.windowFocusChanged(true);
        return main = mainScreen.get();
    }

    /** Taps a row of the list on the screen and opens the player that it starts. */
    protected PlayerActivity tapRow(android.app.Activity screen, int listId, int row) {
        ((RecyclerView) screen.findViewById(listId)).getChildAt(row).performClick();
        return openStarted(screen);
    }

    /**
     * Opens the PlayerActivity that the screen started, as Android does under the manifest's launch mode: a singleTop
     * player on top gets the intent; otherwise a new player is built and the screen loses the window's focus to it.
     */
    protected PlayerActivity openStarted(android.app.Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Only the current, unfinished player with a singleTop launch mode takes the intent
        // through newIntent. Any other case builds a new player.
        if (playerScreen != null && screen == playerScreen.get() && !screen.isFinishing()
                && intent.resolveActivityInfo(screen.getPackageManager(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            return playerScreen.newIntent(intent).get();
        }
        if (screen == main) {
            // Only the main screen loses focus and pauses here. A player that starts another
            // player is left as it is.
            mainScreen.windowFocusChanged(false).pause();
        }
        playerScreen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        playerScreen.windowFocusChanged(true);
        return playerScreen.get();
    }

    /** Lets the host's clock run: the looper, the media players and Picasso's delivery. */
    protected static void idle(long millis) {
        // idleFor advances the main looper's clock, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets Picasso's threads load the image view's picture and deliver it, for up to two seconds. */
    protected static ImageView loadImage(ImageView view) throws InterruptedException {
        // Each of up to 200 rounds sleeps 10 ms of real time for Picasso's threads, then advances
        // the looper 50 ms to deliver.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(50);
        }
        return view;
    }

    /** What was written to the log under the tag: what the ad SDK's stand-in was asked. */
    protected static java.util.List<String> logged(String tag) {
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static int bottomMargin(RecyclerView list, int row) {
        // RecyclerView's row layout params extend MarginLayoutParams, so the cast holds for any
        // row.
        return ((ViewGroup.MarginLayoutParams) list.getChildAt(row).getLayoutParams()).bottomMargin;
    }

    /** The drawable resource that an image view shows. */
    protected static int image(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
