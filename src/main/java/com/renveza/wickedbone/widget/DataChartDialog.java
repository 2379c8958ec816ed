/*
 * Shows up to four lists of short values as smoothed lines in a full-screen chart dialog that the
 * user can scroll and zoom in both directions. The constructor copies the caller's lists into the
 * dialog's own lists, then calls buildChart, then wires the buttons. buildChart needs the chart
 * view already found and the lists already filled. It turns each list into points, with the sample
 * index as x and the value as y, and fits the vertical range to the smallest and largest value
 * across all lists. The clean button empties all four lists, rebuilds the chart and then tells the
 * listener.
 */
package com.renveza.wickedbone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class DataChartDialog {

    private Dialog dialog;
    private LineChartView chartView;
    private Line series1, series2, series3, series4;

    /**
     * Lists owned by the dialog. addAll copies the elements into them, so clearing them later
     * leaves the caller's lists untouched. A null data argument makes the constructor throw a
     * NullPointerException.
     */
    private List<Short> values1 = new ArrayList<>();
    private List<Short> values2 = new ArrayList<>();
    private List<Short> values3 = new ArrayList<>();
    private List<Short> values4 = new ArrayList<>();

    private Button cancelButton, cleanButton;
    private DataChartListener listener;

    public DataChartDialog(Context context, DataChartListener dataChartListener, List<Short> data1, List<Short> data2,
                           List<Short> data3, List<Short> data4) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        View contentView = View.inflate(context, R.layout.data_test_view, null);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        chartView = contentView.findViewById(R.id.chart);
        cancelButton = contentView.findViewById(R.id.cancel_button);
        cleanButton = contentView.findViewById(R.id.clean_button);
        values1.addAll(data1);
        values2.addAll(data2);
        values3.addAll(data3);
        values4.addAll(data4);
        listener = dataChartListener;
        buildChart();
        bindListeners();
    }

    /**
     * 生成图表
     */
    private void buildChart() {
        // Every sample is logged and becomes a point (index, value), so 10 samples span x = 0 to
        // 9. The other three series are built the same way.
        List<PointValue> points1 = new ArrayList<>();
        for (int i = 0; i < values1.size(); i++) {
            Logger.log("test", "data1 = " + values1.get(i));
            points1.add(new PointValue(i, values1.get(i)));
        }
        // No point markers, a 2-pixel stroke and cubic smoothing. Only the colour tells the series
        // apart: blue, red, dark gray and cyan, in that order.
        series1 = new Line(points1).setColor(Color.BLUE).setHasPoints(false).setStrokeWidth(2);
        series1.setCubic(true);
        List<PointValue> points2 = new ArrayList<>();
        for (int i = 0; i < values2.size(); i++) {
            Logger.log("test", "data2 = " + values2.get(i));
            points2.add(new PointValue(i, values2.get(i)));
        }
        series2 = new Line(points2).setColor(Color.RED).setHasPoints(false).setStrokeWidth(2);
        series2.setCubic(true);
        List<PointValue> points3 = new ArrayList<>();
        for (int i = 0; i < values3.size(); i++) {
            Logger.log("test", "data3 = " + values3.get(i));
            points3.add(new PointValue(i, values3.get(i)));
        }
        series3 = new Line(points3).setColor(Color.DKGRAY).setHasPoints(false).setStrokeWidth(2);
        series3.setCubic(true);
        List<PointValue> points4 = new ArrayList<>();
        for (int i = 0; i < values4.size(); i++) {
            Logger.log("test", "data4 = " + values4.get(i));
            points4.add(new PointValue(i, values4.get(i)));
        }
        series4 = new Line(points4).setColor(Color.CYAN).setHasPoints(false).setStrokeWidth(2);
        series4.setCubic(true);

        List<Line> lines = new ArrayList<>();
        lines.add(series1);
        lines.add(series2);
        lines.add(series3);
        lines.add(series4);

        //是否支持响应按下事件
        chartView.setInteractive(true);
        //支持X纵向还是横向
        chartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);

        LineChartData chartData = new LineChartData();
        //设置xy轴名称
        Axis axisX = new Axis().setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisX.setName("序号");
        axisY.setName("数值");

        axisX.setTextColor(Color.DKGRAY);
        axisY.setTextColor(Color.DKGRAY);

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
        chartData.setLines(lines);

        // Integer division on the first list's length only: 100 samples give 5, 30 give 1, and
        // fewer than 20 give 0.
        chartView.setMaxZoom(values1.size() / 20);

        chartView.setLineChartData(chartData);

        //移动位置
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        float top;
        // Only the first list is checked for emptiness before the extremes of all four lists are
        // taken.
        if (values1.size() > 0) {
            short max = maxValue();
            short min = minValue();
            // Moves the bottom down by a tenth of the minimum, using integer division. A minimum
            // of 50 gives 45, -50 gives -55, and values from -9 to 9 get no margin (5 gives 5).
            if (min > 0) {
                viewport.bottom = min - min / 10;
            } else {
                viewport.bottom = min + min / 10;
            }
            // Moves the top up in the same way: a maximum of 200 gives 220, and -30 gives -30 -
            // (-3) = -27.
            if (max > 0) {
                top = max + max / 10;
            } else {
                top = max - max / 10;
            }
        } else {
            // With no samples, for example after the clean button, the range falls back to a fixed
            // -105 to 105.
            viewport.bottom = -105;
            top = 105;
        }
        viewport.top = top;
        // The maximum viewport takes the full range. The current window is then narrowed to x 0 to
        // 20.5, so about 21 samples show at first and the rest are reached by scrolling.
        chartView.setMaximumViewport(viewport);
        viewport.left = 0;
        viewport.right = 20.5f;
        chartView.setCurrentViewport(viewport);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no listener was given. Otherwise it rebuilds the chart from
                // the now empty lists, which gives four empty lines and the fallback range, before
                // it notifies the listener.
                if (listener != null) {
                    values1.clear();
                    values2.clear();
                    values3.clear();
                    values4.clear();
                    buildChart();
                    listener.onDataCleared();
                }
            }
        });
    }

    /**
     * Takes the largest of the four per-list maxima, each one found by NumberUtils.maxShort. It is
     * reached only when the first list is non-empty.
     */
    private short maxValue() {
        short max1 = NumberUtils.maxShort(values1);
        short max2 = NumberUtils.maxShort(values2);
        short max3 = NumberUtils.maxShort(values3);
        short max4 = NumberUtils.maxShort(values4);
        List<Short> maxValues = new ArrayList<>();
        maxValues.add(max1);
        maxValues.add(max2);
        maxValues.add(max3);
        maxValues.add(max4);
        return NumberUtils.maxShort(maxValues);
    }

    /**
     * Takes the smallest of the four per-list minima in the same way as maxValue.
     */
    private short minValue() {
        short min1 = NumberUtils.minShort(values1);
        short min2 = NumberUtils.minShort(values2);
        short min3 = NumberUtils.minShort(values3);
        short min4 = NumberUtils.minShort(values4);
        List<Short> minValues = new ArrayList<>();
        minValues.add(min1);
        minValues.add(min2);
        minValues.add(min3);
        minValues.add(min4);
        return NumberUtils.minShort(minValues);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Called after the clean button has emptied the chart.
     */
    public interface DataChartListener {

        void onDataCleared();
    }
}
