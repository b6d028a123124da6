package cm.williamsofttech.gallerylockphotoandvideohideapplock.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Will_Soft_MyUtils {

    /**
     * method to check whether the internet is available or not
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network. The check below then reports false.
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        boolean isWifiConn = false;
        // Check if wifi or mobile network is available or not. If any of them is
        // available or connected then it will return true, otherwise false;
        isWifiConn = (activeNetwork != null && activeNetwork.isConnected());
        // True for any connected network type, not only Wi-Fi, despite the variable name.
        return isWifiConn;
    }

}
