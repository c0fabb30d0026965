/*
 * Handles the mouse for a row header whose columns are stacked top to bottom, so y positions take
 * the place of x and each column's width serves as its height. mousePressed chooses between
 * resizing, when the press lies within 3 pixels of a column's bottom border, and reordering
 * otherwise. mouseDragged then applies vertical movement to the chosen column, and mouseReleased
 * clears both states. lastY carries the pointer position from one event to the next.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class HeaderMouseHandler implements MouseInputListener {
	public final RowHeaderUI header;
	/**
	 * Drag offsets are measured from this y; each branch of mouseDragged updates it.
	 */
	public int lastY;
	
	private final int columnIndex( final TableColumn tableColumn ) {
		final TableColumnModel tableColumnModel = header.tableHeader.getColumnModel();
		for ( int index = 0; index < tableColumnModel.getColumnCount(); index++ ) {
			if ( tableColumnModel.getColumn( index ) == tableColumn ) {
				return	index;
			}
		}
		return -1;
	}
	
	/**
	 * Swaps the dragged column with its neighbour once the drag passes half of that neighbour's
	 * height (width plus margin). The drag distance is then shifted by that height so the column
	 * stays under the pointer. Example: a 20-pixel neighbour with margin 1 gives 21; a distance of
	 * -12 exceeds 10, so the column moves up and the distance becomes 9. At most one swap happens
	 * per call.
	 */
	private final void moveDraggedColumn( final MouseEvent e, final int distance ) {
		final TableColumnModel colModel = header.tableHeader.getColumnModel();
		final int lastColumn = colModel.getColumnCount() - 1;
		final TableColumn draggedColumn = header.tableHeader.getDraggedColumn();
		int dragDistance = header.tableHeader.getDraggedDistance() + distance;
		int columnIndex = columnIndex( draggedColumn );
			if ( ( dragDistance < 0 ) && ( columnIndex != 0 ) ) {
	        	int previousWidth = colModel.getColumnMargin() + colModel.getColumn( columnIndex - 1 ).getWidth();
	        	if ( ( -dragDistance ) > ( previousWidth / 2 ) ) {
	        		colModel.moveColumn( columnIndex, columnIndex - 1 );
	        		dragDistance += previousWidth;
	        		columnIndex--;
	        	}
	        }
	        else if ( ( dragDistance > 0 ) && ( columnIndex != lastColumn ) ) {
	        	int nextWidth = colModel.getColumnMargin() + colModel.getColumn( columnIndex + 1 ).getWidth();
	        	if ( dragDistance > ( nextWidth / 2 ) ) {
	        		colModel.moveColumn( columnIndex, columnIndex + 1 );
	        		dragDistance -= nextWidth;
	        		columnIndex++;
	        	}
	        }
		// Repaints the union of the column at its old offset and at its new one, so no trace of
		// the old position remains.
		final Rectangle cellRect = header.tableHeader.getHeaderRect( columnIndex );
		cellRect.y += header.tableHeader.getDraggedDistance();
		final Rectangle newRect = header.tableHeader.getHeaderRect( columnIndex );
		newRect.y += dragDistance;
		final Rectangle totalRect = cellRect.union( newRect );
		header.tableHeader.repaint( 0, totalRect.y, totalRect.width, totalRect.height );
		if ( header.tableHeader.getUpdateTableInRealTime() ) {
			final Component tableComponent = header.tableHeader.getTable();
			if ( tableComponent != null ) {
				tableComponent.repaint( 0, totalRect.y, tableComponent.getSize().width, totalRect.height );
			}
		}
        header.tableHeader.setDraggedColumn( colModel.getColumn( columnIndex ) );
        header.tableHeader.setDraggedDistance( dragDistance );
	}
	
	public final void mouseReleased( final MouseEvent e ) {
		header.tableHeader.setResizingColumn( null );
		header.tableHeader.setDraggedColumn( null );
		header.tableHeader.setDraggedDistance( 0 );
		header.tableHeader.repaint();
		final Component tableComponent = header.tableHeader.getTable();
		if ( tableComponent != null ) {
			tableComponent.repaint();
		}
	}
	
	public final void mousePressed( final MouseEvent e ) {
		header.tableHeader.setDraggedColumn( null );
		header.tableHeader.setResizingColumn( null );
		header.tableHeader.setDraggedDistance( 0 );
		final Point p = e.getPoint();
		lastY = p.y;
		
		// The column under the point in the view.
		// The column that we are going to reorder.
		final TableColumnModel colModel = header.tableHeader.getColumnModel();
		// The y coordinate goes to getColumnIndexAtX because columns run vertically here.
		final int convColumnIndex = colModel.getColumnIndexAtX(p.y);
		if (convColumnIndex != -1) {
			// A nearby border takes precedence over starting a reorder.
			final int resizingColumnIndex = resizeIndexAt( p );
			if (header.tableHeader.getResizingAllowed() && resizingColumnIndex != -1) {
				final TableColumn resizingColumn =
					colModel.getColumn( resizingColumnIndex );
				header.tableHeader.setResizingColumn( resizingColumn );
			}
			else {
				if (header.tableHeader.getReorderingAllowed()) {
					final TableColumn draggedColumn = colModel.getColumn(convColumnIndex);
					header.tableHeader.setDraggedColumn(draggedColumn);
				}
			}
		}	
	}
	
	/**
	 * Shows the vertical resize cursor over a border and the default cursor elsewhere, setting it
	 * only when it differs.
	 */
	public final void mouseMoved( final MouseEvent e ) {
		final int rIndex = resizeIndexAt( e.getPoint() );
		if ( rIndex != -1 ) {
			final Cursor resizeCursor = Cursor.getPredefinedCursor( Cursor.N_RESIZE_CURSOR );
			if ( header.tableHeader.getCursor() != resizeCursor ) {
				header.tableHeader.setCursor(resizeCursor);
			}
		}
		else {
			final Cursor defaultCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
			if ( header.tableHeader.getCursor() != defaultCursor ) {
				header.tableHeader.setCursor( defaultCursor );
			}
		}
	}
	
	public final void mouseExited( final MouseEvent e ) {
		// nothing intentionally
	}
	
	public final void mouseEntered( final MouseEvent e ) {
		// nothing intentionally
	}
	
	public final void mouseDragged( final MouseEvent e ) {
		final int y = e.getY();
		int yOffset = y - lastY;
		if ( yOffset == 0 ) {
			return;
		}
		final TableColumn resizingColumn = header.tableHeader.getResizingColumn();
		final TableColumn draggedColumn = header.tableHeader.getDraggedColumn();
		if ( resizingColumn != null ) {
            // setWidth can clamp to the column's minimum or maximum, so the applied change is read
            // back and lastY moves only by that much. Example: width 20 with minimum 15 and a drag
            // of -8 gives width 15 and moves lastY by -5. The border then rejoins the pointer only
            // once the pointer comes back.
            final int oldHeight = resizingColumn.getWidth();
            int newHeight = oldHeight + yOffset;
            resizingColumn.setWidth(newHeight);
            newHeight = resizingColumn.getWidth();
            yOffset = newHeight - oldHeight;
			lastY += yOffset;
			header.tableHeader.revalidate();
			header.tableHeader.repaint();
			if ( header.tableHeader.getUpdateTableInRealTime() ) {
				final JTable table = header.tableHeader.getTable();
				table.revalidate();
                table.repaint();
			}
		}
		else if ( draggedColumn != null ) {
			moveDraggedColumn( e, yOffset );
			lastY = y;
		} else {
			lastY = y;
		}
	}
	
	public final void mouseClicked( final MouseEvent e ) {
		// nothing intentionally
	}
	
	// Returns the index of the column whose bottom border is near the given
	// Point, or -1 if the point is not near a border. The point must be in
	// the table header coordinates. Columns are numbered from top to bottom.
	private final int resizeIndexAt( final Point p ) {
		// Each pass moves a 6-pixel band, from 3 above to 3 below, onto the next column's bottom
		// border. The loop stops once the band's top lies below the point. With widths of 20 and
		// no margin, the first band covers y 17 to 22, so y 21 returns 0.
		int n = 0;
		int u = p.y;
		final Rectangle r = new Rectangle(0, -3, header.tableHeader.getPreferredSize().width, 6);
		final int spacing = header.tableHeader.getColumnModel().getColumnMargin();
		for ( final Enumeration enumeration = header.tableHeader.getColumnModel().getColumns(); enumeration.hasMoreElements(); ) {
		    final TableColumn aColumn = (TableColumn)enumeration.nextElement();
			r.y += aColumn.getWidth() + spacing;
			if (r.y > u) {
                break;
			}
			if (r.contains(p)) {
                return n;
			}
			n++;
		}
		return -1;
	}
	
	public HeaderMouseHandler( final RowHeaderUI headerUI ) {
		header = headerUI;
	}
}
