package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import unnamed.StockChart;

public class ChartAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    JComponent component = (JComponent) event.getSource();
    Integer which = (Integer)component.getClientProperty("QG_object");

    Stock symb = TableData.getSelectedStock();
    if( symb != null )
    {
      new StockChart(symb, which);
    }
  }

  public ChartAction(QGList list)
  {
    super("stock-charts");
    this.list = list;
  }
}
