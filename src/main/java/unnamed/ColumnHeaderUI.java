/*
 * Paints a table header whose cells line up with the table's columns, taking each cell's x and
 * width from the table rather than from the header. Cells outside the clip are skipped, and a
 * column being dragged is painted last so it lies over the others.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * Column header of an MTable: the cells are laid out like the table's own
 * cells (getCellRect), which count the column margin in every column.
 */
public class ColumnHeaderUI extends BasicTableHeaderUI {
	public final void paint( final Graphics g, final JComponent c ) {
		final TableColumnModel cm = header.getColumnModel();
		final Rectangle clip = g.getClipBounds();
		final TableColumn draggedColumn = header.getDraggedColumn();
		int draggedIndex = -1;
		for ( int column = 0; column < cm.getColumnCount(); column++ ) {
			final Rectangle cellRect = cellRect( column );
			if ( cm.getColumn( column ) == draggedColumn ) {
				draggedIndex = column;
			}
			else if ( cellRect.intersects( clip ) ) {
				paintCell( g, cellRect, column );
			}
		}
		/*
		 * The dragged column goes on top, moved by the drag distance, over an
		 * empty gap where it was.
		 */
		if ( draggedIndex != -1 ) {
			final Rectangle cellRect = cellRect( draggedIndex );
			// Fills the column's home slot with the parent's background before the moved copy is
			// drawn over it.
			g.setColor( header.getParent().getBackground() );
			g.fillRect( cellRect.x, cellRect.y, cellRect.width, cellRect.height );
			cellRect.x += header.getDraggedDistance();
			paintCell( g, cellRect, draggedIndex );
		}
	}

	/**
	 * Keeps the header cell's y and height but takes x and width from the table's cell rectangle
	 * with spacing included, so the header and the body columns line up; without a table, the
	 * header's own rectangle is used.
	 */
	private final Rectangle cellRect( final int column ) {
		final Rectangle cellRect = header.getHeaderRect( column );
		final JTable table = header.getTable();
		if ( table != null ) {
			final Rectangle tableRect = table.getCellRect( -1, column, true );
			cellRect.x = tableRect.x;
			cellRect.width = tableRect.width;
		}
		return cellRect;
	}

	private final void paintCell( final Graphics g, final Rectangle cellRect, final int column ) {
		final TableColumn aColumn = header.getColumnModel().getColumn( column );
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if ( renderer == null ) {
			renderer = header.getDefaultRenderer();
		}
		final Component component = renderer.getTableCellRendererComponent( header.getTable(),
				aColumn.getHeaderValue(), false, false, -1, column );
		// The component is added to the renderer pane so it can be stamped at the cell's bounds;
		// the final true has the pane validate it first.
		rendererPane.add( component );
		rendererPane.paintComponent( g, component, header, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true );
	}
}
