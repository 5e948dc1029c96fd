/*
 * One battery measurement (type, voltage, current, time in seconds) that renders display text,
 * saves itself as a "type-Voltage-Ampere-Time" string such as "0-7.9-1200-310" and loads from one.
 */
package melvoto.developer.dronebattery;

import android.content.Context;

public class MesuringData {
    private int type;
    private double Voltage;
    protected int Ampere;
    protected int Time;


    // type
    // Flight = 0
    // Charging = 1


    public MesuringData(int type, double Volt, int Ampere, int Time, String save){
        this.type = type;
        Voltage = Volt;
        this.Ampere = Ampere;
        this.Time = Time;

        if(save != null){
            Load(save);
        }
    }

    public String GetInfo(Context context){
        if(type==0) {
            String message = Voltage + "V\n";
            // Seconds are shown as m:ss, e.g. Time 125 gives "2:05"; types other than 0 produce
            // null and are left out of Battery.GetLength.
            String text = "" + Time % 60;
            if ((Time%60)<10){
                text =  "0" + text;
            }
            message+= (Time/60) + ":" +text + " " + context.getString(R.string.Minutes) + "\n";
            if (type == 0) {
                message += context.getString(R.string.Consumed) + " " + Ampere + "A";
            } else {
                message += context.getString(R.string.Charged) + " " + Ampere + "A";
            }
            return message;
        }else{
            return null;
        }
    }

    public String GetSave(){
        String save = "" + type + "-";
        save += Voltage + "-";
        save += Ampere + "-";
        save += Time;

        return save;
    }

    private void Load(String save) {
        String[] info = save.split("-");

        // Text without exactly four parts leaves the constructor values in place.
        if (info.length == 4) {
            type = Integer.valueOf(info[0]);
            Voltage = Double.valueOf(info[1]);
            Ampere = Integer.valueOf(info[2]);
            Time = Integer.valueOf(info[3]);
        }
    }
}
