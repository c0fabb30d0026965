/*
 * Applet entry point: init builds a new Main with this applet and prints the stack trace of any
 * exception from that construction. start, stop and actionPerformed do nothing.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;

public class QGApplet extends JApplet implements ActionListener
{
    public void stop()
    {
    }

    public void start()
    {
    }

    public void init()
    {
        super.init();
        try
        {
            new Main(this);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
    }
}
