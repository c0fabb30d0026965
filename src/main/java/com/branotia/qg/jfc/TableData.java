/*
 * Backs one stock list window as a Swing table model over a Vector of Stock rows, with its own
 * column order, column widths, hidden-column bit mask and per-column sort flags. Every initialized
 * instance joins the static tables vector, and activeTable marks the one whose stocks observe
 * their quotes; activating a frame moves that observation over from the previous active table.
 * Stock changes arrive in update, which repaints the row, recomputes summaryValues and refreshes
 * the portfolio chart. saveLists writes every list into a Properties file under URL-encoded keys,
 * and the Properties constructor reads those keys back.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.jfc.table.MTable;
import com.branotia.qg.jfc.table.MTableRowModel;
import com.branotia.qg.ptf.Stock;
import com.branotia.qg.util.CellDisplayer;
import com.branotia.qg.util.Delegate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.AboutDialog;
import unnamed.AppUtils;
import unnamed.ColumnWidthListener;
import unnamed.Constants;
import unnamed.Measurement;
import unnamed.SettingsChangeListener;
import unnamed.SortHeaderMouseAdapter;

public class TableData
  extends AbstractTableModel
  implements Cloneable, Observer, TableColumnModelListener, Constants, CellDisplayer, InternalFrameListener, VetoableChangeListener
{
  /**
   * col_pos maps a position among all columns, hidden ones included, to a model column; col_width
   * is indexed by model column.
   */
  public final int[] col_pos = new int[COLUMN_HEADERS.length];
  public final int[] col_width = new int[COLUMN_HEADERS.length];
  /**
   * Bit n is toggled each time column n is sorted, so repeated sorts on one column alternate the
   * flag passed to quickSort.
   */
  public int sort_order = 0;
  public int select_row = 0;
  public int select_chart = 0;
  /**
   * Bit n set means model column n is hidden; getColumnCount subtracts the number of set bits.
   */
  public long hidden_columns = 0L;
  public int cash = 0;
  public String name;
  public final Date date = new Date();
  public Vector items = new Vector();
  public final Hashtable summaryValues = new Hashtable();
  /**
   * Only this table's stocks are attached to their quotes, by internalFrameActivated and addStock.
   */
  public static TableData activeTable = null;
  /**
   * These three are read once when the class loads; colorPlacement and arrowPlacement are
   * per-column bit masks tested by showsTrendColor and showsTrendArrow.
   */
  public static int colorPlacement = Integer.parseInt(AppUtils.settings.getProperty("color.placement", String.valueOf(31)));
  public static int arrowPlacement = Integer.parseInt(AppUtils.settings.getProperty("arrow.placement", String.valueOf(12)));
  public static boolean showFractions = Boolean.valueOf(AppUtils.settings.getProperty("display.fractions", "false")).booleanValue();
  public MTable view;
  public static final Vector tables = new Vector();
  /**
   * Evaluated before this table joins tables, so the new frame is offset 20 pixels per existing
   * table, wrapping every 10: with 3 tables it starts at (60,60), with 12 at (40,40). The
   * Properties constructor overwrites it.
   */
  public Rectangle rect = new Rectangle(20 * (tables.size() % 10), 20 * (tables.size() % 10), 400, 200);
  /**
   * Same coding saveLists writes: 0 normal, 1 iconified, 2 maximized.
   */
  public int state = 0;
  /**
   * Set once a close has been approved, so vetoableChange lets any later close of this frame
   * through without asking again.
   */
  public boolean close_confirmed = false;
  
  static
  {
    AppUtils.vetoSupport.addVetoableChangeListener(new SettingsChangeListener());
  }
  
  public static void saveLists(String fileName)
  {
    Properties properties = new Properties();
    
    StringBuffer listNames = new StringBuffer();
    int count = tables.size();
    for (int j = 0; j < count; j++) {
      // without a valid key only the active list is saved
      if ((!AppUtils.validKey) && (j >= 1)) {
        break;
      }
      TableData table = AppUtils.validKey ? (TableData)tables.elementAt(j) : activeTable;
      JInternalFrame frame = (JInternalFrame)SwingUtilities.getRootPane(table.view).getParent();
      // Encoding keeps a '|' in a list name from splitting the keys, since URLEncoder turns it
      // into %7C.
      String key = URLEncoder.encode(table.name);
      listNames.append(key).append('|');
      properties.put(key + "|column_pos", AppUtils.joinInts(table.col_pos, '|'));
      properties.put(key + "|column_width", AppUtils.joinInts(table.col_width, '|'));
      properties.put(key + "|select_row", Integer.toString(table.select_row));
      properties.put(key + "|select_chart", Integer.toString(table.select_chart));
      properties.put(key + "|hidden_columns", Long.toString(table.hidden_columns));
      properties.put(key + "|cash", Integer.toString(table.cash));
      // The frame is restored before its bounds are read so the saved geometry is the normal size;
      // the state key still records 2 for it.
      boolean maximized = frame.isMaximum();
      if (maximized) {
        try
        {
          frame.setMaximum(false);
        }
        catch (PropertyVetoException e)
        {
          e.printStackTrace();
        }
      }
      // Stored as x:y:width:height and split on ':' by the Properties constructor.
      properties.put(key + "|geometry", frame.getX() + ":" + frame.getY() + ":" + frame.getWidth() + ":" + frame.getHeight());
      // A maximized frame is recorded as 2 even if it is also iconified.
      properties.put(key + "|state", Integer.toString(maximized ? 2 : frame.isIcon() ? 1 : 0));
      StringBuffer entries = new StringBuffer();
      int stockCount = table.items.size();
      for (int m = 0; m < stockCount; m++)
      {
        Stock stock = (Stock)table.items.elementAt(m);
        String stockKey = URLEncoder.encode(stock.key());
        entries.append(stockKey).append('|');
        // Each stock writes its own keys under the prefix listKey|stockKey|, and the entries key
        // lists the stock keys the constructor reads back.
        stock.save(properties, key + "|" + stockKey + "|");
      }
      // An empty list writes no entries key; the constructor then defaults it to an empty string
      // and adds no stocks.
      if (entries.length() != 0) {
        properties.put(key + "|entries", AppUtils.dropLastChar(entries.toString()));
      }
    }
    if (listNames.length() != 0) {
      // dropLastChar removes the trailing '|' left by the loop.
      properties.put("lists", AppUtils.dropLastChar(listNames.toString()));
    }
    try
    {
      // The file goes into AppUtils.cacheDir; any failure is only printed, so callers never learn
      // the save failed.
      FileOutputStream out = new FileOutputStream(new File(AppUtils.cacheDir, fileName));
      properties.save(out, AboutDialog.getHeader());
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void vetoableChange(PropertyChangeEvent event)
    throws PropertyVetoException
  {
    // Only acts on a frame about to close that has not been approved yet; all other property
    // changes pass untouched.
    if ((event.getPropertyName() == JInternalFrame.IS_CLOSED_PROPERTY) && (((Boolean)event.getNewValue()).booleanValue()) && (!this.close_confirmed)) {
      // With confirm.list.delete off, the close goes ahead at once; otherwise the user is asked,
      // and Cancel throws the veto so the frame stays open.
      if ((!Boolean.valueOf(AppUtils.settings.getProperty("confirm.list.delete", "false")).booleanValue()) || (JOptionPane.showConfirmDialog(Main.quoteList.window, "Confirm deletion of list " + this.name + "?", "Delete List", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION))
      {
        this.close_confirmed = true;
        ((JInternalFrame)event.getSource()).dispose();
      }
      else
      {
        throw new PropertyVetoException("Close refused", event);
      }
    }
  }
  
  public final void recalculateTotals()
  {
    float cost = 0.0F;
    float value = 0.0F;
    float gain = 0.0F;
    float totalSum = 0.0F;
    Enumeration elements = this.items.elements();
    while (elements.hasMoreElements())
    {
      Stock stock = (Stock)elements.nextElement();
      Measurement price = (Measurement)stock.getSlot(1);
      // A stock with no price in slot 1 is skipped entirely, its realized amount included.
      if (price != null)
      {
        float number = price.getNumber();
        // Example: quantity 10, average cost 5, price 6 gives cost 50, value 60, gain 10 and a
        // ratio of 10/50 = 0.2.
        cost += stock.averageCost * stock.quantity;
        value += number * stock.quantity;
        gain += stock.quantity * (number - stock.averageCost);
        totalSum += stock.realized;
      }
    }
    this.summaryValues.put(Portfolio.summaryLabels[0], new Float(this.cash));
    this.summaryValues.put(Portfolio.summaryLabels[1], new Float(value));
    // A total cost of zero reports a ratio of 0 instead of dividing.
    this.summaryValues.put(Portfolio.summaryLabels[2], new Float(cost != 0.0F ? gain / cost : 0.0F));
    this.summaryValues.put(Portfolio.summaryLabels[3], new Float(totalSum));
    this.summaryValues.put(Portfolio.summaryLabels[4], new Float(gain));
    this.summaryValues.put(Portfolio.summaryLabels[5], new Float(gain + totalSum));
  }
  
  public final void update(Observable observable, Object arg)
  {
    // Called by each Stock this table observes: a Stock argument refreshes its row, the totals and
    // a visible portfolio chart; a String is shown as a status message.
    QGList list = QGList.instance;
    if ((arg instanceof Stock))
    {
      int index = this.items.indexOf(arg);
      fireTableRowsUpdated(index, index);
      recalculateTotals();
      if ((list.portfolio != null) && (list.portfolio.window.isShowing())) {
        list.portfolio.updateChart();
      }
    }
    else if ((arg instanceof String))
    {
      list.showMessage((String)arg);
    }
    else
    {
      System.out.println("TableData.update(" + arg + "): unknown object");
    }
  }
  
  public final String toString()
  {
    return this.name;
  }
  
  public final void sortByColumn(int column)
  {
    // The selected Stock is remembered by identity so the same stock is reselected after the
    // reorder.
    int selected = this.view.getSelectedRow();
    Object selectedItem = selected < 0 ? null : this.items.elementAt(selected);
    Measurement[] sortKeys = new Measurement[this.items.size()];
    Object[] rows = new Object[this.items.size()];
    // rows is a parallel array that quickSort permutes along with sortKeys, then it is written
    // back into items.
    this.items.copyInto(rows);
    for (int j = 0; j < sortKeys.length; j++)
    {
      Measurement slot = (Measurement)((Stock)this.items.elementAt(j)).getSlot(column);
      // Missing slots sort as an empty Measurement, so quickSort never meets a null key.
      sortKeys[j] = (slot != null ? slot : new Measurement());
    }
    AppUtils.quickSort(sortKeys, rows, 0, rows.length - 1, (this.sort_order & 1 << column) != 0);
    for (int j = 0; j < rows.length; j++) {
      this.items.setElementAt(rows[j], j);
    }
    // Example: with sort_order 0, sorting column 3 passes false, then sets bit 8, so the next sort
    // of column 3 passes true.
    this.sort_order ^= 1 << column;
    fireTableDataChanged();
    // The row header is a separate component that labels each row by stock name, so it is
    // repainted to follow the new order.
    this.view.rowHeader.repaint();
    selected = this.items.indexOf(selectedItem);
    this.view.setRowSelectionInterval(selected, selected);
  }
  
  public final void setValueAt(Object value, int row, int column)
  {
    // The column is ignored: the edited text always goes into slot 28, and isCellEditable limits
    // edits to the Comment column.
    Stock stock = (Stock)this.items.elementAt(row);
    stock.setValue(28, new Measurement(value.toString(), 0L));
  }
  
  public final Stock removeStock(Stock stock)
  {
    // Undoes everything addStock and activation attached: the table observer, the veto listener
    // and the quote observer.
    stock.deleteObserver(this);
    AppUtils.vetoSupport.removeVetoableChangeListener(stock);
    stock.quote.deleteObserver(stock);
    int index = this.items.indexOf(stock);
    this.items.removeElementAt(index);
    fireTableRowsDeleted(index, index);
    // Removing the selected row moves the selection up one: row 3 becomes 2, while row 0 stays 0.
    if (this.select_row == index)
    {
      this.select_row = Math.max(0, this.select_row - 1);
      this.view.setRowSelectionInterval(this.select_row, this.select_row);
    }
    return stock;
  }
  
  public final void hideColumn(int column)
  {
    this.hidden_columns |= 1 << column;
    // A structure change makes JTable rebuild its columns through QGColumnModel and clear the
    // selection, so the saved row is selected again.
    fireTableStructureChanged();
    this.view.setRowSelectionInterval(this.select_row, this.select_row);
  }
  
  public final boolean showsFraction(int column)
  {
    // A negative column asks for the global setting; otherwise only columns whose bit is set in
    // the fixed mask can show fractions.
    if (column < 0) {
      return showFractions;
    }
    return (showFractions) && ((0x1007B1E & 1 << column) != 0);
  }
  
  public final boolean showsTrendColor(int column)
  {
    return (colorPlacement & 1 << column) != 0;
  }
  
  public final boolean isCellEditable(int row, int column)
  {
    return COLUMN_HEADERS[column] == "Comment";
  }
  
  public final boolean showsTrendArrow(int column)
  {
    return (arrowPlacement & 1 << column) != 0;
  }
  
  public final void internalFrameOpened(InternalFrameEvent event)
  {
    System.out.println("internalFrameOpened(" + this.name + ")");
  }
  
  public final void internalFrameIconified(InternalFrameEvent event) {}
  
  public final void internalFrameDeiconified(InternalFrameEvent event) {}
  
  public final void internalFrameDeactivated(InternalFrameEvent event) {}
  
  public final void internalFrameClosing(InternalFrameEvent event)
  {
    System.out.println("internalFrameClosing(" + this.name + ")");
  }
  
  public final void internalFrameClosed(InternalFrameEvent event)
  {
    System.out.println("internalFrameClosed(" + this.name + ")");
    // Removes every stock and unregisters the table, then the list display is refreshed without
    // it.
    finalize();
    QGList.instance.refreshLists();
  }
  
  public final void internalFrameActivated(InternalFrameEvent event)
  {
    TableData previous = activeTable;
    // Nothing changes when this table is already active or its frame is only an icon.
    if ((previous == this) || (((JInternalFrame)event.getSource()).isIcon())) {
      return;
    }
    if (previous != null) {
      // Detaching the previous table's stocks from their quotes means only the active list
      // receives quote updates.
      for (int i = previous.items.size() - 1; i >= 0; i--)
      {
        Stock stock = (Stock)previous.items.elementAt(i);
        stock.quote.deleteObserver(stock);
      }
    }
    activeTable = this;
    for (int i = this.items.size() - 1; i >= 0; i--)
    {
      Stock stock = (Stock)this.items.elementAt(i);
      stock.quote.addObserver(stock);
    }
    this.view.clearSelection();
    // Clamps the saved row into range: 7 with 5 rows becomes 4, and an empty table gives min(7,-1)
    // = -1, raised to 0.
    this.select_row = Math.max(0, Math.min(this.select_row, getRowCount() - 1));
    this.view.setRowSelectionInterval(this.select_row, this.select_row);
    this.view.scrollRectToVisible(this.view.getCellRect(this.select_row, 0, true));
    // Syncs the column menu with this table: an item is checked when its column's hidden bit is
    // clear.
    for (int i = 0; i < COLUMN_HEADERS.length; i++) {
      ((JMenuItem)QGList.instance.columnMenuItems.get(COLUMN_HEADERS[i])).setSelected((1 << i & this.hidden_columns) == 0L);
    }
  }
  
  public final void initialize()
  {
    // The column model is built before MTable so QGColumnModel maps each auto-created column
    // through col_pos; this table listens to it and to the row model to record moves in
    // columnMoved.
    TableColumnModel columnModel = new QGColumnModel(this);
    columnModel.addColumnModelListener(this);
    this.view = new MTable(this, columnModel);
    this.view.setAutoCreateColumnsFromModel(true);
    this.view.setRowModel(new QGRowModel(this));
    // Auto-resize is off so the widths from col_width stay as set.
    this.view.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.view.setColumnSelectionAllowed(false);
    this.view.rowModel.addColumnModelListener(this);
    this.view.rowHeader.setResizingAllowed(false);
    // getColumnClass returns Delegate.slotClass for every column, so this renderer and the editor
    // below cover all cells.
    this.view.setDefaultRenderer(Delegate.slotClass, new QGCellRenderer(this));
    // as JTable did in Java 1.2: a plain text field edits the Comment, and setValueAt takes its text
    this.view.setDefaultEditor(Delegate.slotClass, new DefaultCellEditor(new JTextField()));
    this.view.getTableHeader().addMouseListener(new SortHeaderMouseAdapter(columnModel, this));
    
    // Registration comes last, after the view exists, because saveLists and activation use
    // table.view.
    tables.addElement(this);
  }
  
  public final int indexOfItem(Object item)
  {
    return this.items.indexOf(item);
  }
  
  public final Object getValueAt(int row, int column)
  {
    Stock stock = (Stock)this.items.elementAt(row);
    // Column -1 returns the Stock itself, as finalize uses it; other columns return the slot,
    // which may be null.
    if (column < 0) {
      return stock;
    }
    return (Measurement)stock.getSlot(column);
  }
  
  public final String getStockName(int row)
  {
    return ((Stock)this.items.elementAt(row)).getName();
  }
  
  public final int getRowCount()
  {
    return this.items.size();
  }
  
  public final Stock[] getStocks()
  {
    Stock[] stocks = new Stock[this.items.size()];
    this.items.copyInto(stocks);
    return stocks;
  }
  
  public final int getDecimalPlaces()
  {
    return 2;
  }
  
  public static int indexOfActive()
  {
    return tables.indexOf(activeTable);
  }
  
  public static Stock getSelectedStock()
  {
    return activeTable == null ? null : (Stock)activeTable.items.elementAt(activeTable.select_row);
  }
  
  public final String getColumnName(int column)
  {
    return COLUMN_HEADERS[column];
  }
  
  public final int getColumnCount()
  {
    // Example: with two hidden bits set, the model reports two fewer columns than COLUMN_HEADERS
    // has.
    return COLUMN_HEADERS.length - AppUtils.bitCount(this.hidden_columns);
  }
  
  public final Class getColumnClass(int column)
  {
    return Delegate.slotClass;
  }
  
  public void finalize()
  {
    System.out.println("finalized:" + this);
    // Stocks are removed from the last row down so the remaining indices stay valid during
    // removal.
    for (int i = getRowCount() - 1; i >= 0; i--) {
      removeStock((Stock)getValueAt(i, -1));
    }
    tables.removeElement(this);
  }
  
  public static Enumeration allTables()
  {
    return tables.elements();
  }
  
  public final void columnSelectionChanged(ListSelectionEvent event) {}
  
  public final void columnRemoved(TableColumnModelEvent event) {}
  
  public final void columnMoved(TableColumnModelEvent event)
  {
    // A move in the main column model rewrites col_pos for every visible position, leaving hidden
    // entries as they were.
    if (event.getSource() == this.view.getColumnModel())
    {
      for (int i = getColumnCount() - 1; i >= 0; i--) {
        this.col_pos[toViewIndex(i)] = this.view.convertColumnIndexToModel(i);
      }
      return;
    }
    // The row model treats rows as columns, so a dragged row header moves the same Stock within
    // items.
    if (event.getSource() == this.view.rowModel)
    {
      Object moved = this.items.elementAt(event.getFromIndex());
      this.items.removeElementAt(event.getFromIndex());
      this.items.insertElementAt(moved, event.getToIndex());
    }
  }
  
  public final void columnMarginChanged(ChangeEvent event) {}
  
  public final void columnAdded(TableColumnModelEvent event) {}
  
  public final Object clone()
    throws CloneNotSupportedException
  {
    // Only items is deep-copied: the copy gets its own vector of cloned stocks, while the arrays,
    // summaryValues and view still refer to this table's objects.
    TableData copy = (TableData)super.clone();
    copy.items = (Vector)this.items.clone();
    for (int i = 0; i < this.items.size(); i++) {
      copy.items.setElementAt(((Stock)this.items.elementAt(i)).clone(), i);
    }
    return copy;
  }
  
  // Position in col_pos of the given visible column, skipping hidden columns.
  private final int toViewIndex(int column)
  {
    // i counts hidden entries passed; the scan stops at the first visible entry at or after column
    // + i. Example: identity col_pos, hidden_columns 6 and column 1: positions 1 and 2 are hidden,
    // so i becomes 2 and the result is 3.
    int i = 0;
    for (int j = 0; ; j++) {
      boolean beforeTarget = j < column + i;
      if ((1 << this.col_pos[j] & this.hidden_columns) != 0L) {
        i++;
      } else if (!beforeTarget) {
        break;
      }
    }
    return column + i;
  }
  
  public final void addStock(String symbol, String exchange)
  {
    addStock(new Stock(symbol, exchange));
  }
  
  public final void addStock(Stock stock)
  {
    // Duplicates, judged by the Stock's equals, are ignored.
    if (this.items.contains(stock)) {
      return;
    }
    this.items.addElement(stock);
    stock.addObserver(this);
    AppUtils.vetoSupport.addVetoableChangeListener(stock);
    // A new stock follows its quote and announces its row only in the active table; inactive
    // tables attach quote observation on activation.
    if (this == activeTable)
    {
      stock.quote.addObserver(stock);
      fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }
  }
  
  public static TableData createWithStocks(String name, String[][] entries)
  {
    TableData table = new TableData(name);
    for (int i = 0; i < entries.length; i++) {
      // A one-element entry passes a null exchange.
      table.addStock(entries[i][0], entries[i].length > 1 ? entries[i][1] : null);
    }
    return table;
  }
  
  public final void showColumn(int column)
  {
    this.hidden_columns &= ~(1 << column);
    fireTableStructureChanged();
    this.view.setRowSelectionInterval(this.select_row, this.select_row);
  }
  
  public static int toViewIndexOf(TableData table, int column)
  {
    return table.toViewIndex(column);
  }
  
  public TableData(String key, Properties properties)
  {
    this();
    // key is the encoded name as written by saveLists; missing column keys keep the defaults set
    // by this().
    this.name = AppUtils.urlDecode(key);
    if (properties.containsKey(key + "|column_pos")) {
      AppUtils.parseIntsInto(this.col_pos, properties.getProperty(key + "|column_pos"), '|');
    }
    if (properties.containsKey(key + "|column_width")) {
      AppUtils.parseIntsInto(this.col_width, properties.getProperty(key + "|column_width"), '|');
    }
    this.select_row = Integer.parseInt(properties.getProperty(key + "|select_row", "0"));
    this.select_chart = Integer.parseInt(properties.getProperty(key + "|select_chart", "0"));
    this.hidden_columns = Long.parseLong(properties.getProperty(key + "|hidden_columns", "0"));
    this.cash = Integer.parseInt(properties.getProperty(key + "|cash", "0"));
    int[] geometry = AppUtils.parseInts(properties.getProperty(new StringBuilder().append(key).append("|geometry").toString(), "0:0:300:200"), ':');
    this.rect.setLocation(geometry[0], geometry[1]);
    this.rect.setSize(geometry[2], geometry[3]);
    this.state = Integer.parseInt(properties.getProperty(key + "|state", "0"));
    StringTokenizer tokenizer = new StringTokenizer(properties.getProperty(key + "|entries", ""), "|");
    while (tokenizer.hasMoreTokens())
    {
      String entry = tokenizer.nextToken();
      // Each entry is an encoded stock key; the Stock reads its own values under the prefix key|.
      // These stocks do not observe their quotes yet, since a new table is never activeTable.
      addStock(new Stock(entry, properties, key + "|"));
    }
    initialize();
  }
  
  public TableData(String name)
  {
    this();
    this.name = name;
    initialize();
  }
  
  private TableData()
  {
    // The first table gets identity column order and widths of 65; later tables copy the active
    // table's layout and hidden columns into their own arrays.
    if (activeTable == null)
    {
      for (int i = 0; i < this.col_pos.length; i++) {
        this.col_pos[i] = i;
      }
      for (int i = 0; i < this.col_width.length; i++) {
        this.col_width[i] = 65;
      }
    }
    else
    {
      System.arraycopy(activeTable.col_pos, 0, this.col_pos, 0, this.col_pos.length);
      System.arraycopy(activeTable.col_width, 0, this.col_width, 0, this.col_width.length);
      this.hidden_columns = activeTable.hidden_columns;
    }
  }

  public static class QGColumnModel
    extends DefaultTableColumnModel
  {
    public final TableData tableData;
  
    public final void addColumn(TableColumn column)
    {
      super.addColumn(column);
      column.setHeaderRenderer(new ColumnHeaderRenderer(this.tableData.view, Color.white, Constants.COLUMN_HEADER_COLOR));
      // JTable creates columns numbered by visible position; toViewIndex and col_pos turn that
      // into the model column. Example: identity col_pos and hidden_columns 2 turn visible column
      // 1 into model column 2.
      int i = this.tableData.col_pos[TableData.toViewIndexOf(this.tableData, column.getModelIndex())];
      column.setHeaderValue(this.tableData.getColumnName(i));
      column.setModelIndex(i);
      int j = this.tableData.col_width[i];
      column.setPreferredWidth(j);
      column.setWidth(j);
      // The listener is told the model column, so width changes reach the right col_width slot.
      column.addPropertyChangeListener(new ColumnWidthListener(i, this));
    }
  
    public QGColumnModel(TableData data)
    {
      this.tableData = data;
    }
  }

  public static class QGRowModel
    extends MTableRowModel
  {
    public final TableData tableData;
  
    public final void addColumn(TableColumn column)
    {
      super.addColumn(column);
      // Each row-header column stands for one row, 120 pixels wide, labelled with the name of the
      // Stock at that index in items.
      column.setHeaderRenderer(new ColumnHeaderRenderer(this.tableData.view, Color.black, Constants.ROW_HEADER_COLOR, SwingConstants.LEFT, new Dimension(120, 0))
      {
        public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int columnIndex)
        {
          super.styleHeader(table);
          setText(((Stock)QGRowModel.this.tableData.items.elementAt(columnIndex)).getName());
          return this;
        }
      });
    }
  
    public QGRowModel(TableData data)
    {
      this.tableData = data;
    }
  }

}
