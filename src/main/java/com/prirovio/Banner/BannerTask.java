/*
 * Picks which entry of the shared list h.bA to show next and keeps that index in h.l. Entries
 * whose h flag is set are skipped. sendRequest clears the flags aa and ae and builds a parameter
 * list starting with "gb3". It then runs request task e on the thread pool. updateState compares
 * the connection state from r.c with the last one kept in h.af, and sends a request when the state
 * changes to connect. loadNextBanner fetches the next entry's html file through com.prirovio.c.a.
 * The AsyncTask itself only calls sendRequest in the background.
 */
package com.prirovio.Banner;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.prirovio.b.f;
import com.prirovio.b.h;
import com.prirovio.c.e;
import com.prirovio.e.r;

import java.util.ArrayList;

public class BannerTask extends AsyncTask {

   public static BannerTask instance = null;

    /**
     * A new task is made on every call, because an AsyncTask can be executed only once.
     */
    public static BannerTask getInstance() {
        instance = new BannerTask();
        return instance;
    }

    /**
     * Sets the h flag on every entry whose c equals the argument, so getNextIndex skips those
     * entries. An empty argument returns at once, and a null one ends in the caught exception.
     */
    public static void markDone(String filedirectory) {
        try {
            if (filedirectory.equals("")) {
                return;
            }
            for (int i = 0; i < h.bA.size(); i++) {
                if (h.bA.get(i).c.equals(filedirectory)) {
                    h.bA.get(i).h = true;
                }
            }
        } catch (Exception e) {
        }
    }

    // Returns the first entry from the given position on (wrapping around) that is not marked done,
    // -1 for an empty list and -2 when all entries are done
    private static int getNextIndex(int from) {
        if (h.bA.size() == 0)
            return -1;
        for (int i = 0; i < h.bA.size(); i++) {
            // floorMod wraps the index and keeps it non-negative. With size 4 and from 3, i = 0..3
            // checks 3, 0, 1, 2. With from -1, it starts at 3.
            int ind = Math.floorMod(i + from, h.bA.size());
            if (!h.bA.get(ind).h) {
                return ind;
            }
        }

        return -2;
    }

    public static void sendRequest() {
        boolean finished = false;
        // Both flags are cleared before the request goes out. While aa is false, updateState
        // returns -1.
        h.aa = false;
        h.ae = false;
        ArrayList<String> paramsBanner = new ArrayList<>();
        paramsBanner.add("gb3");
        try {
            r.b("Send_to_Server_Async", "banner core");
            com.prirovio.c.c.b();
            paramsBanner.add(r.n(r.a(f.ax)));
            paramsBanner.add(h.aU);
            paramsBanner.add(h.aV);
            paramsBanner.add(h.aW);
            paramsBanner.add(h.aX);
            paramsBanner.add(h.aY);
            paramsBanner.add(h.aZ);
            paramsBanner.add(h.ba);
            paramsBanner.add(h.bb);
            paramsBanner.add(h.bc);
            paramsBanner.add(h.bd);
            paramsBanner.add(h.be);
            paramsBanner.add(h.bf);
            paramsBanner.add(h.aG);
            paramsBanner.add("" + h.aK);
            paramsBanner.add(h.p);
            paramsBanner.add(h.q);
            paramsBanner.add("" + h.bj);
            e try_req = new e("banner_request", paramsBanner, true, finished);
            // From API 11 on, plain execute runs tasks one after another, so the thread pool
            // executor is named to let this request run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try_req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                try_req.execute();
            }
        } catch (Exception e) {
            r.a("install_apk ", e);
        }
    }

    /**
     * Stores the chosen index in h.l and returns it. The result is -1 when aa is false, when the
     * state has just changed, when the list is empty, or after an exception. Otherwise it is the
     * next entry not marked done after h.l, or -2 if every entry is done.
     */
    public static int updateState() {
        try {
            if (!h.aa) {
                h.l = -1;
                return h.l;
            }
            f.a state = r.c();
            if (state != h.af) {
                h.af = state;
                // A state change clears aa, so later calls return -1 until aa is set true again. A
                // change to disconnect calls com.prirovio.b.a.b with an empty string, and a change
                // to connect sends a new request.
                h.aa = false;
                if (state == f.a.disconnect) {
                    com.prirovio.b.a.b.a("");
                } else if (state == f.a.connect) {
                    sendRequest();
                }
                h.l = -1;
                return h.l;
            } else {
                // Any state other than connect or disconnect falls through to the -1 at the end.
                if (state == f.a.connect) {
                    if (h.bA.size() < 1) {
                        h.l = -1;
                        return h.l;
                    }
                    h.l = getNextIndex(h.l + 1);
                    return h.l;
                } else if (state == f.a.disconnect) {
                    if (h.bA.size() < 1) {
                        h.l = -1;
                        return h.l;
                    }
                    h.l = getNextIndex(h.l + 1);
                    return h.l;
                }
            }


        } catch (Exception e) {
            r.a("install_apk ", e);
        }

        h.l = -1;
        return h.l;
    }


    /**
     * Looks one entry past h.l without changing h.l. Only an entry whose g is -1 is fetched, and
     * only when r.r returns false for its html name.
     */
    public static void loadNextBanner() {
        try {
            int nextId = getNextIndex(h.l + 1);
            if (nextId < 0) {
                return;
            }
            if (h.bA.get(nextId).g == -1) {
                String filedirectory = h.a(h.bA.get(nextId).i);
                // ".html" is added unless the name already ends with it in any case. So "x"
                // becomes "x.html", and "Page.HTML" is kept as it is.
                if (!r.r(!filedirectory.toLowerCase().endsWith(".html") ? filedirectory + ".html" : filedirectory)) {
                    ArrayList<Pair> download_list = new ArrayList<>();
                    download_list.clear();
                    // The download pair is the entry's c with its i.
                    download_list.add(new Pair(h.bA.get(nextId).c, h.bA.get(nextId).i));
                    new com.prirovio.c.a(f.g.banner).a(download_list);
                }
            }
        } catch (Exception e) {
            r.a("load_banner ", e);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Runs on the task's worker thread. sendRequest then starts request task e on its own
        // executor.
        sendRequest();
        r.b("getJson", "Banner_Core");
        return null;
    }


}
