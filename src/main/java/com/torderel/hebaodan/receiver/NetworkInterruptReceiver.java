/*
 * Reports network availability to a listener each time a broadcast arrives. onReceive stores the
 * context it is given and then asks ConnectivityManager whether there is an active network and
 * whether it is available. isNetworkAvailable reads that stored context, so it can be called only
 * after the first broadcast has been received.
 */
package com.torderel.hebaodan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInterruptReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * Public and also settable through setListener; while it is null, broadcasts are received but
     * nothing is reported.
     */
    public NetworkStateListener listener;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        // Having no active network counts as unavailable.
        return false;
    }

    public interface NetworkStateListener {
        void OnReceiver(boolean isAvailable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (listener != null) {
            listener.OnReceiver(isNetworkAvailable());
        }
    }
}
