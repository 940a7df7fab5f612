/*
 * Helpers for the app's Robolectric tests. mapServer starts a local server that answers the map
 * list and the map zip, gives 404 for the rest, and points maps.url at itself; start then launches
 * the activity against it. waitFor advances the main looper until a condition holds, and openMap
 * and rows read the list and the map page through their views.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the start and the tests: starts the launcher activity and runs the
 * UI thread until what is awaited has happened.
 */
final class AppHost {
    /**
     * Path of the one entry in the served zip, so a test can find it under the worlds folder after
     * unzipping.
     */
    static final String WORLD_FILE = "Mansion/level.dat";

    /**
     * A map server on this machine, set as maps.url: a list of two maps, the second locked and
     * without Russian text, its own ad entry, and a map zip holding WORLD_FILE. The pictures are
     * local files, so that no picture request outlives a test.
     */
    static MockWebServer mapServer() throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(WORLD_FILE));
            // 4096 bytes of content, so that download and unzip both have progress to report.
            out.write(new byte[4096]);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The socket is closed after every response, so no kept-alive connection outlives
                // a request.
                return answer(request).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END);
            }

            private MockResponse answer(RecordedRequest request) {
                // Built per request from the running server, so the map_url values point back
                // here.
                String url = server.url("/").toString();
                switch (request.getPath()) {
                    case "/maps.json":
                        return new MockResponse().setBody("{\"urls\": ["
                                + "{\"title\": \"Mansion\", \"desc\": \"Big house\", \"desc_ru\": \"Особняк\", \"map_url\": \"" + url + "map.zip\","
                                + " \"im_url\": [\"file:///a.png\", \"file:///b.png\"]},"
                                + "{\"title\": \"Castle\", \"desc\": \"Locked castle\", \"map_url\": \"" + url + "castle.zip\","
                                + " \"im_url\": [\"file:///c.png\"], \"prime\": true}],"
                                + " \"ad\": {\"im_url\": [\"file:///ad.png\"], \"map_url\": \"" + url + "ad\"}}");
                    case "/map.zip":
                        return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
                    default:
                        // castle.zip and the ad link are not served, so both get 404.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Set only after start, once the port is known; the property then stays for the rest of
        // the JVM.
        System.setProperty("maps.url", server.url("/maps.json").toString());
        return server;
    }

    static ScrollingActivity start() {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        // The fragment is added whether loading worked or not, so this waits for the load to end,
        // not for it to succeed.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.cont) != null);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        // A condition that is already true returns at once. Otherwise the looper clock moves 20 ms
        // per turn until the 10 s real-time deadline.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Taps a row of the list and waits for the map page; gives the page's title.
     */
    static TextView openMap(ScrollingActivity activity, int row) {
        rows(activity);
        // row indexes the laid-out children, not adapter positions, and rows first waits for those
        // children to exist.
        activity.<RecyclerView>findViewById(R.id.recycler_list).getChildAt(row).performClick();
        // The page's title view must exist and be filled, which happens once its binding has run.
        waitFor(() -> activity.findViewById(R.id.title) != null
                && activity.<TextView>findViewById(R.id.title).getText().length() > 0);
        return activity.findViewById(R.id.title);
    }

    /**
     * The titles of the rows that the list shows.
     */
    static List<String> rows(ScrollingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        List<String> titles = new ArrayList<>();
        // With no adapter yet, gives an empty list without waiting.
        if (list.getAdapter() != null) {
            waitFor(() -> list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
            }
        }
        return titles;
    }
}
