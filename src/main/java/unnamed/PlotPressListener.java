/*
 * Turns a mouse press into beginDrag and a release into endDrag on the plot box, passing the
 * pointer position, while the drag listener supplies continueDrag in between. Clicks, enters and
 * exits are ignored.
 */
package unnamed;

import com.branotia.qg.jfc.plot.PlotBox;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PlotPressListener implements MouseListener {

	public	final	PlotBox plotBox;

	public PlotPressListener(PlotBox plotBox) {
		this.plotBox = plotBox;
	}

	public final void mouseClicked(MouseEvent event) {
	}

	public final void mousePressed(MouseEvent event) {
		this.plotBox.beginDrag(event.getX(), event.getY());
	}

	public final void mouseReleased(MouseEvent event) {
		this.plotBox.endDrag(event.getX(), event.getY());
	}

	public final void mouseEntered(MouseEvent event) {
	}

	public final void mouseExited(MouseEvent event) {
	}
}
