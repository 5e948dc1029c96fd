/*
 * Creates batteries through the add dialog on an empty list and checks the title, the list row and
 * the info text built from the entered fields.
 */
package melvoto.developer.dronebattery;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class CreateBatteryTest extends AppDriver {

    @Test
    public void createdBatteryOpensAndIsListed() {
        acceptTerms();
        MainActivity activity = start();
        addBattery(activity, "Pack", "2200", 1, 3);

        assertEquals("NiMH: Pack", ((TextView) activity.findViewById(R.id.titlebar)).getText().toString());
        activity.onBackPressed();
        assertEquals("[NiMH - Pack | 4 cells (4.8V)\n2200mAh | 0 usage]", rows(batteryList(activity)).toString());
    }

    @Test
    public void emptyFieldsGiveEmptyNameAndZeroMah() {
        acceptTerms();
        MainActivity activity = start();
        // Both fields are left empty with LiPo and the first cell row chosen, which yields an
        // empty name and 0 mAh.
        addBattery(activity, "", "", 0, 0);

        assertEquals("LiPo -  | 1 cell (3.7V)\n0mAh | 0 usage", activity.BS.pos(0).GetInfo(activity));
    }
}
