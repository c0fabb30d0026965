/*
 * Holds a selection's start and end coordinates, plus active and dragged flags that both start
 * false.
 */
package unnamed;

public class PlotSelection {
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	public boolean active = false;
	public boolean dragged = false;
}
