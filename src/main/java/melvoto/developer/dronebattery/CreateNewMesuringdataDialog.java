/*
 * Dialog that reads voltage, current and flight time for a new measurement and hands them to
 * MainActivity.CreateMesuringData, which adds them to the battery currently shown.
 */
package melvoto.developer.dronebattery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

    public class CreateNewMesuringdataDialog extends Dialog {

        private MainActivity MainActivity;
        private Context context;

        /**
         * Passed as the measurement type; it stays 0, the type MesuringData displays.
         */
        private int Selected = 0;
        private EditText Voltage;
        private EditText Time;
        private EditText Ampere;
        private Button Create;
        private String[] EventType =new String[]{
                "Flight"
        };

        public CreateNewMesuringdataDialog(Context context, MainActivity MainActivity) {
            super(context);
            this.context = context;
            this.MainActivity = MainActivity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.createmesuring);
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Voltage = findViewById(R.id.Voltage);
            Ampere = findViewById(R.id.Ampere);
            Time = findViewById(R.id.Time);




            Create = findViewById(R.id.create);
            Create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Time is entered as "m:s" or as plain seconds; both become total seconds.
                    // The limit -1 keeps an empty part, so "12:" still has two parts.
                    String[] time = Time.getText().toString().split(":", -1);
                    int timeint;
                    if(time.length == 2){
                        // Example: "5:07" gives 5 × 60 + 7 = 307 seconds; the "0" prefix makes an
                        // empty part count as 0, so ":30" gives 30.
                        timeint = Integer.valueOf("0" + time[0]) * 60 + Integer.valueOf("0" + time[1]);
                    }else{
                        // Plain text such as "90" stays 90 seconds, and an empty field gives 0.
                        timeint = Integer.valueOf("0" + Time.getText());
                    }
                    // Voltage gets the same "0" prefix, so "12.4" parses as 12.4 and an empty
                    // field as 0.
                    MainActivity.CreateMesuringData(Selected
                            ,Double.valueOf("0" + Voltage.getText())
                            ,Integer.valueOf("0" + Ampere.getText())
                            ,timeint);
                    dismiss();
                }
            });
        }

    }
