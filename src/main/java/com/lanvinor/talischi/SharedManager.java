/*
 * Wraps one private preferences file named sharedBook, with a typed getter and setter per key for
 * playback state, counters and the database version. Every setter writes through the single editor
 * made in the constructor and calls apply. Writes are therefore saved asynchronously but are seen
 * at once by getters on the same file. Getters return 0, an empty string or false when a key was
 * never set.
 */
package com.lanvinor.talischi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedManager {

    private String prefName = "sharedBook";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Gson gson;
    Context context;

    public SharedManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
        this.gson = new Gson();
        this.context = context;
    }

    public void setDBVersion(int version) {
        editor.putInt("DBVersion", version);
        editor.apply();
    }

    /**
     * Defaults to 0, so a first run reads a version older than any positive one.
     */
    public int getDBVersion() {
        return sharedPreferences.getInt("DBVersion", 0);
    }

    public void setNameOfSong(String nameOfSong) {
        editor.putString("nameOfSong", nameOfSong);
        editor.apply();
    }

    public String getNameOfSong() {
        return sharedPreferences.getString("nameOfSong", "");
    }

    public void setNameOfArtist(String nameOfArtist) {
        editor.putString("artist", nameOfArtist);
        editor.apply();
    }

    public String getNameOfArtist() {
        return sharedPreferences.getString("artist", "");
    }

    public void setImageOfSong(String imageOfSong) {
        editor.putString("imageOfSong", imageOfSong);
        editor.apply();
    }

    public String getImageOfSong() {
        return sharedPreferences.getString("imageOfSong", "");
    }

    public void setCurrentTimeOfSong(int currentTimeOfSong) {
        editor.putInt("CurrentTimeOfSong", currentTimeOfSong);
        editor.apply();
    }

    public int getCurrentTimeOfSong() {
        return sharedPreferences.getInt("CurrentTimeOfSong", 0);
    }

    public void setDurationOfSong(int durationOfSong) {
        editor.putInt("DurationOfSong", durationOfSong);
        editor.apply();
    }

    public int getDurationOfSong() {
        return sharedPreferences.getInt("DurationOfSong", 0);
    }


    public int getId() {
        return sharedPreferences.getInt("id", 0);
    }
    /**
     * The id key defaults to 0, so the getter cannot tell a stored 0 from a value that was never
     * set.
     */
    public void setId(int id) {
        editor.putInt("id", id);
        editor.apply();
    }

    /**
     * Boxed Boolean: passing null to setPlaying throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public Boolean isPlaying() {
        return sharedPreferences.getBoolean("playing", false);
    }

    public void setPlaying(Boolean isPlaying) {
        editor.putBoolean("playing", isPlaying);
        editor.apply();
    }
    /**
     * Stored under the key countSplash, not under the method's own name.
     */
    public int getCountclick() {
        return sharedPreferences.getInt("countSplash", 0);
    }

    public void setCountclick(int countSplash) {
        editor.putInt("countSplash", countSplash);
        editor.apply();
    }
    public int getStart() {
        return sharedPreferences.getInt("start", 0);
    }

    public void setStart(int start) {
        editor.putInt("start", start);
        editor.apply();
    }
    public int getSplash() {
        return sharedPreferences.getInt("splashType", 0);
    }

    public void setSplash(int splashType) {
        editor.putInt("splashType", splashType);
        editor.apply();
    }
    /**
     * Like the other counters, this holds no upper or lower limit and keeps any int it is given.
     */
    public int getNumOfExit() {
        return sharedPreferences.getInt("NumOfExit", 0);
    }

    public void setNumOfExit(int numOfExit) {
        editor.putInt("NumOfExit", numOfExit);
        editor.apply();
    }

}
