/*
 * Draws the frame of a chart as a Swing component: an optional y label at the top left, a white
 * plot area with y tick labels on its left, a legend of named series on its right, and the data
 * drawn by a subclass's drawPlot. Data values widen a recorded range through extendX and extendY.
 * paintComponent turns that range, or a zoom range, into the visible range and plot rectangle that
 * xPixel and yPixel map through, so those two only work during or after a paint. Mouse press and
 * drag listeners call beginDrag, continueDrag and endDrag, which track a selection box and then
 * set or clear the zoom.
 */
package com.branotia.qg.jfc.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JComponent;

import unnamed.PlotDragListener;
import unnamed.PlotPressListener;
import unnamed.PlotSelection;

/**
 * Frame of a plot: y label, axes with tick labels, legend and
 * drag-to-zoom. Subclasses draw the data in drawPlot().
 */
public class PlotBox extends JComponent {

	/**
	 * Drawn in the title font above the plot area; when it is null, no space is kept for it.
	 */
	public String _ylabel;

	/**
	 * Series s uses colour s modulo three in the legend, so a fourth series reuses the first
	 * colour.
	 */
	protected static final Color[] _colors = {
		new Color(0x3366cc), new Color(0xdc3912), new Color(0x109618)};

	protected Font _titleFont = new Font("Dialog", Font.BOLD, 12);
	protected Font _axisFont = new Font("Dialog", Font.PLAIN, 10);
	/**
	 * Indexed by series number; gaps hold null and are left out of the legend, though the series
	 * after them keep their colour index.
	 */
	protected final Vector _seriesNames = new Vector();

	// range recorded from the data; not set until a value arrives
	protected double _xMin, _xMax, _yMin, _yMax;
	/**
	 * While a flag is false, the next extend call replaces both min and max instead of widening
	 * them.
	 */
	protected boolean _xRangeSet, _yRangeSet;

	// range chosen by dragging a box; a click goes back to the data range
	protected boolean _zoomed;
	protected double _zxMin, _zxMax, _zyMin, _zyMax;

	// visible range and plot area of the last paint
	protected double _xlo, _xhi, _ylo, _yhi;
	/**
	 * Set to null at the start of each paint and set again only when the paint finds room for the
	 * plot area; the drag methods do nothing while it is null.
	 */
	protected Rectangle _plotRect;

	protected final PlotSelection _selection = new PlotSelection();

	public PlotBox() {
		addMouseListener(new PlotPressListener(this));
		addMouseMotionListener(new PlotDragListener(this));
	}

	public void setTitleFont(String name) {
		_titleFont = Font.decode(name);
	}

	public void setAxisFont(String name) {
		_axisFont = Font.decode(name);
	}

	/**
	 * Pads the list with null entries up to series, so naming series 3 first leaves entries 0 to 2
	 * null.
	 */
	public void setSeriesName(int series, String name) {
		if (_seriesNames.size() <= series)
			_seriesNames.setSize(series + 1);
		_seriesNames.setElementAt(name, series);
	}

	/**
	 * Clearing the flag makes the given bounds replace the recorded y range rather than widen it;
	 * later extendY calls still widen it, and min and max may come in either order.
	 */
	public void setYRange(double min, double max) {
		_yRangeSet = false;
		extendY(min);
		extendY(max);
	}

	/** The size asked for is the plot's preferred and least size. */
	public void setSize(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		setMinimumSize(new Dimension(width, height));
		super.setSize(width, height);
	}

	/** Widens the recorded x range to include x. */
	protected void extendX(double x) {
		_xMin = _xRangeSet ? Math.min(_xMin, x) : x;
		_xMax = _xRangeSet ? Math.max(_xMax, x) : x;
		_xRangeSet = true;
	}

	/** Widens the recorded y range to include y. */
	protected void extendY(double y) {
		_yMin = _yRangeSet ? Math.min(_yMin, y) : y;
		_yMax = _yRangeSet ? Math.max(_yMax, y) : y;
		_yRangeSet = true;
	}

	public void beginDrag(int x, int y) {
		if (_plotRect == null)
			return;
		// The press point is clamped to the plot rectangle, so a press outside it starts the box
		// at the nearest edge.
		_selection.startX = _selection.endX = clamp(x, _plotRect.x, _plotRect.x + _plotRect.width);
		_selection.startY = _selection.endY = clamp(y, _plotRect.y, _plotRect.y + _plotRect.height);
		_selection.active = true;
		_selection.dragged = false;
	}

	public void continueDrag(int x, int y) {
		if (!_selection.active || _plotRect == null)
			return;
		_selection.endX = clamp(x, _plotRect.x, _plotRect.x + _plotRect.width);
		_selection.endY = clamp(y, _plotRect.y, _plotRect.y + _plotRect.height);
		// Movement of two pixels or less counts as a click rather than a drag, so a small slip of
		// the hand does not zoom.
		if (Math.abs(_selection.endX - _selection.startX) > 2 || Math.abs(_selection.endY - _selection.startY) > 2)
			_selection.dragged = true;
		repaint();
	}

	public void endDrag(int x, int y) {
		// Records the release point first, so the final position decides between a click and a
		// zoom.
		continueDrag(x, y);
		PlotSelection sel = _selection;
		Rectangle r = _plotRect;
		// A press and release without a drag goes back to the data range.
		if (sel.active && r != null && !sel.dragged) {
			_zoomed = false;
		} else if (sel.active && r != null && Math.abs(sel.endX - sel.startX) > 2 && Math.abs(sel.endY - sel.startY) > 2) {
			// Pixels map back to values through the visible range of the last paint. For example,
			// a range of 0 to 100 over 200 pixels gives 0.5 per pixel, so a box edge 40 pixels
			// right of r.x is at 20. Screen y grows downward, so the lower edge of the box gives
			// the smaller y value.
			double xScale = (_xhi - _xlo) / r.width, yScale = (_yhi - _ylo) / r.height;
			_zxMin = _xlo + (Math.min(sel.startX, sel.endX) - r.x) * xScale;
			_zxMax = _xlo + (Math.max(sel.startX, sel.endX) - r.x) * xScale;
			_zyMin = _yhi - (Math.max(sel.startY, sel.endY) - r.y) * yScale;
			_zyMax = _yhi - (Math.min(sel.startY, sel.endY) - r.y) * yScale;
			_zoomed = true;
		}
		sel.active = false;
		repaint();
	}

	protected int xPixel(double x) {
		// Maps the visible x range linearly onto the plot width; it needs a paint to have set
		// _plotRect and the range.
		return _plotRect.x + toInt((x - _xlo) * _plotRect.width / (_xhi - _xlo));
	}

	protected int yPixel(double y) {
		// Subtracts from the bottom edge because screen y grows downward, so _ylo lands on the
		// bottom border and _yhi on the top one.
		return _plotRect.y + _plotRect.height - toInt((y - _ylo) * _plotRect.height / (_yhi - _ylo));
	}

	/** Draws the data into _plotRect; overridden by subclasses. */
	protected void drawPlot(Graphics g) {
	}

	protected void paintComponent(Graphics g) {
		Insets in = getInsets();
		// Leaves a margin of 4 pixels at the left and right and 2 pixels at the top and bottom,
		// inside the border insets.
		int left = in.left + 4, top = in.top + 2;
		int right = getWidth() - in.right - 4, bottom = getHeight() - in.bottom - 2;
		FontMetrics tfm = g.getFontMetrics(_titleFont), afm = g.getFontMetrics(_axisFont);
		// Cleared first so that drags are ignored if this paint finds too little room.
		_plotRect = null;

		g.setColor(Color.black);
		g.setFont(_titleFont);
		if (_ylabel != null) {
			g.drawString(_ylabel, left, top + tfm.getAscent());
			top += tfm.getHeight();
		}

		// legend on the right
		int legendWidth = 0;
		for (int s = 0; s < _seriesNames.size(); s++)
			if (_seriesNames.elementAt(s) != null)
				legendWidth = Math.max(legendWidth, afm.stringWidth((String) _seriesNames.elementAt(s)) + 20);
		// The legend column is as wide as the widest name plus 20 pixels for the colour square and
		// its gap.
		right -= legendWidth;
		// Half an ascent at the top keeps the top tick label from being clipped; the bottom keeps
		// one line of the axis font plus 2 pixels free.
		top += afm.getAscent() / 2;
		bottom -= afm.getHeight() + 2;

		// visible range
		if (_zoomed) {
			_xlo = _zxMin; _xhi = _zxMax; _ylo = _zyMin; _yhi = _zyMax;
		} else {
			_xlo = _xRangeSet ? _xMin : -0.5;
			_xhi = _xRangeSet ? _xMax : 0.5;
			_ylo = _yRangeSet ? _yMin : 0.0;
			_yhi = _yRangeSet ? _yMax : 1.0;
			// Pads the data range by 5% of its span at each end, so data from 10 to 30 shows 9 to
			// 31; a zoom range is used unpadded.
			double pad = (_yhi - _ylo) * 0.05;
			_ylo -= pad;
			_yhi += pad;
		}
		// A flat range, as from a single y value, is widened by 1 each way so that yPixel never
		// divides by zero.
		if (_yhi == _ylo) { _ylo -= 1.0; _yhi += 1.0; }

		// y ticks at a round step, about two label heights apart
		int ticks = Math.max(1, (bottom - top) / (2 * afm.getHeight()));
		double step = niceStep((_yhi - _ylo) / ticks);
		// Ticks fall on whole multiples of step inside the visible range.
		long first = (long) Math.ceil(_ylo / step), last = (long) Math.floor(_yhi / step);
		DecimalFormat format = new DecimalFormat("0");
		// Uses as many decimal places as the step needs: a step of 0.5 gives 1, 0.05 gives 2, and
		// 20 gives 0.
		int decimals = (int) Math.max(0, -Math.floor(Math.log(step) / Math.log(10)));
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		String[] labels = new String[(int) (last - first + 1)];
		int labelWidth = 0;
		for (int i = 0; i < labels.length; i++) {
			labels[i] = format.format((first + i) * step);
			labelWidth = Math.max(labelWidth, afm.stringWidth(labels[i]));
		}
		// The plot area starts after the widest label and a 5-pixel gap.
		left += labelWidth + 5;

		// Too small to draw, so _plotRect stays null.
		if (right - left < 4 || bottom - top < 4)
			return;
		Rectangle r = _plotRect = new Rectangle(left, top, right - left, bottom - top);
		g.setColor(Color.white);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.black);
		g.drawRect(r.x, r.y, r.width, r.height);
		g.setFont(_axisFont);
		for (int i = 0; i < labels.length; i++) {
			int y = yPixel((first + i) * step);
			g.drawLine(r.x - 3, y, r.x, y);
			g.drawString(labels[i], r.x - 5 - afm.stringWidth(labels[i]), y + afm.getAscent() / 2 - 1);
		}

		// Legend entries start level with the plot top, one line each.
		int y = r.y;
		for (int s = 0; s < _seriesNames.size(); s++) {
			if (_seriesNames.elementAt(s) == null)
				continue;
			g.setColor(_colors[s % _colors.length]);
			g.fillRect(r.x + r.width + 8, y + 1, 8, 8);
			g.setColor(Color.black);
			g.drawString((String) _seriesNames.elementAt(s), r.x + r.width + 20, y + afm.getAscent());
			y += afm.getHeight();
		}

		// Subclasses draw after the frame and legend, over the white fill; the selection box comes
		// after them so it stays on top.
		drawPlot(g);

		PlotSelection sel = _selection;
		if (sel.active && sel.dragged) {
			g.setColor(Color.black);
			// XOR mode keeps the box visible against whatever lies under it.
			g.setXORMode(Color.white);
			g.drawRect((int) Math.min(sel.startX, sel.endX), (int) Math.min(sel.startY, sel.endY),
				(int) Math.abs(sel.endX - sel.startX), (int) Math.abs(sel.endY - sel.startY));
			g.setPaintMode();
		}
	}

	private static double niceStep(double raw) {
		// Rounds the raw step up to 1, 2 or 5 times a power of ten: 0.37 gives p 0.1 and f 3.7, so
		// the step is 0.5; 12 gives p 10 and f 1.2, so the step is 20.
		double p = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
		double f = raw / p;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
	}

	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}

	// pixels far outside the plot (after zooming in) are kept within int range
	private static int toInt(double d) {
		return (int) Math.round(Math.max(-1e6, Math.min(1e6, d)));
	}
}
