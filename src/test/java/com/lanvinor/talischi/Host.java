package com.lanvinor.talischi;

import android.content.Context;
import android.content.res.AssetFileDescriptor;


import com.lanvinor.talischi.Activities.MainActivity;
import com.lanvinor.talischi.Activities.PlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The host as a device gives it: a fresh process (no static instances left) and the media framework's info on the songs. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /** The songs of assets/data.db and the duration the host's media player reports for each. */
    public static final String[] FILES = {"song1.mp3", "song2.mp3", "song3.mp3"};
    public static final int[] DURATIONS = {65000, 125000, 200000};

    @Before
    public void startHost() throws Exception {
        MainActivity.mainActivity = null;
        PlayerActivity.playerActivityIns = null;
        Field instance = MyDBHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        provideMedia();
    }

    /** Names each opened file by its path and offset, and gives every song its duration. */
    public static void provideMedia() throws Exception {
        Field fd = FileDescriptor.class.getDeclaredField("fd");
        fd.setAccessible(true);
        DataSource.setFileDescriptorTransform((descriptor, offset) -> {
            try {
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd.getInt(descriptor))) + "@" + offset;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        for (int i = 0; i < FILES.length; i++) {
            ShadowMediaPlayer.addMediaInfo(source(FILES[i]), new ShadowMediaPlayer.MediaInfo(DURATIONS[i], 0));
        }
    }

    /** The media player's data source for an asset file. */
    public static DataSource source(String file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (AssetFileDescriptor afd = context.getAssets().openFd(file)) {
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }
}
