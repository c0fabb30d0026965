/*
 * Sets the quote refresh delay from a Long stored in the source component's "QG_object" client
 * property. The special value Long.MIN_VALUE instead sets a delay of 1 and then
 * AppUtils.timeoutMillis.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import unnamed.AppUtils;
import unnamed.QuoteSource;

public class UpdateAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    JComponent component = (JComponent) event.getSource();

    long delay = ((Long)component.getClientProperty("QG_object")).longValue();
    // Long.MIN_VALUE is the marker for that special case; any other value, for example 60000, is
    // passed to QuoteSource as the new delay.
    if( delay == Long.MIN_VALUE )
    {
      // Briefly switch the delay, then restore the current one
      long millis = AppUtils.timeoutMillis;
      QuoteSource.setRefreshDelay(1);

      QuoteSource.setRefreshDelay(millis);
    }
    else
    {
      QuoteSource.setRefreshDelay(delay);
    }
  }

  public UpdateAction(QGList list)
  {
    super("update-rate");
    this.list = list;
  }
}
