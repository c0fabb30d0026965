/*
 * Shows the portfolio window, reusing it if it is already showing. Otherwise a new Portfolio is
 * built on the table active at that moment.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PortfolioAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    // A portfolio window that exists but is hidden is replaced, not reshown.
    if( list.portfolio != null && list.portfolio.window.isShowing() )
    {
      if( list.portfolio.window.isShowing() )
      {
        list.portfolio.bringToFront();
      }
    }
    else list.portfolio = new Portfolio(TableData.activeTable);
  }


  public PortfolioAction(QGList list)
  {
    super("view-portfolio");
    this.list = list;
  }
}
