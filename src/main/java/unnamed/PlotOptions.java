/*
 * Holds plot display settings, with labels and grid on, autoscale off and precision 0 at the
 * start.
 */
package unnamed;

import com.branotia.qg.jfc.plot.Plot;

public class PlotOptions {

	public boolean autoScale;
	public boolean showLabels = true;
	public boolean showGrid = true;
	public int precision;

	public PlotOptions(final Plot plot) {
	}
}
