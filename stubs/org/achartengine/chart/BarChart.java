// Stand-in for the chart renderer's bar chart kind (the renderer is not rebuilt).
package org.achartengine.chart;

public class BarChart {
    public enum Type { DEFAULT }
}
