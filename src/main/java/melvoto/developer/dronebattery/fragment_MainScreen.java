/*
 * Lists every battery in the activity's BatteryStack and reports usage counts while doing so.
 * ShowAllBatterys needs the listView from onCreateView. It fills the list with each battery's info
 * and sends the battery count, the total entry count and the average entries per battery through
 * MainActivity.SendData. It then wires taps and long presses. A tap stores the row index in
 * MainActivity.BatteryNumber and switches to fragment 2, and a long press opens EditOrDeleteDialog
 * at the bottom of the screen; both act only while BatteryNumber equals -13.
 */
package melvoto.developer.dronebattery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class fragment_MainScreen extends Fragment {

    // Allgemeine Components
    private ListView listView;
    private ArrayList<String> LSVArray = new ArrayList<>();
    private ArrayAdapter<String> LSVAdapter;

    //Other
    private boolean holding = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_screen, container, false);

        //******************Init*****************//

        //Listview
        listView = view.findViewById(R.id.listViewMainScreen);

        return view;
    }

    public void ShowAllBatterys() {

        BatteryStack BS = ((MainActivity) getActivity()).BS;
        MainActivity Main = ((MainActivity) getActivity());

        Main.SendData(UsageDataSet.countBattery, "" + BS.GetLast());
        Main.setTitle(getResources().getString(R.string.app_name));

        LSVArray.clear();

        int numberOfEntries = 0;

        // GetLast() serves as the battery count here, so indexes 0 to GetLast() - 1 are read.
        for (int i = 0; i < BS.GetLast(); i++) {
            LSVArray.add(BS.pos(i).GetInfo(getContext()));
            numberOfEntries += BS.pos(i).GetLength(getContext());
        }

        Main.SendData(UsageDataSet.countMesuData, "" + numberOfEntries);
        int LBatt = BS.GetLast();
        // Clamping the divisor to at least 1 avoids a division by zero. The average uses integer
        // division, so 0 batteries give 0 and 10 entries over 3 batteries give 3.
        if(LBatt < 1) LBatt = 1;
        Main.SendData(UsageDataSet.countAvgMesuData, "" + numberOfEntries / LBatt );


        //Adapter
        LSVAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, LSVArray);
        listView.setAdapter(LSVAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                // A long press sets holding, so the click that follows it is ignored once and the
                // flag is reset.
                if (!holding) {
                    if (((MainActivity) getActivity()).BatteryNumber == -13) {
                        ((MainActivity) getActivity()).BatteryNumber = i;
                        ((MainActivity) getActivity()).setCurrentFragment(2);
                    }
                } else {
                    holding = false;
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (((MainActivity) getActivity()).BatteryNumber == -13) {

                    holding = true;

                    EditOrDeleteDialog dialog = new EditOrDeleteDialog((MainActivity) getActivity(), i, (MainActivity) getActivity(), ((MainActivity) getActivity()).BS.pos(i));
                    dialog.show();
                    Util.PlaceDialogAtBottom(dialog);


                }

                // Returning false leaves the long press unconsumed, so the list can still deliver
                // a click afterwards; the holding flag absorbs that click.
                return false;
            }
        });
    }

}
