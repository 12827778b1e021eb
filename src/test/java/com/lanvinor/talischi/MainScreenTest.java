package com.lanvinor.talischi;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MainScreenTest extends Host {

    @Test
    public void startShowsEverySongOfTheDatabaseWithItsDuration() {
        startMain();
        RecyclerView list = main.findViewById(R.id.recycler_main);

        assertEquals(3, list.getChildCount());
        assertEquals("1 : 5 ", text(list.getChildAt(0), R.id.time));
        assertEquals("2 : 5 ", text(list.getChildAt(1), R.id.time));
        assertEquals("3 : 20 ", text(list.getChildAt(2), R.id.time));
    }
}
