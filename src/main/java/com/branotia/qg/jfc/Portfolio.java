/*
 * Runs a portfolio window: a tree of portfolio entries on the left, and on the right a table of
 * the trades or alerts under the selected node, with an optional summary table and bar chart
 * below. Selecting a tree node calls QGPortfolioTableModel.valueChanged, which rebuilds the row
 * list and column names, resets the table's columns, redraws the chart and recalculates totals in
 * the shared TableData. Edits and deletions call valueChanged(null) to repeat that refresh from
 * the current selection. The divider, view mode, tree expansion and selected row are saved under
 * "pf."-prefixed settings keys when the window closes and read back in initialize. The constructor
 * must assign tableData before initialize runs, because the title, summary table and chart all
 * read it.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.jfc.plot.Plot;
import com.branotia.qg.ptf.Stock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.AboutDialog;
import unnamed.Alert;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.PortfolioTreeModel;
import unnamed.TableRefreshListener;
import unnamed.Trade;

public class Portfolio
extends BaseWindow
implements WindowListener, ActionListener, Observer, MouseListener {

/**
 * Shared data source for the summary values, the chart bars and the totals. It must be non-null
 * before initialize is called.
 */
public TableData tableData;
public final JTree tree = new JTree();
public final JScrollPane treeScrollPane = new JScrollPane(this.tree);
/**
 * Also registered as the tree's selection listener, so each tree selection refills this table.
 */
public final QGPortfolioTableModel tableModel = new QGPortfolioTableModel(this);
public final JTable table = new JTable(tableModel);
public final JScrollPane tableScrollPane = new JScrollPane(this.table);
public final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,this.treeScrollPane,this.tableScrollPane);
public final JPanel dataPanel = new JPanel();
/**
 * Created in createDataPanel and added to both tableData and tableModel. It is removed from
 * tableData in windowClosed and again in finalize.
 */
public TableModelListener modelListener;

public final Plot chart = new Plot();
/**
 * Mode 1 shows the summary panel and chart; any other value, such as 2 for the table-only view,
 * removes them. These match the Object entries 1 and 2 in getResources.
 */
public int infoViewMode = 1;

   /**
    * Each label is both the text in the summary's first column and the key looked up in
    * tableData.summaryValues for the second.
    */
   public static final String[] summaryLabels = {
            "Available Cash:", "Present Value:", "Percent Result:",
            "Realized Result:", "Potential Result:", "Total Result:"};

public final void windowClosed(WindowEvent e)
    {
        // getSelectionRows can return null when nothing is selected, hence the guard. With single
        // selection, at most one row is saved.
        int selectionRows[] = tree.getSelectionRows();
        if(selectionRows != null && selectionRows.length > 0)
            AppUtils.settings.put((new StringBuffer(String.valueOf(name))).append(".treeSelect").toString(), Integer.toString(selectionRows[0]));
        AppUtils.settings.put((new StringBuffer(String.valueOf(name))).append(".treeExpand").toString(), AboutDialog.encodeExpanded(tree));
        AppUtils.settings.put((new StringBuffer(String.valueOf(name))).append(".infoView").toString(), String.valueOf(infoViewMode));
        AppUtils.settings.put((new StringBuffer(String.valueOf(name))).append(".divider").toString(), Integer.toString(splitPane.getDividerLocation()));
        // Detaches the summary model so later changes to the shared tableData no longer refresh a
        // closed window.
        tableData.removeTableModelListener(modelListener);
        super.windowClosed(e);
    }

/**
 * Draws one bar group per tableData row, using series 0, 1 and 2 for realized, unrealized and
 * total. These line up with the series names "Realized", "Potential" and "Total" set in
 * createChartPanel.
 */
public final void updateChart()
    {
        chart.setUpdating(false);
        int i = tableData.getRowCount();
        for(int j = 0; j < i; j++)
        {
            // Column -1 must return the row's Stock object itself, or this cast fails.
            Stock stock = (Stock)tableData.getValueAt(j, -1);
            String s = stock.toString();
            // The label is cut to at most five characters, so "MSFT Corp" becomes "MSFT " and
            // "IBM" stays "IBM".
            chart.setBarLabel(s.substring(0, Math.min(5, s.length())), j);
            chart.setBarValue(0, j, stock.realized, false);
            chart.setBarValue(1, j, stock.unrealized, false);
            chart.setBarValue(2, j, stock.total, false);
        }

        chart.repaint();
    }

/**
 * Keeps both view menu items checked to match the mode, then adds or removes the lower panels.
 * Adding a component already in contentPanel only moves it, so calling this twice with mode 1 does
 * not duplicate the panels.
 */
public final void setInfoView(int i)
    {
        infoViewMode = i;
        ((JMenuItem)menuItems.get("chart_news_panel")).setSelected(infoViewMode == 1);
        ((JMenuItem)menuItems.get("full_table_panel")).setSelected(infoViewMode == 2);
        if(infoViewMode == 1)
        {
            contentPanel.add(dataPanel, new GridBagConstraints(0, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 0.0D, 0.0D, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            contentPanel.add(chart, new GridBagConstraints(GridBagConstraints.RELATIVE, 2, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        } else
        {
            contentPanel.remove(dataPanel);
            contentPanel.remove(chart);
        }
        // Re-lays out the window so the added or removed panels take effect at once.
        window.validate();
    }

/**
 * Order matters here. The name must be "pf" before any settings key below is built, and both
 * panels must exist before setInfoView decides whether to keep them.
 */
public final void initialize(int flags)
    {
        defaultSize.setSize(757, 464);
        name = "pf";
        super.initialize(flags);
        super.setWindowTitle((new StringBuffer(String.valueOf(AboutDialog.getAppName()))).append(": ").append(tableData).append(" Portfolio").toString());
        contentPanel.setLayout(new GridBagLayout());
        // The divider position defaults to 150 pixels. A stored value that is not a number makes
        // parseInt throw.
        splitPane.setDividerLocation(Integer.parseInt(AppUtils.settings.getProperty((new StringBuffer(String.valueOf(name))).append(".divider").toString(), "150")));
        AppUtils.addToGrid(contentPanel, splitPane, 0, 0, GridBagConstraints.REMAINDER, 2, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 0.5D, 0.5D, 2, 2, 2, 2);
        // Both lower panels are added unconditionally. The setInfoView call below removes them
        // again if the saved mode is not 1.
        AppUtils.addToGrid(contentPanel, createDataPanel(), 0, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHWEST, 0.0D, 0.0D, 2, 2, 2, 2);
        AppUtils.addToGrid(contentPanel, createChartPanel(), GridBagConstraints.RELATIVE, 2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHWEST, 0.0D, 0.0D, 2, 2, 2, 2);
        setInfoView(Integer.parseInt(AppUtils.settings.getProperty((new StringBuffer(String.valueOf(name))).append(".infoView").toString(), String.valueOf(1))));
        tree.setModel(new PortfolioTreeModel(this));
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        // With auto-resize off, every column keeps its 85-pixel preferred width and the table
        // scrolls sideways instead of squeezing.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        // JTable rebuilds its columns after each fireTableStructureChanged, and every rebuilt
        // column passes through this addColumn, so the width and header colours are applied again
        // on each tree selection.
        table.setColumnModel(new DefaultTableColumnModel() {

            public final void addColumn(TableColumn column)
            {
                column.setPreferredWidth(85);
                column.setHeaderRenderer(new ColumnHeaderRenderer(table, Color.white, Constants.PORTFOLIO_HEADER_COLOR));
                super.addColumn(column);
            }

        });
        final JBLib.FloatTextField floatField = new JBLib.FloatTextField();
        // If the typed text cannot be parsed, this editor returns null, and JTable passes that
        // null to setValueAt as the new cell value.
        table.setDefaultEditor(Float.class, new DefaultCellEditor(floatField) {

            public final Object getCellEditorValue()
            {
                try
                {
                    return new Float(floatField.getFloatValue());
                }
                catch(NumberFormatException _ex)
                {
                    return null;
                }
            }

        });
        final JBLib.IntegerTextField intField = new JBLib.IntegerTextField();
        // Integer cells, the Volume column in the trade table, are edited with an integer-only
        // field and follow the same null-on-failure rule.
        table.setDefaultEditor(Integer.class, new DefaultCellEditor(intField) {

            public final Object getCellEditorValue()
            {
                try
                {
                    return new Integer(intField.getIntValue());
                }
                catch(NumberFormatException _ex)
                {
                    return null;
                }
            }

        });
        tree.addTreeSelectionListener(tableModel);
        // The root is hidden, so it is expanded first to make its children visible before the
        // saved expansion is applied.
        tree.expandPath(new TreePath(tree.getModel().getRoot()));
        AboutDialog.restoreExpanded(tree, AppUtils.settings.getProperty((new StringBuffer(String.valueOf(name))).append(".treeExpand").toString(), ""));
        // Selecting the saved row, or row 0 by default, fires the selection listener, which fills
        // the table on first display.
        tree.setSelectionRow(Integer.parseInt(AppUtils.settings.getProperty((new StringBuffer(String.valueOf(name))).append(".treeSelect").toString(), "0")));
    }

/**
 * Each item name is combined with a suffix (Label, Image, Tooltip, Action, Accelerator, Mnemonic,
 * Object) to form a key. The Action values "delete-entry" and "toggle-view" are the names given to
 * the two actions returned by getActions.
 */
public final Object[][] getResources()
    {
        return (new Object[][] {
            {
                "toolbar", "- __chart_news_panel _full_table_panel - delete_entry - topics"
            }, {
                "menubar", new String[] {
                    "file", "edit", "help"
                }
            }, {
                "fileMenu", new String[] {
                    "open","save", "-", "+toolbar", "+status", "-", "__chart_news_panel", "_full_table_panel", 
                    "-", "exit"
                }
            }, {
                "fileLabel", "Portfolio"
            }, {
                "fileMnemonic", "f"
            }, {
                "openLabel", "Open"
            }, {
                "openImage", "/images/open.gif"
            }, {
                "openTooltip", "Open a file"
            }, {
                "saveLabel", "Save"
            }, {
                "saveImage", "/images/save.gif"
            }, {
                "saveTooltip", "Save to a file"
            }, {
                "chart_news_panelLabel", "Results/Chart View"
            }, {
                "chart_news_panelImage", "/images/bargraph.gif"
            }, {
                "chart_news_panelTooltip", "Results/Chart View"
            }, {
                "chart_news_panelObject", new Integer(1)
            }, {
                "chart_news_panelAction", "toggle-view"
            }, {
                "chart_news_panelAccelerator", "J"
            }, {
                "full_table_panelLabel", "Trade/Alert View"
            }, {
                "full_table_panelImage", "/images/sheet.gif"
            }, {
                "full_table_panelTooltip", "Trade/Alert View"
            }, {
                "full_table_panelObject", new Integer(2)
            }, {
                "full_table_panelAction", "toggle-view"
            }, {
                "full_table_panelAccelerator", "K"
            }, {
                "delete_entryLabel", "Delete Entry"
            }, {
                "delete_entryImage", "/images/deleterow.gif"
            }, {
                "delete_entryTooltip", "delete selected entry(ies)"
            }, {
                "delete_entryAction", "delete-entry"
            }, {
                "delete_entryAccelerator", "X"
            }, {
                "toolbarLabel", "Toolbar"
            }, {
                "toolbarAction", "toolbar-toggle"
            }, {
                "toolbarAccelerator", "T"
            }, {
                "statusLabel", "Status Bar"
            }, {
                "statusAction", "status-toggle"
            }, {
                "statusAccelerator", "S"
            }, {
                "exitLabel", "Exit"
            }, {
                "exitMnemonic", "x"
            }, {
                "exitAccelerator", "Q"
            }, {
                "editMenu", new String[] {
                    "cut", "copy", "paste"
                }
            }, {
                "editLabel", "Edit"
            }, {
                "editMnemonic", "e"
            }, {
                "editAction", "close"
            }, {
                "cutLabel", "Cut"
            }, {
                "cutImage", "/images/cut.gif"
            }, {
                "cutTooltip", "Move selection to clipboard"
            }, {
                "cutAction", "cut-to-clipboard"
            }, {
                "cutAccelerator", "X"
            }, {
                "copyLabel", "Copy"
            }, {
                "copyImage", "/images/copy.gif"
            }, {
                "copyTooltip", "Copy selection to clipboard"
            }, {
                "copyAction", "copy-to-clipboard"
            }, {
                "copyAccelerator", "C"
            }, {
                "pasteLabel", "Paste"
            }, {
                "pasteImage", "/images/paste.gif"
            }, {
                "pasteTooltip", "Paste clipboard to selection"
            }, {
                "pasteAction", "paste-from-clipboard"
            }, {
                "pasteAccelerator", "V"
            }, {
                "helpMenu", new String[] {
                    "topics", "-", "about"
                }
            }, {
                "helpLabel", "Help"
            }, {
                "topicsLabel", "Topics"
            }, {
                "topicsObject", "Portfolio Manager"
            }, {
                "topicsImage", "/images/help.gif"
            }, {
                "topicsTooltip", "view help"
            }, {
                "topicsAction", "view-help"
            }, {
                "topicsAccelerator", "H"
            }, {
                "aboutLabel", "About..."
            }, {
                "aboutAction", "about-message"
            }
        });
    }

/**
 * Adds the delete and view-toggle actions to the window's default actions.
 */
public final Action[] getActions()
    {
        return AboutDialog.mergeActions(defaultActions, new Action[] {
            new DeleteEntryAction(this), new ToggleViewAction(this)
        });
    }

/**
 * Removes the listener a second time, in case the window is collected without a windowClosed
 * event.
 */
public void finalize()
        throws Throwable
    {
        tableData.removeTableModelListener(modelListener);
        super.finalize();
    }

     /**
      * Builds the read-only summary table. Its model has one row per summary label and two
      * columns, with the values fetched live from tableData on every repaint.
      */
     private final JComponent createDataPanel()
    {
        dataPanel.setBorder(BorderFactory.createTitledBorder("Portfolio Data"));
        dataPanel.setMinimumSize(new Dimension(240, 160));
        AbstractTableModel summaryModel = new AbstractTableModel() {

            public final Object getValueAt(int i, int j)
            {
                if(j == 0)
                    return summaryLabels[i];
                if(j == 1)
                    return tableData.summaryValues.get(summaryLabels[i]);
                else
                    return null;
            }

            public final int getRowCount()
            {
                return summaryLabels.length;
            }

            public final int getColumnCount()
            {
                return 2;
            }

            public final Class getColumnClass(int i)
            {
                // Declaring column 1 as Float makes JTable use its numeric renderer for the
                // values.
                if(i == 1)
                    return Float.class;
                else
                    return super.getColumnClass(i);
            }

        };
        JTable summaryTable = new JTable(summaryModel);
        summaryTable.getColumnModel().getColumn(0).setPreferredWidth(115);
        summaryTable.getColumnModel().getColumn(1).setPreferredWidth(95);
        summaryTable.setRowHeight(19);
        // All three selection switches are turned off, so the summary table is display-only.
        summaryTable.setCellSelectionEnabled(false);
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setColumnSelectionAllowed(false);
        // One listener is registered on both models, so a change to the shared data or to the
        // trade table refreshes the summary.
        modelListener = new TableRefreshListener(summaryModel); 
        tableData.addTableModelListener(modelListener);
        tableModel.addTableModelListener(modelListener);
        dataPanel.add("Center", summaryTable);
        return dataPanel;
    }

     /**
      * Configures the bar chart and draws its first data. The y range is set once from the current
      * row count: 4 rows give 0 to 3.5.
      */
     private final JComponent createChartPanel()
    {
        chart.setBorder(BorderFactory.createTitledBorder("Asset Performance")); 
        chart._barwidth = 0.35D;
        chart._baroffset = 0.2D;
        chart._bars = true;
        chart.setTitleFont("Dialog-PLAIN-12");
        chart.setAxisFont("Dialog-PLAIN-10");
        chart._ylabel = "Gain-Loss";
        chart.setYRange(0.0D, (double)tableData.getRowCount() - 0.5D);
        chart.setSeriesName(0, "Realized");
        chart.setSeriesName(1, "Potential");
        chart.setSeriesName(2, "Total");
        updateChart();
        chart.setSize(400, 160);
        return chart; 
    }

public Portfolio(TableData tableData) 
    {
        this.tableData = tableData;
        // initialize is called only after tableData is set, since it builds the title and panels
        // from it.
        initialize(13);
        window.setVisible(true); 
    }


/**
 * Tree node that ties a Stock to a group label and a trade-type index. The label is returned by
 * toString, so it is the text the tree shows. The index selects both the stock's trade list and
 * the column names in updateItems.
 */
public static class SDContainer
    implements Serializable
{

    public final Portfolio portfolio;
    public Stock sd;
    public String type;
    public int idx;
    public boolean open;

    public final String toString()
    {
        return type;
    }

    public SDContainer(Portfolio portfolio, Stock stock, String typeName, int tradeType)
    {
        this.portfolio = portfolio;
        open = false;
        type = typeName;
        sd = stock;
        idx = tradeType;
    }
}

/**
 * Table model for the right-hand pane. Its rows are the items Vector and its columns are the
 * header names, and both are replaced whenever the tree selection changes.
 */
public static class QGPortfolioTableModel extends AbstractTableModel
    implements TreeSelectionListener
{
    public final Portfolio portfolio;
    public int rows;
    public int columns;
    public Vector items;
    public String[] header;

    /**
     * A null event means "refresh from the current tree selection", which is how setValueAt and
     * DeleteEntryAction trigger a rebuild. The structure-changed event is needed because the
     * column set can differ between node types.
     */
    public final void valueChanged(TreeSelectionEvent event)
    {
        if(event == null)
            updateItems(portfolio.tree.getSelectionPath());
        else
            updateItems(event.getPath());
        fireTableStructureChanged();
        portfolio.table.sizeColumnsToFit(-1);
        portfolio.updateChart();
        portfolio.tableData.recalculateTotals();
    }

    /**
     * Edits are routed by column name to the row's Trade. On a ParseException the date-format
     * dialog is shown and result stays null, so nothing is refreshed. Only a Boolean true result
     * rebuilds the table, chart and totals.
     */
    public final void setValueAt(Object obj, int i, int j)
    {
        Object item = items.elementAt(i);
        Object result = null;
        try
        {
            result = ((Trade)item).setValueAt(header[j], obj);
        }
        catch(ParseException e)
        {
            System.out.println((new StringBuffer("Portfolio.setValueAt():")).append(e).toString());
            JOptionPane.showMessageDialog(Main.quoteList.window, "Please enter the date as YYYY-MM-DD", "Date Format Error", JOptionPane.ERROR_MESSAGE);
        }
        if(result instanceof Boolean && ((Boolean)result).booleanValue())
            valueChanged(null);
    }

    /**
     * Chooses what the table shows for a tree node. An SDContainer whose type is not "Trades"
     * shows its stock's trades for that index. A Trade node shows one row with its own type's
     * columns. Anything else, including a "Trades" container, shows an empty table. A null path
     * leaves the current contents unchanged.
     */
    public final void updateItems(TreePath treepath)
    {
        if(treepath == null)
            return;
        Object obj = treepath.getLastPathComponent();
        if(!(obj instanceof SDContainer) || ((SDContainer)obj).type.equals("Trades"))
            if(obj instanceof Trade)
            {
                int i = ((Trade)obj).type;
                header = Trade.COLUMN_NAMES[i];
                items.setSize(0);
                items.addElement(obj);
            } else
            {
                // An empty header gives zero columns, so the table is blank.
                header = new String[0];
                items.setSize(0);
            }
        else
        {
            Stock stock = ((SDContainer)obj).sd;
            int j = ((SDContainer)obj).idx;
            items = stock.getTrades(j);
            header = Trade.COLUMN_NAMES[j];
        }
    }

    /**
     * Column 0 is never editable, and Alert rows also lock column 1. For example, cell (row, 1) is
     * editable on a Trade row but not on an Alert row.
     */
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

    /**
     * Date and Label columns are treated as text and Volume as an integer. Every other column is
     * Float, which picks the float editor installed in initialize.
     */
    public final Class getColumnClass(int i)
    {
        if(header[i] == "Date")
            return String.class;
        if(header[i] == "Label")
            return String.class;
        if(header[i] == "Volume")
            return Integer.class;
        else
            return Float.class;
    }

    /**
     * Starts with no rows and no columns until a tree node is selected.
     */
    public QGPortfolioTableModel(Portfolio portfolio)
    {
        this.portfolio = portfolio;
        items = new Vector();
        header = new String[0];
    }
}

/**
 * Deletes the selected table rows after an optional confirmation, rebuilding the table after each
 * removal.
 */
public static class DeleteEntryAction
    extends AbstractAction
{

    public final Portfolio portfolio;

    public final void actionPerformed(ActionEvent ev)
    {
        int selectedRows[] = portfolio.table.getSelectedRows();
        // Rows are visited from highest to lowest index. Each deletion rebuilds items, and going
        // downward keeps the indexes still to be visited pointing at the same entries.
        for(int i = selectedRows.length - 1; i >= 0; i--)
        {
            // Used only in the confirmation text: it is the selected tree node if there is one,
            // otherwise the row's own item.
            Object obj = portfolio.tree.getSelectionPath() != null ? portfolio.tree.getSelectionPath().getLastPathComponent() : portfolio.tableModel.items.elementAt(selectedRows[i]);
            Stock stock = ((Trade)portfolio.tableModel.items.elementAt(selectedRows[i])).stock;
            if(selectedRows[i] == -1)
                continue;
            // The prompt is skipped only when the setting "confirm.stock.delete" is exactly
            // "false". If it is missing or set to anything else, the user is asked.
            if("false".equals(AppUtils.settings.getProperty("confirm.stock.delete")) || JOptionPane.showConfirmDialog(portfolio.window, (new StringBuffer("Confirm deletion of ")).append(obj).append("?").toString(), "Delete Entry", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
            {
                // The row item is read again so the removal acts on the table row, not on the tree
                // node named in the prompt.
                obj = portfolio.tableModel.items.elementAt(selectedRows[i]);
                if(obj instanceof Alert)
                    stock.removeItem(obj);
                else
                if(obj instanceof Trade)
                    stock.removeItem(obj);
                else
                    System.out.println((new StringBuffer("CutAction: huh? ")).append(obj.getClass()).toString());
                // Refreshes items before the next, lower index is used.
                portfolio.tableModel.valueChanged(null);
            }
        }

    }

    public DeleteEntryAction(Portfolio portfolio)
    {
        super("delete-entry");
        this.portfolio = portfolio;
    }
}

public static class ToggleViewAction
    extends AbstractAction
{

    public final Portfolio portfolio;

    public final void actionPerformed(ActionEvent ev)
    {
        // The event source must be a JComponent whose "QG_object" client property holds an
        // Integer. That value becomes the new view mode.
        portfolio.setInfoView(((Integer)((JComponent)ev.getSource()).getClientProperty("QG_object")).intValue());
    }

    public ToggleViewAction(Portfolio portfolio){
        super("toggle-view");
        this.portfolio = portfolio;
    }
}

}
