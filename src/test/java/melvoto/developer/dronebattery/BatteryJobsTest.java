/*
 * Tests the battery list and detail screens by seeding the battery save string, starting with
 * terms accepted and working the UI through AppDriver. Several tests start a second activity on
 * the same preferences to check what a restart brings back.
 */
package melvoto.developer.dronebattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class BatteryJobsTest extends AppDriver {

    private static final String QUAD = "2-Quad-1300-7.4-LiPo#";
    /**
     * QUAD with two flight records appended inside the same battery entry.
     */
    private static final String TWO_FLIGHTS = QUAD + "0-7.6-12-300#0-7.5-18-420#";

    private MainActivity startWith(String save) {
        acceptTerms();
        prefs().edit().putString(MainActivity.BatterySaveName, save).commit();
        return start();
    }

    private String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.titlebar)).getText().toString();
    }

    private ListView details(MainActivity activity) {
        return activity.findViewById(R.id.listViewBatteryDetails);
    }

    @Test
    public void listTitleIsTheAppNameAfterDetails() {
        MainActivity activity = startWith(QUAD + "|");
        tap(batteryList(activity), 0);
        activity.onBackPressed();
        assertEquals("Drone Battery", title(activity));
    }

    @Test
    public void tapShowsDetailsWithoutEntries() {
        MainActivity activity = startWith(QUAD + "|");
        tap(batteryList(activity), 0);
        assertEquals("LiPo: Quad", title(activity));
        assertEquals("[No entries to show]", rows(details(activity)).toString());
    }

    @Test
    public void flightsTakeMinutesAndSecondsOrSeconds() {
        MainActivity activity = startWith(QUAD + "|");
        tap(batteryList(activity), 0);
        addFlight(activity, "3.8", "20", "12:05");
        addFlight(activity, "3.7", "15", "300");
        // "2:" has an empty seconds part and is still taken as two minutes.
        addFlight(activity, "3.6", "10", "2:");
        assertEquals("[3.8V\n12:05 minutes\nConsumed 20A, 3.7V\n5:00 minutes\nConsumed 15A, 3.6V\n2:00 minutes\nConsumed 10A]",
                rows(details(activity)).toString());
        // The save keeps seconds: 12:05 becomes 12 * 60 + 5 = 725, 300 stays 300 and shows as
        // 5:00, and 2: becomes 120.
        assertEquals(QUAD + "0-3.8-20-725#0-3.7-15-300#0-3.6-10-120#|", prefs().getString(MainActivity.BatterySaveName, null));
    }

    @Test
    public void graphsAreDrawnAndTheChosenOneRemembered() {
        MainActivity activity = startWith(TWO_FLIGHTS + "|");
        tap(batteryList(activity), 0);
        ViewPager graphs = activity.findViewById(R.id.viewPagerUsageGraph);
        assertNotNull(graph(graphs, 0).getDrawable());
        // Page 2 is the third graph; its fragment must also have drawn an image once selected.
        graphs.setCurrentItem(2);
        assertNotNull(graph(graphs, 2).getDrawable());

        // A second start on the same preferences; the chosen graph page must be restored when the
        // battery is opened again.
        MainActivity restarted = start();
        tap(batteryList(restarted), 0);
        assertEquals(2, ((ViewPager) restarted.findViewById(R.id.viewPagerUsageGraph)).getCurrentItem());
    }

    private ImageView graph(ViewPager graphs, int page) {
        // getView is null until the fragment has been created, so this reads only pages the pager
        // has already set up.
        return ((StatePagerAdapter) graphs.getAdapter()).getItem(page).getView().findViewById(R.id.graphOutput);
    }

    @Test
    public void editOpensPrefilledAndAppliesChanges() {
        MainActivity activity = startWith(QUAD + "|");
        longPress(batteryList(activity), 0);
        click(dialog().findViewById(R.id.editButton));
        Dialog edit = dialog();
        assertEquals("Quad", ((EditText) edit.findViewById(R.id.Name)).getText().toString());
        assertEquals("apply changes", ((Button) edit.findViewById(R.id.create)).getText().toString());
        type(edit, R.id.Name, "Race");
        click(edit.findViewById(R.id.create));
        // Only the name changed; type, cells, mAh and usage count stay as loaded.
        assertEquals("[LiPo - Race | 2 cells (7.4V)\n1300mAh | 0 usage]", rows(batteryList(activity)).toString());
    }

    private void delete(MainActivity activity) {
        longPress(batteryList(activity), 0);
        click(dialog().findViewById(R.id.deleteButton));
        // Deleting takes two steps: the delete button, then the confirm button in a second dialog.
        click(dialog().findViewById(R.id.suredeletebutton));
    }

    @Test
    public void deletingTheLastBatteryLeavesAnEmptyListAfterRestart() {
        MainActivity activity = startWith(QUAD + "|");
        delete(activity);
        assertEquals(0, batteryList(activity).getAdapter().getCount());
        assertEquals(0, batteryList(start()).getAdapter().getCount());
    }

    @Test
    public void deletingFromAFullListShiftsTheRest() {
        StringBuilder save = new StringBuilder();
        for (int i = 0; i < 100; i++) save.append("1-B").append(i).append("-500-3.7-LiPo#|");
        MainActivity activity = startWith(save.toString());
        delete(activity);
        // After removing B0, the test expects GetLast to report 99 and the rest to move up one
        // place, with B1 first.
        assertEquals(99, activity.BS.GetLast());
        assertEquals("B1", activity.BS.pos(0).GetName());
    }

    @Test
    public void backGoesFromDetailsToListThenOut() {
        MainActivity activity = startWith(QUAD + "|");
        tap(batteryList(activity), 0);
        activity.onBackPressed();
        // The first back leaves details for pager page 1, the list; the second finishes the
        // activity.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteriesAndFlightsComeBackAfterRestart() {
        // A record holding only cells, name and mAh still loads; the expected row shows it as LiPo
        // with 3 cells at 11.1V and no usage.
        MainActivity activity = startWith("3-Old-2200#|");
        addBattery(activity, "New", "1000", 2, 1);
        // The new battery's details are open after creation, so this flight is counted on New.
        addFlight(activity, "7.0", "10", "60");

        assertEquals("[LiPo - Old | 3 cells (11.1V)\n2200mAh | 0 usage, Li_Ion - New | 2 cells (7.2V)\n1000mAh | 1 usage]",
                rows(batteryList(start())).toString());
    }
}
