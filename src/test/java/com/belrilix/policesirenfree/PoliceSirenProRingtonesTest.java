package com.belrilix.policesirenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PoliceSirenProRingtonesTest {

	private PoliceSirenProRingtones start() {
		return Robolectric.buildActivity(PoliceSirenProRingtones.class).setup().get();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	// Checks that the latest dialog shows the given help text and that "Got It!" closes it.
	private static void assertHelpShownAndClosed(PoliceSirenProRingtones activity, int text) {
		AlertDialog help = latestDialog();
		assertEquals(activity.getString(text), shadowOf(help).getMessage().toString());
		assertEquals("Got It!", help.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());
	}

	@Test
	public void tutorialPickerListsFourTutorialsAndOpensEach() {
		PoliceSirenProRingtones activity = start();
		String[] rows = {"Lights", "Siren", "Ringtones", "More great apps"};
		int[] texts = {R.string.lights_help, R.string.siren_help, R.string.ringtones_help};
		for (int item = 0; item < rows.length; item++) {
			activity.helpMenu();
			AlertDialog picker = latestDialog();
			assertEquals("Select A Tutorial", shadowOf(picker).getTitle().toString());
			ListAdapter adapter = picker.getListView().getAdapter();
			assertEquals(4, adapter.getCount());
			TextView row = (TextView) adapter.getView(item, null, picker.getListView());
			assertEquals(rows[item], row.getText().toString());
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
		MenuItem help = menu.findItem(1);
		assertEquals("Help", help.getTitle().toString());
		activity.onOptionsItemSelected(help);
		assertHelpShownAndClosed(activity, R.string.ringtones_help);
	}
}
