/*
 * Builds the main market window: a desktop that holds one internal frame per stock list, plus a
 * fixed news-and-charts frame whose period buttons pick the chart. At start, lists are read from a
 * properties file in the cache directory, or five default lists are made; they are saved again
 * when the window closes. The panel observes one quote at a time and redraws its chart or news on
 * that quote's notices. Menus and toolbar are declared in getResources as key and value pairs, and
 * a refused login or proxy request reopens the preferences once for all sources that failed
 * together.
 */
package com.branotia.qg.jfc;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import unnamed.AboutDialog;
import unnamed.AlertDialogListener;
import unnamed.AppUtils;
import unnamed.ChartSelectAction;
import unnamed.ChartSource;
import unnamed.DataSource;
import unnamed.DoubleClickSortAdapter;
import unnamed.FrameActivationListener;
import unnamed.FrameRestoreAction;
import unnamed.IndexedObserver;
import unnamed.LoginListener;
import unnamed.NewsSelectionListener;
import unnamed.PreferencesDialog;
import unnamed.ProxyAuthListener;
import unnamed.QuoteItem;
import unnamed.StockChart;
import unnamed.SymbolSearchWindow;
import unnamed.TableSelectionListener;
import unnamed.ToggleIconAction;

/**
 * The Market Watch: the lists of stocks in internal frames, with the news and
 * chart panel of the selected stock beside them.
 */
public class QGList extends BaseWindow implements IndexedObserver
{
  /**
   * Name of the lists file, read from the cache directory by loadLists and passed to
   * TableData.saveLists on close.
   */
  public static final String LISTS_FILE = "lists.dat";

  public static QGList instance;

  /**
   * Receives a Quit action when this window closes.
   */
  public final Main main;
  public final Vector clipboard = new Vector();
  public Portfolio portfolio;
  public JBMail feedbackWindow;
  public SymbolSearchWindow symbolLookup;

  // the news and chart panel
  public JInternalFrame internalFrame;
  public final JList newsList = new JList();
  public NewsSelectionListener newsListener;
  public final JLabel chartLabel = new JLabel("", JLabel.CENTER);
  /**
   * Index into the period codes; the setting must parse as an int, or the constructor throws
   * NumberFormatException.
   */
  public int currentChart = Integer.parseInt(AppUtils.settings.getProperty("qg.currentChart", "1"));

  // the quote shown in the panel, and the chart period acquired for it
  public QuoteItem quote;
  /**
   * Kept apart from currentChart so that setQuote can tell when the period changed for the same
   * quote.
   */
  public int chartIndex = currentChart;

  /**
   * Maps each column header text to its menu item; filled in initialize.
   */
  public final Hashtable columnMenuItems = new Hashtable();
  public final JDesktopPane desktop = new JDesktopPane();
  /**
   * Counts the preference dialogs shown by configure, so a waiting caller can tell that one was
   * shown meanwhile.
   */
  private int configurations = 0;
  /**
   * True only when iconifying turned the network off, so deiconifying restores only what it
   * paused.
   */
  private boolean paused = false;

  public QGList(Main main)
  {
    super((JApplet)AppUtils.applet);
    instance = this;
    this.main = main;
    // The refresh delay is set before initialize, and getResources compares refreshDelays with it
    // to mark the current rate.
    AppUtils.timeoutMillis = Long.parseLong(AppUtils.settings.getProperty("refresh.delay", String.valueOf(AppUtils.timeoutMillis)));

    initialize(13);

    AppUtils.vetoSupport.addVetoableChangeListener(new AlertDialogListener(this));
    AppUtils.vetoSupport.addVetoableChangeListener(new LoginListener(this));
    AppUtils.vetoSupport.addVetoableChangeListener(new ProxyAuthListener(this));

    // Returns the last list's frame, which is selected once the window is shown; a veto from a
    // listener is only printed.
    JInternalFrame active = loadLists();
    window.setVisible(true);
    window.validate();
    try
    {
      active.setSelected(true);
    }
    catch (PropertyVetoException e)
    {
      e.printStackTrace();
    }
  }

  public final void initialize(int flags)
  {
    defaultSize.setSize(760, 520);
    name = "qg";
    super.initialize(flags);
    setWindowTitle(AboutDialog.getAppName() + ": Market Watch");

    for (int i = 0; i < COLUMN_HEADERS.length; i++)
    {
      // Each columnN menu item must exist by now, because Hashtable rejects a null value with
      // NullPointerException.
      columnMenuItems.put(COLUMN_HEADERS[i], menuItems.get("column" + i));
    }

    // the news and chart panel
    JPanel periods = new JPanel();
    ButtonGroup group = new ButtonGroup();
    // One toggle per period code, made exclusive by the group. The one at currentChart starts
    // selected, and each button passes its index to ChartSelectAction. periodNames must be at
    // least as long as periodCodes.
    for (int i = 0; i < ChartSource.periodCodes.length; i++)
    {
      JToggleButton button = new JToggleButton(ChartSource.periodCodes[i], i == currentChart);
      button.setToolTipText(StockChart.periodNames[i]);
      button.setMargin(new Insets(0, 2, 0, 2));
      button.addActionListener(new ChartSelectAction(new Integer(i), this));
      group.add(button);
      periods.add(button);
    }
    JPanel chartPanel = new JPanel(new BorderLayout());
    chartPanel.add(periods, BorderLayout.NORTH);
    chartPanel.add(new JScrollPane(chartLabel), BorderLayout.CENTER);

    // Resizable, maximizable and iconifiable, but not closable.
    internalFrame = new JInternalFrame("News & Charts", true, false, true, true);
    internalFrame.getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, new JScrollPane(newsList), chartPanel));
    internalFrame.setBounds(410, 0, 330, 420);
    desktop.add(internalFrame);
    internalFrame.setVisible(true);

    // The cast relies on the +news_panel entry declared in viewMenu.
    JCheckBoxMenuItem panelItem = (JCheckBoxMenuItem)menuItems.get("news_panel");
    panelItem.addActionListener(new ToggleIconAction(panelItem, this));

    contentPanel.add(desktop, BorderLayout.CENTER);
  }

  // The saved lists, or the default ones; returns the frame of the last one.
  private final JInternalFrame loadLists()
  {
    Properties properties = new Properties();
    // Inside an applet no file is read, so the defaults below are always used there. A read error
    // is printed and leaves whatever had been loaded.
    File file = AppUtils.hasApplet() ? null : new File(AppUtils.cacheDir, LISTS_FILE);
    try
    {
      if (file != null && file.exists())
      {
        FileInputStream in = new FileInputStream(file);
        properties.load(in);
        in.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    JInternalFrame frame = null;
    if (properties.containsKey("lists"))
    {
      // lists holds the list names separated by |. Each TableData reads its own entries from the
      // same properties, and the frame of the last name is kept.
      for (StringTokenizer names = new StringTokenizer(properties.getProperty("lists"), "|"); names.hasMoreTokens();)
      {
        frame = addTableFrame(this, new TableData(names.nextToken(), properties));
      }
    }
    else
    {
      addTableFrame(this, TableData.createWithStocks("CAC 40", FR_SYMBOLS));
      addTableFrame(this, TableData.createWithStocks("DAX", DE_SYMBOLS));
      addTableFrame(this, TableData.createWithStocks("FTSE 100", UK_SYMBOLS));
      addTableFrame(this, TableData.createWithStocks("Technology", TECH_SYMBOLS));
      // Dow Jones is added last, so its frame is the one returned and selected.
      frame = addTableFrame(this, TableData.createWithStocks("Dow Jones", US_SYMBOLS));
    }
    // The lists menu is rebuilt once, after every frame is on the desktop.
    refreshLists();
    return frame;
  }

  public static JInternalFrame addTableFrame(QGList list, TableData table)
  {
    // The flags after the title are resizable, closable, maximizable and iconifiable, all set to
    // true.
    JInternalFrame frame = new JInternalFrame(table.name, true, true, true, true);
    frame.getContentPane().add(new JScrollPane(table.view));
    frame.setBounds(table.rect);
    // The table data itself listens to its frame's vetoable and frame events.
    frame.addVetoableChangeListener(table);
    frame.addInternalFrameListener(table);
    table.view.getSelectionModel().addListSelectionListener(new TableSelectionListener(table.view.getSelectionModel(), table, list));
    table.view.rowHeader.addMouseListener(new DoubleClickSortAdapter());

    JRadioButtonMenuItem item = new JRadioButtonMenuItem(table.name);
    item.addActionListener(new FrameRestoreAction(frame));
    frame.addInternalFrameListener(new FrameActivationListener(item));
    // The menu item is stored on the frame so that refreshLists can gather it again.
    frame.putClientProperty("QG_object", item);

    list.desktop.add(frame);
    frame.setVisible(true);
    try
    {
      // State 1 starts the frame iconified, state 2 maximized, and any other value normal. This is
      // applied only after the frame is on the desktop and visible.
      frame.setIcon(table.state == 1);
      frame.setMaximum(table.state == 2);
    }
    catch (PropertyVetoException e)
    {
      e.printStackTrace();
    }
    return frame;
  }

  // Rebuilds the menu of lists.
  public final void refreshLists()
  {
    JMenu menu = (JMenu)menuItems.get("lists");
    ButtonGroup group = new ButtonGroup();
    menu.removeAll();
    for (int i = 0; i < TableData.tables.size(); i++)
    {
      TableData table = (TableData)TableData.tables.elementAt(i);
      // Tables whose view is not inside an internal frame are left out of the menu.
      JInternalFrame frame = (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, table.view);
      if (frame != null)
      {
        JRadioButtonMenuItem item = (JRadioButtonMenuItem)frame.getClientProperty("QG_object");
        group.add(item);
        // Only the active table's item is selected.
        item.setSelected(table == TableData.activeTable);
        menu.add(item);
      }
    }
  }

  public final int getIndex()
  {
    // The chart period for which the observer was registered.
    return chartIndex;
  }

  // The quote whose news and chart the panel shows.
  public final void setQuote(QuoteItem item)
  {
    // Nothing changes when both the quote and the period match. A new period for the same quote
    // re-registers and copies currentChart: with the quote unchanged, chartIndex 1 and
    // currentChart 3, chartIndex becomes 3. A null item only drops the observer, and the chart is
    // not redrawn here.
    if (item == quote && chartIndex == currentChart)
      return;
    if (quote != null)
      quote.deleteObserver(this);
    quote = item;
    chartIndex = currentChart;
    if (quote != null)
      quote.addObserver(this);
  }

  public final void refreshChart()
  {
    // With no quote, or no chart bytes, the label shows the text No chart and no icon; otherwise
    // the bytes are decoded as an image.
    byte[] data = quote == null ? null : StockChart.chartData(quote, chartIndex);
    chartLabel.setIcon(data == null ? null : new ImageIcon(data));
    chartLabel.setText(data == null ? "No chart" : null);
  }

  public final void update(Observable o, Object arg)
  {
    // A chart notice redraws the chart. A news count notice rebuilds the titles from the selected
    // stock, not from quote. Any other notice goes to the base window.
    if ("QG_chart".equals(arg))
    {
      refreshChart();
    }
    else if ("news.length".equals(arg))
    {
      if (TableData.getSelectedStock() != null)
        newsList.setModel(new NewsTitleListModel(TableData.getSelectedStock()));
    }
    else
    {
      super.update(o, arg);
    }
  }

  public final void showMessage(String message)
  {
    setStatus(message);
  }

  public final void updateProvider(String label, int portion)
  {
    setStatus(label, portion);
  }

  public final void setNetworkActivity(boolean on)
  {
    // Sets the global switch, releases every data source and shows the new state in the status
    // bar.
    AppUtils.enabled = on;
    DataSource.releaseAll();
    setStatus(on ? "Online" : "Offline", 1);
  }

  // A proxy refused the request: the Network settings, then the sources again.
  public final void reload(boolean proxyAuthorization)
  {
    configure("Network", null);
  }

  // A provider refused the login: its account settings, then the sources again.
  public final void setLogin(String provider)
  {
    configure("Accounts", provider);
  }

  // Sources that fail together ask once; the others wait for that answer.
  private final void configure(String tab, String provider)
  {
    // The counter is read before waiting for the lock, so if another caller showed a dialog
    // meanwhile, the counts differ and this caller returns, leaving the release to the other.
    // Example: two sources fail and both read 0; the first shows the dialog and raises the count
    // to 1, and the second then sees 1 and returns.
    int seen = configurations;
    synchronized (this)
    {
      if (seen != configurations)
        return;
      PreferencesDialog.showDialog(AppUtils.getFrame(window), true, tab, provider);
      configurations++;
    }
    DataSource.releaseAll();
  }

  public final void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    // preferences and forex-watch are handled here. news_panel is dropped, because the item's
    // ToggleIconAction acts on it. Everything else goes to the base window.
    if (command.equals("preferences"))
    {
      PreferencesDialog.showDialog(AppUtils.getFrame(window), true, null, null);
    }
    else if (command.equals("forex-watch"))
    {
      // Each call opens a new Forex Watch window.
      new ForexWatch();
    }
    else if (!command.equals("news_panel"))
    {
      super.actionPerformed(event);
    }
  }

  // Preferences: "Pause when iconified"
  public final void windowIconified(WindowEvent event)
  {
    // Pauses only when the network is on and the pause.iconified setting is true.
    if (AppUtils.enabled && Boolean.valueOf(AppUtils.settings.getProperty("pause.iconified", "false")).booleanValue())
    {
      paused = true;
      setNetworkActivity(false);
    }
  }

  public final void windowDeiconified(WindowEvent event)
  {
    if (paused)
    {
      paused = false;
      setNetworkActivity(true);
    }
  }

  public final void windowClosed(WindowEvent event)
  {
    // The lists are saved before the base window closes and before Quit is sent to main.
    TableData.saveLists(LISTS_FILE);
    super.windowClosed(event);
    main.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Quit"));
  }

  public final Action[] getActions()
  {
    // One action object per menu command, merged with the base window's default actions.
    return AboutDialog.mergeActions(defaultActions, new Action[] {
      new AddEntryAction(this), new AddListAction(this), new AlertViewAction(this), new ChartAction(this),
      new ConfigAction(this), new CopyAction(this), new CutAction(this), new DeleteEntryAction(this),
      new DeleteListAction(this), new FeedbackAction(this), new NetworkAction(this), new PortfolioAction(this),
      new PasteAction(this), new SelectProviderAction(this), new SymbolLookupAction(this), new UpdateAction(this),
      new VisibleColumnAction(this)
    });
  }

  // quote provider styles that QuoteSource.createSource knows, by market
  public static final int[] providerMarkets = { 3, 5, 6, 7, 9, 10, 11 };
  /**
   * Runs parallel with providerMarkets and marketNames. Row i holds the style names for market
   * providerMarkets[i], and a style's position is the value stored under quote.provider.N.
   */
  public static final String[][] providerNames = {
    { "Yahoo! Summary", "Yahoo! Details" }, { "Yahoo! Summary", "Yahoo! Details" },
    { "Yahoo! Summary", "Yahoo! Details" }, { "Yahoo! Summary", "Yahoo! Details" },
    { "Yahoo! Summary", "Yahoo! Details" }, { "Yahoo! Summary", "Yahoo! Details" },
    { "Yahoo!", "Quicken", "Datek" }
  };
  public static final String[] marketNames = { "Germany", "France", "Italy", "Norway", "Sweden", "United Kingdom", "United States" };
  /**
   * Milliseconds, parallel with refreshNames: 15000 is 15 seconds and 900000 is 15 minutes.
   */
  public static final long[] refreshDelays = { 15000L, 30000L, 60000L, 300000L, 900000L };
  public static final String[] refreshNames = { "15 seconds", "30 seconds", "1 minute", "5 minutes", "15 minutes" };

  public final Object[][] getResources()
  {
    // Each resource is a key and value pair. Keys ending in Menu list a menu's entries, and Label,
    // Action and Object give an entry's text, command and argument. In entry lists, a leading + or
    // - follows a true or false setting, and __ or _ marks the current choice against the others.
    Vector r = new Vector();
    add(r, "toolbar", "add_list delete_list - symbol_entry add_entry delete_entry - cut copy paste - refresh - portfolio alerts lookup - topics");
    add(r, "menubar", new String[] { "file", "edit", "view", "quotes", "charts", "tools", "lists", "help" });

    // The Separate Window entry is offered only inside an applet.
    add(r, "fileMenu", new String[] { "add_list", "delete_list", "-", "print", "preferences", "-", "+toolbar", "+status", AppUtils.hasApplet() ? "-detach" : "-", "exit" });
    add(r, "fileLabel", "Market Watch");
    item(r, "add_list", "New List...", "add-list", null);
    item(r, "delete_list", "Delete List", "delete-list", null);
    item(r, "print", "Print...", "print-window", null);
    item(r, "preferences", "Preferences...", "preferences", null);
    item(r, "toolbar", "Toolbar", "toolbar-toggle", null);
    item(r, "status", "Status Bar", "status-toggle", null);
    item(r, "detach", "Separate Window", "applet-switch", null);
    item(r, "exit", "Exit", "exit", null);

    add(r, "editMenu", new String[] { "add_entry", "delete_entry", "-", "cut", "copy", "paste" });
    add(r, "editLabel", "Edit");
    item(r, "add_entry", "Add Stocks...", "add-entry", null);
    item(r, "delete_entry", "Delete Stocks", "delete-entry", null);
    item(r, "cut", "Cut", "cut-to-clipboard", null);
    item(r, "copy", "Copy", "copy-to-clipboard", null);
    item(r, "paste", "Paste", "paste-from-clipboard", null);
    add(r, "symbol_entryLabel", "");
    add(r, "symbol_entryAction", "add-entry");
    add(r, "symbol_entryWidth", "90");
    add(r, "symbol_entryHeight", "22");
    add(r, "symbol_entryTooltip", "Enter symbols to add to the list");

    add(r, "viewMenu", new String[] { "columns", "display", "colors", "arrows", "-", "+news_panel" });
    add(r, "viewLabel", "View");
    item(r, "news_panel", "News & Charts", "news_panel", null);
    String[] columns = new String[COLUMN_HEADERS.length];
    for (int i = 0; i < columns.length; i++)
    {
      columns[i] = "+column" + i;
      item(r, "column" + i, COLUMN_HEADERS[i], "visible-column", new Integer(i));
    }
    add(r, "columnsMenu", columns);
    add(r, "columnsLabel", "Columns");
    String[][] display = {
      { "display.fractions", "Fractions", "false" },
      { "display.country.extension", "Country Code", "true" },
      { "display.only.symbol", "Symbol Only", "false" }
    };
    String[] displayMenu = new String[display.length];
    for (int i = 0; i < display.length; i++)
    {
      // Example: with display.fractions unset, its default false applies, so the entry becomes
      // -display0.
      displayMenu[i] = ("true".equals(AppUtils.settings.getProperty(display[i][0], display[i][2])) ? "+" : "-") + "display" + i;
      item(r, "display" + i, display[i][1], "configuration-option", display[i][0]);
    }
    add(r, "displayMenu", displayMenu);
    add(r, "displayLabel", "Display");
    placementMenu(r, "colors", "Colors", "color.placement", TableData.colorPlacement);
    placementMenu(r, "arrows", "Arrows", "arrow.placement", TableData.arrowPlacement);

    // With the network on, the list holds __network_on and _network_off; with it off, _network_on
    // and __network_off.
    add(r, "quotesMenu", new String[] { "refresh", "rates", "-", AppUtils.enabled ? "__network_on" : "_network_on", AppUtils.enabled ? "_network_off" : "__network_off", "-", "providers" });
    add(r, "quotesLabel", "Quotes");
    // Long.MIN_VALUE sets Update Now apart from the delays that share its update-rate command.
    item(r, "refresh", "Update Now", "update-rate", new Long(Long.MIN_VALUE));
    item(r, "network_on", "Network On", "network-activity", new Integer(1));
    item(r, "network_off", "Network Off", "network-activity", new Integer(0));
    String[] rates = new String[refreshDelays.length];
    for (int i = 0; i < rates.length; i++)
    {
      // The delay equal to timeoutMillis gets __; for example, 30000 marks rate1.
      rates[i] = (refreshDelays[i] == AppUtils.timeoutMillis ? "__" : "_") + "rate" + i;
      item(r, "rate" + i, refreshNames[i], "update-rate", new Long(refreshDelays[i]));
    }
    add(r, "ratesMenu", rates);
    add(r, "ratesLabel", "Refresh Rate");
    String[] providers = new String[providerMarkets.length];
    for (int i = 0; i < providers.length; i++)
    {
      String menu = providers[i] = "provider" + providerMarkets[i];
      String key = "quote.provider." + providerMarkets[i];
      String[] styles = new String[providerNames[i].length];
      for (int j = 0; j < styles.length; j++)
      {
        // For market 3, the menu is provider3 with entries provider3_0 and provider3_1. The entry
        // whose index equals the quote.provider.3 setting, which defaults to 0, gets __.
        styles[j] = (String.valueOf(j).equals(AppUtils.settings.getProperty(key, "0")) ? "__" : "_") + menu + "_" + j;
        item(r, menu + "_" + j, providerNames[i][j], "select-provider", null);
      }
      add(r, menu + "Menu", styles);
      add(r, menu + "Label", marketNames[i]);
      // The menu's Object is the settings key its choice is stored under.
      add(r, menu + "Object", key);
    }
    add(r, "providersMenu", providers);
    add(r, "providersLabel", "Quote Provider");

    String[] charts = new String[StockChart.periodNames.length];
    for (int i = 0; i < charts.length; i++)
    {
      charts[i] = "chart" + i;
      item(r, "chart" + i, StockChart.periodNames[i], "stock-charts", new Integer(i));
    }
    add(r, "chartsMenu", charts);
    add(r, "chartsLabel", "Charts");

    add(r, "toolsMenu", new String[] { "portfolio", "alerts", "lookup", "forex", "-", "feedback" });
    add(r, "toolsLabel", "Tools");
    item(r, "portfolio", "Portfolio", "view-portfolio", null);
    item(r, "alerts", "Alerts", "view-alerts", null);
    item(r, "lookup", "Symbol Lookup", "symbol-lookup", null);
    item(r, "forex", "Forex Watch", "forex-watch", null);
    item(r, "feedback", "Feedback...", "send-feedback", null);

    // Left empty here; refreshLists fills this menu from the open lists.
    add(r, "listsMenu", new String[0]);
    add(r, "listsLabel", "Lists");

    add(r, "helpMenu", new String[] { "topics", "-", "about" });
    add(r, "helpLabel", "Help");
    item(r, "topics", "Topics", "view-help", "Market Watch");
    item(r, "about", "About...", "about-message", null);

    Object[][] resources = new Object[r.size()][];
    r.copyInto(resources);
    return resources;
  }

  // A menu of checkboxes, one for each of the first columns, that toggle its bit in a placement mask.
  private static void placementMenu(Vector r, String menu, String label, String key, int mask)
  {
    // Six entries, so COLUMN_HEADERS needs at least six headers. Example: mask 5 checks entries 0
    // and 2, giving +colors0, -colors1 and +colors2, and entry 2 carries the key
    // color.placement.4.
    String[] entries = new String[6];
    for (int i = 0; i < entries.length; i++)
    {
      entries[i] = ((mask & 1 << i) != 0 ? "+" : "-") + menu + i;
      item(r, menu + i, COLUMN_HEADERS[i], "configuration-option", key + "." + (1 << i));
    }
    add(r, menu + "Menu", entries);
    add(r, menu + "Label", label);
  }

  private static void item(Vector r, String entry, String label, String action, Object object)
  {
    add(r, entry + "Label", label);
    add(r, entry + "Action", action);
    // An Object pair is added only when a value is given.
    if (object != null)
      add(r, entry + "Object", object);
  }

  private static void add(Vector r, String key, Object value)
  {
    r.addElement(new Object[] { key, value });
  }
}
