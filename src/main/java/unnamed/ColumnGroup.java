/*
 * Models a table header group as a tree, where each group keeps TableColumn leaves and nested
 * ColumnGroup children together in one Vector. Size and path lookups recurse through the nested
 * groups, and a margin set on a group is pushed down to every nested group.
 */
package unnamed;

import com.branotia.qg.jfc.table.ColumnGroupHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup {
public TableCellRenderer renderer;
public Vector columns;
public String header;
public int margin = 0;

public ColumnGroup(TableCellRenderer renderer, String header) {
	if (renderer == null) {
		this.renderer = new ColumnGroupHeaderRenderer();
	} else {
		this.renderer = renderer;
	}
	this.header = header;
	columns = new Vector();
}

public ColumnGroup(String header) {
	this(null, header);
}

public final void setMargin(int margin) {
	this.margin = margin;

	for (Enumeration e = columns.elements(); e.hasMoreElements(); ) {
		Object o = e.nextElement();
		if (o instanceof ColumnGroup) {
			((ColumnGroup)o).setMargin(margin);
		}
	}
}




/**
 * Height is the renderer's preferred height for the header text. Width sums each column's width
 * plus the margin, plus the width of each nested group, so two 50-pixel columns with margin 1 give
 * 102.
 */
public final Dimension computeSize(JTable table) {
	Component comp = renderer.getTableCellRendererComponent(table, header, false, false, -1, -1);

	int height = comp.getPreferredSize().height;
	int width = 0;

	for (Enumeration e = columns.elements(); e.hasMoreElements(); ) {
		Object o = e.nextElement();

		if (o instanceof TableColumn) {
			TableColumn aColumn = (TableColumn)o;
			width = width + aColumn.getWidth() + margin;
		} else {
			width = width + ((ColumnGroup)o).computeSize(table).width;
		}
	}

	return new Dimension(width, height);
}




/**
 * Returns the chain of groups from this one down to the group that holds the column, or null if
 * none does. Each branch works on a cloned path, so a failed branch leaves no entries in the
 * caller's path.
 */
public final Vector findPath(TableColumn aColumn, Vector pathSoFar) {
	pathSoFar.addElement(this);

	if (columns.contains(aColumn)) {
		return pathSoFar;
	}

	for (Enumeration e = columns.elements(); e.hasMoreElements(); ) {
		Object o = e.nextElement();

		if (o instanceof ColumnGroup) {
			Vector path = ((ColumnGroup)o).findPath(aColumn, (Vector)pathSoFar.clone());

			if (path !=null) {
				return path;
			}
		}
	}
	return null;
}




public final void add(Object obj) {
	if (obj == null) {
		return;
	}
	columns.addElement(obj);
}
}
