/*
 * Opens the feedback mail window, or brings it to the front if it is already showing. If no window
 * is showing, a new JBMail replaces the reference kept on the owner.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FeedbackAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    // A window that exists but is no longer showing counts as absent and is replaced.
    if( list.feedbackWindow != null && list.feedbackWindow.window.isShowing() )
    {
      if( list.feedbackWindow.window.isShowing() )
      {
        list.feedbackWindow.bringToFront();
      }
    }
    else list.feedbackWindow = new JBMail();
  }


  public FeedbackAction(QGList list)
  {
    super("send-feedback");
    this.list = list;
  }
}
