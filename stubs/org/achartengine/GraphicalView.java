// Stand-in for the chart renderer's view (the renderer is not rebuilt): a plain view that holds
// the dataset and draws each value as a plain bar in its series colour.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int seriesCount = dataset.getSeries().size();
        // When no positive Y maximum was set, bars are scaled against 1 in this stub, whereas
        // AChartEngine works the range out from the data.
        double max = renderer.getYAxisMax() > 0 ? renderer.getYAxisMax() : 1;
        for (int s = 0; s < seriesCount; s++) {
            CategorySeries series = dataset.getSeries().get(s);
            int n = series.getValues().size();
            float slot = getWidth() / (float) Math.max(n, 1);
            float bar = slot / (seriesCount + 1);
            paint.setColor(renderer.getSeriesRendererAt(s).getColor());
            for (int i = 0; i < n; i++) {
                float left = i * slot + s * bar;
                float top = (float) (getHeight() * (1 - series.getValues().get(i) / max));
                canvas.drawRect(left, top, left + bar, getHeight(), paint);
            }
        }
    }
}
