package melvoto.developer.dronebattery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the usage-data server.
 */
public class SendtoServer {

    /**
     * Gives false both when there is no active network, where getActiveNetworkInfo returns null,
     * and when the network is there but not connected.
     */
    public boolean internetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts data as the form field "data" to url on its own thread, since Android allows no
     * network on the main thread; a failed send is only printed.
     */
    public void send(String url, String data) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    // The body is a single form field with the value URL-encoded as UTF-8, so
                    // "1#true#" goes out as "data=1%23true%23".
                    out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
                }
                System.out.println("Data sent: " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
