package com.branotia.qg.jfc.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Row model of a table: each TableColumn stands for one row, and its width is
 * used as the row height.
 */

public class MTableRowModel extends DefaultTableColumnModel {

	/**
	 * Returns the index of the row that point lies in, or a -1 if the result is
	 * not in the range [0, getColumnCount()-1].
	 * This is a convenience method for mapping coordinates onto rows.
	 *
	 * @param y an int giving the number of pixels the point is below the top edge of the JTable
	 * @return the index of the row containing point
	 */
	public final int getColumnIndexAtX(int y) {
		int index= 0;
		Point point= new Point(1, y); //x of 1 lies inside the 3-pixel-wide probe rectangle
		// The probe walks down the rows, each step as tall as the column width plus the margin.
		// With widths 16, 16 and margin 1, y 0..16 maps to 0 and y 17..33 maps to 1. Negative y,
		// or y past the last row, gives -1.
		Rectangle rectangle= new Rectangle(0, 0, 3, 0);
		Enumeration iterator= getColumns();
		while (iterator.hasMoreElements()) {
			TableColumn tableColumn= (TableColumn)iterator.nextElement();
			rectangle.height= tableColumn.getWidth() + columnMargin;

			if (rectangle.contains(point))
				return index;

			rectangle.y+= rectangle.height;
			index++;
		} //while

		return -1;

	} //getColumnIndexAtX
} //MTableRowModel
