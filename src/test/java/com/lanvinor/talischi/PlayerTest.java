/*
 * Checks the full-screen player opened from the main list: playback and the mini player's copy of
 * it, the two rows of controls that the collapsing header swaps between, wrapping next and
 * previous, shuffle and repeat, seeking, the end of a song and the player's own list. open starts
 * the main screen and taps a row. assertPlays then ties the media player's data source, play state
 * and index to the song, and the player's title to the mini player's. Time advances only through
 * idle, so expected positions allow a 150 ms margin.
 */
package com.lanvinor.talischi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvinor.talischi.Activities.PlayerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerTest extends Host {

    /**
     * Each test opens the player by tapping a row of a fresh main screen, so main and mainScreen
     * are set for the later checks.
     */
    private PlayerActivity open(int row) {
        startMain();
        return tapRow(main, R.id.recycler_main, row);
    }

    /**
     * The title in the player must match the name in the list's mini player, which catches a mini
     * player left showing an older song.
     */
    private void assertPlays(PlayerActivity player, int song) throws Exception {
        assertEquals(source(FILES[song]), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(song, player.currentSongIndex);
        assertEquals(text(player.getWindow().getDecorView(), R.id.name_song), text(main.playingSong, R.id.name));
    }

    /**
     * Native graphics mode renders real pixels, so the cover bitmap's corner and centre can be
     * read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingARowPlaysItsSongAndFillsTheMiniPlayer() throws Exception {
        PlayerActivity player = open(1);
        View screen = player.getWindow().getDecorView();

        assertPlays(player, 1);
        assertEquals("Golchin", text(screen, R.id.name_song));
        assertEquals("Artist Two", text(screen, R.id.artist));
        assertEquals("Golchin", text(screen, R.id.golchin2));
        assertEquals("2 : 5 ", text(screen, R.id.time_duration));
        assertEquals("0 : 0 ", text(screen, R.id.time_now));
        assertEquals("Artist Two", text(main.playingSong, R.id.artist));
        Bitmap cover = ((BitmapDrawable) loadImage(screen.findViewById(R.id.image_title)).getDrawable()).getBitmap();
        // The unsigned shift keeps only the alpha byte, and it must be 0 at the corner, so the
        // corner is fully transparent while the centre pixel stays opaque.
        assertEquals(0, cover.getPixel(0, 0) >>> 24);
        assertEquals(0xff2196f3, cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
        assertNotNull(loadImage(main.image).getDrawable());

        // a second row stops and closes the running player
        MediaPlayer first = player.mediaPlayer;
        PlayerActivity second = tapRow(main, R.id.recycler_main, 2);
        // Opening a second song finishes the first player and stops its MediaPlayer, and the new
        // one plays song 2.
        assertTrue(player.isFinishing());
        assertFalse(first.isPlaying());
        assertPlays(second, 2);
    }

    @Test
    public void playPauseOnEitherRowSwapsBothImages() throws Exception {
        PlayerActivity player = open(0);
        View screen = player.getWindow().getDecorView();

        // The first-row button pauses and both rows switch to the play icon; the second-row button
        // resumes and both switch back.
        screen.findViewById(R.id.play_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_play, image(screen, R.id.play_pause_image));
        assertEquals(R.drawable.btn_play, image(screen, R.id.play_pause_image2));

        screen.findViewById(R.id.play_pause2).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_pause, image(screen, R.id.play_pause_image));
        assertEquals(R.drawable.btn_pause, image(screen, R.id.play_pause_image2));
    }

    @Test
    public void nextAndPreviousStepAndWrapOnBothRows() throws Exception {
        PlayerActivity player = open(2);
        View screen = player.getWindow().getDecorView();

        // From the last song, next wraps to index 0 and previous goes back to 2. The second-row
        // buttons then step 2 to 1, 1 to 2, 2 to 0 and 0 to 2, so both rows share one index that
        // wraps at both ends.
        screen.findViewById(R.id.next).performClick();
        assertPlays(player, 0);
        assertEquals("Baran", text(screen, R.id.name_song));
        screen.findViewById(R.id.previous).performClick();
        assertPlays(player, 2);
        screen.findViewById(R.id.previous2).performClick();
        assertPlays(player, 1);
        screen.findViewById(R.id.next2).performClick();
        assertPlays(player, 2);
        screen.findViewById(R.id.next2).performClick();
        assertPlays(player, 0);
        screen.findViewById(R.id.previous2).performClick();
        assertPlays(player, 2);
    }

    @Test
    public void shuffleAndRepeatExcludeEachOtherAndTintBothRows() throws Exception {
        PlayerActivity player = open(0);
        View screen = player.getWindow().getDecorView();
        // Active buttons carry the theme colour and inactive ones the dark font colour, both as
        // SRC_ATOP filters; the filters are compared by equality, so colour and mode must both
        // match.
        PorterDuffColorFilter on = new PorterDuffColorFilter(player.getResources().getColor(R.color.medium_theme_color), PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter off = new PorterDuffColorFilter(player.getResources().getColor(R.color.medium_dark_font), PorterDuff.Mode.SRC_ATOP);

        screen.findViewById(R.id.random).performClick();
        assertTrue(player.isShuffle);
        assertEquals(on, ((ImageView) screen.findViewById(R.id.shuffle_image2)).getColorFilter());
        assertEquals(off, ((ImageView) screen.findViewById(R.id.repeat_image)).getColorFilter());
        // Shuffle picks songs the test cannot predict, so each step only checks that the loaded
        // file agrees with currentSongIndex.
        for (int i = 0; i < 5; i++) {
            screen.findViewById(i % 2 == 0 ? R.id.next : R.id.previous2).performClick();
            assertEquals(source(FILES[player.currentSongIndex]), shadowOf(player.mediaPlayer).getDataSource());
        }

        // Turning repeat on from the second row clears shuffle and retints the first row as well.
        screen.findViewById(R.id.repeat2).performClick();
        assertTrue(player.isRepeat);
        assertFalse(player.isShuffle);
        assertEquals(on, ((ImageView) screen.findViewById(R.id.repeat_image)).getColorFilter());
        assertEquals(off, ((ImageView) screen.findViewById(R.id.shuffle_image)).getColorFilter());

        screen.findViewById(R.id.random2).performClick();
        assertTrue(player.isShuffle);
        assertFalse(player.isRepeat);
        screen.findViewById(R.id.random).performClick();
        assertFalse(player.isShuffle);
        assertEquals(off, ((ImageView) screen.findViewById(R.id.shuffle_image2)).getColorFilter());
        // Two clicks turn repeat on and off again.
        screen.findViewById(R.id.repeat).performClick();
        screen.findViewById(R.id.repeat).performClick();
        assertFalse(player.isRepeat);
        assertEquals(off, ((ImageView) screen.findViewById(R.id.repeat_image2)).getColorFilter());
    }

    @Test
    public void seekingMovesTheSongAndTimeAndBarsFollowIt() throws Exception {
        PlayerActivity player = open(1);
        View screen = player.getWindow().getDecorView();
        SeekBar seekBar2 = screen.findViewById(R.id.seekBar2);

        // A change made by the user (fromUser true) to 60500 ms seeks. After one idle second the
        // song, both time labels and both bars stand near 61500 ms, which shows as "1 : 1 " for 61
        // seconds.
        shadowOf(seekBar2).getOnSeekBarChangeListener().onProgressChanged(seekBar2, 60500, true);
        idle(1000);
        assertEquals(61500, player.mediaPlayer.getCurrentPosition(), 150);
        assertEquals("1 : 1 ", text(screen, R.id.time_now));
        assertEquals("1 : 1 ", text(screen, R.id.time_now2));
        assertEquals(61500, player.seekBar.getProgress(), 150);
        assertEquals(61500, seekBar2.getProgress(), 150);

        // the app's own progress updates do not seek
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 0, false);
        idle(100);
        // The position advances only by the 100 ms idled, from about 61500 to 61600, whereas a
        // seek to 0 would have reset it.
        assertEquals(61600, player.mediaPlayer.getCurrentPosition(), 150);
    }

    @Test
    public void theEndOfASongPlaysTheNextWrapsOrRepeats() throws Exception {
        PlayerActivity player = open(1);
        // Idling 200 ms past a song's duration lets its completion fire: song 1 moves on to 2, and
        // song 2 wraps to 0.
        idle(DURATIONS[1] + 200);
        assertPlays(player, 2);
        idle(DURATIONS[2] + 200);
        assertPlays(player, 0);

        player.findViewById(R.id.repeat).performClick();
        MediaPlayer before = player.mediaPlayer;
        idle(DURATIONS[0] + 200);
        // With repeat on, completion replays song 0 on a new MediaPlayer instance rather than on
        // the one that finished.
        assertNotSame(before, player.mediaPlayer);
        assertPlays(player, 0);
    }

    @Test
    public void thePlayersListComesAfterHalfASecondAndPlaysATappedRowOnTheOnePlayer() throws Exception {
        List<MediaPlayer> created = new ArrayList<>();
        // Every MediaPlayer created is recorded so that the test can count how many are playing at
        // once.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created.add(mediaPlayer));
        PlayerActivity player = open(0);
        RecyclerView list = player.findViewById(R.id.recycler_player);
        // The player's own list is empty at first and fills with all three rows only after 500 ms
        // of looper time.
        assertEquals(0, list.getChildCount());
        idle(500);
        assertEquals(3, list.getChildCount());
        assertEquals("Talischi", text(list.getChildAt(2), R.id.name));
        // Only the last row gets the size_50 bottom margin.
        assertEquals((int) player.getResources().getDimension(R.dimen.size_50), bottomMargin(list, 2));
        assertEquals(0, bottomMargin(list, 1));

        View screen = player.getWindow().getDecorView();
        // openStarted hands the intent to the running singleTop player, so the same activity comes
        // back and no second player is built.
        PlayerActivity opened = tapRow(player, R.id.recycler_player, 2);
        // Exactly one of all the created players is playing, so the old song was stopped and not
        // left running beside the new one.
        assertEquals(1, created.stream().filter(MediaPlayer::isPlaying).count());
        assertSame(player, opened);
        assertPlays(player, 2);
        assertEquals("Artist Three", text(screen, R.id.artist));
        assertEquals("3 : 20 ", text(screen, R.id.time_duration));
        assertEquals("Artist Three", text(main.playingSong, R.id.artist));

        // next goes on from the tapped song
        screen.findViewById(R.id.next).performClick();
        assertPlays(player, 0);

        // back after a tap returns to the list, whose mini player reopens the tapped song
        tapRow(player, R.id.recycler_player, 1);
        player.onBackPressed();
        mainScreen.resume();
        assertTrue(player.isFinishing());
        assertEquals("Golchin", text(main.playingSong, R.id.name));
        assertEquals(DURATIONS[1], main.seekBar.getMax());
        main.playingSong.performClick();
        // Reopening from the mini player still leaves exactly one player running, and it plays the
        // song last tapped in the player's list.
        assertPlays(openStarted(main), 1);
        assertEquals(1, created.stream().filter(MediaPlayer::isPlaying).count());
    }

    @Test
    public void collapsingTheHeaderShowsTheSecondRowAndExpandingItTheFirst() {
        PlayerActivity player = open(0);
        View screen = player.getWindow().getDecorView();
        AppBarLayout appBar = screen.findViewById(R.id.appBar);
        // Precondition: the header must be able to scroll, or collapsing it would change nothing.
        assertTrue(appBar.getTotalScrollRange() > 0);

        appBar.setExpanded(false, false);
        // Each expand or collapse is made without animation and then followed by 100 ms of looper
        // time, so pending callbacks run before the visibilities are checked.
        idle(100);
        for (int id : new int[]{R.id.golchin2, R.id.ii2, R.id.times2, R.id.artist2}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.golchin).getVisibility());

        appBar.setExpanded(true, false);
        idle(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.golchin).getVisibility());
        for (int id : new int[]{R.id.golchin2, R.id.ii2, R.id.times2, R.id.artist2}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }
}
