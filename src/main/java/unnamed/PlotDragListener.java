/*
 * Forwards each mouse drag position to the plot box's continueDrag, and ignores plain mouse moves
 * made without a pressed button.
 */
package unnamed;

import com.branotia.qg.jfc.plot.PlotBox;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class PlotDragListener implements MouseMotionListener {

	public	final	PlotBox plotBox;

	public PlotDragListener(PlotBox plotBox) {
		this.plotBox = plotBox;
	}

	public final void mouseDragged(MouseEvent event) {
		this.plotBox.continueDrag(event.getX(), event.getY());
	}

	public final void mouseMoved(MouseEvent event) {
	}
}
