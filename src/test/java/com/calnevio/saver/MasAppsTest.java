/*
 * Checks that the more-apps screen lists one row per entry of the bundled catalogue, showing title
 * and description, and builds fresh rows after a pause and resume. The list fills off the main
 * thread, so awaitRows runs the main looper until the first item differs from the one it had
 * before.
 */
package com.calnevio.saver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Scanner;

import badabing.lib.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class MasAppsTest {

	/** Runs the main looper until the list shows a row other than {@code old}, for at most ten seconds. */
	private static Object awaitRows(ListView list, Object old) throws InterruptedException {
		// At most 1000 rounds of 10 ms, ten seconds; the first item is compared by identity, so
		// new objects with equal content still count as new.
		for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getAdapter().getItem(0) == old); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return list.getAdapter().getItem(0);
	}

	private static String rows(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a ViewGroup whose second child holds the title and description views, in
			// that order.
			ViewGroup texts = (ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1);
			shown.append(((TextView) texts.getChildAt(0)).getText()).append('|')
					.append(((TextView) texts.getChildAt(1)).getText()).append(';');
		}
		return shown.toString();
	}

	@Test
	public void listsTheCatalogueOneRowPerAppAfterASecondResume() throws Exception {
		// The \A delimiter makes next() return the whole catalogue stream as one string.
		JSONArray catalogue = new JSONArray(new Scanner(Utils.class.getResourceAsStream("more_apps.json"), "UTF-8").useDelimiter("\\A").next());
		StringBuilder expected = new StringBuilder();
		for (int i = 0; i < catalogue.length(); i++) {
			expected.append(catalogue.getJSONObject(i).getString("title")).append('|')
					.append(catalogue.getJSONObject(i).getString("description")).append(';');
		}

		ActivityController<MasApps> controller = Robolectric.buildActivity(MasApps.class).setup();
		ListView list = controller.get().findViewById(R.id.listView1);
		Object first = awaitRows(list, null);
		assertEquals(expected.toString(), rows(list));
		// Once rows show, the progress bar is gone.
		assertEquals(View.GONE, controller.get().findViewById(R.id.progressBar).getVisibility());

		controller.pause().resume();
		// Resuming again builds new item objects, so the first item is not the same object as
		// before.
		assertNotSame(first, awaitRows(list, first));
		assertEquals(expected.toString(), rows(list));
	}
}
