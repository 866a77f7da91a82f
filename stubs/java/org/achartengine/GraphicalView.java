// Stand-in for the chart library org.achartengine: a line chart view. Each series is drawn as a
// line through its points, scaled to the renderer's axis ranges, with grid and titles when set. A
// touch selects the point nearest to it along the x axis.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private static final float MARGIN = 40;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX, touchY;
	private boolean touched;

	/**
	 * This stub takes the dataset and renderer directly; the achartengine view is built from a
	 * chart object instead.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		setClickable(renderer.isClickEnabled());
	}

	private float screenX(double x) {
		double range = renderer.getXAxisMax() - renderer.getXAxisMin();
		return (float) (MARGIN + (x - renderer.getXAxisMin()) / range * (getWidth() - 2 * MARGIN));
	}

	private float screenY(double y) {
		double range = renderer.getYAxisMax() - renderer.getYAxisMin();
		return (float) (getHeight() - MARGIN - (y - renderer.getYAxisMin()) / range * (getHeight() - 2 * MARGIN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = MARGIN, right = getWidth() - MARGIN, top = MARGIN, bottom = getHeight() - MARGIN;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.GRAY);
		if (renderer.isShowGrid()) {
			for (int i = 0; i <= renderer.getXLabels(); i++) {
				float x = left + (right - left) * i / Math.max(1, renderer.getXLabels());
				canvas.drawLine(x, top, x, bottom, paint);
			}
			for (int i = 0; i <= renderer.getYLabels(); i++) {
				float y = bottom - (bottom - top) * i / Math.max(1, renderer.getYLabels());
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		paint.setColor(Color.WHITE);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(MARGIN / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, MARGIN * 0.7f, paint);
		canvas.drawText(renderer.getXTitle(), getWidth() / 2f, getHeight() - MARGIN * 0.2f, paint);
		canvas.save();
		canvas.rotate(-90, MARGIN * 0.6f, getHeight() / 2f);
		canvas.drawText(renderer.getYTitle(), MARGIN * 0.6f, getHeight() / 2f, paint);
		canvas.restore();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s));
		}
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
		paint.setColor(seriesRenderer.getColor());
		paint.setStrokeWidth(seriesRenderer.getLineWidth());
		paint.setStyle(Paint.Style.STROKE);
		Path line = new Path();
		for (int i = 0; i < series.getItemCount(); i++) {
			float x = screenX(series.getX(i)), y = screenY(series.getY(i));
			if (i == 0) {
				line.moveTo(x, y);
			} else {
				line.lineTo(x, y);
			}
		}
		canvas.drawPath(line, paint);
		paint.setStyle(Paint.Style.FILL);
		float size = 3 + seriesRenderer.getLineWidth();
		for (int i = 0; i < series.getItemCount(); i++) {
			float x = screenX(series.getX(i)), y = screenY(series.getY(i));
			if (seriesRenderer.getPointStyle() == PointStyle.DIAMOND) {
				Path diamond = new Path();
				diamond.moveTo(x, y - size);
				diamond.lineTo(x + size, y);
				diamond.lineTo(x, y + size);
				diamond.lineTo(x - size, y);
				diamond.close();
				canvas.drawPath(diamond, paint);
			} else if (seriesRenderer.getPointStyle() != PointStyle.POINT) {
				canvas.drawCircle(x, y, size, paint);
			}
			if (seriesRenderer.isDisplayChartValues()) {
				canvas.drawText(String.valueOf(series.getY(i)), x, y - 2 * size, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			touchX = event.getX();
			touchY = event.getY();
			touched = true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The stub always picks the point nearest the last touch in x, with y breaking ties, however
	 * far away it is; achartengine returns null when the touch falls outside every point's
	 * selectable area.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched) {
			return null;
		}
		SeriesSelection nearest = null;
		float bestX = Float.MAX_VALUE, bestY = Float.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				float dx = Math.abs(screenX(series.getX(i)) - touchX);
				float dy = Math.abs(screenY(series.getY(i)) - touchY);
				if (dx < bestX || (dx == bestX && dy < bestY)) {
					bestX = dx;
					bestY = dy;
					nearest = new SeriesSelection(s, i, series.getX(i), series.getY(i));
				}
			}
		}
		return nearest;
	}
}
