/*
 * Base for Robolectric tests that steer MainActivity through its real views. start builds the
 * activity and advances the main looper past its start delay, and click, tap and longPress idle
 * the looper after each action, so posted work has run before a test checks views, dialogs or
 * saved preferences. collect routes the app's HTTP traffic to a local UsageDataCollector, and
 * stopCollecting undoes that after each test.
 */
package melvoto.developer.dronebattery;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import usagedata.UsageDataCollector;

/**
 * Drives MainActivity as a user does: its buttons, dialogs and list rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    boolean sendUsageData = false;
    UsageDataCollector collector;

    /** Starts the stand-in usage-data server and leads the app's requests to it. */
    void collect() throws IOException {
        // Port 0 lets the system pick a free port, which port() reads back.
        collector = new UsageDataCollector(0);
        // HttpURLConnection honours these proxy properties, so the app's plain http requests reach
        // the collector whatever host their URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + collector.port());
    }

    @After
    public void stopCollecting() {
        // Tests that never called collect leave collector null and have set no properties.
        if (collector == null) return;
        collector.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SaveName, 0);
    }

    /** Terms accepted and questions declined, so a start goes straight to the list. */
    void acceptTerms() {
        // commit writes synchronously, so the values are in place before start reads them.
        prefs().edit().putInt(MainActivity.AGBsaveName, MainActivity.AGBcurrentVersion)
                .putBoolean(MainActivity.NeverAnswerQuestions, true).commit();
    }

    void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, SendtoServer.internetAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Starts the app and lets its 500 ms start delay pass; usage data is sent only if asked. */
    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the looper is idled, so work released by the start delay sees the flag.
        activity.sendUsageData = sendUsageData;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    Dialog dialog() {
        // The most recently shown dialog, so right after a click it is the one that click opened.
        return ShadowDialog.getLatestDialog();
    }

    void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    void tap(ListView list, int position) {
        // getView builds a row view for the position, and the position is passed as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** A long press, then the click that Android delivers on release. */
    void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        tap(list, position);
    }

    List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    ListView batteryList(MainActivity activity) {
        return activity.findViewById(R.id.listViewMainScreen);
    }

    /** Fills the new-battery dialog: type is the radio button index, cellRow the cell-count row. */
    void addBattery(MainActivity activity, String name, String mAh, int type, int cellRow) {
        click(activity.findViewById(R.id.floatActionButton_Add));
        Dialog dialog = dialog();
        type(dialog, R.id.Name, name);
        type(dialog, R.id.Ampere, mAh);
        // type indexes this array, so only 0 to 2 are valid; in the tests 0 gives LiPo, 1 NiMH and
        // 2 Li_Ion.
        int[] radios = {R.id.radioButton01, R.id.radioButton02, R.id.radioButton03};
        click(dialog.findViewById(radios[type]));
        // In the tests row k yields k + 1 cells; for example, row 3 gives 4 cells.
        tap(dialog.findViewById(R.id.CellCount), cellRow);
        click(dialog.findViewById(R.id.create));
    }

    void addFlight(MainActivity activity, String volt, String ampere, String time) {
        // The same add button opens the flight dialog while a battery's details are showing, so
        // callers first open one, either by tapping it or by creating it.
        click(activity.findViewById(R.id.floatActionButton_Add));
        Dialog dialog = dialog();
        type(dialog, R.id.Voltage, volt);
        type(dialog, R.id.Ampere, ampere);
        type(dialog, R.id.Time, time);
        click(dialog.findViewById(R.id.create));
    }
}
