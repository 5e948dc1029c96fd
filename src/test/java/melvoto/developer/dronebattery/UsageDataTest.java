/*
 * Seeds two batteries with two flights and one flight and checks the counters the app posts at
 * start to the local collector. It also checks that opening a battery and going back sends nothing
 * more, and that offline nothing is sent.
 */
package melvoto.developer.dronebattery;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class UsageDataTest extends AppDriver {

    @Before
    public void startCollector() throws Exception {
        collect();
        sendUsageData = true;
        acceptTerms();
        prefs().edit().putString(MainActivity.BatterySaveName,
                "2-A-1000-7.4-LiPo#0-7.6-10-300#0-7.5-12-320#|1-B-500-3.7-LiPo#0-3.9-5-100#|").commit();
    }

    @Test
    public void countersAreDeliveredOnceADay() throws Exception {
        MainActivity activity = start();
        assertEquals("2#3#1#", collector.received.poll(10, SECONDS));

        tap(batteryList(activity), 0);
        activity.onBackPressed();
        assertNull(collector.received.poll(1, SECONDS));
    }

    @Test
    public void offlineNothingIsDeliveredAndTheDateStays() throws Exception {
        goOffline();
        start();
        assertNull(collector.received.poll(1, SECONDS));
        // 2000 is the default for a missing key, so the check fails only if some other year was
        // stored.
        assertEquals(2000, prefs().getInt("yearLast", 2000));
    }
}
