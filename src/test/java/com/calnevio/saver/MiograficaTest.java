/*
 * Robolectric tests for the history screen Miografica. Each test stores the battery and
 * temperature histories as space-separated strings in the default shared preferences, sends a
 * battery broadcast and opens the screen through the main screen's menu. tapPoints then taps the
 * chart at computed x positions. GraphicalView selects the sample nearest in x to a touch, so each
 * tap shows which value the screen placed at that hour and which toast it raised.
 */
package com.calnevio.saver;

import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetec.saverdoctorplus.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MiograficaTest {

	/** After a battery broadcast the main screen's menu opens History, with the service's history saved. */
	private static Miografica openHistory(String battery, String temperature) {
		// The histories are stored before the broadcast and before either activity is built, so
		// they are in place when the screens are created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("nivelHistoricoBat", battery).putString("nivelHistoricoTemp", temperature).commit();
		// The 57 sent here is the percent the first test expects in the text and in the circular
		// progress bar.
		Battery.send(57, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return Robolectric.buildActivity(Miografica.class, BT_DetailsTest.fromMenu(main, 8, Miografica.class))
				.setup().get();
	}

	/**
	 * Taps the row, then each of the chart's first samples where the stand-in draws its hour (i / 3):
	 * 40 px margins around 24 hours. Lists each selected point's hour, value and toast.
	 */
	private static String tapPoints(Miografica screen, int row, int samples) {
		// Idling the main looper lets work posted by the click run before the chart container is
		// read.
		screen.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		ViewGroup chartContainer = (ViewGroup) screen.findViewById(R.id.chart);
		// Exactly one child means a new chart replaces the previous one rather than being added
		// beside it.
		assertEquals(1, chartContainer.getChildCount());
		GraphicalView chart = (GraphicalView) chartContainer.getChildAt(0);
		assertTrue(chart.getWidth() > 0);
		StringBuilder points = new StringBuilder();
		for (int i = 0; i < samples; i++) {
			// Sample i sits at hour i / 3, mapped across the width less the 40 px margins; with a
			// width of 1000, i = 3 gives hour 1 and x = 40 + 1 / 24 * 920 ≈ 78.3.
			float x = 40 + i / 3f / 24 * (chart.getWidth() - 80);
			long now = SystemClock.uptimeMillis();
			// Down and up land on the same spot, and GraphicalView records the position on either
			// of them; y = 10 only breaks ties between equally near x values.
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
			ShadowLooper.idleMainLooper();
			SeriesSelection point = chart.getCurrentSeriesAndPoint();
			points.append(String.format(Locale.US, "%.2f h=%s %s, ", point.getXValue(), point.getValue(),
					ShadowToast.getTextOfLatestToast()));
		}
		return points.toString();
	}

	@Test
	public void showsThePercentAndEmptyChartsBeforeAnyHistoryAndBackFinishes() {
		Miografica screen = openHistory("", "");
		assertEquals("57", ((TextView) screen.findViewById(R.id.txtbattery_text)).getText().toString());
		assertEquals(57, ((ProgressBar) screen.findViewById(R.id.circle_progress_bar)).getProgress());
		ViewGroup chartContainer = (ViewGroup) screen.findViewById(R.id.chart);
		for (int row : new int[] { R.id.tempH, R.id.cargaH }) {
			screen.findViewById(row).performClick();
			assertTrue(chartContainer.getChildAt(0) instanceof GraphicalView);
		}
		screen.findViewById(R.id.atras).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void temperatureChartHoldsEachSampleAtItsHourAndToastsDegrees() {
		// The expected line shows 29.8 at hour 1/3, where the history holds null, and at hour 1,
		// where it holds 0. The toasts drop the fraction, so 31.5 shows as 31℃ and 29.8 as 29℃.
		Miografica screen = openHistory("57 58", "31.5 null 29.8 0");
		assertEquals("0.00 h=31.5 31℃, 0.33 h=29.8 29℃, 0.67 h=29.8 29℃, 1.00 h=29.8 29℃, ",
				tapPoints(screen, R.id.tempH, 4));
	}

	@Test
	public void batteryChartReplacesTheTemperatureChartAndToastsPercent() {
		Miografica screen = openHistory("57 58 60 0 0", "31.5 30.0 29.8 0 0");
		// The temperature chart is drawn first, so the single-child check in tapPoints proves the
		// battery chart replaced it; the zero readings at hours 1 and 4/3 show as 60.
		screen.findViewById(R.id.tempH).performClick();
		assertEquals("0.00 h=57.0 57%, 0.33 h=58.0 58%, 0.67 h=60.0 60%, 1.00 h=60.0 60%, 1.33 h=60.0 60%, ",
				tapPoints(screen, R.id.cargaH, 5));
	}
}
