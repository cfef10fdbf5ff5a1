/*
 * Holds the system ConnectivityManager, fetched once from the given Context, and turns a network's
 * capabilities into a list of transport words. describe is static and needs no instance, so
 * callers may pass capabilities from any source, including null. The list is never empty: it holds
 * the matched transports or the single word "none".
 */
package measurement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

public final class NetworkState {
    public final ConnectivityManager connectivity;

    public NetworkState(Context context) {
        // The cast relies on CONNECTIVITY_SERVICE handing back a ConnectivityManager; the manager
        // is kept for this object's lifetime.
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The network's transports as words, or just "none" when the capabilities are null or name
     * none of them.
     */
    public static List<String> describe(NetworkCapabilities capabilities) {
        // Checks run in a fixed order, so a network with wifi and VPN gives ["wifi", "vpn"] and
        // never the reverse.
        List<String> transports = new ArrayList<>();
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                transports.add("wifi");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                transports.add("mobile");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                transports.add("ethernet");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                transports.add("vpn");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                transports.add("bluetooth");
            }
        }
        if (transports.isEmpty()) {
            transports.add("none");
        }
        return transports;
    }
}
