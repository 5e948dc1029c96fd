/*
 * Small dialog offered for one battery at a given list position: edit opens CreateNewBatteryDialog
 * on that battery and position, and delete swaps in a confirmation layout inside the same dialog
 * before removing the battery.
 */
package melvoto.developer.dronebattery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class EditOrDeleteDialog extends Dialog {

    private MainActivity mainActivity;
    private int position;
    private Battery battery;


    public EditOrDeleteDialog(Context context, int position, MainActivity mainActivity, Battery battery) {
        super(context);
        this.mainActivity = mainActivity;
        this.position = position;
        this.battery = battery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_delete_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button edit = findViewById(R.id.editButton);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity serves as both the context and the callback target of the battery
                // dialog.
                new CreateNewBatteryDialog(mainActivity, mainActivity, battery, position).show();
                dismiss();
            }
        });


        Button delete = findViewById(R.id.deleteButton);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the content view means the confirm button is looked up in the new
                // layout.
                setContentView(R.layout.sure_delete);
                Button sure = findViewById(R.id.suredeletebutton);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // BatteryStack.Remove only deletes when the battery at position has the
                        // same name; the stack is then saved and the list page redrawn.
                        mainActivity.BS.Remove(battery, position);
                        mainActivity.SaveAll();
                        mainActivity.setCurrentFragment(1);
                        dismiss();
                    }
                });
            }
        });
    }

}
