/*
 * Shows one battery's entries as a list, with a ViewPager of three graph fragments and tab dots
 * above it. onCreateView builds the pager once. ShowBattery(i) then clears each graph's loaded
 * flag and fills the list, and it shows the pager only when the battery has more than one entry.
 * setCurrentFragment selects a page and draws its graph the first time that page is shown for the
 * battery, using MainActivity.BatteryNumber rather than the argument of ShowBattery. Page changes
 * are written to MainActivity.Editor under CurrentGraphSaveName.
 */
package melvoto.developer.dronebattery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class fragment_battery_details extends Fragment {

    // Allgemeine Components
        private ListView listView;
        private ArrayList<String> LSVArray = new ArrayList<>();
        private ArrayAdapter<String> LSVAdapter;


    //Other
        private boolean holding = false;
        private int batteryNumber;

    // Bunte Punkte Dinger
        private ViewPager viewPager;
        private TabLayout tabLayout;

    // Graphen
        private fragment_graph_AmpereUsage fragment_graph_ampereUsage = new fragment_graph_AmpereUsage();
        private fragment_graph_Time fragment_graph_time = new fragment_graph_Time();
        private fragment_graph_AmperePerTime fragment_graph_amperePerTime = new fragment_graph_AmperePerTime();

        private boolean enoughEntrys = false;

        /**
         * Index of the graph page, 0 to 2, in the order the pages are added in setupViewPager.
         * ShowBattery reopens this page.
         */
        public int CurrentGraph = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_battery_details, container, false);

            //******************Init*****************//

        //Listview
            listView = view.findViewById(R.id.listViewBatteryDetails);

        //Viewpager
            viewPager = view.findViewById(R.id.viewPagerUsageGraph);


        //Tab Layout
            tabLayout = view.findViewById(R.id.tabDots);
            // The true flag makes the tabs follow the adapter, which is set only afterwards in
            // setupViewPager.
            tabLayout.setupWithViewPager(viewPager, true);

        //View Pager
            setupViewPager(viewPager);




        return view;
    }

    public void ShowBattery(final int i){

        batteryNumber = i;

        // Clearing the flags makes each graph redraw for the newly chosen battery the next time
        // its page is selected.
        fragment_graph_ampereUsage.loaded = false;
        fragment_graph_time.loaded = false;
        fragment_graph_amperePerTime.loaded = false;

        final BatteryStack BS = ((MainActivity)getActivity()).BS;
        ((MainActivity)getActivity()).setTitle(BS.pos(i).BatteryType + ": " + BS.pos(i).GetName());

        LSVArray.clear();

        //Input arraylist
        for (int n = 0; n < BS.pos(i).GetLast(); n++) {
            // Entries whose text is null are left out of the list.
            String check = BS.pos(i).pos(n, getContext());
            if (check != null) LSVArray.add(check);
        }
        // A battery with no entries gets one placeholder row instead of an empty list.
        if(BS.pos(i).GetLast() == 0) LSVArray.add(getString(R.string.NoEntriesToShow));


        //Adapter
        LSVAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, LSVArray);
        listView.setAdapter(LSVAdapter);

        int len = BS.pos(i).GetLength(getContext());
        // The graphs draw lines between points, so a single entry is not enough. With one entry or
        // none the pager is hidden but keeps its space.
        enoughEntrys = len > 1;

        if(enoughEntrys) {
            System.out.println("CurrentGraph: " + CurrentGraph);
            viewPager.setVisibility(View.VISIBLE);
            setCurrentFragment(CurrentGraph);
        }
        else {
            System.out.println("Length: " + BS.pos(i).GetLength(getContext()));
            viewPager.setVisibility(View.INVISIBLE);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        StatePagerAdapter adapter = new StatePagerAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(fragment_graph_ampereUsage, "Ampere Usage");
        adapter.addFragment(fragment_graph_time, "Time");
        adapter.addFragment(fragment_graph_amperePerTime, "Ampere per Minute");

        viewPager.setAdapter(adapter);

        // A limit far above three keeps every graph page alive, so their ImageViews and loaded
        // flags persist while swiping.
        viewPager.setOffscreenPageLimit(99);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Draws the selected graph if needed and saves the page index so it can be
                // restored.
                setCurrentFragment(i);

                //Saving Current Fragment
                ((MainActivity)getActivity()).Editor.putInt(MainActivity.CurrentGraphSaveName, i);
                ((MainActivity)getActivity()).Editor.apply();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setCurrentFragment(int currentFragment) {
        CurrentGraph = currentFragment;

        // If the page changes, this triggers onPageSelected, which re-enters this method and draws
        // the graph. When control returns here loaded is already true, so the graph is not drawn
        // twice.
        viewPager.setCurrentItem(currentFragment);

        // Without enough entries nothing is drawn, because the pager is hidden.
        if(enoughEntrys) {
            if (currentFragment == 0 && !fragment_graph_ampereUsage.loaded)
                fragment_graph_ampereUsage.DrawGraph(((MainActivity) getActivity()).BS, ((MainActivity) getActivity()).BatteryNumber);
            if (currentFragment == 1 && !fragment_graph_time.loaded)
                fragment_graph_time.DrawGraph(((MainActivity) getActivity()).BS, ((MainActivity) getActivity()).BatteryNumber);
            if (currentFragment == 2 && !fragment_graph_amperePerTime.loaded)
                fragment_graph_amperePerTime.DrawGraph(((MainActivity) getActivity()).BS, ((MainActivity) getActivity()).BatteryNumber);
        }
    }



}
