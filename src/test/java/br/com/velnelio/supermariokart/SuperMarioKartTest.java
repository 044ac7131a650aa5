/*
 * Tests the main activity under Robolectric. It covers the listed assets and the background, how
 * taps start, stop, replay and switch sounds, and the long-click "Set as:" dialog that copies an
 * asset, inserts a media row and makes it a system default. It also covers analytics on start and
 * stop, and releasing the player on finish. setUp builds a new resumed activity for each test, and
 * tap() reads the activity's private player field after each click.
 */
package br.com.velnelio.supermariokart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SuperMarioKartTest
{
	/**
	 * Kept so a test can drive later lifecycle steps such as stop().
	 */
	private ActivityController<SuperMarioKart> controller;
	private SuperMarioKart activity;
	private ListView lista;

	@Before
	public void setUp()
	{
		// The host's part: Robolectric's MediaPlayer plays each source as a 500 ms sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		controller = Robolectric.buildActivity(SuperMarioKart.class).setup();
		activity = controller.get();
		lista = activity.findViewById(R.id.listaaudio);
	}

	/**
	 * Gives the drawable resource id the list layout's current background was created from, for
	 * comparison with R.drawable ids.
	 */
	private int background()
	{
		return shadowOf(activity.findViewById(R.id.listaLayout).getBackground()).getCreatedFromResId();
	}

	/**
	 * Clicks with no view and the position as both position and id, then returns the activity's
	 * player field, which is null once a tap has stopped playback.
	 */
	private MediaPlayer tap(int position)
	{
		lista.performItemClick(null, position, position);
		return ReflectionHelpers.getField(activity, "player");
	}

	@Test
	public void launchListsEveryAssetOnTheMainBackground() throws Exception
	{
		String[] assets = activity.getAssets().list("main");
		// The asset folder holds three sounds, and each row shows the asset name at the same
		// index.
		assertEquals(3, lista.getCount());
		for (int i = 0; i < assets.length; i++)
			assertEquals(assets[i], ((TextView) lista.getAdapter().getView(i, null, lista)).getText().toString());
		assertEquals(R.drawable.background_main, background());
	}

	@Test
	public void tapPlaysStopsReplaysAndSwitches()
	{
		MediaPlayer first = tap(0);
		assertTrue(first.isPlaying());
		// Any of background_1 through background_7 is accepted by checking the id range.
		assertTrue(background() >= R.drawable.background_1 && background() <= R.drawable.background_7);

		// A second tap on the playing item releases the player, leaving its state END, and clears
		// the field.
		assertNull(tap(0));
		assertEquals(State.END, shadowOf(first).getState());

		MediaPlayer again = tap(0);
		// One second passes the 500 ms sound's end, so the player stays set but is no longer
		// playing; the next tap on it plays again rather than stopping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(again.isPlaying());
		assertTrue(tap(0).isPlaying());

		// Tapping another item switches the sound and records that item's file name.
		assertTrue(tap(1).isPlaying());
		assertEquals("02.Middle.ogg", activity.nomeArquivoPlayer);
	}

	@Test
	public void setAsCopiesRegistersAndMakesTheDefault() throws Exception
	{
		// The host's part: the device's media provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Each row holds the folder, the settings key, the flag column and the toast text. The row
		// index is the dialog item index, and index 3 is the exit item.
		String[][] choices = {
			{"ringtones", Settings.System.RINGTONE, Media.IS_RINGTONE, "Phone ringtone changed."},
			{"notifications", Settings.System.NOTIFICATION_SOUND, Media.IS_NOTIFICATION, "Notification ringtone changed."},
			{"alarms", Settings.System.ALARM_ALERT, Media.IS_ALARM, "Alarm ringtone changed."},
		};
		byte[] asset = activity.getAssets().open("main/01.Low.ogg").readAllBytes();

		// The loop runs to choices.length inclusive, so the last pass clicks exit and stops.
		for (int item = 0; item <= choices.length; item++)
		{
			lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("Set as:", dialog.getTitle().toString());
			dialog.clickOnItem(item);
			if (item == choices.length)
				break;

			File copy = new File(Environment.getExternalStorageDirectory(), "media/audio/" + choices[item][0] + "/01.Low.ogg");
			assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
			// Each earlier pass added exactly one insert, so pass n reads insert n.
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(item);
			ContentValues row = insert.getContentValues();
			assertEquals("SMK_Low", row.getAsString(Media.TITLE));
			assertEquals("audio/ogg", row.getAsString(Media.MIME_TYPE));
			assertEquals(copy.length(), (long) row.getAsLong(Media.SIZE));
			assertEquals(activity.getString(R.string.app_name), row.getAsString(Media.ARTIST));
			for (String[] other : choices)
				assertEquals(other == choices[item], row.getAsBoolean(other[2]));
			// MediaProvider's insert returns the row count as id, so pass 0 expects id 1 and pass
			// 2 expects id 3 in the setting.
			assertEquals(ContentUris.withAppendedId(insert.getUri(), item + 1).toString(),
					Settings.System.getString(activity.getContentResolver(), choices[item][1]));
			assertEquals(choices[item][3], ShadowToast.getTextOfLatestToast());
		}
		// Exit adds no row and changes no default.
		assertEquals(choices.length, resolver.getInsertStatements().size());

		// A copy that can't be written adds no row and changes no default.
		File folder = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones");
		// The ringtones folder is replaced by a plain file, so writing the copy fails.
		new File(folder, "01.Low.ogg").delete();
		folder.delete();
		folder.createNewFile();
		String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(choices.length, resolver.getInsertStatements().size());
		assertEquals(ringtone, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void startAndStopAreReportedToAnalytics()
	{
		// After setup, stop() leaves exactly one start line and one stop line in EasyTracker's
		// log.
		controller.stop();
		List<String> logged = ShadowLog.getLogsForTag("EasyTracker").stream().map(log -> log.msg).toList();
		String name = SuperMarioKart.class.getName();
		assertEquals(List.of("activityStart " + name, "activityStop " + name), logged);
	}

	@Test
	public void finishReleasesThePlayer()
	{
		// After finish, the player that was playing has reached END, so it was released.
		MediaPlayer playing = tap(2);
		activity.finish();
		assertEquals(State.END, shadowOf(playing).getState());
	}
}
