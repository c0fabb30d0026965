package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * UI of an MTable's row header: each "column" of the header's model is a row
 * of the table, laid out top to bottom, its width being the row's height.
 */
public class RowHeaderUI extends BasicTableHeaderUI {
	public JTableHeader tableHeader;

	public final void installUI( final JComponent c ) {
		// Set first so it is already available while super.installUI installs the listeners.
		tableHeader = ( JTableHeader )c;
		super.installUI( c );
	}

	public final void uninstallUI( final JComponent c ) {
		super.uninstallUI( c );
		// Cleared only after super.uninstallUI has removed the listeners.
		tableHeader = null;
	}

	/*
	 * BasicTableHeaderUI adds this as the header's mouse and motion listener
	 * (and removes it again), in place of its own, horizontal, handler.
	 */
	protected final MouseInputListener createMouseInputListener() {
		return new HeaderMouseHandler( this );
	}

	public final void paint( final Graphics g, final JComponent c ) {
		final TableColumnModel rowModel = tableHeader.getColumnModel();
		final Rectangle clip = g.getClipBounds();
		final TableColumn draggedRow = tableHeader.getDraggedColumn();
		int draggedIndex = -1;
		for ( int row = 0; row < rowModel.getColumnCount(); row++ ) {
			final Rectangle cellRect = tableHeader.getHeaderRect( row );
			if ( rowModel.getColumn( row ) == draggedRow ) {
				draggedIndex = row;
			}
			else if ( cellRect.intersects( clip ) ) {
				paintCell( g, cellRect, row );
			}
		}
		/*
		 * The dragged row goes on top, moved down by the drag distance, over
		 * an empty gap where it was.
		 */
		if ( draggedIndex != -1 ) {
			final Rectangle cellRect = tableHeader.getHeaderRect( draggedIndex );
			g.setColor( tableHeader.getParent().getBackground() );
			g.fillRect( cellRect.x, cellRect.y, cellRect.width, cellRect.height );
			// Rows are laid out top to bottom, so the drag distance moves the row down rather than
			// sideways.
			cellRect.y += tableHeader.getDraggedDistance();
			paintCell( g, cellRect, draggedIndex );
		}
	}

	// The header renderer of the row's column, told the row index as its column.
	private final Component rendererComponent( final int row ) {
		final TableColumn aRow = tableHeader.getColumnModel().getColumn( row );
		TableCellRenderer renderer = aRow.getHeaderRenderer();
		if ( renderer == null ) {
			renderer = tableHeader.getDefaultRenderer();
		}
		// The row index goes where the renderer expects a column.
		return renderer.getTableCellRendererComponent( tableHeader.getTable(),
				aRow.getHeaderValue(), false, false, -1, row );
	}

	private final void paintCell( final Graphics g, final Rectangle cellRect, final int row ) {
		final Component component = rendererComponent( row );
		rendererPane.add( component );
		rendererPane.paintComponent( g, component, tableHeader, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true );
	}

	/*
	 * As wide as the widest renderer, as high as all the rows with their margins.
	 */
	public final Dimension getPreferredSize( final JComponent c ) {
		final TableColumnModel rowModel = tableHeader.getColumnModel();
		final Dimension size = new Dimension();
		for ( int row = 0; row < rowModel.getColumnCount(); row++ ) {
			size.width = Math.max( size.width, rendererComponent( row ).getPreferredSize().width );
			// Each row adds its column width, which is the row height, plus the margin; 3 rows of
			// 16 with margin 1 give 51.
			size.height += rowModel.getColumn( row ).getWidth() + rowModel.getColumnMargin();
		}
		return size;
	}

	public final Dimension getMinimumSize( final JComponent c ) {
		// The header is fixed at its preferred size.
		return getPreferredSize( c );
	}

	public final Dimension getMaximumSize( final JComponent c ) {
		return getPreferredSize( c );
	}
}
