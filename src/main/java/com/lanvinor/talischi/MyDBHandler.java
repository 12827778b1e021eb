/*
 * Keeps one helper that copies a prebuilt SQLite database from the app assets into the app's
 * database folder and reads music rows from it. On construction it compares the version saved in
 * SharedManager with dbVersion. It recopies the asset when the saved version is older or the file
 * is missing, and records the version only after the copy succeeds. Callers then call onOpen to
 * open the shared static connection before getMusicInfo, which builds Musics objects and measures
 * each track's length with a MediaPlayer.
 */
package com.lanvinor.talischi;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;

import com.lanvinor.talischi.Entities.Musics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MyDBHandler extends SQLiteOpenHelper {

    private static final String dbName = "data.db";
    /**
     * Set by the constructor, so isExists and onOpen only build a correct path once an instance
     * exists.
     */
    private static String dbLocation = "";
    private static final int dbVersion = 1;
    private Context context;
    private static final String tableName_1 = "music";
    private SharedManager sharedManager;
    private static MyDBHandler instance;
    private static SQLiteDatabase sqLiteDatabase;

    private MyDBHandler(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;
        // Parent folder of the path the platform gives for data.db, with a trailing slash so file
        // names can be appended directly.
        dbLocation = context.getDatabasePath(dbName).getParent() + "/";

        sharedManager = new SharedManager(context);
        int oldVersion = sharedManager.getDBVersion();

        // With empty preferences the saved version reads as 0, below dbVersion 1, so the first
        // start copies the asset.
        if(oldVersion < dbVersion || !isExists()){
            checkDB();
            sharedManager.setDBVersion(dbVersion);
        }

    }

    /**
     * Keeps the application context rather than the caller's, so the single instance is not tied
     * to one activity.
     */
    public static MyDBHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyDBHandler(context.getApplicationContext());
        }
        return instance;
    }


    public boolean isExists() {
        File file = new File(dbLocation + dbName);
        return file.exists();
    }

    /**
     * Any existing file is deleted first, so each run of this method replaces local changes with a
     * fresh copy of the asset.
     */
    private void checkDB() {
        try {
            File f = new File(dbLocation);
                if(!f.exists())
                    f.mkdir();

            File dbFile = new File(dbLocation+ dbName);

            if(dbFile.exists())
                dbFile.delete();

            InputStream myInput = context.getAssets().open(dbName);
            String outFileName = dbLocation + dbName;
            OutputStream myOutPut = new FileOutputStream(outFileName);

            copyDB(myInput , myOutPut);
        } catch (Exception e) {
            // no partial copy is kept, and the next start copies again
            new File(dbLocation + dbName).delete();
            throw new IllegalStateException("Cannot copy " + dbName, e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read reports end of stream, then closes both streams in
     * finally even if a read or write throws.
     */
    public void copyDB(InputStream myInput, OutputStream myOutPut) throws IOException {
        try {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutPut.write(buffer, 0, length);
            }
            myOutPut.flush();
        } finally {
            myOutPut.close();
            myInput.close();
        }
    }

    @Override
    public void close() {
        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
    }

    /**
     * Opens read-write by path without going through the helper. It returns early while the shared
     * connection is still open, so repeated calls reuse it.
     */
    public void onOpen() {
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
            return;
        String myPath = dbLocation + dbName;
        sqLiteDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Both helper hooks are empty because the schema comes from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Call onOpen first, because the query runs on the static connection opened there.
     */
    public ArrayList<Musics> getMusicInfo() {
        ArrayList<Musics> musicsList = new ArrayList<>();
        Musics musics;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id, music, cover, file, artist FROM " + tableName_1, null);
        if (cursor.moveToFirst()) {
            do {
                musics = new Musics();
                musics.setId(cursor.getInt(cursor.getColumnIndex("id")));
                musics.setName(cursor.getString(cursor.getColumnIndex("music")));
                musics.setImage(cursor.getString(cursor.getColumnIndex("cover")));
                musics.setFile(cursor.getString(cursor.getColumnIndex("file")));
                musics.setArtist(cursor.getString(cursor.getColumnIndex("artist")));

                MediaPlayer mediaPlayer = playSound(musics.getFile());
                // Minutes plus leftover seconds, without padding: a 185000 ms track gives 3
                // minutes and 185 - 180 = 5 seconds, so "3 : 5 ".
                musics.setTime(String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()),
                        TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))));
                // the player is only needed to read the duration
                mediaPlayer.release();

                musicsList.add(musics);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return musicsList;
    }

    /**
     * Returns a prepared player for the asset file. On any failure the exception is printed and an
     * unprepared player is returned instead. The try-with-resources closes the asset descriptor in
     * both cases.
     */
    private MediaPlayer playSound(String fileName) {
        MediaPlayer mPlayer = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getAssets().openFd(fileName))
        {
        //    reads the file
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mPlayer.prepare();
            return mPlayer;
        }
        catch (Exception e) { e.printStackTrace(); }
        return mPlayer;
    }
}
