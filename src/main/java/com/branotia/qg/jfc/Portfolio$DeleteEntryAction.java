package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import unnamed.Alert;
import unnamed.AppUtils;
import unnamed.Trade;

public class Portfolio$DeleteEntryAction
    extends AbstractAction
{

    public final Portfolio portfolio;

    public final void actionPerformed(ActionEvent ev)
    {
        int selectedRows[] = portfolio.table.getSelectedRows();
        for(int i = selectedRows.length - 1; i >= 0; i--)
        {
            Object obj = portfolio.tree.getSelectionPath().getLastPathComponent();
            Stock stock = ((Portfolio$SDContainer)obj).sd;
            if(selectedRows[i] == -1)
                continue;
            if("false".equals(AppUtils.settings.getProperty("confirm.stock.delete")) || JOptionPane.showConfirmDialog(portfolio.frame, (new StringBuffer("Confirm deletion of ")).append(obj).append("?").toString(), "Delete Entry", 2, 3) == 0)
            {
                obj = portfolio.tableModel.items.elementAt(selectedRows[i]);
                if(obj instanceof Alert)
                    stock.removeItem(obj);
                else
                if(obj instanceof Trade)
                    stock.removeItem(obj);
                else
                    System.out.println((new StringBuffer("CutAction: huh? ")).append(obj.getClass()).toString());
                portfolio.tableModel.valueChanged(null);
            }
        }

    }

    public Portfolio$DeleteEntryAction(Portfolio portfolio1)
    {
        super("delete-entry");
        portfolio = portfolio1;
    }
}
