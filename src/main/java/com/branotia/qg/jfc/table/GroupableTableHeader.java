package com.branotia.qg.jfc.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.ColumnGroup;
import unnamed.GroupableTableHeaderUI;

public class GroupableTableHeader extends JTableHeader {

	/**
	 * Stays null until the first group is added. getColumnGroups and setColumnMargin return early
	 * while it is null.
	 */
	public Vector columnGroups= null;

	/**
	 * Class constructor.
	 */
	public GroupableTableHeader(TableColumnModel cm) {
		super(cm);

		// Header UI -------------------------------------------------------------
		GroupableTableHeaderUI headerUI= new GroupableTableHeaderUI();
		setUI(headerUI);
		//------------------------------------------------------------------------

		reorderingAllowed= false;

	} //GroupableTableHeader

	/**
	 * Column reordering is never allowed; the argument is ignored.
	 */
	public final void setReorderingAllowed(boolean b) {
		reorderingAllowed= false;
	} //setReorderingAllowed

	/**
	 * Add column group.
	 *
	 * @param g - the group column to add
	 */
	public final void addColumnGroup(ColumnGroup g) {
		if (columnGroups == null) columnGroups= new Vector();

		columnGroups.addElement(g);
	} //addColumnGroup

	/**
	 * Get columns group.
	 *
	 * @param  col - the column
	 * @return - enumeration of the columns group
	 */
	public final Enumeration getColumnGroups(TableColumn col) {
		// Returns the path from the first top-level group whose findPath gives a non-null result.
		// It returns null when no groups exist or none holds col.
		if (columnGroups == null) return null;

		Enumeration e= columnGroups.elements();
		while (e.hasMoreElements()) {

			ColumnGroup cGroup= (ColumnGroup)e.nextElement();
			Vector v_ret= cGroup.findPath(col, new Vector());

			if (v_ret != null)
				return v_ret.elements();

		} //while

		return null;
	} //getColumnGroups

	/**
	 * Set column margin.
	 */
	public final void setColumnMargin() {
		if (columnGroups == null) return;

		// Every group gets the model's margin as it is now, so call this again after the margin
		// changes.
		int columnMargin= getColumnModel().getColumnMargin();
		Enumeration e= columnGroups.elements();

		while (e.hasMoreElements()) {
			ColumnGroup cGroup= (ColumnGroup)e.nextElement();
			cGroup.setMargin(columnMargin);
		} //while

	} //setColumnMargin

} //GroupableTableHeader
