package com.branotia.qg.jfc;

import java.awt.Color;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import unnamed.ColumnWidthListener;
import unnamed.Constants;

public class TableData$QGColumnModel
  extends DefaultTableColumnModel
{
  public final TableData this$0;
  
  public final void addColumn(TableColumn column)
  {
    super.addColumn(column);
    column.setHeaderRenderer(new ColumnHeaderRenderer(this.this$0.view, Color.white, Constants.PALETTE_5));
    int i = this.this$0.col_pos[TableData.toViewIndexOf(this.this$0, column.getModelIndex())];
    column.setHeaderValue(this.this$0.getColumnName(i));
    column.setModelIndex(i);
    int j = this.this$0.col_width[i];
    column.setPreferredWidth(j);
    column.setWidth(j);
    column.addPropertyChangeListener(new ColumnWidthListener(i, this));
  }
  
  public TableData$QGColumnModel(TableData data)
  {
    this.this$0 = data;
  }
}
