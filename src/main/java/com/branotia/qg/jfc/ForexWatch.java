/*
 * Shows exchange rates in a table with one row per currency, filled from shared quote items named
 * by currency code plus .fx. The window observes each row's item from the moment it opens until it
 * closes. Any item notice refreshes the whole table.
 */
package com.branotia.qg.jfc;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import unnamed.AboutDialog;
import unnamed.Measurement;
import unnamed.QuoteItem;

/**
 * The Forex Watch: a table of cross rates between the currencies.
 */
public class ForexWatch extends BaseWindow implements Observer
{
  // one row for each currency; the last name is the title of the first column
  public final QuoteItem[] rates = new QuoteItem[CURRENCY_NAMES.length - 1];

  public final AbstractTableModel model = new AbstractTableModel()
  {
    public final int getRowCount()
    {
      return rates.length;
    }

    public final int getColumnCount()
    {
      return CURRENCY_NAMES.length;
    }

    public final String getColumnName(int column)
    {
      // Column 0 takes the last name as its title, and column c takes name c - 1. With five names
      // and four rates, column 0 shows name 4 and column 2 shows name 1, which matches
      // slots[column - 1] read below.
      return CURRENCY_NAMES[(column + rates.length) % CURRENCY_NAMES.length];
    }

    public final Object getValueAt(int row, int column)
    {
      // Column 0 holds the row's own currency name.
      if (column == 0) return CURRENCY_NAMES[row];
      // the rate as the page gives it: Measurement's text is cut to two decimals
      Measurement rate = rates[row].slots[column - 1];
      return rate == null ? null : rate.value;
    }
  };

  public final JTable table = new JTable(model);

  public ForexWatch()
  {
    super();
    initialize(4);
    for (int i = 0; i < rates.length; i++)
    {
      rates[i] = QuoteItem.getOrCreate(CURRENCY_CODES[i] + ".fx", CURRENCY_NAMES[i]);
      rates[i].addObserver(this);
    }
    window.setVisible(true);
  }

  public final void initialize(int flags)
  {
    defaultSize.setSize(640, 220);
    name = "fx";
    super.initialize(flags);
    setWindowTitle(AboutDialog.getAppName() + ": Forex Watch");
    contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
  }

  public final void update(Observable o, Object arg)
  {
    if (arg instanceof QuoteItem)
    {
      // Other notices go on to the base window.
      model.fireTableDataChanged();
    }
    else
    {
      super.update(o, arg);
    }
  }

  public final void windowClosed(WindowEvent e)
  {
    for (int i = 0; i < rates.length; i++)
    {
      // Without this, the shared items would keep notifying a closed window.
      rates[i].deleteObserver(this);
    }
    super.windowClosed(e);
  }
}
