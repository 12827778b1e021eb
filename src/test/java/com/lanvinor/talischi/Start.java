package com.lanvinor.talischi;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Starts the app on its host and prints the main screen's song list (the README's start command). */
public class Start extends Host {

    @Test
    public void start() {
        startMain();
        RecyclerView list = main.findViewById(R.id.recycler_main);
        System.out.println("Talischi: " + text(main.getWindow().getDecorView(), R.id.title_toolbar));
        // getChildCount counts only the rows the RecyclerView has laid out, so songs beyond the
        // visible screen are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(text(list.getChildAt(i), R.id.number) + ". " + text(list.getChildAt(i), R.id.name)
                    + " - " + text(list.getChildAt(i), R.id.artist) + "   " + text(list.getChildAt(i), R.id.time));
        }
    }
}
