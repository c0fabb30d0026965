package com.branotia.qg.jfc;

import com.branotia.qg.jfc.table.MTableRowModel;
import com.branotia.qg.ptf.Stock;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import unnamed.Constants;

public class TableData$QGRowModel
  extends MTableRowModel
{
  public final TableData this$0;
  
  public final void addColumn(TableColumn column)
  {
    super.addColumn(column);
    column.setHeaderRenderer(new ColumnHeaderRenderer(this.this$0.view, Color.black, Constants.PALETTE_6, 2, new Dimension(120, 0))
    {
      public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int columnIndex)
      {
        super.styleHeader(table);
        setText(((Stock)TableData$QGRowModel.this.this$0.items.elementAt(columnIndex)).getName());
        return this;
      }
    });
  }
  
  public TableData$QGRowModel(TableData data)
  {
    this.this$0 = data;
  }
}
