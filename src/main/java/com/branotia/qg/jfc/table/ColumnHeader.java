/*
 * Column header that MTable creates as its default table header, built on the given column model
 * with a ColumnHeaderUI installed in place of the look-and-feel UI.
 */
package com.branotia.qg.jfc.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import unnamed.ColumnHeaderUI;

public class ColumnHeader extends JTableHeader {

	/**
	 * Class constructor.
	 */
	public ColumnHeader(TableColumnModel cm) {
		super(cm);

		// Header UI -------------------------------------------------------------
		ColumnHeaderUI headerUI= new ColumnHeaderUI();
		// Runs after super(cm) has installed the look-and-feel header UI, so this UI is the one in
		// effect once construction ends.
		setUI(headerUI);
		//------------------------------------------------------------------------
	} //ColumnHeader

} //ColumnHeader
