/*
 * Holds one battery's specs (type, total voltage, cell count, name, capacity in mAh) and an
 * append-only list of its measurements, and turns both into and out of one save string. That
 * string is the spec fields joined by "-", then each measurement's own save text, every part ended
 * by "#". BatteryStack chains these strings together, and a save string passed to the constructor
 * replaces the given specs with the parsed ones.
 */
package melvoto.developer.dronebattery;

import android.content.Context;

public class Battery {


    /**
     * Fixed room for 1000 measurements; only slots below last are filled.
     */
    private MesuringData[] measurings;
    private int last;
    protected String BatteryType;
    protected double Volt;
    protected int CellCount;
    protected String Name;
    protected int Ampere;

    //Constructor for New Battery
    public Battery(String BatteryType, double Volt, int CellCount, String Name, int Ampere, String save){
        measurings = new MesuringData[1000];
        last= 0;
        this.BatteryType = BatteryType;
        this.Volt = Volt;
        this.CellCount = CellCount;
        this.Name = Name;
        this.Ampere = Ampere;

        if(save != null){
            Load(save);
        }
    }

    public int GetLast(){
        return this.last;
    }

    public String GetName(){
        return this.Name;
    }

    public String pos(int Position, Context context){
        return measurings[Position].GetInfo(context);
    }

    public MesuringData Pos(int Position){
        return measurings[Position];
    }

    /**
     * Counts only measurements whose GetInfo is not null, which in MesuringData means type 0
     * entries.
     */
    public int GetLength(Context context){
        int Length = 0;
        for (int i = 0; i < last; i++) {
            if(this.Pos(i).GetInfo(context)!=null)
                Length++;
        }
        return Length;
    }

    public String GetInfo(Context context){
        System.out.println(BatteryType+ " - " + Name + " info was requested");
        String message = BatteryType + " - " + Name + " | ";
        if(CellCount == 1){
            message += CellCount + " " + context.getString(R.string.cell) + " ";
        }else{
            message += CellCount + " " + context.getString(R.string.cells) + " ";
        }
        message += "(" + String.format("%.1f", Volt) + "V)\n";
        // GetLength decides between singular and plural: 0 or 1 uses the singular string, 2 or
        // more the plural.
        message += Ampere + "mAh | " + GetLength(context) + " ";
        if(GetLength(context)>1){
            message += context.getString(R.string.usages);
        }else{
            message += context.getString(R.string.usage);
        }
        return message;
    }

    public String GetSave(){
        String save = CellCount + "-" + Name + "-" + Ampere + "-" + Volt + "-" + BatteryType +"#";
        for (int i = 0; i < last; i++) {
            save+= measurings[i].GetSave() + "#";
        }
        return save;
    }

    public void push(MesuringData data){
        measurings[last]=data;
        last++;
    }

    private void Load(String save){
        // Example: "2-Quad-1300-7.4-LiPo#0-7.9-1200-310#" splits into the spec part and one
        // measurement; String.split drops the trailing empty piece.
        String[] splitsave = save.split("#");
        String[] info = splitsave[0].split("-");

        CellCount = Integer.valueOf(info[0]);
        Name = info[1];
        Ampere = Integer.valueOf(info[2]);

        if (info.length > 3) {
            Volt = Double.valueOf(info[3]);
            BatteryType = info[4];
            if (BatteryType.equals("Li")) {// maps the old type name "Li" to "Li_Ion"
                BatteryType = "Li_Ion";
            }
        }else{
            // Short save strings that hold only cell count, name and capacity get 3.7 V per cell
            // and type LiPo.
            Volt = CellCount * 3.7;
            BatteryType = "LiPo";
            System.out.println("Battery " + Name + " length is only " + info.length);
        }

        for (int i = 1; i < splitsave.length; i++) {
            // The zero arguments are placeholders that MesuringData.Load overwrites when the text
            // has four parts.
            push(new MesuringData(0,0,0,0,splitsave[i]));
        }
        System.out.println("Loaded " + splitsave.length + " MesuringDatas");
    }

}
