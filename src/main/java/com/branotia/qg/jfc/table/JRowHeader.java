package com.branotia.qg.jfc.table;

import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.RowHeaderUI;

/**
 * Row header whose "columns" are the rows of the table, laid out vertically.
 */
public class JRowHeader extends JTableHeader {

	/**
	 * Constructor with tableColumn model.
	 * @param cm TablecolumnModel
	 */
	public JRowHeader(TableColumnModel cm) {
		super(cm);
	} //JRowHeader

	/**
	 * Always installs RowHeaderUI, also on look-and-feel changes, instead of the UIManager
	 * delegate.
	 */
	public final void updateUI() {
		setUI(new RowHeaderUI());

		resizeAndRepaint();

		invalidate();
	} //updateUI

	/**
	 * Get Header Rectangle.
	 *
	 * @param  index - the index
	 * @return - the Header Rectangle object
	 */
	public final Rectangle getHeaderRect(int index) {

		TableColumn columns;
		TableColumnModel cm= getColumnModel();

		if (index < 0 || index >= cm.getColumnCount())
			throw new IllegalArgumentException("Column index out of range");

		Rectangle r= new Rectangle();

		int x= 0;
		int r_index= 0;

		int columnMargin= getColumnModel().getColumnMargin();
		Enumeration enumeration_col= getColumnModel().getColumns();

		while (enumeration_col.hasMoreElements()) {
			columns= (TableColumn)enumeration_col.nextElement();

			if (r_index == index) {

				// Rows stack downwards, so x is really the y offset and the column width serves as
				// the height. With widths 20, 20 and margin 1, index 1 gives (0, 21, width, 21).
				return new Rectangle(0, x, getSize().width, columns.getWidth() + columnMargin);

			} //if (r_index == index)

			x += columns.getWidth() + columnMargin;
			r_index++;

		} //while (enumeration_col.hasMoreElements())

		return r;
	} //getHeaderRect

} //JRowHeader
