/*
 * Keeps up to 100 batteries in insertion order and saves them as one string, each battery's save
 * text followed by "|". Loading splits on that mark and rebuilds every battery from its piece.
 */
package melvoto.developer.dronebattery;

public class BatteryStack {

    private Battery[] batteries;
    private int last;


    public BatteryStack(String save){
        batteries = new Battery[100];
        last=0;

        if(save != null && !save.isEmpty()){
            Load(save);
        }
    }

    public int GetLast(){
        return this.last;
    }

    public Battery pos(int Position){
        return batteries[Position];
    }

    public void push(Battery txt){
        batteries[last]=txt;
        last++;
    }

    public void Edit(Battery battery, int position){
        batteries[position] = battery;
    }

    public void Remove(Battery battery, int position){
        // Removal only goes ahead when the battery at position has the same name; with last 3 and
        // position 0, slots 1 and 2 move down and last becomes 2.
        if(batteries[position].Name.equals(battery.Name)){
            // Shifts later batteries down one slot and clears the slot that is freed at the end.
            for (int i = position; i < last - 1; i++) {
                batteries[i] = batteries[i+1];
            }
            batteries[last - 1] = null;
            last--;
        }else{
            System.out.println("Battery and Position for deletion do not fit together");
        }
    }

    public String GetSave(){
        String save ="";
        for (int i = 0; i < last; i++) {
            save+= batteries[i].GetSave() + "|";
        }
        return save;
    }

    private void Load(String save){
        // The bar is escaped because split takes a regex; the trailing empty piece after the last
        // "|" is dropped.
        String[] splitsave = save.split("\\|");
        for (int i = 0; i < splitsave.length; i++) {
            // The placeholder specs are replaced by Battery.Load.
            push(new Battery("unnamed", 0,0,"",0,splitsave[i]));
        }
        System.out.println("Loaded " + splitsave.length + " Batteries");
    }
}
