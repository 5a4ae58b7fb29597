/*
 * Same broadcast countdown as ServiceActivity, but from 60 down to 0: 61 broadcasts 1.5 seconds
 * apart, about 91 seconds in all.
 */
package module.service;

import android.app.IntentService;
import android.content.Intent;

public class ServiceGameSecond extends IntentService {
    public ServiceGameSecond() {
        super("GameServiceActivity");
    }
    public static final String RESULT = "result";
    /**
     * The action string and extra key are identical to ServiceActivity's, so a receiver registered
     * for this action gets both services' counts.
     */
    public static final String ACTION_COUNT = "com.test.ACTION_count";

    protected void onHandleIntent(Intent intent) {
        for (int i = 60; i >= 0; i--) {
            publishGameSecond(i);
            try { Thread.sleep(1500); } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    private void publishGameSecond(int result) {
        Intent intent = new Intent(ACTION_COUNT);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }
}
