package module.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;

/**
 * Base of the app's screens: the session shared by all of them, the app's font and the flag that
 * a round is replayed from the results. The font is loaded in onCreate, since the parsers are made
 * with new and are never created as screens.
 */
public class ActivityBase extends Activity {

	public static final Session session = new Session();

	public Typeface tf;

	public boolean isFlagResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tf = Typeface.createFromAsset(getAssets(), "fonts/BRITANIC.TTF");
	}
}
