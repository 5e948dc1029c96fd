/*
 * Draws a line chart of the usage times, in seconds, stored for one battery in a BatteryStack and
 * shows it in the fragment's ImageView. onCreateView has to bind Graph before DrawGraph runs, and
 * DrawGraph also needs the fragment attached for its context, string resources and window. It
 * first finds min, max and the count of entries with info, then paints title, axes, m:ss labels
 * and connected points on a 3000x1500 bitmap, and finally stretches that into a screen-sized
 * bitmap before setting loaded.
 */
package melvoto.developer.dronebattery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class fragment_graph_Time extends Fragment {
    private ImageView Graph;
    /**
     * Set to true only at the end of DrawGraph, after the image has been assigned.
     */
    public boolean loaded = false;
    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_graph, container, false);
        Graph =  view.findViewById(R.id.graphOutput);
        return view;
    }
    /**
     * Entries with null GetInfo are skipped in both loops, so the count from the first pass
     * matches the points drawn in the second.
     */
    public void DrawGraph(BatteryStack Stack, int BatteryNumber){

        System.out.println("Loaded Battery Time");

        int dataVal;
        int max = 0;
        int min = 99999;
        int amount = 0;
        for (int i = 0; i < Stack.pos(BatteryNumber).GetLast(); i++){
            if (Stack.pos(BatteryNumber).Pos(i).GetInfo(getContext()) != null) {
                amount++;
                dataVal = GetData(i, Stack, BatteryNumber);
                if (dataVal > max){
                    max = dataVal;
                }
                if (dataVal < min){
                    min = dataVal;
                }
            }
        }
        String text;
        Bitmap bm = Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint p = new Paint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p.setColor(getContext().getColor(R.color.backgroundColor));
        }else{
            p.setColor(Color.WHITE);
        }
        p.setAlpha(255);
        p.setTextSize(120);
        p.setStrokeWidth(25);
        // Fills the whole canvas with the background colour before the same Paint switches to the
        // foreground colour.
        canvas.drawRect(new Rect(0, 0, 3000, 1500), p);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p.setColor(getContext().getColor(R.color.primaryColor));
        }else{
            p.setColor(Color.BLACK);
        }
        canvas.drawLine(350, 1400, 2950, 1400, p);
        canvas.drawLine(400, 150, 400, 1450, p);

        int textwidth = (int) p.measureText(getString(R.string.UsageTime))/2;
        canvas.drawText(getString(R.string.UsageTime), (canvas.getWidth()/2)-textwidth, 125, p);

        // Min and max are labelled as m:ss at fixed heights, separately from the tick labels.
        text = FormattedText(max);
        canvas.drawText(text, 50, 275, p);
        text = FormattedText(min);
        canvas.drawText(text, 50, 1325, p);
        int graphHeight = 1050;
        // grow the label step until at most 6 steps fit between min and max
        int gap = 10;
        // Steps are in seconds; e.g. min 60 and max 300 give a span of 240, which first drops to 6
        // steps or fewer at gap 40.
        while ((max - min) / gap > 6) {
            gap += 5;
        }
        p.setStrokeWidth(20);
        canvas.drawLine(350, TimeToHeight(max, min, max, graphHeight) + 200+25, 450, TimeToHeight(max, min, max, graphHeight) + 200+25, p);
        canvas.drawLine(350, TimeToHeight(min, min, max, graphHeight) + 200+25, 450, TimeToHeight(min, min, max, graphHeight) + 200+25, p);
        // With min 60, max 300 and gap 40, bottomVal is 7 and topVal 2, so ticks are drawn at 280,
        // 240, 200, 160 and 120 seconds.
        int bottomVal = ((max-(gap/2))/gap);
        int topVal = ((min+(gap/2))/gap);
        int line;

        for (int i = bottomVal; i > topVal; i--){
            p.setAlpha(255);
            line = i * gap;
            // 280 seconds maps to 962 up from min; flipping gives 88, so the tick sits at y 288
            // and its label is 4:40.
            line = TimeToHeight(line, min, max, graphHeight);
            line = graphHeight - line;
            canvas.drawLine(350, line + 200, 450, line + 200, p);
            text = FormattedText(i * gap);
            canvas.drawText(text, 50, line + 250, p);
            p.setAlpha(75);
            canvas.drawLine(450, line + 200, 3000, line + 200, p);
        }
        p.setAlpha(255);
        // Horizontal room is 2350 px shared by amount-1 segments; a lone point gets spacing 0 and,
        // with no predecessor, draws no line.
        int gapSize = amount > 1 ? 2350/(amount-1) : 0;
        // -13 marks that no previous point exists yet
        int lastHeight = -13;
        int height;
        int x2 = 0;
        int x1 = 0;


    for (int i = 0; i < Stack.pos(BatteryNumber).GetLast(); i++){
        if (Stack.pos(BatteryNumber).Pos(i).GetInfo(getContext()) != null) {
            // Height stays between 0 and graphHeight because min and max bound every value, so it
            // cannot clash with the -13 marker.
            height = TimeToHeight(GetData(i, Stack, BatteryNumber), min, max, graphHeight);
            if (lastHeight != -13) {
                // Canvas y grows downward, so 1050 - height + 225 places the shortest time at 1275
                // and the longest at 225.
                canvas.drawLine(x1 * gapSize + 500, 1050 - lastHeight + 200 + 25, x2 * gapSize + 500, 1050 - height + 200 + 25, p);
            }
            // Advancing x only for kept entries keeps the points evenly spaced regardless of
            // skipped records.
            x1 = x2;
            x2++;
            lastHeight = height;
        }
    }

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    // The chart is scaled to the display width and four times its height, starting 5 px down, so
    // its proportions depend on the screen.
    Bitmap b=Bitmap.createBitmap(display.getWidth(), display.getHeight() * 4, Bitmap.Config.ARGB_8888);
    Canvas ca=new Canvas(b);
    ca.drawBitmap(bm, new Rect(0,0,bm.getWidth(),bm.getHeight()), new Rect(0,5,b.getWidth(),b.getHeight()), p);
    Graph.setImageDrawable(new BitmapDrawable(b));
    loaded = true;
    }

    private int GetData(int position, BatteryStack Stack, int BatteryNumber){
        return Stack.pos(BatteryNumber).Pos(position).Time;
    }
    /**
     * Formats seconds as minutes and two-digit seconds; e.g. 125 becomes 2:05 and 600 becomes
     * 10:00.
     */
    private String FormattedText(int i){
        int minutes = i/60;
        int seconds = i%60;
        String secondString;
        if (seconds < 10){
            secondString = ("0" + seconds);
        }else {
            secondString = ("" + seconds);
        }
        return minutes + ":" + secondString;
    }
    /**
     * Linear position of value between min and max, scaled to graphHeight and truncated toward
     * zero.
     */
    private int TimeToHeight(int value, int min, int max, int graphHeight){
        double valueMinusMin = (double) value-min;
        double maxMinusMin = (double) max-min;
        double percentage = valueMinusMin/maxMinusMin;
        double unroundedHeight = percentage*graphHeight;
        return (int) unroundedHeight;
    }

}
