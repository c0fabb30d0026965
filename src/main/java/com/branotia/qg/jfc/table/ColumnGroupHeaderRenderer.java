/*
 * Renders a column group's label as a centred cell that takes the table header's colours, font and
 * cell border, so a group looks like a header cell.
 */
package com.branotia.qg.jfc.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Default renderer of a column group: a centred label looking like the table header.
 */
public class ColumnGroupHeaderRenderer extends DefaultTableCellRenderer {

	public ColumnGroupHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	} //ColumnGroupHeaderRenderer

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// With no table or no header, the colours and font from the previous call stay; only the
		// text and border are set.
		JTableHeader header= (table == null) ? null : table.getTableHeader();

		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}

		setText((value == null) ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		return this;
	} //getTableCellRendererComponent

} //ColumnGroupHeaderRenderer
