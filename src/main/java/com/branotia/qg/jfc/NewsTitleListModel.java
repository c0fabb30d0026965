/*
 * List model exposing a stock's news headlines. The size comes from the stock's "news.length"
 * field, and each element comes from a matching "news.title.<index>" field.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import javax.swing.AbstractListModel;

import unnamed.Measurement;

public final class NewsTitleListModel extends AbstractListModel
{
  private final Stock stock;


  public final int getSize()
  {
    // The measurement is truncated to an int; a stock without the field shows an empty list.
    return stock.hasField("news.length") ?
           (int)((Measurement)stock.getValue("news.length")).getNumber() : 0;
  }


  public final Object getElementAt(int index)
  {
    // For example, index 2 reads the field "news.title.2".
    return stock.getValue(new StringBuffer("news.title.")
                          .append(index).toString());
  }


  public NewsTitleListModel(Stock stock)
  {
    this.stock = stock;
  }
}
