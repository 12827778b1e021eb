/*
 * Drives the main song list through Robolectric: row contents, the mini player, the menus, the
 * exit dialog and the counting of splash ads. Each test starts the main screen itself and opens
 * players through Host's tapRow or openStarted, which pause the list and move focus to the player.
 * Going back needs onBackPressed followed by mainScreen.resume(). Started intents are consumed one
 * at a time, and ad calls are checked through lines logged under one tag, which some tests clear
 * when only later lines matter.
 */
package com.lanvinor.talischi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvinor.talischi.Activities.PlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Collections;

public class MainScreenTest extends Host {

    /**
     * The app's store page, which both the main menu's first item and the rating dialog's rate
     * button must open as exactly this URI.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.lanvinor.talischi";

    /**
     * Clicks the menu view so its popup is shown, then calls that popup's item listener with the
     * item at the given index, the same callback a tap on that item reaches.
     */
    private static void chooseFromMenu(View menu, int item) {
        menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next activity
     * started and fails on a null intent if none was started.
     */
    private Uri started() {
        return shadowOf(main).getNextStartedActivity().getData();
    }

    @Test
    public void startShowsEverySongOfTheDatabaseWithItsDuration() {
        startMain();
        RecyclerView list = main.findViewById(R.id.recycler_main);

        assertEquals(3, list.getChildCount());
        // Durations of 65000, 125000 and 200000 ms show as minutes and seconds with no zero
        // padding and a trailing space, so 65 s reads "1 : 5 " and 200 s reads "3 : 20 ".
        assertEquals("1 : 5 ", text(list.getChildAt(0), R.id.time));
        assertEquals("2 : 5 ", text(list.getChildAt(1), R.id.time));
        assertEquals("3 : 20 ", text(list.getChildAt(2), R.id.time));
        assertEquals(View.GONE, main.playingSong.getVisibility());
    }

    @Test
    public void songListRowsShowTheirSongAndLeaveRoomForTheMiniPlayer() throws Exception {
        startMain();
        RecyclerView list = main.findViewById(R.id.recycler_main);
        View row = list.getChildAt(1);
        assertEquals("2", text(row, R.id.number));
        assertEquals("Golchin", text(row, R.id.name));
        assertEquals("Artist Two", text(row, R.id.artist));
        assertEquals("2 : 5 ", text(row, R.id.time));
        assertEquals("fonts/IRANYekanMobileBold.ttf",
                shadowOf(((TextView) row.findViewById(R.id.name)).getTypeface()).getFontDescription().getFamilyName());
        assertNotNull(loadImage(row.findViewById(R.id.image_title)).getDrawable());
        // Before any song has played, the last row has no bottom margin.
        assertEquals(0, bottomMargin(list, 2));

        tapRow(main, R.id.recycler_main, 0);
        // The adapter is notified and the list is measured and laid out by hand, so the rows are
        // bound again now that a song is playing.
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        // Only the last row gets the size_70 margin, and row 1 keeps 0.
        assertEquals((int) main.getResources().getDimension(R.dimen.size_70), bottomMargin(list, 2));
        assertEquals(0, bottomMargin(list, 1));
    }

    @Test
    public void backToTheListShowsTheMiniPlayerWhichPausesAndReopensTheSameSong() throws Exception {
        startMain();
        PlayerActivity player = tapRow(main, R.id.recycler_main, 1);
        MediaPlayer song = player.mediaPlayer;
        idle(2000);
        player.onBackPressed();
        mainScreen.resume();
        // The activities are moved by hand, as the system would move them after back: the list
        // resumes and the closed player runs through pause, stop and destroy.
        playerScreen.pause().stop().destroy();

        assertTrue(player.isFinishing());
        assertEquals(View.VISIBLE, main.playingSong.getVisibility());
        assertEquals("Golchin", text(main.playingSong, R.id.name));
        assertEquals("Artist Two", text(main.playingSong, R.id.artist));
        assertEquals(R.drawable.btn_pause, image(main.playingSong, R.id.selected_btn_play));
        assertEquals(DURATIONS[1], main.seekBar.getMax());
        idle(500);
        // The list's bar keeps following the song that is still playing: 2000 ms before back plus
        // 500 ms idled gives about 2500.
        assertEquals(2500, main.seekBar.getProgress(), 150);
        // the closed player's clock has stopped
        assertEquals(2000, player.seekBar.getProgress(), 150);

        main.findViewById(R.id.selected_btn_play).performClick();
        assertFalse(song.isPlaying());
        assertEquals(R.drawable.btn_play, image(main.playingSong, R.id.selected_btn_play));
        main.findViewById(R.id.selected_btn_play).performClick();
        assertTrue(song.isPlaying());
        assertEquals(R.drawable.btn_pause, image(main.playingSong, R.id.selected_btn_play));

        main.playingSong.performClick();
        // Tapping the mini player starts the player with id -2 instead of a row index.
        assertEquals(-2, shadowOf(main).peekNextStartedActivity().getIntExtra("id", 0));
        PlayerActivity reopened = openStarted(main);
        // the hidden list's clock has stopped
        assertFalse(main.myHandler.hasCallbacks(main.UpdateSongTime));
        // The reopened player takes over the same MediaPlayer, still playing at about 2500 ms with
        // index 1, instead of starting the song again.
        assertSame(song, reopened.mediaPlayer);
        assertTrue(song.isPlaying());
        assertEquals(2500, song.getCurrentPosition(), 150);
        assertEquals(1, reopened.currentSongIndex);
        assertEquals("Golchin", text(reopened.getWindow().getDecorView(), R.id.name_song));

        // a paused song stays paused in the reopened player
        reopened.onBackPressed();
        mainScreen.resume();
        main.findViewById(R.id.selected_btn_play).performClick();
        main.playingSong.performClick();
        PlayerActivity paused = openStarted(main);
        assertSame(song, paused.mediaPlayer);
        // The list's play button paused the song first, so the reopened player keeps it paused,
        // shows the play icon and still fills in the duration "2 : 5 ".
        assertFalse(song.isPlaying());
        assertEquals(R.drawable.btn_play, image(paused.getWindow().getDecorView(), R.id.play_pause_image));
        assertEquals("2 : 5 ", text(paused.getWindow().getDecorView(), R.id.time_duration));
    }

    @Test
    public void menusOpenTheStorePageAndThePrivacyPolicy() {
        startMain();
        chooseFromMenu(main.findViewById(R.id.menu1), 0);
        assertEquals(Uri.parse(STORE_PAGE), started());
        chooseFromMenu(main.findViewById(R.id.menu1), 1);
        assertEquals(Uri.parse(main.getString(R.string.privacy_link)), started());

        PlayerActivity player = tapRow(main, R.id.recycler_main, 0);
        chooseFromMenu(player.findViewById(R.id.menu2), 1);
        assertEquals(Uri.parse(main.getString(R.string.privacy_link)), started());

        // with Google Play installed the rate item opens it on the app's page
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvinor.talischi"));
        ResolveInfo play = new ResolveInfo();
        play.activityInfo = new ActivityInfo();
        play.activityInfo.name = "com.google.android.finsky.activities.MainActivity";
        play.activityInfo.packageName = "com.android.vending";
        play.activityInfo.applicationInfo = new ApplicationInfo();
        play.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering an activity of com.android.vending for the market details URI makes that
        // intent resolvable, so the rate item opens it in that package.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, play);
        chooseFromMenu(player.findViewById(R.id.menu2), 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(market.getData(), rate.getData());
        assertEquals("com.android.vending", rate.getComponent().getPackageName());
    }

    @Test
    public void firstBackAsksForARatingWhichOpensTheStoreAndTheSecondBackExits() {
        startMain();
        PlayerActivity player = tapRow(main, R.id.recycler_main, 0);
        MediaPlayer song = player.mediaPlayer;
        mainScreen.resume();

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title text and, by its asset path, the description's font are both checked.
        assertEquals("از تالیشی راضی هستید؟", text(dialog.getWindow().getDecorView(), R.id.txtTitleRateExitDialog));
        assertEquals("fonts/IRANYekanMobileRegular.ttf", shadowOf(((TextView) dialog.findViewById(R.id.txtDescToRateDialog))
                .getTypeface()).getFontDescription().getFamilyName());
        dialog.findViewById(R.id.lTxtRateDialog).performClick();
        assertEquals(Uri.parse(STORE_PAGE), started());
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Logs are cleared so the exit check counts only the splash call made by the second back.
        ShadowLog.clear();
        main.onBackPressed();
        assertExited(player, song);
    }

    @Test
    public void rejectingTheRatingExits() {
        startMain();
        PlayerActivity player = tapRow(main, R.id.recycler_main, 0);
        MediaPlayer song = player.mediaPlayer;
        mainScreen.resume();

        main.onBackPressed();
        // Cleared after the dialog has opened, so only the splash that cancelling logs is left to
        // count.
        ShadowLog.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.lTxtCancelDialog).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertExited(player, song);
    }

    private void assertExited(PlayerActivity player, MediaPlayer song) {
        // Exiting leaves the song's shadow in state END, nulls the player's field, finishes both
        // screens, hides the mini player and logs exactly one displayEndSplash.
        assertEquals("END", shadowOf(song).getState().name());
        assertNull(player.mediaPlayer);
        assertTrue(player.isFinishing());
        assertEquals(View.GONE, main.playingSong.getVisibility());
        assertEquals(Collections.singletonList("displayEndSplash"), logged("Pandora"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashAdsWaitForTheClickCountThenAlternate() {
        startMain();
        assertEquals(Collections.emptyList(), logged("Pandora"));

        // the first song opened after the start shows one
        PlayerActivity player = tapRow(main, R.id.recycler_main, 0);
        assertEquals(Arrays.asList("displayEndSplash"), logged("Pandora"));

        // then every second click
        player.findViewById(R.id.next).performClick();
        // Counting on from there, next logs nothing, previous logs displayAppList and the next
        // click nothing again, so the entries run 1, 2, 2.
        assertEquals(1, logged("Pandora").size());
        player.findViewById(R.id.previous).performClick();
        assertEquals(Arrays.asList("displayEndSplash", "displayAppList"), logged("Pandora"));
        player.findViewById(R.id.next).performClick();
        assertEquals(2, logged("Pandora").size());

        // the ad view on each screen shows one on a tap
        player.findViewById(R.id.ad).performClick();
        main.findViewById(R.id.ad).performClick();
        // Each ad-view tap logs one call, and the kinds keep alternating: end splash, app list,
        // end splash, app list.
        assertEquals(Arrays.asList("displayEndSplash", "displayAppList", "displayEndSplash", "displayAppList"), logged("Pandora"));
    }
}
