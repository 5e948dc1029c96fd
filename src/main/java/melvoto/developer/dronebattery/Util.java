/*
 * Moves a dialog's window to the bottom of the screen, dims what lies behind it by half and sets
 * its animation style.
 */
package melvoto.developer.dronebattery;

import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;

public class Util {
    public static void PlaceDialogAtBottom(Dialog d){
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM;
        wmlp.dimAmount = 0.5f;
        wmlp.windowAnimations = R.style.DialogAnimation;
        d.getWindow().setAttributes(wmlp);
    }
}
