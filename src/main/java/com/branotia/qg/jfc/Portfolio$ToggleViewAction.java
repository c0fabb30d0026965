package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class Portfolio$ToggleViewAction
    extends AbstractAction
{

    public final Portfolio portfolio;

    public final void actionPerformed(ActionEvent ev)
    {
        portfolio.setInfoView(((Integer)((JComponent)ev.getSource()).getClientProperty("QG_object")).intValue());
    }

    public Portfolio$ToggleViewAction(Portfolio portfolio){
        super("toggle-view");
        this.portfolio = portfolio;
    }
}
