// Stand-in for the chart renderer's dataset (the renderer is not rebuilt): the list of series.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<CategorySeries> series = new ArrayList<CategorySeries>();

    public void addSeries(CategorySeries s) {
        series.add(s);
    }

    public List<CategorySeries> getSeries() {
        return series;
    }
}
