/*
 * Robolectric tests that drive PoliceSirenProRingtones through its help dialogs, options menu, ad
 * loading, ringtone saving and teardown. Each test builds the activity with setup() and then calls
 * idle() to run work posted on the paused main looper, such as dialog dismissals and the stub ad's
 * callback. Private fields are read by reflection by name (mPlayer1 to mPlayer24, interstitial),
 * so renaming them breaks these tests. Dialog checks read ShadowAlertDialog's latest dialog, so
 * they depend on the order in which dialogs open.
 */
package com.belrilix.policesirenfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PoliceSirenProRingtonesTest {

	// Robolectric's MediaPlayer knows no sound until it is told, as a device's decoder would.
	@Before
	public void knowEverySound() {
		// The lambda ignores dataSource and returns a fresh default MediaInfo, so all raw sounds
		// are accepted alike.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	private PoliceSirenProRingtones start() {
		// setup() takes the activity through create, start and resume, so menus and dialogs can be
		// used at once.
		return Robolectric.buildActivity(PoliceSirenProRingtones.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only in the activity's own class, so a field inherited from a
		// superclass would throw NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	// Checks that the latest dialog shows the given help text and that "Got It!" closes it.
	private static void assertHelpShownAndClosed(PoliceSirenProRingtones activity, int text) {
		AlertDialog help = latestDialog();
		assertEquals(activity.getString(text), shadowOf(help).getMessage().toString());
		assertEquals("Got It!", help.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The button click dismisses the dialog through a posted message, so isShowing turns false
		// only after idle().
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(help.isShowing());
	}

	@Test
	public void tutorialPickerListsFourTutorialsAndOpensEach() {
		PoliceSirenProRingtones activity = start();
		String[] rows = {"Lights", "Siren", "Ringtones", "More great apps"};
		// texts is one entry shorter than rows, so index 3, "More great apps", takes the else
		// branch.
		int[] texts = {R.string.lights_help, R.string.siren_help, R.string.ringtones_help};
		for (int item = 0; item < rows.length; item++) {
			// The picker is reopened on every pass because clicking an item dismisses it.
			activity.helpMenu();
			AlertDialog picker = latestDialog();
			assertEquals("Select A Tutorial", shadowOf(picker).getTitle().toString());
			ListAdapter adapter = picker.getListView().getAdapter();
			assertEquals(4, adapter.getCount());
			// A null convertView makes the adapter inflate a fresh row, which exercises
			// ArrayAdapterWithIcon's icon placement.
			TextView row = (TextView) adapter.getView(item, null, picker.getListView());
			assertEquals(rows[item], row.getText().toString());
			// Slot 0 of getCompoundDrawables is the left drawable, where the adapter puts the
			// icon.
			assertNotNull(row.getCompoundDrawables()[0]);
			shadowOf(picker).clickOnItem(item);
			if (item < texts.length) {
				assertHelpShownAndClosed(activity, texts[item]);
			} else {
				// More great apps calls helpTextMoreApps(), which opens nothing.
				assertSame(picker, latestDialog());
			}
		}
	}

	@Test
	public void helpMenuItemOpensRingtonesHelp() {
		PoliceSirenProRingtones activity = start();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// findItem looks up the item id 1, not the position.
		MenuItem help = menu.findItem(1);
		assertEquals("Help", help.getTitle().toString());
		activity.onOptionsItemSelected(help);
		assertHelpShownAndClosed(activity, R.string.ringtones_help);
	}

	@Test
	public void startCreatesThePlayersAndReceivesTheFirstAd() throws Exception {
		// The only sign that the ad callback ran is the "Ad Received!" line printed to System.out,
		// so output is captured in a buffer that autoflushes each println.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			PoliceSirenProRingtones activity = start();
			// Runs the stub InterstitialAd's posted onReceiveAd.
			idle();
			for (int n = 1; n <= 24; n++) {
				assertNotNull(field(activity, "mPlayer" + n));
			}
		} finally {
			// The old stream is restored in finally so that later tests print normally even if an
			// assert fails.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Ad Received!"));
	}

	@Test
	public void saveasStoresTheSoundAsRingtoneAndShowsTheLoadedAd() throws Exception {
		PoliceSirenProRingtones activity = start();
		idle();
		InterstitialAd first = (InterstitialAd) field(activity, "interstitial");
		// This is ready only because of the idle() above, since the stub sets ready inside a
		// posted runnable.
		assertTrue(first.isReady());

		assertTrue(activity.saveas(R.raw.siren3, "Chase"));
		// The expected location is under the external storage root, at
		// Android/data/<package>/audio/<title>.ogg.
		File folder = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.belrilix.policesirenfree/audio");
		File saved = new File(folder, "Chase.ogg");
		// The relative path is resolved against the test's working directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/siren3.ogg")),
				Files.readAllBytes(saved.toPath()));
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
		assertEquals("file://" + saved.getPath(), broadcasts.get(0).getDataString());
		List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		ContentValues values = inserts.get(0).getContentValues();
		assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("Chase", values.getAsString(MediaStore.MediaColumns.TITLE));
		assertEquals("audio/ogg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
		assertEquals("Police Siren Pro", values.getAsString(MediaStore.Audio.Media.ARTIST));
		assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));

		// The loaded ad is shown and a new one loads in its place.
		assertFalse(first.isReady());
		InterstitialAd next = (InterstitialAd) field(activity, "interstitial");
		assertNotSame(first, next);
		// The replacement ad becomes ready only after its posted load runs.
		idle();
		assertTrue(next.isReady());

		// Saving the same name again keeps one file.
		assertTrue(activity.saveas(R.raw.siren3, "Chase"));
		// Only Chase.ogg is listed after the second save, so the same name overwrites the file
		// instead of adding one; the insert count is not checked again.
		assertEquals(1, folder.list().length);
	}

	@Test
	public void saveasFailsAndAddsNoRowWhereTheAudioFolderCannotBeMade() throws Exception {
		PoliceSirenProRingtones activity = start();
		File plainFile = new File(Environment.getExternalStorageDirectory(), "plain");
		assertTrue(plainFile.createNewFile());
		// With baseDir pointing at a plain file, no audio folder can be made under it, and this
		// test relies on saveas building its path from that field.
		activity.baseDir = plainFile.getPath();
		assertFalse(activity.saveas(R.raw.siren1, "Chase"));
		// A failed save must leave MediaStore untouched.
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void closingTheScreenReleasesThePlayers() throws Exception {
		ActivityController<PoliceSirenProRingtones> controller =
				Robolectric.buildActivity(PoliceSirenProRingtones.class).setup();
		((MediaPlayer) field(controller.get(), "mPlayer24")).start();
		controller.destroy();
		for (int n = 1; n <= 24; n++) {
			// Each player field must be set to null after release.
			assertNull(field(controller.get(), "mPlayer" + n));
		}
	}
}
