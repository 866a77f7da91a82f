// Stand-in for the chart library org.achartengine, which no registry here serves: the point shapes
// a series can draw.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Lacks the library's X.
	 */
	POINT, CIRCLE, SQUARE, TRIANGLE, DIAMOND
}
