/*
 * Checks the help window and the feedback mail. Both tests start the program with a local mail
 * relay and a user e-mail address. Help opens on the "Market Watch" topic; a topic link or
 * selectNode moves the tree selection and the page together, and a web link loads that page into
 * the same pane. Feedback goes through the relay to a local SmtpPeer, whose recorded exchange
 * shows the sender, the recipient and the text.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;
import unnamed.HelpWindow;

class HelpAndFeedbackTest {
    static QGList start() throws Exception {
        // The pairs set the mail relay address and the user's e-mail address.
        return Program.start("mail.relay", "127.0.0.1", "user.e-mail", "me@home.example");
    }

    @Test
    void helpTopicsOpenAtTheMarketWatchAndFollowTheirLinks() throws Exception {
        QGList list = start();
        Program.choose(list, "topics");
        HelpWindow help = list.helpWindow;
        assertTrue(help.window.isShowing());
        assertEquals("Market Watch", help.topicTree.getSelectionPath().getLastPathComponent().toString());
        assertTrue(help.htmlPane.getText().contains("Customize Market Watch"));

        // A link with a null URL and a path description is followed as a topic, so the tree
        // selection moves to "News".
        SwingUtilities.invokeAndWait(() -> help.htmlPane.fireHyperlinkUpdate(
            new HyperlinkEvent(help.htmlPane, HyperlinkEvent.EventType.ACTIVATED, null, "/doc/news.html")));
        assertEquals("News", help.topicTree.getSelectionPath().getLastPathComponent().toString());
        assertTrue(help.htmlPane.getText().contains("Navigate the News"));

        SwingUtilities.invokeAndWait(() -> help.selectNode("Find Symbols"));
        assertTrue(help.htmlPane.getText().contains("Stock Symbol Search"), help.htmlPane.getText());

        // a link to a web page, not a topic, loads that page
        URL page = new URL("http://news.quotes.example/IBM/1.html");
        SwingUtilities.invokeAndWait(() -> help.htmlPane.fireHyperlinkUpdate(
            new HyperlinkEvent(help.htmlPane, HyperlinkEvent.EventType.ACTIVATED, page, page.toString())));
        // The web page loads in the background, so the pane's text is read through Program.read
        // and polled for up to 30 seconds.
        Program.waitFor(30000, () -> Program.<String>read(help.htmlPane::getText).contains("ten-year services contract"));
    }

    @Test
    void feedbackIsMailedToTheVendor() throws Exception {
        SmtpPeer peer = new SmtpPeer();
        QGList list = start();
        Program.choose(list, "feedback");
        JBMail mail = list.feedbackWindow;
        // The sender field is filled in beforehand with the user.e-mail setting.
        assertEquals("me@home.example", mail.senderField.getText());
        SwingUtilities.invokeAndWait(() -> {
            mail.messageArea.setText("The charts are fine.");
            ((AbstractButton) mail.components.get("send")).doClick();
        });
        // Each recorded message holds the SMTP commands as well as the body, so the envelope
        // addresses can be checked as text.
        Program.waitFor(10000, () -> peer.messages.size() == 1);
        String message = peer.messages.get(0);
        assertTrue(message.contains("MAIL FROM:<me@home.example>"));
        assertTrue(message.contains("RCPT TO:<quote@vendor.example>"));
        assertTrue(message.contains("The charts are fine."));
        assertEquals("Message sent to quote@vendor.example", mail.statusMessage.getText());
    }
}
