// Stand-in for the chart renderer's chart settings (the renderer is not rebuilt): it keeps the
// series renderers and the Y range that the plain bars use; the other settings are accepted and
// not drawn.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private double yMax;

    public void addSeriesRenderer(SimpleSeriesRenderer r) {
        renderers.add(r);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public double getYAxisMax() {
        return yMax;
    }

    /**
     * The Y minimum is dropped here, so bars always rise from zero to the stored maximum;
     * AChartEngine uses it as the bottom of the Y range.
     */
    public void setYAxisMin(double min) { }
    public void setXAxisMin(double min) { }
    public void setXAxisMax(double max) { }
    public void setChartTitle(String title) { }
    public void setXTitle(String title) { }
    public void setYTitle(String title) { }
    public void setAxesColor(int color) { }
    public void setLabelsColor(int color) { }
    public void setAxisTitleTextSize(float size) { }
    public void setChartTitleTextSize(float size) { }
    public void setLabelsTextSize(float size) { }
    public void setLegendTextSize(float size) { }
    public void setLegendHeight(int height) { }
    public void setBarSpacing(double spacing) { }
    public void setXLabels(int count) { }
    public void setYLabels(int count) { }
    public void setChartValuesTextSize(float size) { }
    public void setXLabelsAlign(Paint.Align align) { }
    public void setYLabelsAlign(Paint.Align align) { }
    public void setMargins(int[] margins) { }
    public void setMarginsColor(int color) { }
    public void setXLabelsColor(int color) { }
    public void setPanEnabled(boolean x, boolean y) { }
}
