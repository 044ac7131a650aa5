/*
 * Launches whichever activity the manifest marks as launcher inside Robolectric, then prints the
 * activity's title, its class's simple name, and the text of each row in the listaaudio list.
 */
package br.com.velnelio.supermariokart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, from the manifest's launcher activity, and prints the
 * screen's sound list: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent's component, so the test follows the manifest's
		// launcher entry rather than naming an activity itself.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the activity through create, start and resume, so its list is filled before
		// it is read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView lista = activity.findViewById(R.id.listaaudio);
		System.out.println(activity.getTitle() + ": " + launcher.getSimpleName());
		// getView with a null convertView builds a fresh row for each position.
		for (int i = 0; i < lista.getCount(); i++)
			System.out.println("  " + ((TextView) lista.getAdapter().getView(i, null, lista)).getText());
	}
}
