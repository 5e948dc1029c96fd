/*
 * Main screen that hosts a three-page ViewPager (terms, battery list, battery details) and owns
 * the BatteryStack loaded from SharedPreferences. Dialogs change the stack through this activity's
 * methods or its public BS field, then call SaveAll, which writes the whole stack back as one
 * string. BatteryNumber -13 stands for the list page and otherwise holds the index of the battery
 * shown; it decides what the floating button opens and what back does. SendData collects usage
 * values and posts them at most once per calendar day.
 */
package melvoto.developer.dronebattery;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    final static String SaveName = "devexample_savedronebattery2";
    final static String BatterySaveName = "Saves";
    final static String QuestionSaveName = "AnsweredQuestionsSave";
    final static String CurrentGraphSaveName = "CurrentGraphSaveName";
    final static String QuestionFileName = "Questions.txt";

    /**
     * Holds the accepted terms version as an int; a value below AGBcurrentVersion shows the terms
     * page again.
     */
    final static String AGBsaveName = "AGBacceptedSaveName5";
    final static String NeverAnswerQuestions = "DeclineQuestionSave";
    final static String AGBfileName = "AGB";
    final static int AGBcurrentVersion = 3;

    final static String SendUsageDataSaveName = "SendUsageDataSaveName";

    final static String ServerPath = "http://usage-data.example/DroneBattery/";
    final static String ScriptNameUsageData = "AnonymousUsageDataCollector.php";
    final static String ScriptNameAnswers = "AnonymousAnswerCollector.php";


    public BatteryStack BS;
    /**
     * -13 marks the battery list page; other values index into BS.
     */
    public int BatteryNumber;
    private UsageDataSet usageDataSet;
    public SharedPreferences.Editor Editor;
    private SharedPreferences Save;
    private ImageButton Create;
    private ViewPager viewPager;
    private fragment_accept_agb fragment_accept_agb = new fragment_accept_agb();
    private fragment_MainScreen fragment_mainScreen = new fragment_MainScreen();
    public fragment_battery_details fragment_battery_details = new fragment_battery_details();
    private FloatingActionButton floatingActionButton_AddBattery;
    protected boolean sendUsageData = true;


    private TextView Titlebar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Lock to portrait
        viewPager = findViewById(R.id.viewPager); // Initialize the ViewPager and set an adapter
        setupViewPager(viewPager);
        Titlebar = findViewById(R.id.titlebar);

        floatingActionButton_AddBattery = findViewById(R.id.floatActionButton_Add);
        floatingActionButton_AddBattery.setOnClickListener(view -> {
            if(BatteryNumber == -13){
                // The -13 position is not read in create mode, since only edit mode uses position.
                Dialog dialog = new CreateNewBatteryDialog(this, this, null, -13);
                dialog.show();
                Util.PlaceDialogAtBottom(dialog);
            }else{
                Dialog dialog = new CreateNewMesuringdataDialog(this, this);
                dialog.show();
                Util.PlaceDialogAtBottom(dialog);
            }
        });


        Save = getSharedPreferences(SaveName, MODE_PRIVATE);
        Editor = Save.edit();
        // A null or empty save string (every battery deleted) yields an empty stack.
        BS = new BatteryStack(Save.getString(BatterySaveName, null));//Loads Battery data


        usageDataSet = new UsageDataSet();
        BatteryNumber = -13;
        // Restores which graph the details page showed last.
        fragment_battery_details.CurrentGraph = Save.getInt(CurrentGraphSaveName, 0);
        // Delayed so the ViewPager and its fragments exist before the terms or the main list are
        // shown; the questions are offered once the current terms are accepted.
        new Handler().postDelayed(() -> {
            // Example: stored version 2 against current version 3 sends the user back to the terms
            // page (index 0).
            boolean accepted = Save.getInt(AGBsaveName, 0) >= AGBcurrentVersion;
            setCurrentFragment(accepted ? 1 : 0);
            if (accepted && !Save.getBoolean(NeverAnswerQuestions, false)) {
                QuestionDialog questionDialog = new QuestionDialog(this);
                questionDialog.show();
                // The dialog is closed again right away when its Unanswered flag is false.
                if (!questionDialog.Unanswered) questionDialog.dismiss();
            }
        }, 500);
    }

    public void ShowBattery(int pos){
        BatteryNumber = pos;
        setCurrentFragment(2);
    }

    public void setTitle(String title){
        Titlebar.setText(title);
    }



    /**
     * The new battery is last in the stack, so GetLast() - 1 is its index; the details page opens
     * before the save.
     */
    public void CreateNewBattery(Battery battery){
        BS.push(battery);
        ShowBattery(BS.GetLast()-1);
        SaveAll();
    }

    public void CreateMesuringData(int type, double Volt, int Ampere, int Time){
        MesuringData data = new MesuringData(type, Volt, Ampere, Time, null);

        // Only reachable from the floating button when BatteryNumber is not -13, so it indexes the
        // shown battery.
        BS.pos(BatteryNumber).push(data);
        ShowBattery(BatteryNumber);
        SaveAll();
    }


    protected void SaveAll(){
        // The whole stack is serialized every time; commit writes synchronously before returning.
        Editor.putString(BatterySaveName, BS.GetSave());
        Editor.commit();
    }

    @Override
    public void onBackPressed() {
        if(BatteryNumber != -13 ){ //If the Screen isn't already the Main-Screen show the Main-Screen
            BatteryNumber = -13;
            setCurrentFragment(1);
        }else {
            super.onBackPressed();
        }
    }


    public void SendData(String key, String value){
        usageDataSet.Give(key, value);
        int days = Save.getInt("dayLast", 1);
        int month = Save.getInt("monthLast", 1);
        int year = Save.getInt("yearLast", 2000);
        Calendar cal = Calendar.getInstance();
        // Dates are packed as day + month × 100 + year × 100000, which orders them like the
        // calendar, so any positive difference means a later date; e.g. going from day 30 of one
        // month to day 1 of the next gives 101 - 30 = 71.
        int passedTime = cal.get(Calendar.DATE) + (cal.get(Calendar.MONTH) + 1)*100 + cal.get(Calendar.YEAR)*100000 - (days + month*100 + year*100000);

        System.out.println("Complete Dataset: " + usageDataSet.complete + " | Difference (in days): " + passedTime);
        // With the default stored date nothing has been sent yet, so the first complete data set
        // passes the date check.
        if (usageDataSet.complete && passedTime >= 1) {
            SendtoServer sendtoServer = new SendtoServer();
            if (sendUsageData && sendtoServer.internetAvailable(getApplicationContext())) {
                sendtoServer.send(ServerPath + ScriptNameUsageData, usageDataSet.Get());

                // The date is stored after every send call, so a second complete set on the same
                // day waits until the next date.
                SharedPreferences.Editor dayEditor = Save.edit();
                dayEditor.putInt("dayLast", cal.get(Calendar.DATE));
                dayEditor.apply();
                dayEditor.putInt("monthLast", cal.get(Calendar.MONTH) + 1);
                dayEditor.apply();
                dayEditor.putInt("yearLast", cal.get(Calendar.YEAR));
                dayEditor.apply();
            }
        }

    }


    // Things for fragments

    private void setupViewPager(ViewPager viewPager) {
        StatePagerAdapter pagerAdapter = new StatePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(fragment_accept_agb, "Accept_AGB");
        pagerAdapter.addFragment(fragment_mainScreen, "Main_Screen");
        pagerAdapter.addFragment(fragment_battery_details, "Battery_Details");

        viewPager.setAdapter(pagerAdapter);
        // A limit of 10 exceeds the three pages, so all of them stay created while switching.
        viewPager.setOffscreenPageLimit(10);
    }

    /**
     * Page numbers follow the order of addFragment: 0 terms, 1 list, 2 details; each switch also
     * reloads the target page and hides the floating button on the terms page.
     */
    public void setCurrentFragment(int fragmentnumber) {
        viewPager.setCurrentItem(fragmentnumber);
        floatingActionButton_AddBattery.setVisibility(fragmentnumber!=0 ? View.VISIBLE : View.GONE);
        if(fragmentnumber == 0){
            fragment_accept_agb.loadAGB();
        }
        if(fragmentnumber == 1) {
            fragment_mainScreen.ShowAllBatterys();
        }
        if(fragmentnumber == 2){
            fragment_battery_details.ShowBattery(BatteryNumber);
        }
    }

}
