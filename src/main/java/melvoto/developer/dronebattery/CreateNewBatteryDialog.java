/*
 * Dialog that either builds a new battery or rewrites an existing one, chosen by whether a Battery
 * was passed in. Radio buttons pick the type index and a list picks the cell count; the type index
 * reads three parallel arrays for name, per-cell voltage and maximum cell count. On confirm, a new
 * battery goes to MainActivity.CreateNewBattery, while an edited one is changed in place, written
 * back at its position and saved, and the list page is shown.
 */
package melvoto.developer.dronebattery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateNewBatteryDialog extends Dialog implements android.view.View.OnClickListener {

    private MainActivity MainActivity;
    private Context context;

    private Battery battery;
    private int position;





    /**
     * List row index of the chosen cell count; the cell count is this index plus one wherever it
     * is used.
     */
    private int Selected = 0;
    private EditText Name;
    private EditText Ampere;
    private Button Create;
    private ListView List;
    /**
     * Index into BatteryType, BatteryStandartVoltage and maxCellSize, which must stay in the same
     * order.
     */
    private int SelectedBatteryType = 0;
    //This are the Volts of a single cell for each Battytpe
    public static double[] BatteryStandartVoltage = new double[]{
            3.7,    // LiPo
            1.2,    // NiMH
            3.6     // Li_Ion
    };
    private String[] BatteryType =new String[]{
            "LiPo",
            "NiMH",
            "Li_Ion"
    };
    private RadioButton[] radioButtons;
    private int[] maxCellSize = new int[]{ // maximum cell count for each battery type
            6,
            8,
            4
    };

    public CreateNewBatteryDialog(Context context, MainActivity MainActivity, Battery battery, int position) {
        super(context);
        this.context = context;
        this.MainActivity = MainActivity;
        this.battery = battery;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createbattery);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        List = findViewById(R.id.CellCount);
        Name = findViewById(R.id.Name);
        Ampere = findViewById(R.id.Ampere);
        // The three buttons are labelled from BatteryType so their indexes match the type arrays;
        // onClick relies on that match.
        radioButtons = new RadioButton[3];
        radioButtons[0] = findViewById(R.id.radioButton01);
        radioButtons[0].setText(BatteryType[0]);
        radioButtons[0].setOnClickListener(this);
        radioButtons[1] = findViewById(R.id.radioButton02);
        radioButtons[1].setText(BatteryType[1]);
        radioButtons[1].setOnClickListener(this);
        radioButtons[2] = findViewById(R.id.radioButton03);
        radioButtons[2].setText(BatteryType[2]);
        radioButtons[2].setOnClickListener(this);
        Create = findViewById(R.id.create);
        Create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(battery == null) {
                    // "-" becomes a space and "#" and "|" are removed because those characters
                    // separate fields, measurements and batteries in the save string; "|" is
                    // escaped since replaceAll takes a regex.
                    String name = Name.getText().toString().replaceAll("-", " ").replaceAll("#", "").replaceAll("\\|", "");
                    // Voltage is per-cell voltage times cell count, e.g. Li_Ion with the third row
                    // gives 3.6 × 3, shown as 10.8 V. The leading "0" turns an empty capacity
                    // field into 0 and leaves "1300" as 1300.
                    MainActivity.CreateNewBattery(new Battery(BatteryType[SelectedBatteryType]
                            , BatteryStandartVoltage[SelectedBatteryType] * (Selected + 1)
                            , Selected + 1
                            , name
                            , Integer.valueOf("0" + Ampere.getText())
                            , null));
                }else{
                    String name = Name.getText().toString().replaceAll("-", " ").replaceAll("#", "").replaceAll("\\|", "");
                    // Edit mode changes the same Battery object, so its measurements are kept.
                    battery.Name = name;
                    battery.BatteryType = BatteryType[SelectedBatteryType];
                    battery.Volt = BatteryStandartVoltage[SelectedBatteryType] * (Selected + 1);
                    battery.CellCount = Selected + 1;
                    battery.Ampere = Integer.valueOf("0" + Ampere.getText());

                    MainActivity.BS.Edit(battery, position);
                    MainActivity.SaveAll();
                    MainActivity.setCurrentFragment(1);
                }
                dismiss();
            }
        });


        if(battery != null){
            Name.setText(battery.Name);
            // Selected must be set before the type buttons are clicked below, since onClick resets
            // it when it exceeds the chosen type's maximum.
            Selected = battery.CellCount - 1;// Selected is the list index, one less than the cell count
            for (int i = 0; i < BatteryType.length; i++) {
                if(BatteryType[i].equals(battery.BatteryType)){
                    // Calls the click handler directly so the stored type becomes selected; if the
                    // stored type matches none of the three, type index 0 stays.
                    onClick(radioButtons[i]);
                }
            }
            Ampere.setText(battery.Ampere + "");
            Create.setText("apply changes");
        }

        RefreshList();
    }

    private void RefreshList(){
        // A new adapter is built on each refresh so the check image follows Selected.
        SimpleAdapter simpleAdpt = new SimpleAdapter(context, GetData(), R.layout.listviewitem, new String[] {"text", "image"}, new int[] {R.id.text,R.id.image});
        List.setAdapter(simpleAdpt);
        List.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> l,View v,int position,long id){
                // Tapping a row makes it the cell count and redraws the list.
                Selected = position;
                RefreshList();
            }
        });
    }


    private List<HashMap<String, Object>> GetData(){
        List<HashMap<String, Object>> list = new ArrayList<>();
        // One row per allowed cell count, e.g. NiMH gives 8 rows from "1S - 1.2V" to "8S - 9.6V".
        for (int i = 0; i < maxCellSize[SelectedBatteryType]; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("text", (i+1)+"S - " + String.format("%.1f", (BatteryStandartVoltage[SelectedBatteryType] * (i + 1))) + "V");
            if(i == Selected) {
                map.put("image", R.drawable.checkimage);
            }else{
                map.put("image", R.drawable.chooseimage);
            }
            list.add(map);
        }

        return list;
    }

    // Selects the clicked battery type radio button and resets the cell count if it exceeds that type's maximum
    @Override
    public void onClick(View v) {
        radioButtons[SelectedBatteryType].setChecked(false);
        for (int i = 0; i < radioButtons.length; i++) {
            if(v.equals(radioButtons[i])){
                radioButtons[i].toggle();
                SelectedBatteryType = i;
                // Example: a 6S LiPo (Selected 5) switched to Li_Ion, whose maximum is 4, falls
                // back to the first row, 1S.
                if(Selected + 1 > maxCellSize[i]){
                    Selected = 0;
                }
            }
        }
        RefreshList();
    }
}
