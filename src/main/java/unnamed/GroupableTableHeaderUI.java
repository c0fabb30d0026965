/*
 * Paints a grouped table header in two passes: first each column cell, shrunk below the strips its
 * groups take, then each group once over the span of its columns. The first pass builds the group
 * rectangles in a table keyed by group, and the second pass paints from that table.
 * getPreferredSize adds the tallest stack of group heights to the usual header height.
 */
package unnamed;

import com.branotia.qg.jfc.table.GroupableTableHeader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * Paints the column groups of a GroupableTableHeader above their columns;
 * a column without a group spans the whole header height.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {
	public final void paint( final Graphics g, final JComponent c ) {
		final TableColumnModel cm = header.getColumnModel();
		final JTable table = header.getTable();
		final Rectangle clip = g.getClipBounds();
		final Hashtable groupRects = new Hashtable();
		for ( int column = 0; column < cm.getColumnCount(); column++ ) {
			final TableColumn aColumn = cm.getColumn( column );
			final Rectangle cellRect = header.getHeaderRect( column );
			final Enumeration groups = ( ( GroupableTableHeader )header ).getColumnGroups( aColumn );
			while ( ( groups != null ) && groups.hasMoreElements() ) {
				/*
				 * Each group, outermost first, takes a strip off the top of the cell
				 * and widens to cover its columns.
				 */
				final ColumnGroup cGroup = ( ColumnGroup )groups.nextElement();
				// A group's rectangle starts at the first of its columns met and is widened to the
				// right edge of each later one; groups over columns at x 0 width 50 and x 50 width
				// 60 end 110 wide. This needs a group's columns to come from left to right.
				Rectangle groupRect = ( Rectangle )groupRects.get( cGroup );
				if ( groupRect == null ) {
					// The height comes from the group's computed size; the width is set on the
					// next line.
					groupRect = new Rectangle( cellRect.x, cellRect.y, 0, cGroup.computeSize( table ).height );
					groupRects.put( cGroup, groupRect );
				}
				groupRect.width = cellRect.x + cellRect.width - groupRect.x;
				cellRect.y += groupRect.height;
				cellRect.height -= groupRect.height;
			}
			// Only the column cell is clipped here; groups are built anyway and tested on their
			// own, since a group may reach the clip when its first column does not.
			if ( cellRect.intersects( clip ) ) {
				TableCellRenderer renderer = aColumn.getHeaderRenderer();
				if ( renderer == null ) {
					renderer = header.getDefaultRenderer();
				}
				paintCell( g, cellRect, renderer.getTableCellRendererComponent( table, aColumn.getHeaderValue(), false, false, -1, column ) );
			}
		}
		for ( final Enumeration groups = groupRects.keys(); groups.hasMoreElements(); ) {
			final ColumnGroup cGroup = ( ColumnGroup )groups.nextElement();
			final Rectangle groupRect = ( Rectangle )groupRects.get( cGroup );
			if ( groupRect.intersects( clip ) ) {
				// A group cell is given the group's header as its value and -1 as its column.
				paintCell( g, groupRect, cGroup.renderer.getTableCellRendererComponent( table, cGroup.header, false, false, -1, -1 ) );
			}
		}
	}

	private final void paintCell( final Graphics g, final Rectangle cellRect, final Component component ) {
		rendererPane.add( component );
		rendererPane.paintComponent( g, component, header, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true );
	}

	/*
	 * The usual header height plus the height of the deepest stack of groups.
	 */
	public final Dimension getPreferredSize( final JComponent c ) {
		final Dimension size = super.getPreferredSize( c );
		final TableColumnModel cm = header.getColumnModel();
		int groupsHeight = 0;
		// A column under two groups of heights 18 and 16 needs 34 pixels; the largest such sum
		// over all columns is added.
		for ( int column = 0; column < cm.getColumnCount(); column++ ) {
			int height = 0;
			final Enumeration groups = ( ( GroupableTableHeader )header ).getColumnGroups( cm.getColumn( column ) );
			while ( ( groups != null ) && groups.hasMoreElements() ) {
				height += ( ( ColumnGroup )groups.nextElement() ).computeSize( header.getTable() ).height;
			}
			groupsHeight = Math.max( groupsHeight, height );
		}
		size.height += groupsHeight;
		return size;
	}
}
