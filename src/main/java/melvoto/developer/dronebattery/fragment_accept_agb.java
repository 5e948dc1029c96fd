/*
 * Shows the terms text and records that the user accepted it. onCreateView wires the button and
 * keeps textView. loadAGB needs that view: it reads the terms asset line by line and puts the text
 * into it. A click with the box ticked stores MainActivity.AGBcurrentVersion under AGBsaveName and
 * switches the activity to fragment 1.
 */
package melvoto.developer.dronebattery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A simple {@link Fragment} subclass.
 */
public class fragment_accept_agb extends Fragment {

    /**
     * Set in onCreateView. loadAGB writes into it, so loadAGB must run after the view exists.
     */
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_accept_agb, container, false);

        //******************Init*****************//


        CheckBox mCheckBox = view.findViewById(R.id.acceptAgbCheckBox);
        Button mButton = view.findViewById(R.id.acceptAgbButton);
        // Nothing happens when the box is unchecked; the acceptance key then holds the current terms
        // version.
        mButton.setOnClickListener((View button)->{
            if(mCheckBox.isChecked()) {
                SharedPreferences Stats = getActivity().getSharedPreferences(MainActivity.SaveName, Context.MODE_PRIVATE);
                SharedPreferences.Editor Editor = Stats.edit();
                Editor.putInt(MainActivity.AGBsaveName, MainActivity.AGBcurrentVersion);
                // apply writes to disk in the background, while the new value is visible in memory
                // right away.
                Editor.apply();
                ((MainActivity)getActivity()).setCurrentFragment(1);
            }
        });
        textView = view.findViewById(R.id.agbOutputText);
        return view;
    }

    public void loadAGB() {
        InputStream inputStream;
        String out = "";

        AssetManager assetManager =  getActivity().getAssets();
        try {
            // The name is MainActivity.AGBfileName, then the AGBextension string resource, then
            // ".txt", so resource qualifiers can select a different file.
            inputStream = assetManager.open(MainActivity.AGBfileName + getActivity().getString(R.string.AGBextension) + ".txt");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // Every line, the last one included, is followed by "\n".
                out += mLine + "\n";
            }
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        textView.setText(out);
    }

}
