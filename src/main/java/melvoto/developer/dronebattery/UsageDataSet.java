/*
 * Holds three usage counters under fixed keys, each starting as "empty". Give stores a value for a
 * matching key and recomputes complete, which becomes true only once no value is still "empty".
 * Get joins the values in key order, each followed by "#".
 */
package melvoto.developer.dronebattery;

public class UsageDataSet {
    static String countBattery = "countBattery";
    static String countMesuData = "countMesuringData";
    static String countAvgMesuData = "countAverageMesuringData";
    protected boolean complete = false;
    private String[] keys;
    private String[] data;

    public UsageDataSet() {
        keys = new String[]{countBattery, countMesuData, countAvgMesuData};
        data = new String[keys.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = "empty";
        }
    }

    public void Give(String name, String entry) {
        complete = true;
        for (int i = 0; i < keys.length; i++) {
            // An unknown name stores nothing, but complete is still recomputed.
            if (keys[i].equals(name)) data[i] = entry;

            if (data[i].equals("empty")) complete = false;
        }

    }

    public String Get() {
        String ret = "";
        for (int i = 0; i < keys.length; i++) {
            ret += data[i] + "#";
        }
        return ret;
    }
}
