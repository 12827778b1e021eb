package com.lanvinor.talischi;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvinor.talischi.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app on its host and prints the main screen's song list (the README's start command). */
public class Start extends Host {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_main);
        System.out.println("Talischi: " + ((TextView) main.findViewById(R.id.title_toolbar)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(text(list.getChildAt(i), R.id.number) + ". " + text(list.getChildAt(i), R.id.name)
                    + " - " + text(list.getChildAt(i), R.id.artist) + "   " + text(list.getChildAt(i), R.id.time));
        }
    }

    private static CharSequence text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
