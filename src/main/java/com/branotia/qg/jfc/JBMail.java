/*
 * Collects a sender, a subject and a body, and sends them as one mail message through the relay
 * named in the settings. The toolbar's send button is declared in getResources and bound to the
 * send-mail action, which is merged into the window's actions. send writes the headers and body to
 * the mailer's stream and reports the outcome in the status bar.
 */
package com.branotia.qg.jfc;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import unnamed.AboutDialog;
import unnamed.AppUtils;
import unnamed.Mailer;

/**
 * The feedback window: a message to the vendor, sent through the mail relay.
 */
public class JBMail extends BaseWindow
{
  public static final String FEEDBACK_ADDRESS = "quote@vendor.example";

  /**
   * Prefilled with the sender that the last send saved in the settings.
   */
  public final JTextField senderField = new JTextField(AppUtils.settings.getProperty("user.e-mail", ""));
  public final JTextField subjectField = new JTextField("QuoteGrabber feedback");
  public final JTextArea messageArea = new JTextArea();

  public JBMail()
  {
    super();
    initialize(5);
    window.setVisible(true);
  }

  public final void initialize(int flags)
  {
    defaultSize.setSize(460, 360);
    name = "fb";
    super.initialize(flags);
    setWindowTitle(AboutDialog.getAppName() + ": Feedback");

    JPanel fields = new JPanel(new GridBagLayout());
    AppUtils.addToGrid(fields, new JLabel("From:"), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 2, 5, 2, 5);
    AppUtils.addToGrid(fields, senderField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 2, 5, 2, 5);
    AppUtils.addToGrid(fields, new JLabel("Subject:"), 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 2, 5, 2, 5);
    AppUtils.addToGrid(fields, subjectField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 2, 5, 2, 5);
    contentPanel.add(fields, BorderLayout.NORTH);
    contentPanel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
  }

  public final Object[][] getResources()
  {
    return new Object[][] {
      { "toolbar", "send" },
      { "sendLabel", "Send" },
      { "sendTooltip", "Send the message" },
      { "sendAction", "send-mail" }
    };
  }

  public final Action[] getActions()
  {
    // This action's name is the same string as the sendAction resource, send-mail.
    return AboutDialog.mergeActions(defaultActions, new Action[] {
      new AbstractAction("send-mail")
      {
        public final void actionPerformed(ActionEvent event)
        {
          send();
        }
      }
    });
  }

  public final boolean send()
  {
    String sender = senderField.getText().trim();
    // The sender is saved before connecting, so it is kept even when sending fails.
    AppUtils.settings.put("user.e-mail", sender);
    Mailer mailer = null;
    try
    {
      mailer = new Mailer(AppUtils.settings.getProperty("mail.relay"));
      // The envelope sender and recipient are set before the stream is opened; the From and To
      // lines below repeat them inside the message itself.
      mailer.from(sender);
      mailer.to(FEEDBACK_ADDRESS);
      PrintStream out = mailer.startMessage();
      out.println("From: " + sender);
      out.println("To: " + FEEDBACK_ADDRESS);
      out.println("Subject: " + subjectField.getText());
      out.println("X-Mailer: " + AboutDialog.getHeader());
      // The blank line ends the header block, and everything after it is the body.
      out.println();
      out.println(messageArea.getText());
      mailer.closeServer();
      // Success is reported only after closeServer returns without throwing.
      setStatus("Message sent to " + FEEDBACK_ADDRESS);
      return true;
    }
    catch (Exception e)
    {
      // On any failure the connection is dropped, and an error raised while dropping it is
      // swallowed, so the status shows the first exception's message.
      try { if (mailer != null) mailer.disconnect(); } catch (Exception x) { }
      setStatus("Message not sent: " + e.getMessage());
      return false;
    }
  }
}
