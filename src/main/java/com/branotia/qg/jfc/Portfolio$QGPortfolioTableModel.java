package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.text.ParseException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

import unnamed.Alert;
import unnamed.Trade;

public class Portfolio$QGPortfolioTableModel extends AbstractTableModel
    implements TreeSelectionListener
{
    public final Portfolio portfolio;
    public int rows;
    public int columns;
    public Vector items;
    public String[] header;

    public final void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        if(treeselectionevent == null)
            updateItems(portfolio.tree.getSelectionPath());
        else
            updateItems(treeselectionevent.getPath());
        fireTableStructureChanged();
        portfolio.table.sizeColumnsToFit(-1);
        portfolio.updateChart();
        portfolio.tableData.recalculateTotals();
    }

    public final void setValueAt(Object obj, int i, int j)
    {
        Object item = items.elementAt(i);
        Object result = null;
        try
        {
            result = ((Trade)item).setValueAt2(header[j], obj);
        }
        catch(ParseException parseexception)
        {
            System.out.println((new StringBuffer("Portfolio.setValueAt():")).append(parseexception).toString());
            JOptionPane.showMessageDialog(Main.quoteList.frame, "Please enter the date as YYYY-MM-DD", "Date Format Error", 0);
        }
        if(result instanceof Boolean && ((Boolean)result).booleanValue())
            valueChanged(null);
    }

    public final void updateItems(TreePath treepath)
    {
        Object obj = treepath.getLastPathComponent();
        if(!(obj instanceof Portfolio$SDContainer) || ((Portfolio$SDContainer)obj).type.equals("Trades"))
            if(obj instanceof Trade)
            {
                int i = ((Trade)obj).type;
                header = Trade.COLUMN_NAMES[i];
                items.setSize(0);
                items.addElement(obj);
            } else
            {
                header = new String[0];
                items.setSize(0);
            }
        else
        {
            Stock stock = ((Portfolio$SDContainer)obj).sd;
            int j = ((Portfolio$SDContainer)obj).idx;
            items = stock.tradesFor(j);
            header = Trade.COLUMN_NAMES[j];
        }
    }

    public final boolean isCellEditable(int i, int j)
    {
        return items.elementAt(i) instanceof Alert ? j != 0 && j != 1 : j != 0;
    }

    public final Object getValueAt(int i, int j)
    {
        return ((Trade)items.elementAt(i)).getValueAt(header[j]);
    }

    public final int getRowCount()
    {
        return items.size();
    }

    public final String getColumnName(int i)
    {
        return header[i];
    }

    public final int getColumnCount()
    {
        return header.length;
    }

    public final Class getColumnClass(int i)
    {
        if(header[i] == "Date")
            return Portfolio.stringClass != null ? Portfolio.stringClass : (Portfolio.stringClass = Portfolio.classForName("java.lang.String"));
        if(header[i] == "Label")
            return Portfolio.stringClass != null ? Portfolio.stringClass : (Portfolio.stringClass = Portfolio.classForName("java.lang.String"));
        if(header[i] == "Volume")
            return Portfolio.integerClass != null ? Portfolio.integerClass : (Portfolio.integerClass = Portfolio.classForName("java.lang.Integer"));
        else
            return Portfolio.floatClass != null ? Portfolio.floatClass : (Portfolio.floatClass = Portfolio.classForName("java.lang.Float"));
    }

    public Portfolio$QGPortfolioTableModel(Portfolio portfolio1)
    {
        portfolio = portfolio1;
        items = new Vector();
        header = new String[0];
    }
}
