package com.branotia.qg.jfc.plot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Bar chart: for each index one slot along x, labelled under the axis,
 * holding one bar per series from 0 to the value.
 */
public class Plot extends PlotBox {

	public double _barwidth = 0.5;
	public double _baroffset = 0.1;
	public boolean _bars = true;

	protected final Vector<Vector<Double>> _values = new Vector<Vector<Double>>();
	protected final Vector<String> _barLabels = new Vector<String>();

	/** false: the values that follow start a fresh range. */
	public void setUpdating(boolean updating) {
		if (!updating)
			_xRangeSet = _yRangeSet = false;
	}

	public void setBarLabel(String label, int index) {
		if (index < 0)
			return;
		if (_barLabels.size() <= index)
			_barLabels.setSize(index + 1);
		_barLabels.setElementAt(label, index);
		extendRange(index - 0.5, Double.NaN);
		extendRange(index + 0.5, Double.NaN);
	}

	public void setBarValue(int series, int index, double value, boolean repaintNow) {
		if (series < 0 || index < 0)
			return;
		if (_values.size() <= series)
			_values.setSize(series + 1);
		Vector<Double> v = _values.elementAt(series);
		if (v == null) {
			v = new Vector<Double>();
			_values.setElementAt(v, series);
		}
		if (v.size() <= index)
			v.setSize(index + 1);
		v.setElementAt(value, index);
		extendRange(index - 0.5, 0.0);
		extendRange(index + 0.5, value);
		if (repaintNow)
			repaint();
	}

	protected void drawPlot(Graphics g) {
		if (!_xRangeSet)
			return;
		Rectangle r = _plotRect;
		int series = Math.max(_values.size(), _seriesNames.size());
		double group = _baroffset * (series - 1) + _barwidth;

		Graphics c = g.create();
		c.clipRect(r.x + 1, r.y + 1, r.width - 1, r.height - 1);
		int y0 = yPixel(0.0);
		for (int s = 0; s < _values.size(); s++) {
			Vector<Double> v = _values.elementAt(s);
			if (v == null)
				continue;
			c.setColor(_colors[s % _colors.length]);
			for (int i = 0; i < v.size(); i++) {
				Double d = v.elementAt(i);
				if (d == null || !Double.isFinite(d))
					continue;
				double x = i - group / 2 + s * _baroffset;
				int x1 = xPixel(x), w = Math.max(1, xPixel(x + _barwidth) - x1), y = yPixel(d);
				if (_bars)
					c.fillRect(x1, Math.min(y, y0), w, Math.max(1, Math.abs(y - y0)));
				else
					c.fillRect(x1, y - 1, w, 3);
			}
		}
		c.setColor(Color.gray);
		c.drawLine(r.x, y0, r.x + r.width, y0);
		c.dispose();

		// labels under the axis, leaving out any that would overlap the one before
		g.setColor(Color.black);
		g.setFont(_axisFont);
		FontMetrics fm = g.getFontMetrics();
		int lastRight = Integer.MIN_VALUE;
		for (int i = 0; i < _barLabels.size(); i++) {
			String label = _barLabels.elementAt(i);
			if (label == null || i < _xlo || i > _xhi)
				continue;
			int w = fm.stringWidth(label), x = xPixel(i) - w / 2;
			if (x < lastRight + 4)
				continue;
			g.drawString(label, x, r.y + r.height + fm.getAscent() + 2);
			lastRight = x + w;
		}
	}
}
