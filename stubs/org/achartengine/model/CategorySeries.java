// Stand-in for the chart renderer's series of values (the renderer is not rebuilt).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
    }

    public void add(double value) {
        values.add(value);
    }

    public CategorySeries toXYSeries() {
        return this;
    }

    public List<Double> getValues() {
        return values;
    }
}
