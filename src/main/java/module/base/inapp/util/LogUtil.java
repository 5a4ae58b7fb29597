/*
 * Sends debug and info messages to the Android log under one fixed tag.
 */
package module.base.inapp.util;

import android.util.Log;

public class LogUtil {

    private static final String ERROR_RECEIVER_NOT_REGISTERED = "Receiver not registered";


    public static void debug(String msg) {
        Log.d("Charades Heads Up", msg);
    }

    public static void info(String msg) {
        Log.i("Charades Heads Up", msg);
    }


}
