/*
 * Draws a line graph of each entry's ampere value per minute for one battery and shows it in an
 * ImageView. DrawGraph first scans the entries whose info is not null to get their count, minimum
 * and maximum. It then paints the background, axes, title, min and max labels, scale marks and
 * data line into a fixed 3000 x 1500 bitmap. GetData turns an entry into a per-minute value, and
 * TimeToHeight maps a value linearly onto 0..1050 pixels. The result is stretched onto a bitmap of
 * the screen's width and four times its height, and loaded is set so the details fragment draws it
 * only once per battery.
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

public class fragment_graph_AmperePerTime extends Fragment {

    private ImageView Graph;
    /**
     * Set after a finished drawing and cleared by the details fragment when another battery is
     * chosen.
     */
    public boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_graph, container, false);

        Graph = view.findViewById(R.id.graphOutput);

        return view;
    }

    public void DrawGraph(BatteryStack BS, int BatteryNumber){
        System.out.println("Loaded Battery Ampere Usage");

        // The first entry replaces these start values, so with one entry the minimum and maximum
        // are equal.
        int minAmp = 99999;
        int maxAmp = 0;
        int countDataEntrys = 0;

        //Get Dimensions
        for(int i = 0; i < BS.pos(BatteryNumber).GetLast(); i++){
            if(BS.pos(BatteryNumber).Pos(i).GetInfo(getContext()) != null){
                countDataEntrys++;
                int z = GetData(i, BS, BatteryNumber);
                if(z > maxAmp) maxAmp = z;
                if(z < minAmp) minAmp = z;
            }
        }

        final int X = 3000;
        final int Y = 1500;

        //Define painting canvas
        Bitmap bitmap = Bitmap.createBitmap(X, Y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        //Background
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor exists only from API 23, so older versions fall back to black.
            paint.setColor(getContext().getColor(R.color.backgroundColor));
        } else {
            paint.setColor(Color.BLACK);
        }
        paint.setAlpha(255);
        paint.setTextSize(120);
        paint.setStrokeWidth(25);
        canvas.drawRect(new Rect(0,0,X,Y),paint);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            paint.setColor(getContext().getColor(R.color.primaryColor));
        } else {
            paint.setColor(Color.BLACK);
        }

        canvas.drawLine(350, 1400,X-50,1400,paint); //X-Axis
        canvas.drawLine(400,150,400,Y-50,paint);    //Y-Axis

        //Titel
        String titel = getString(R.string.AmperePerMinute);
        // Half the title's width, used to centre the title on the bitmap.
        int interval = (int)paint.measureText(titel)/2;
        canvas.drawText(titel,canvas.getWidth() / 2 - (interval),125,paint);

        //Max AMP
        canvas.drawText(FormattedText(maxAmp), 50,275,paint);

        //Min AMP
        canvas.drawText(FormattedText(minAmp), 50,1325,paint);



        //Draw Y Axis

        //define Interval
        int yInterval = 10;
        // The step grows in fives from 10 until the range spans at most six steps. Example: min 20
        // and max 100 give 80/10 = 8, then 80/15 = 5, so the step is 15.
        while((maxAmp-minAmp)/yInterval > 6){
            yInterval += 5;
        }

        //Highest value marker
        paint.setStrokeWidth(20);
        // TimeToHeight puts the maximum at 1050 and the minimum at 0, so these two markers sit at
        // y 1275 and 225.
        canvas.drawLine(350,TimeToHeight(maxAmp,minAmp,maxAmp,1050) + 225,450,TimeToHeight(maxAmp,minAmp,maxAmp,1050) + 225,paint);

        //Lowest value marker
        canvas.drawLine(350,TimeToHeight(minAmp,minAmp,maxAmp,1050) + 225,450,TimeToHeight(minAmp,minAmp,maxAmp,1050) + 225,paint);

        //Everything inbetween
        int yIntervalHalf = yInterval/2;
        // Visits the multiples of yInterval strictly inside the range, with each end moved in by
        // half a step. Example: min 20, max 100 and step 15 start at 93/15 = 6 and stop above
        // 27/15 = 1, marking 90, 75, 60, 45 and 30.
        for(int y = (maxAmp-yIntervalHalf)/yInterval; y > (minAmp+yIntervalHalf)/yInterval  ;y--){
            paint.setAlpha(255);
            // Canvas y grows downward, so 1050 minus the height puts larger values higher, and the
            // whole plot is shifted down by 200.
            canvas.drawLine(350,1050 - TimeToHeight(y*yInterval,minAmp,maxAmp,1050) + 200,450,1050 - TimeToHeight(y*yInterval,minAmp,maxAmp,1050) + 200,paint);
            canvas.drawText(FormattedText(y*yInterval), 50,1050 - TimeToHeight(y*yInterval,minAmp,maxAmp,1050)+ 250,paint);
            // The same mark continues across the plot as a faint grid line.
            paint.setAlpha(75);
            canvas.drawLine(450,1050 - TimeToHeight(y*yInterval,minAmp,maxAmp,1050) + 200,X,1050 - TimeToHeight(y*yInterval,minAmp,maxAmp,1050) + 200,paint);

        }

        paint.setAlpha(255);
        // Spreads the points evenly over 2350 pixels; for example, six entries give a spacing of
        // 470.
        int d = 2350 / (countDataEntrys-1);
        int lastX = 0;
        // -13 marks that no point has been placed yet, so the first entry only sets where the line
        // starts.
        int lastY = -13;
        int lastLoadedX = 0;

        for(int i = 0; i < BS.pos(BatteryNumber).GetLast(); i++){

            if(BS.pos(BatteryNumber).Pos(i).GetInfo(getContext()) != null) {

                int currentV = GetData(i, BS, BatteryNumber);
                int y1 = TimeToHeight(currentV,minAmp,maxAmp,1050);
                if(lastY != -13)
                    canvas.drawLine(lastLoadedX*d + 500,1050 - lastY + 200 + 25,lastX*d  + 500, 1050 - y1 + 200 + 25, paint);
                // lastLoadedX keeps the previous point's slot and lastX the current one; entries
                // that are skipped take no slot.
                lastLoadedX = lastX;
                lastX++;
                lastY = y1;
            }
        }

        //Centering
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The target is the display's width by four times its height. drawBitmap stretches the
        // whole graph into it, starting 5 pixels down.
        int Ydis = display.getHeight() * 4;
        int Xdis = display.getWidth();
        Bitmap preBitmap = Bitmap.createBitmap(Xdis, Ydis, Bitmap.Config.ARGB_8888);
        Canvas preCanvas = new Canvas(preBitmap);
        preCanvas.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()), new Rect(0,5,preBitmap.getWidth(),preBitmap.getHeight()), paint);

        //Show graph
        Graph.setImageDrawable(new BitmapDrawable(preBitmap));
        loaded = true;
    }

    private int GetData(final int position, BatteryStack BS, int BatteryNumber){
        // Ampere divided by Time, times 60, truncated toward zero. Example: Ampere 30 and Time 10
        // give 180.
        return (int)(((double) BS.pos(BatteryNumber).Pos(position).Ampere / BS.pos(BatteryNumber).Pos(position).Time)*60);
    }

    private String FormattedText(int z){
        return z + "A";
    }

    private int TimeToHeight(final int amp,int AmperageMin, int AmperageMax, int height){
        // Maps amp linearly onto 0..height. Example: range 20..100, amp 60 and height 1050 give
        // 525. If min equals max, 0/0 is NaN and the cast yields 0.
        return (int)(height*(((double)(amp-AmperageMin))/(AmperageMax-AmperageMin)));
    }


}
