package com.branotia.qg.jfc.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.RowTableUI;

/**
 * A table whose row heights come from rowModel. Each TableColumn in it stands for one row, and its
 * width is that row's height. rowHeader paints those rows beside the table.
 */
public class MTable extends JTable {

	public MTable(TableModel tm, TableColumnModel cm) {
		super(tm, cm, null);
	} //MTable

	/* Row header component ------------------------------------------------------- */
	public JRowHeader rowHeader;

	/* Row components ------------------------------------------------------------- */
	public TableColumnModel rowModel;

	public final void updateUI() {
		/* Required for the detail editors inside a table. They will not undergo the UI
		** update once the look & feel is changed unless this is called.
		** Also if you are setting some new values (like icons, etc.) into an editor,
		** then you need to update its UI again. So in such a case the UI's updateUI
		** has to be called for it on condition. updateUI should be called before setting
		** any new value into an editor.
		*/
		TableColumnModel cm= getColumnModel();
		for (int columnIndex= 0; columnIndex < cm.getColumnCount(); columnIndex++) {
			Object detailEditor= cm.getColumn(columnIndex).getCellEditor();
			updateEditorUI(detailEditor);
		}

		/* At some time is it possible to have some values inside the `defaultEditorsByColumnClass`
		** hashtable which are not even there in the table. Though this is totally unnecessary but
		** isn't harming if taken care of.
		*/
		Enumeration keys= defaultEditorsByColumnClass.elements();
		while (keys.hasMoreElements()) {
			Object detailEditor= keys.nextElement();
			updateEditorUI(detailEditor);
		}

		setUI(new RowTableUI());

		resizeAndRepaint();

		invalidate();
	} //updateUI

	/**
	 * Method for Updating the UI
	 *
	 * @param detailEditor
	 */
	private final void updateEditorUI(Object detailEditor) {
		if (detailEditor == null) return;

		/* If the editor for a specific column has been set by the user then
		** it will be of an object of 'Component' type. But for the internal
		** components of the table the editors will be of 'DefaultCellEditor'
		** type.
		*/
		Component component= null;

		if (detailEditor instanceof Component){
			component= (Component)detailEditor;
		}

		if (detailEditor instanceof DefaultCellEditor) {
			component= ((DefaultCellEditor)detailEditor).getComponent();
		}

		if (component != null && component instanceof JComponent)
			((JComponent)component).updateUI();
	} //updateEditorUI

	private final void handleRowsInserted(TableModelEvent e) {
		int start= e.getFirstRow();
		int end=  e.getLastRow();
		if (start < 0) start=  0;
		// getRowCount already counts the new rows, so the last numNew positions get fresh columns
		// at the default height. With 10 rows after inserting 3, model indexes 7..9 are added.
		int end1= getRowCount();

		/* Add the reference of new columns to the column model. */
		TableColumnModel rowModel= this.rowModel;
		int numNew= end - start + 1;

		for (int x= end1 - numNew; x < end1; x++) {
			TableColumn tc= new TableColumn(x, getRowHeight());
			rowModel.addColumn(tc);
		} //for

		if (selectionModel != null) {
			if (end < 0) end= getRowCount() - 1;
			selectionModel.insertIndexInterval(start, end - start + 1, true);
		}

		revalidate();
	} //handleRowsInserted

	private final void handleRowsDeleted(TableModelEvent e) {
		int start= e.getFirstRow();
		int end=  e.getLastRow();

		if (start < 0) start =0;
		int numOld = end - start + 1;
		// getRowCount already excludes the removed rows, so end1 is the count before deletion.
		// With 10 rows and rows 3..4 removed, numOld is 2, end1 is 10, and columns 5..9 are
		// renumbered 3..7.
		int end1 = getRowCount() + numOld;

		TableColumnModel rowModel= this.rowModel;

		/* Adjust model Indexes of TableColumns */
		for (int i= end + 1; i < end1; i++) {
			// Positions still refer to the model before removal, which is why renumbering runs
			// before the removal loop.
			TableColumn tc= rowModel.getColumn(i);
			tc.setModelIndex(i - numOld);
		}

		/* Delete Table Columns; each removal shifts the following ones down to start */
		for (int i= start; i <= end; i++) {
			TableColumn tc= rowModel.getColumn(start);
			rowModel.removeColumn(tc);
		}

		/* Adjust selection to reflect rows that have been removed */
		if (selectionModel != null) {
			if (end < 0) end= getRowCount() - 1;
			selectionModel.removeIndexInterval(start, end);
		}

		revalidate();
	} //handleRowsDeleted

	/** TableModelListener interface method implementation.
	  * Repaints table when model changes.
	  * Overridden to handle rows and column model once the above are removed. */
	public final void tableChanged(TableModelEvent e) {
		// A null event or a header-row event means the structure changed. Selection is cleared,
		// columns are recreated if auto-create is on, and the row model is rebuilt from the
		// model's row count.
		if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			clearSelection();

			if (getAutoCreateColumnsFromModel())
				createDefaultColumnsFromModel();

			rebuildRowModel();

			resizeAndRepaint();
			if (tableHeader != null) tableHeader.resizeAndRepaint();
			if (rowHeader != null) rowHeader.resizeAndRepaint();
			return;
		}
		else if (e.getType() == TableModelEvent.INSERT) {
			handleRowsInserted(e);
			return;
		}
		else if (e.getType() == TableModelEvent.DELETE) {
			handleRowsDeleted(e);
			return;
		}

		int columnIndex= e.getColumn();
		int start= e.getFirstRow();
		int end=  e.getLastRow();

		if (start == TableModelEvent.HEADER_ROW) {
			/* Header Changed -- Whole JTable is dirty. */
			start= 0;
			end= Integer.MAX_VALUE;
		}

		Rectangle dirtyRegion;
		/* A cell or column of cells has changed.
	    ** Repaint just the rows in question.
	    ** Unless, of course, columnIndex is -1 -- which means all of them,
	    ** so repaint the whole rows and the row header.
	    */
		if (columnIndex == TableModelEvent.ALL_COLUMNS) {
			/* Use the total column width so we pick up the _entire_ rows */
			dirtyRegion= new Rectangle(0, getCellRect(start, 0, false).y, getColumnModel().getTotalColumnWidth(), 0);
			if (rowHeader != null) rowHeader.repaint();
		}
		else {
			dirtyRegion= getCellRect(start, convertColumnIndexToView(columnIndex), false);
		} //else

		/* Now adjust repaint the cells _iff_ end != Integer.MAX_VALUE */
		if (end != Integer.MAX_VALUE) {
			/* Repaint the entire range of cells. */
			dirtyRegion.height= getCellRect(end + 1, 0, false).y - dirtyRegion.y;
			repaint(0, dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
		}
		else {
			/* You are replacing the whole thing -- with one exception -- the structure of the table hasn't changed.
	            ** ie. the table isn't any shorter or taller -- it's just changed.
	            */
			resizeAndRepaint();
		} //else
	} //tableChanged

	public final void setRowModel(TableColumnModel cm) {
		if (cm == null) throw new IllegalArgumentException("Cannot set a null ColumnModel");

		TableColumnModel old= rowModel;

		// The listener moves from the old model to the new one, and the row header follows the
		// swap. Setting the same model again does nothing.
		if (cm != old) {
			if (old != null) old.removeColumnModelListener(this);
			rowModel= cm;
			rowModel.addColumnModelListener(this);

			if (rowHeader != null) rowHeader.setColumnModel(rowModel);
			firePropertyChange("rowModel", old, cm);

			resizeAndRepaint();
		} //if
	} //setRowModel

	public final void setRowHeader(JRowHeader rowHeader) {
		// The old header is detached from this table before the new one is attached. Passing the
		// current header is a no-op.
		if (this.rowHeader != rowHeader) {
			if (this.rowHeader != null)
				this.rowHeader.setTable(null);

			this.rowHeader= rowHeader;

			if (this.rowHeader != null)
				this.rowHeader.setTable(this);
		} //if
	} //setRowHeader

	/** As JTable did in Java 1.2: a row out of range (an empty list) selects nothing instead of failing. */
	public final void setRowSelectionInterval(int index0, int index1) {
		if (index0 >= 0 && index1 < getRowCount())
			super.setRowSelectionInterval(index0, index1);
	} //setRowSelectionInterval

	public final int rowAtPoint(Point point) {
		// With an MTableRowModel, point.y is measured along the stacked rows, and the result is -1
		// outside them.
		return rowModel.getColumnIndexAtX(point.y);
	} //rowAtPoint

	// Create the row model and the row header.
	public final void initializeLocalVars() {
		// The JTable constructor calls this before this class's field initializers run. rowModel
		// and rowHeader must therefore keep no initializers, or the values set here would be
		// overwritten.
		setRowModel(createRowModel());

		super.initializeLocalVars();

		setRowHeader(new JRowHeader(rowModel));
	} //initializeLocalVars

	/**
	 * Get the row height at
	 *
	 * @param  index - the index
	 * @return - the row height
	 */
	public final int getRowHeightAt(int index) {
		// Rows not yet in rowModel, as before rebuildRowModel has run, fall back to the uniform
		// row height.
		if (index >= rowModel.getColumnCount())
			return getRowHeight();
		else
			return rowModel.getColumn(index).getWidth();
	} //getRowHeightAt

	/**
	 * Get the Cell rectangle
	 *
	 * @param  row - the row
	 * @param  col - the column
	 * @param  includeSpacing - include the spacing or not
	 * @return - the cell rectangle
	 */
	public final Rectangle getCellRect(int row, int col, boolean includeSpacing) {
		Rectangle r= new Rectangle();

		int columnIndex= 0;
		int columnMargin= getColumnModel().getColumnMargin();
		Enumeration columns= getColumnModel().getColumns();

		while (columns.hasMoreElements()) {
			TableColumn column= (TableColumn)columns.nextElement();
			// The margin is counted into each column. Widths 50 and 60 with margin 1 put col 1 at
			// x 51 with width 61. A col or row past the end leaves x or y at the total extent,
			// with the last width or height.
			r.width= column.getWidth() + columnMargin;
			if (columnIndex == col) {
				break;
			}
			r.x += r.width;
			columnIndex++;
		} //while (columns.hasMoreElements())

		int rowIndex= 0;
		int rowMargin= rowModel.getColumnMargin();
		Enumeration rows= rowModel.getColumns();

		while (rows.hasMoreElements()) {
			TableColumn rowColumn= (TableColumn)rows.nextElement();
			r.height= rowColumn.getWidth() + rowMargin;
			if (rowIndex == row)
				break;
			r.y += r.height;
			rowIndex++;
		} //while

		if (!includeSpacing) {
			Dimension spacing= getIntercellSpacing();
			// With spacing 1 the offset is 0 and the size shrinks by 1, so the cell keeps its
			// top-left corner and gives up the grid line.
			r.setBounds(r.x + spacing.width / 2, r.y + spacing.height / 2,
			            r.width - spacing.width, r.height - spacing.height);
		} //if

		return r;
	} //getCellRect

	/**
	 * Create Default Table Header
	 *
	 * @return - the JTableHeader object
	 */
	public final JTableHeader createDefaultTableHeader() {
		return new ColumnHeader(columnModel);
	} //createDefaultTableHeader

	/** Rebuild the rowModel by reallocating its indices.
	  * Called when the table structure changes and when the table is placed in a scroll pane.
	  */
	public final void rebuildRowModel() {
		TableModel tableModel= getModel();
		if (tableModel == null) return;
		TableColumnModel rcmodel= rowModel;
		if (rcmodel == null) return;

		/* Remove all Columns. */
		rcmodel.removeColumnModelListener(this);

		while (rcmodel.getColumnCount() > 0)
			rcmodel.removeColumn(rcmodel.getColumn(0));

		/* Now rebuild the rowModel adding columns for each row. */
		for (int i= 0; i < tableModel.getRowCount(); i++) {
			// Every row restarts at getRowHeight(), so per-row heights set earlier are lost.
			TableColumn tc= new TableColumn(i, getRowHeight());
			rcmodel.addColumn(tc);
		} //for

		rcmodel.addColumnModelListener(this);

	} //rebuildRowModel

	/**
	 * Default row model creation
	 *
	 * @return the TableColumModel object
	 */
	public final TableColumnModel createRowModel() {
		return new MTableRowModel();
	} //createRowModel

	/**
	 * this method used to configure the Scroll pane.
	 */
	public final void configureEnclosingScrollPane() {
		Container p= getParent();

		if (p instanceof JViewport) {
			Container gp= p.getParent();

			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane= (JScrollPane)gp;
				/* Make certain we are the viewPort's view and not, for
		         ** example, the rowHeaderView of the scrollPane -
		         ** an implementor of fixed columns might do this.
		         */
				JViewport viewport= scrollPane.getViewport();

				if (viewport == null || viewport.getView() != this)
					return;

				scrollPane.setColumnHeaderView(getTableHeader());
				scrollPane.getViewport().setBackingStoreEnabled(true);
				scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));

				// The rows are rebuilt before rowHeader is installed as the scroll pane's row
				// header view, so it sizes from the current model row count.
				rebuildRowModel();

				scrollPane.setRowHeaderView(rowHeader);

			} //if
		} //if
	} //configureEnclosingScrollPane

} //MTable
