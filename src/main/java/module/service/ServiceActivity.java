/*
 * Background countdown that broadcasts 3, 2, 1 and 0 under ACTION_COUNT, with the number in the
 * RESULT extra. It pauses 1.5 seconds after each broadcast, so one run takes about six seconds on
 * the IntentService worker thread.
 */
package module.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class ServiceActivity extends IntentService {
    public ServiceActivity() {
        super("ServiceActivity");
    }

    public static final String RESULT = "result";
    public static final String ACTION_COUNT = "com.test.ACTION_count";

    protected void onHandleIntent(Intent intent) {
        Log.d("service", "FROM SERVICE >>>>>>>>>");
        for (int i = 3; i >= 0; i--) {
            publishGetReady(i);
            try { Thread.sleep(1500); } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
    private void publishGetReady(int result) {
        Intent intent = new Intent(ACTION_COUNT);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }
}
