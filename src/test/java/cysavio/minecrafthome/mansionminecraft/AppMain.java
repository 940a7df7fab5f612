/*
 * Starts the app through AppHost.start and prints the connection message when the activity ends up
 * with no model, then prints each title that AppHost.rows reads from the list.
 */
package cysavio.minecrafthome.mansionminecraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test (surefire's default run skips it): hosts the app under Robolectric from its
 * launcher activity and prints the maps its list shows. The README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {
    @Test
    public void start() {
        ScrollingActivity activity = AppHost.start();
        // A null model is what an unreachable map server leaves behind (see MapListTest), so the
        // list printed below is then empty.
        if (activity.getModel() == null) {
            System.out.println(activity.getString(R.string.check_internet_connection));
        }
        for (String title : AppHost.rows(activity)) {
            System.out.println("map: " + title);
        }
    }
}
