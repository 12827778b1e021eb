package com.lanvinor.talischi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvinor.talischi.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends Host {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsEverySongOfTheDatabaseWithItsDuration() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_main);

        assertEquals(3, list.getChildCount());
        assertEquals("1 : 5 ", text(list.getChildAt(0), R.id.time));
        assertEquals("2 : 5 ", text(list.getChildAt(1), R.id.time));
        assertEquals("3 : 20 ", text(list.getChildAt(2), R.id.time));
    }
}
