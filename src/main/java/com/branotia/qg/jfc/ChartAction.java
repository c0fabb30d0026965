/*
 * Opens a StockChart for the stock selected in the tables. The chart period comes from the
 * "QG_object" client property of the component that fired the event.
 */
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
    // Without that property the period is null, and the cast still succeeds.
    Integer period = (Integer)component.getClientProperty("QG_object");

    Stock stock = TableData.getSelectedStock();
    // With no stock selected, nothing is opened.
    if( stock != null )
    {
      new StockChart(stock, period);
    }
  }

  public ChartAction(QGList list)
  {
    super("stock-charts");
    this.list = list;
  }
}
