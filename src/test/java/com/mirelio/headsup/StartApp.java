package com.mirelio.headsup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, the Android host, from its launcher and prints each screen.
 * Steps come from -Dsteps="tap:Play;tap:Animals;down;wait:5000;back": tap:TEXT clicks the shown
 * view with that text (a category in a gallery too), down and up tilt the phone, wait:MS lets MS
 * of the app's clock pass, back presses the back key. The host's part is set here, not in the
 * app: media info for the sounds, an accelerometer and the store's billing service (the unpaid
 * stand-in). Services that a screen starts are run; as on Android, a started screen stops the one
 * below it, a finished one is destroyed and the one it leaves is resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static Application app;
	static Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	static Set<Activity> stopped = new HashSet<Activity>();
	static String lastShown = "";
	static int toasts;

	@Test
	public void run() throws Exception {
		setUpHost(new UnpaidBillingService());
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		show();
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			act(step);
			show();
		}
	}

	static void setUpHost(IBinder billing) {
		app = RuntimeEnvironment.getApplication();
		screens.clear();
		stopped.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), billing);
	}

	static SensorManager sensors() {
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	static Activity current() {
		return screens.isEmpty() ? null : screens.peek().get();
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		if (current() != null && !stopped.contains(current())) {
			stopped.add(screens.peek().pause().stop().get());
		}
		screens.push(Robolectric.buildActivity(screen, intent).setup());
		settle();
		return current();
	}

	static void act(String step) throws Exception {
		if (step.startsWith("tap:")) {
			tap(step.substring(4));
		} else if (step.equals("down") || step.equals("up")) {
			tilt(step.equals("down") ? -9.5f : 9.5f);
		} else if (step.startsWith("wait:")) {
			for (long ms = Long.parseLong(step.substring(5)); ms > 0; ms -= 500) {
				tilt(0); // held level on the forehead, the accelerometer keeps reporting
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 500)));
				settle();
				show();
			}
		} else if (step.equals("back")) {
			current().onBackPressed();
		}
		settle();
	}

	static void tap(String text) {
		View view = find(current().findViewById(android.R.id.content), text);
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void tilt(float z) {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0, 0, z}).setTimestamp(1)
				.setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
	}

	/**
	 * Runs what the app has handed to the host: started services, work that the app's own threads
	 * post to the screen, then the next started screen; finished screens are left.
	 */
	static void settle() throws Exception {
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			if (service.getComponent() != null) { // a bound billing intent has none
				runService(service);
			}
		}
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (appThreadRunning());
		boolean left = false;
		while (current() != null && current().isFinishing()) {
			screens.pop().pause().stop().destroy();
			left = true;
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null && next.getComponent() != null) { // none: the store's buy screen
			start(next);
		} else if (left && current() != null) {
			stopped.remove(screens.peek().restart().resume().get());
		}
	}

	static void runService(Intent intent) throws Exception {
		Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Service.class);
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().contains(cls.getSimpleName())) {
				Thread worker = new Thread(() -> shadowOf(looper).idle());
				worker.start();
				while (worker.isAlive()) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
					show();
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean appThreadRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.mirelio.headsup.")) {
				return true;
			}
		}
		return false;
	}

	static void show() {
		if (current() == null) {
			return;
		}
		StringBuilder screen = new StringBuilder("[" + current().getClass().getSimpleName() + "]");
		texts(current().findViewById(android.R.id.content), screen);
		if (!screen.toString().equals(lastShown)) {
			System.out.println(screen);
			lastShown = screen.toString();
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Names the app's own art that a view shows, e.g. (true1) or (star_select). */
	static void art(Drawable drawable, StringBuilder screen) {
		int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		if (id >>> 24 == 0x7f) {
			screen.append(" (").append(app.getResources().getResourceEntryName(id)).append(")");
		}
	}

	static void texts(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			screen.append(" | ").append(((TextView) view).getText());
		}
		art(view.getBackground(), screen);
		if (view instanceof ImageView) {
			art(((ImageView) view).getDrawable(), screen);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), screen);
		}
	}
}
