/*
 * Paints an MTable whose rows have their own heights and can be dragged through its rowHeader, a
 * JTableHeader with one column per row. paint narrows the clip to the columns' total width, draws
 * the grid, then calls paintColumn for each visible row from the bottom up. paintColumn paints
 * that row's cells through paintCell and leaves a gap where a header column, or the row itself, is
 * being dragged. It draws the dragged cell at its offset. The size methods sum column widths and
 * take the height of all rows.
 */
package unnamed;

import com.branotia.qg.jfc.table.MTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class RowTableUI extends BasicTableUI {
	/**
	 * x is the running sum of widths plus the intercell width, and each line sits on a column's
	 * last pixel at x - 1. Running i up to columnCount includes the right edge of the last column,
	 * and x > 0 skips the left edge.
	 */
	private final void drawVerticalLines( final Graphics g ) {
		final Rectangle clip = g.getClipBounds();
		final int columnCount = table.getColumnCount();
		int x = 0;
        final int rMargin = table.getIntercellSpacing().width;
        
        for ( int i = 0; i <= columnCount; i++ ) {
            if ( ( x > 0 ) &&
            	 ( ( x - 1 ) >= clip.x ) &&
            	 ( ( x - 1 ) <= ( clip.x + clip.width ) ) ) {
            	g.drawLine( x - 1, clip.y, x - 1, clip.y + clip.height - 1 );
            }
            if ( i < columnCount ) {
            	x += table.getColumnModel().getColumn( i ).getWidth() + rMargin;
            }
        }
	}

	/*
	 * this paints the cells of the column at the given row index
	 */
	private final void paintColumn( final Graphics g, final int rowIndex ) {
		final Rectangle clip = g.getClipBounds();
		final Rectangle cellRect = new Rectangle();
		int columnIndex = 0;
		Rectangle emptyRect = null;
		int draggedColumnIndex = -1;
		int emptyColumnIndex = -1;
		boolean paintedSomething = false;

		final Dimension spacing = table.getIntercellSpacing();
		cellRect.height = ( ( ( MTable )table ).getRowHeightAt( rowIndex ) ) + spacing.height;
		cellRect.y = table.getCellRect( rowIndex, 0, false ).y;
		
		final JTableHeader tableHeader = table.getTableHeader();
		final JTableHeader rowHeader = ( ( MTable )table ).rowHeader;
		final TableColumn rowDraggedColumn = rowHeader.getDraggedColumn();
		// paintDraggedHere marks the row being dragged in the row header. paintDraggedTop marks
		// the row just above it, whose bottom the dragged row can cover.
		final boolean paintDraggedHere = ( rowDraggedColumn != null ) && 
				( rowDraggedColumn == ( ( MTable )table ).rowModel.getColumn( rowIndex ) );
		final boolean paintDraggedTop = ( rowDraggedColumn != null ) && 
				( ( rowIndex + 1 ) < table.getRowCount() ) &&					 
				( rowDraggedColumn == ( ( MTable )table ).rowModel.getColumn( rowIndex + 1 ) );
		final int draggedDistance = rowHeader.getDraggedDistance();
		for ( final Enumeration columns = table.getColumnModel().getColumns(); 
				columns.hasMoreElements(); ) {
			final TableColumn aColumn = ( TableColumn )columns.nextElement();
			cellRect.width = aColumn.getWidth() + spacing.width;
			// Once a cell has been painted, the first cell outside the clip ends the loop, since
			// cells further right lie outside too.
			if ( cellRect.intersects( clip ) ) {
				paintedSomething = true;
				if ( ( ( tableHeader != null ) && ( aColumn == tableHeader.getDraggedColumn() ) ) ||
						paintDraggedHere ) {
					// The cell's normal place is filled with the parent's background, leaving a
					// gap where the dragged cell came from.
					g.setColor( table.getParent().getBackground() );
					g.fillRect( cellRect.x, cellRect.y, cellRect.width, cellRect.height );
					emptyRect = new Rectangle( cellRect );
					emptyColumnIndex = columnIndex;
					// A dragged row is painted at once, shifted by the row header's drag distance
					// and given its right and bottom grid lines. Clearing emptyColumnIndex keeps
					// the step after the loop from painting it again.
					if ( paintDraggedHere ) {
						emptyRect.y += rowHeader.getDraggedDistance();
						g.setColor( table.getBackground() );
						g.fillRect( emptyRect.x, emptyRect.y, emptyRect.width, emptyRect.height );
						g.setColor( table.getGridColor() );
						final int L = emptyRect.x;
						final int T = emptyRect.y;
						final int R = L + emptyRect.width - 1;
						final int B = T + emptyRect.height - 1;
						if ( table.getShowVerticalLines() ) {
							g.drawLine( R, T, R, B );
						}
						if ( table.getShowHorizontalLines() ) {
							g.drawLine( L, B, R, B );
						}
						paintCell( g, emptyRect, rowIndex, emptyColumnIndex );
						paintedSomething = false;
						emptyColumnIndex = -1;
					}
				}
				else if ( paintDraggedTop && ( draggedDistance < 0 ) ) {
					/*
					 * Make a clip rect that bottom clips the top of the
					 * dragged cell
					 */
					Rectangle cellClip = new Rectangle( clip );
					// Shrinks the clip by the upward drag distance so the dragged row below keeps
					// its overlap. Example: with a 20-pixel cell and a distance of -6, only the
					// top 14 pixels are painted.
					cellClip = cellRect.intersection( cellClip );
					cellClip.height += draggedDistance;
					g.setClip( cellClip );
					paintCell( g, cellRect, rowIndex, columnIndex );
					g.setClip( clip );
				}
				else {
					/*
					 * Paint a cell normally
					 */
					paintCell( g, cellRect, rowIndex, columnIndex );
				}
			}
			else {
				if ( paintedSomething ) {
					break;
				}
			}
			cellRect.x += cellRect.width;
			columnIndex++;
		}
		// A cell of a column dragged in the table header is painted last, shifted sideways by that
		// header's drag distance, so it lies over its neighbours.
		if ( ( emptyColumnIndex != -1 ) && ( emptyRect != null ) ) {
			emptyRect.x += tableHeader.getDraggedDistance();
			g.setColor( table.getBackground() );
			g.fillRect( emptyRect.x, emptyRect.y, emptyRect.width, emptyRect.height );
			g.setColor( table.getGridColor() );
			final int L = emptyRect.x;
			final int T = emptyRect.y;
			final int R = L + emptyRect.width - 1;
			final int B = T + emptyRect.height - 1;
			if ( table.getShowVerticalLines() ) {
				g.drawLine( R, T, R, B );
			}
			if ( table.getShowHorizontalLines() ) {
				g.drawLine( L, B, R, B );
			}
			paintCell( g, emptyRect, rowIndex, emptyColumnIndex );
		}
	}

	private final void drawHorizontalLines( final Graphics g ) {
		final Rectangle clip = g.getClipBounds();
		final int rMargin = table.getRowMargin();
		final int firstRow = table.rowAtPoint(new Point(0, clip.y));
		final int lastRow = rowIndexAtBottom( clip );
		// Starts on the last pixel of firstRow, one above the next row's top, and steps down by
		// each following row's height plus the row margin.
		int y = table.getCellRect( firstRow + 1, 0, false ).y - 1;
		for ( int i = firstRow; i <= lastRow; i++ ) {
			if ( ( y >= clip.y ) && ( y <= ( clip.y + clip.height ) ) ) {
				g.drawLine( clip.x, y, clip.x + clip.width - 1, y );
			}
			y += ( ( MTable )table ).getRowHeightAt( i + 1 ) + rMargin;
		}
	}

	private final void paintGrid( final Graphics g ) {
		g.setColor( table.getGridColor() );
		if ( table.getShowHorizontalLines() ) {
			drawHorizontalLines( g );
		}
		if ( table.getShowVerticalLines() ) {
			drawVerticalLines( g );
		}
	}
	
	/*
	 * this paints the cell for the specified column and row index
	 */
	private final void paintCell( final Graphics g, final Rectangle cellRect, final int rowIndex, final int columnIndex ) {
		final int spacingHeight = table.getRowMargin();
		final int spacingWidth = table.getColumnModel().getColumnMargin();
		// Shrinks the rectangle by half the margins on each side for painting and restores it at
		// the end, because paintColumn reuses the same rectangle for the next cell's position.
		// Example: with a margin of 3, x gains 1 and width loses 3, then both are undone.
		cellRect.setBounds(cellRect.x + spacingWidth / 2,
						   cellRect.y + spacingHeight / 2,
						   cellRect.width - spacingWidth,
						   cellRect.height - spacingHeight);
		// The cell being edited only has its editor component placed and validated; the renderer
		// is not used for it.
		if (table.isEditing() &&
			table.getEditingRow() == rowIndex &&
			table.getEditingColumn() == columnIndex) {
			final Component component = table.getEditorComponent();
			component.setBounds( cellRect );
			component.validate();
		}
		else {
			final TableCellRenderer renderer = table.getCellRenderer( rowIndex, columnIndex );
			final Component component = table.prepareRenderer( renderer, rowIndex, columnIndex );
			if ( component.getParent() == null ) {
				rendererPane.add( component );
			}
			rendererPane.paintComponent( g, component, table, cellRect.x, cellRect.y,
					cellRect.width, cellRect.height, true);			
		}
		cellRect.setBounds(cellRect.x - spacingWidth / 2,
						   cellRect.y - spacingHeight / 2,
						   cellRect.width + spacingWidth,
						   cellRect.height + spacingHeight);
	}
	
	/*
	 * UI Overrides
	 */
	public final void paint( final Graphics g, final JComponent c ) {
		/*
		 * build a clip that is less or equal to the graphics clip ...
		 */
		final Rectangle clip = g.getClipBounds();
		final Rectangle bounds = new Rectangle( clip );
		int totalWidth = table.getColumnModel().getTotalColumnWidth();
		// Nothing is painted to the right of the last column.
		bounds.width = Math.min( bounds.width, totalWidth );
		g.setClip( bounds );
		paintGrid( g );
		
		/*
		 * Paint the visible rows, from the last one up to the first
		 */
		final int firstIndex = table.rowAtPoint( new Point( 0, bounds.y ) );
		final int lastIndex = rowIndexAtBottom( bounds );
		final Rectangle rowRect = new Rectangle( 0, 0, totalWidth, ( ( MTable )table).getRowHeightAt( lastIndex ) + table.getRowMargin() );
		rowRect.y = table.getCellRect( lastIndex, 0, false ).y;
		// Painting bottom up lets a row dragged downward cover the row below, which is already
		// painted. An upward drag is handled by the clip in paintColumn instead.
		for ( int index = lastIndex; index >= firstIndex; index-- ) {
			if ( rowRect.intersects( bounds ) ) {
				paintColumn( g, index );
			}
			// Moves the rectangle up by the height of the row above. Math.max keeps the index from
			// dropping below 0 on the last pass.
			rowRect.height = ( ( MTable )table ).getRowHeightAt( Math.max( index - 1, 0 ) ) + table.getRowMargin();
			rowRect.y -= rowRect.height;
		}		
		g.setClip( clip );
	}

	/*
	 * Returns the row at the bottom edge of the given rectangle, or the
	 * last row if there is none there.
	 */
	private final int rowIndexAtBottom( final Rectangle rect ) {
		int lastIndex = table.rowAtPoint( new Point( 0, ( rect.y + rect.height - 1 ) ) );
		if ( lastIndex == -1 ) {
			lastIndex = table.getRowCount() - 1;
		}
		return lastIndex;
	}

	//
	// SIZE METHODS
	//

	public final Dimension getPreferredSize( final JComponent c ) {
		// Widths are summed in a long and clamped in sizeFor, because column maximum widths
		// default to Integer.MAX_VALUE and two of them already overflow an int.
		long width = 0;
		for ( final Enumeration enumeration = table.getColumnModel().getColumns(); enumeration.hasMoreElements(); ) {
			final TableColumn aColumn = ( TableColumn )enumeration.nextElement();
			width += aColumn.getPreferredWidth();
		}
		return sizeFor( width );
	}

	public final Dimension getMinimumSize(JComponent c) {
		long width = 0;
		for ( final Enumeration enumeration = table.getColumnModel().getColumns(); enumeration.hasMoreElements(); ) {
			final TableColumn aColumn = (TableColumn)enumeration.nextElement();
			width += aColumn.getMinWidth();
		}
		return sizeFor( width );
	}

	public final Dimension getMaximumSize(JComponent c) {
		long width = 0;
		for ( final Enumeration enumeration = table.getColumnModel().getColumns(); enumeration.hasMoreElements(); ) {
			final TableColumn aColumn = (TableColumn)enumeration.nextElement();
			width += aColumn.getMaxWidth();
		}
		return sizeFor( width );
	}

	// Returns a size for the passed in width, with the height of all the
	// table's rows.
	private final Dimension sizeFor( long width ) {
		// The height is the y of row getRowCount(), one past the last row, which is taken as where
		// the rows end.
		final int last = table.getRowCount();
		final int height = ( ( MTable )table ).getCellRect( last, 0, false ).y;
		long w = Math.abs( width );
		if ( w > Integer.MAX_VALUE ) {
			w = Integer.MAX_VALUE;
		}
		return new Dimension( (int)w, height );
	}
}
