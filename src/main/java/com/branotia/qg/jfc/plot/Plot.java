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

	// for each series a Vector of Doubles, null at an index without a value
	protected final Vector _values = new Vector();
	protected final Vector _barLabels = new Vector();

	/** false: the values that follow start a fresh range. */
	public void setUpdating(boolean updating) {
		// Passing true changes nothing.
		if (!updating)
			_xRangeSet = _yRangeSet = false;
	}

	public void setBarLabel(String label, int index) {
		if (_barLabels.size() <= index)
			_barLabels.setSize(index + 1);
		_barLabels.setElementAt(label, index);
		// The slot spans index plus or minus 0.5, so the whole slot stays in the x range.
		extendX(index - 0.5);
		extendX(index + 0.5);
	}

	public void setBarValue(int series, int index, double value, boolean repaintNow) {
		if (_values.size() <= series)
			_values.setSize(series + 1);
		Vector v = (Vector) _values.elementAt(series);
		if (v == null) {
			v = new Vector();
			_values.setElementAt(v, series);
		}
		if (v.size() <= index)
			v.setSize(index + 1);
		v.setElementAt(new Double(value), index);
		extendX(index - 0.5);
		extendX(index + 0.5);
		// Zero is always in the y range, so every bar has its base on screen.
		extendY(0.0);
		extendY(value);
		if (repaintNow)
			repaint();
	}

	protected void drawPlot(Graphics g) {
		// Nothing has been recorded yet, so there are no bars or labels to place.
		if (!_xRangeSet)
			return;
		Rectangle r = _plotRect;
		// Width of one slot's bars together; with 3 series, offset 0.1 and width 0.5 it is 0.2 +
		// 0.5 = 0.7, so slot i covers i - 0.35 to i + 0.35.
		double group = _baroffset * (_values.size() - 1) + _barwidth;

		Graphics c = g.create();
		c.clipRect(r.x + 1, r.y + 1, r.width - 1, r.height - 1);
		// Bars run from the zero line, up for positive values and down for negative ones.
		int y0 = yPixel(0.0);
		for (int s = 0; s < _values.size(); s++) {
			Vector v = (Vector) _values.elementAt(s);
			if (v == null)
				continue;
			c.setColor(_colors[s % _colors.length]);
			for (int i = 0; i < v.size(); i++) {
				Double d = (Double) v.elementAt(i);
				if (d == null)
					continue;
				double x = i - group / 2 + s * _baroffset;
				// At least one pixel wide, so a bar stays visible when zoomed far out.
				int x1 = xPixel(x), w = Math.max(1, xPixel(x + _barwidth) - x1), y = yPixel(d.doubleValue());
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
			// Only indexes inside the x range of this paint get a label.
			if (i < _xlo || i > _xhi)
				continue;
			String label = (String) _barLabels.elementAt(i);
			if (label == null)
				continue;
			int w = fm.stringWidth(label), x = xPixel(i) - w / 2;
			if (x < lastRight + 4)
				continue;
			g.drawString(label, x, r.y + r.height + fm.getAscent() + 2);
			lastRight = x + w;
		}
	}
}
