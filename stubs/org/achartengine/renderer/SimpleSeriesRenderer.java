// Stand-in for the chart renderer's per-series settings (the renderer is not rebuilt): it keeps
// the colour; the other settings are accepted and not drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayChartValues(boolean display) {
    }

    public void setChartValuesTextSize(float size) {
    }

    public void setGradientEnabled(boolean enabled) {
    }

    public void setGradientStart(double value, int color) {
    }

    public void setGradientStop(double value, int color) {
    }
}
