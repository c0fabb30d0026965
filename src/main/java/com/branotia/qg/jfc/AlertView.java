/*
 * Manages price alerts for one stock at a time. A table lists the selected stock's alerts and ends
 * with a blank "New" row, and a log of alert events sits below it in a split pane. The combo box
 * picks the stock: its action event reaches selectStock, which replaces the shared selectedStock
 * field that the table model and removeAction read on every call. Cell edits go through setValueAt
 * to Alert.applyField. Column widths and the divider position are read from AppUtils.settings
 * under keys starting with the window name during initialize, and written back in windowClosed.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.jfc.table.GroupableTableHeader;
import com.branotia.qg.ptf.Stock;
import com.branotia.qg.util.CellDisplayer;
import com.branotia.qg.util.Delegate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import unnamed.Alert;
import unnamed.AboutDialog;
import unnamed.AppUtils;
import unnamed.ColumnGroup;
import unnamed.Constants;
import unnamed.SettingsVetoListener;

public class AlertView extends BaseWindow implements WindowListener, ActionListener,
        MouseListener, CellDisplayer {
    static {
        // Runs once, when the class is loaded, so the listener is registered a single time however
        // many windows are opened.
        AppUtils.vetoSupport.addVetoableChangeListener(new SettingsVetoListener());
    }

    // Singleton
    public static AlertView instance;

    /**
     * Not final, because selectStock replaces it. The model and removeAction read it at each call,
     * so they always act on the stock currently chosen.
     */
    public Stock selectedStock = TableData.getSelectedStock();
    public final TableData tableData = TableData.activeTable;
    /**
     * Captured once per window. The combo box below is built from this same array, so its selected
     * index is a valid index into it.
     */
    public final Stock[] stocks = tableData.getStocks();

    /**
     * The model is an inner class, so it reads this window's selectedStock and stocks directly.
     */
    public final JTable table = new JTable(new AlertTableModel());
    public final JList logList = new JList();
    public final JComboBox stockSelector = new JComboBox(stocks);

    /**
     * Its name "remove-entry" is the same command that the "deleteAction" resource and
     * actionPerformed refer to.
     */
    public final AbstractAction removeAction = new AbstractAction("remove-entry") {
        public final void actionPerformed(final ActionEvent e) {
            int[] selection = table.getSelectedRows();
            // Walks the selection from the highest row down, so removing one alert does not shift
            // the rows still to be removed. For example, with rows 1 and 3 selected, alert 3 goes
            // first and then alert 1.
            for (int i = selection.length - 1; i >= 0; i--) {
                // A selected index equal to alerts.size() is the "New" placeholder row, which has
                // no alert to remove.
                if (selection[i] < selectedStock.alerts.size())
                    selectedStock.removeItem(selectedStock.alerts
                            .elementAt(selection[i]));
            }
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        }
    };

    /**
     * Private, so showInstance is the only way to create a window. All instance field
     * initializers, including splitPane and logLabel near the end of the class, run before this
     * body, so initialize can use them.
     */
    private AlertView() {
        super();
        initialize(9);

        window.setVisible(true);
    }

    /**
     * The mask 0x36 has bits 1, 2, 4 and 5 set. For column 2, 1 << 2 is 4 and 0x36 & 4 is 4, so
     * the result is true. For column 3, 0x36 & 8 is 0, so the result is false.
     */
    public final boolean showsFraction(final int column) {
        // Only columns 1, 2, 4 and 5, and only while TableData.showFractions is set.
        return TableData.showFractions ? (0x36 & (1 << column)) != 0
                : false;
    }

    /**
     * Answers the CellDisplayer query with false for every column, as does showsTrendArrow below.
     */
    public final boolean showsTrendColor(int i) {
        return false;
    }

    public final boolean showsTrendArrow(int i) {
        return false;
    }

    /**
     * Saves the width of each column as one colon-joined string under "av.columns", for example
     * "100:80:80". configureColumns parses that format on the next open.
     */
    public final void windowClosed(final WindowEvent e) {
        final TableColumnModel columns = table.getColumnModel();
        final StringBuffer widths = new StringBuffer();
        for (int i = 0; i < Alert.fieldKeys.length; i++) {
            widths.append(columns.getColumn(i).getWidth());
            widths.append(':');
        }
        // Drops the colon that the loop leaves after the last width.
        widths.setLength(widths.length() - 1);
        AppUtils.settings.put(new StringBuffer(String.valueOf(name)).append(".columns")
                .toString(), widths.toString());
        AppUtils.settings.put(
                new StringBuffer(String.valueOf(name)).append(".divider").toString(), Integer
                        .toString(splitPane.getDividerLocation()));
        super.windowClosed(e);
    }

    // Singleton pattern. Get an existing instance or create a new one.
    public final static void showInstance() {
        // Builds a new window when none exists or the last one is no longer showing. Otherwise it
        // brings the open one to the front.
        if (instance == null || !instance.window.isShowing()) {
            instance = new AlertView();
        } else if (instance.window.isShowing()) {
            ((JFrame) instance.window).toFront();
        }
    }

    public final void initialize(int flags) {
        defaultSize.setSize(600, 300);
        // Sets the name before the settings keys in this method and in configureColumns are built
        // from it, so they become "av.divider" and "av.columns".
        name = "av";
        super.initialize(flags);

        // Attached before the index is set below, so that the initial selection can reach
        // actionPerformed and selectStock.
        stockSelector.addActionListener(this);

        stockSelector.setPreferredSize(new Dimension(150, 20));
        stockSelector.setMaximumSize(new Dimension(150, 20));
        stockSelector.setSelectedIndex(AppUtils.indexOfObject(stocks,
                selectedStock));
        toolBar.add(stockSelector);
        toolBar.setFloatable(false);
        toolBar.addSeparator();

        AbstractButton button = toolBar.add(removeAction);
        button.setRolloverEnabled(true);
        button.setIcon(AboutDialog.removeIcon);
        // Clears the text and margin so the toolbar button shows only its icon.
        button.setText(null);
        button.setMargin(new Insets(0, 0, 0, 0));

        final JPanel logPanel = new JPanel(new BorderLayout());
        logPanel.add(new JScrollPane(logList), BorderLayout.CENTER);

        final JPanel logButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,
                2));
        logPanel.add(logButtons, BorderLayout.NORTH);

        final JButton clearLog = new JButton("Clear");
        clearLog.setActionCommand("clear-log");
        clearLog.addActionListener(this);
        logButtons.add(clearLog);
        logButtons.add(logLabel);

        // Shows the shared Alert.log vector. The clear-log command empties that vector and rebinds
        // it here.
        logList.setListData(Alert.log);

        splitPane.setTopComponent(new JScrollPane(table));
        splitPane.setBottomComponent(logPanel);
        // Falls back to 150 when no divider was saved. A stored value that is not an integer makes
        // parseInt throw.
        splitPane.setDividerLocation(Integer.parseInt(AppUtils.settings
                .getProperty(new StringBuffer(String.valueOf(name)).append(".divider")
                        .toString(), "150")));

        configureColumns();

        table.setCellSelectionEnabled(true);

        // Columns 1 to 7 report Delegate.slotClass as their class, so they use this renderer. It
        // is given this view as the CellDisplayer that the queries above answer.
        table.setDefaultRenderer(Delegate.slotClass, new QGCellRenderer(this));

        contentPanel.add(splitPane, BorderLayout.CENTER);

        final JBLib.FloatTextField editor = new JBLib.FloatTextField();
        table.setDefaultEditor(Delegate.slotClass, new DefaultCellEditor(editor) {
            public final Object getCellEditorValue() {
                try {
                    // Hands the typed number back as a Float. Text that will not parse yields
                    // null, and setValueAt then passes that null on to Alert.applyField.
                    return new Float(editor.getFloatValue());
                } catch (NumberFormatException nfe) {
                    return null;
                }
            }
        });
    }

    public final int getDecimalPlaces() {
        return 2;
    }

    /**
     * Key-value pairs that describe the menus. Each "xxxAction" value names an action command,
     * such as "remove-entry" for removeAction and "configure-alert-mail", which actionPerformed
     * handles. A "-" entry in a menu list separates groups of items.
     */
    public final Object[][] getResources() {
        return new Object[][] {
                { "menubar", new String[] { "file" } },
                {
                        "fileMenu",
                        new String[] { "configure", "delete", "-",
                                "+toolbar", "-", "close" } },
                { "fileLabel", "Alerts" }, { "fileMnemonic", "f" },
                { "deleteLabel", "Delete Alert" },
                { "deleteImage", "/images/deleterow.gif" },
                { "deleteTooltip", "remove an alert" },
                { "deleteAction", "remove-entry" }, { "saveLabel", "Save" },
                { "saveImage", "/images/save.gif" },
                { "saveTooltip", "Save to a file" },
                { "configureLabel", "Configure" },
                { "configureAction", "configure-alert-mail" },
                { "configureTooltip", "Save to a file" },
                { "toolbarLabel", "Toolbar" },
                { "toolbarAction", "toolbar-toggle" },
                { "toolbarAccelerator", "T" }, { "statusLabel", "Status Bar" },
                { "statusAction", "status-toggle" },
                { "statusAccelerator", "S" }, { "closeLabel", "Close" },
                { "closeMnemonic", "c" }, { "closeAccelerator", "D" },
                { "closeAction", "exit" }, { "exitLabel", "Exit" },
                { "exitMnemonic", "x" }, { "exitAccelerator", "Q" },
                { "editMenu", new String[] { "cut", "copy", "paste" } },
                { "editLabel", "Edit" }, { "editMnemonic", "e" },
                { "editAction", "close" },
                { "helpMenu", new String[] { "topics", "-", "about" } },
                { "helpLabel", "Help" }, { "topicsLabel", "Topics" },
                { "aboutLabel", "About..." },
                { "aboutAction", "about-message" } };
    }

    public final Action[] getActions() {
        // Adds removeAction to the default actions, so its "remove-entry" name is available
        // alongside them.
        return AboutDialog.mergeActions(defaultActions, new Action[] { removeAction });
    }

    private final void configureColumns() {
        final TableColumnModel columns = table.getColumnModel();
        // Stored widths become preferred widths only when a saved entry exists. The saved string
        // needs at least one value per Alert.fieldKeys entry for the loop below.
        if (AppUtils.settings.containsKey(new StringBuffer(String.valueOf(name))
                .append(".columns").toString())) {

            final int[] colWidths = AppUtils.parseInts(AppUtils.settings
                    .getProperty(new StringBuffer(String.valueOf(name))
                            .append(".columns").toString()), ':');
            for (int i = 0; i < Alert.fieldKeys.length; i++) {
                columns.getColumn(i).setPreferredWidth(colWidths[i]);
            }
        }
        // Column 0 has its own header. Columns 1 to 3 form the "Low Limits" group, columns 4 to 7
        // the "High Limits" group and columns 8 to 10 the "Actions" group, so the table must have
        // at least eleven columns.
        columns.getColumn(0).setHeaderRenderer(
                new ColumnHeaderRenderer(table, Color.white,
                        Constants.ALERT_HEADER_COLOR));
        final ColumnGroup lowLimits = new ColumnGroup("Low Limits");
        lowLimits.renderer = new ColumnHeaderRenderer(table,
                Color.white, Constants.LIMITS_HEADER_COLOR);
        final ColumnGroup highLimits = new ColumnGroup("High Limits");
        highLimits.renderer = new ColumnHeaderRenderer(table,
                Color.white, Constants.LIMITS_HEADER_COLOR);
        lowLimits.add(columns.getColumn(1));
        lowLimits.add(columns.getColumn(2));
        lowLimits.add(columns.getColumn(3));
        highLimits.add(columns.getColumn(4));
        highLimits.add(columns.getColumn(5));
        highLimits.add(columns.getColumn(6));
        highLimits.add(columns.getColumn(7));
        final ColumnGroup actions = new ColumnGroup("Actions");
        actions.renderer = new ColumnHeaderRenderer(table, Color.white,
                Constants.ALERT_HEADER_COLOR);
        actions.add(columns.getColumn(8));
        actions.add(columns.getColumn(9));
        actions.add(columns.getColumn(10));

        // Replaces the table's default header so that the three group titles are drawn above their
        // columns.
        final GroupableTableHeader header = new GroupableTableHeader(columns);
        header.addColumnGroup(lowLimits);
        header.addColumnGroup(highLimits);
        header.addColumnGroup(actions);
        table.setTableHeader(header);
    }

    public class AlertTableModel extends AbstractTableModel {
        public final Object getValueAt(final int row, final int column) {
            // The row just past the last alert is the placeholder. It shows "New" in column 0 and
            // leaves every other cell empty.
            if (row == selectedStock.alerts.size()) {
                if (column == 0)
                    return "New";
                return null;
            }
            return ((Alert) selectedStock.alerts.elementAt(row))
                    .getValue(Alert.fieldKeys[column]);
        }

        public final int getRowCount() {
            // One more row than there are alerts, to make room for the "New" row. With 3 alerts
            // the table has 4 rows.
            return selectedStock.alerts.size() + 1;
        }

        public final int getColumnCount() {
            return Alert.fieldKeys.length;
        }

        public final boolean isCellEditable(final int row, final int column) {
            // Column 0 holds the row label and is never edited. Every other column, including
            // those on the placeholder row, accepts edits.
            return column != 0;
        }

        public final String getColumnName(final int column) {
            return Alert.fieldKeys[column];
        }

        public final Class getColumnClass(final int column) {
            // The class picks the renderer and editor for each column: columns 1 to 7 use the slot
            // class with the Float editor, and columns 8 to 10 are Boolean.
            switch (column) {
            case 0:
                return String.class;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return Delegate.slotClass;

            case 8:
            case 9:
            case 10:
                return Boolean.class;
            default:
                return null;
            }
        }

        public final void setValueAt(final Object value, final int row,
                final int column) {
            Alert alert = null;
            // An edit on the placeholder row builds a new Alert for the selected stock. Any other
            // row edits its existing alert in place.
            if (row == selectedStock.alerts.size()) {
                alert = new Alert(selectedStock);
            } else {
                alert = (Alert) selectedStock.alerts.elementAt(row);
            }
            // Refreshing the whole table makes the model re-read the row count as well as the
            // cells.
            alert.applyField(Alert.fieldKeys[column], value);
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        }

        public final void selectStock() {
            // The combo box and the stocks array share their order, so the selected index picks
            // the matching stock. The window title is then updated to name that stock.
            selectedStock = stocks[stockSelector.getSelectedIndex()];
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
            setWindowTitle(new StringBuffer("Alert Manager: ")
                    .append(selectedStock).toString());
        }
    }

    public final void actionPerformed(final ActionEvent event) {
        // The flag takes the dialog result, so Cancel sets it to false even if mail settings were
        // already stored.
        if (event.getActionCommand().equals("configure-alert-mail"))
            emailAlertsEnabled = editMailSettings();
        else if (event.getActionCommand().equals("clear-log")) {
            // Empties the shared log vector in place, then rebinds it so the list shows it as
            // empty.
            Alert.log.setSize(0);
            logList.setListData(Alert.log);
        } else if (event.getActionCommand().equals("remove-entry"))
            /* handled by removeAction. */;
        else if (event.getSource() instanceof JComboBox) {
            ((AlertTableModel) table.getModel()).selectStock();
        } else
            super.actionPerformed(event);
    }

    /**
     * Pre-fills the address from "alert.e-mail" and falls back to "user.e-mail". On OK both fields
     * are stored and the method returns true; any other dialog outcome changes nothing and returns
     * false.
     */
    public static boolean editMailSettings() {
        final JTextField alertEmailAddress = new JTextField(
                AppUtils.settings.getProperty("alert.e-mail",
                        AppUtils.settings.getProperty("user.e-mail")));
        final JTextField smtpServer = new JTextField(AppUtils.settings
                .getProperty("mail.relay"));
        if (JOptionPane
                .showOptionDialog(
                        null,
                        new Object[] { "Alert E-mail address:",
                                alertEmailAddress, "Outgoing mail server:",
                                smtpServer }, "Alert E-Mail Configuration",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.OK_OPTION) {
            AppUtils.settings.put("alert.e-mail", alertEmailAddress.getText());
            AppUtils.settings.put("mail.relay", smtpServer.getText());
            return true;
        }
        return false;
    }

    /**
     * Evaluated once, when the class is loaded, after the static block above. It is true only when
     * both mail keys were already in the settings.
     */
    public static boolean emailAlertsEnabled = AppUtils.settings
            .containsKey("alert.e-mail")
            && AppUtils.settings.containsKey("mail.relay");

    public final JSplitPane splitPane = new JSplitPane(
            JSplitPane.VERTICAL_SPLIT);
    public final JLabel logLabel = new JLabel("Alert Event Log");
}
