package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.branotia.qg.ptf.Stock;
import unnamed.Measurement;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program as a user does, on this machine: the stand-in server of stubs/ as the
 * far end, the settings pointing at it, the shareware notice closed. One program a JVM.
 */
public final class Program {
    /**
     * The home handed to the program as user.home. It comes from qg.home when that is set,
     * otherwise it is a fresh temporary directory.
     */
    public static File home;
    /**
     * Stays 0 when qg.home is set, because no server is started then.
     */
    public static int serverPort;
    /**
     * Volatile because it is written by the starting thread and read by the tests.
     */
    public static volatile boolean noticeClosed;
    /**
     * Written on the event thread while the notice shows.
     */
    public static volatile String proxyAtNotice;

    /**
     * Synchronized, and it returns the existing list, so every test in one JVM shares one program.
     * The settings apply only on the first call, and only when qg.home is unset.
     */
    public static synchronized QGList start(String... settings) throws Exception {
        if (Main.quoteList != null) return Main.quoteList;
        if (System.getProperty("qg.home") != null) {
            home = new File(System.getProperty("qg.home"));
        } else {
            serverPort = startServer();
            home = Files.createTempDirectory("qghome").toFile();
            configure(home, serverPort, settings);
        }
        // Must come before new Main, because configure writes config.rc under this home for the
        // program to find.
        System.setProperty("user.home", home.getPath());
        // Started before the program, because the notice shows while the program starts.
        Thread notice = onDialog("Unregistered Shareware Version", dialog -> {
            proxyAtNotice = System.getProperty("http.proxyHost");
            press(dialog, "OK");
        });
        new Main(null);
        notice.join(10000);
        // True only if the notice was answered within 10 s.
        noticeClosed = !notice.isAlive();
        return Main.quoteList;
    }

    /** The settings a user makes to reach the stand-in server, in the home's config.rc. */
    static void configure(File home, int port, String... settings) throws Exception {
        File dir = new File(home, ".QuoteGrabber2");
        dir.mkdirs();
        Properties config = new Properties();
        config.put("proxySet", "true");
        config.put("http.proxyHost", "127.0.0.1");
        config.put("http.proxyPort", String.valueOf(port));
        config.put("confirm.stock.delete", "false");
        config.put("confirm.list.delete", "false");
        // Settings come as key, value pairs, and an odd last key is dropped: ("a", "1", "b")
        // stores only a=1.
        for (int i = 0; i + 1 < settings.length; i += 2) config.put(settings[i], settings[i + 1]);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config.rc"))) {
            config.store(out, null);
        }
    }

    static int startServer(String... options) throws Exception {
        int port;
        // Port 0 makes the system pick a free port. The probe is closed so the server process can
        // bind it, though another process could take it in between.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        return startServer(port, options);
    }

    static int startServer(int port, String... options) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "stubs/server/QuoteServer.java", String.valueOf(port)));
        command.addAll(java.util.Arrays.asList(options));
        Process server = new ProcessBuilder(command)
            .redirectErrorStream(true).redirectOutput(new File("target/quoteserver-" + port + ".log")).start();
        // Ends the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // The server counts as ready once it accepts a connection, within 60 s.
        waitFor(60000, () -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return port;
    }

    /** Waits for a condition, failing the test after the time given. */
    public static void waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in " + millis + " ms");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A value read on the event thread, where the windows load and change. */
    @SuppressWarnings("unchecked")
    public static <T> T read(java.util.function.Supplier<T> value) {
        // A one-element array carries the value out of the lambda.
        Object[] read = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> read[0] = value.get());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return (T) read[0];
    }

    /** Answers the next dialog with this title: types the text (if any) into its first text field and presses the button. */
    public static Thread answer(String title, String text, String button) {
        return onDialog(title, dialog -> {
            // The text goes into the first text component found depth-first.
            if (text != null) ((JTextComponent) find(dialog, JTextComponent.class, null)).setText(text);
            press(dialog, button);
        });
    }

    /** What a user does in the next dialog with this title, on the event thread. The thread ends when it is done. */
    public static Thread onDialog(String title, Consumer<JDialog> user) {
        Thread t = new Thread(() -> {
            // A failure here ends only this thread. The test sees it only through its own join and
            // assertions.
            waitFor(60000, () -> showingDialog(title) != null);
            JDialog dialog = showingDialog(title);
            try {
                SwingUtilities.invokeAndWait(() -> user.accept(dialog));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Daemon, so a watcher whose dialog never shows does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * A missing button makes find return null, and the cast call then throws NullPointerException.
     */
    public static void press(Container parent, String button) {
        ((AbstractButton) find(parent, AbstractButton.class, button)).doClick();
    }

    /** The title of the selected tab of a dialog. */
    public static String selectedTab(JDialog dialog) {
        JTabbedPane tabs = (JTabbedPane) find(dialog, JTabbedPane.class, null);
        return tabs.getTitleAt(tabs.getSelectedIndex());
    }

    public static JDialog showingDialog(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        return null;
    }

    /** The first component of the class (with the text, if given) inside a container. */
    public static Component find(Container parent, Class<?> type, String text) {
        for (Component c : parent.getComponents()) {
            // When text is given, only buttons can match, and the search is depth-first in
            // component order.
            if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
                return c;
            if (c instanceof Container) {
                Component found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Chooses a menu item of a window, on the event thread, as a click would. */
    public static void choose(BaseWindow window, String item) throws Exception {
        JMenuItem menuItem = (JMenuItem) window.menuItems.get(item);
        if (menuItem == null) fail("no menu item " + item);
        // Returns after the click has been handled, including any modal dialog it opened being
        // closed.
        SwingUtilities.invokeAndWait(menuItem::doClick);
    }

    /** A new list, made active, with the symbols typed into the toolbar's entry field. */
    public static TableData addList(QGList list, String name, String symbols) throws Exception {
        Thread answered = answer("New List", name, "OK");
        choose(list, "add_list");
        answered.join(10000);
        // The new list becomes active later, so the wait is for its name.
        waitFor(10000, () -> TableData.activeTable != null && name.equals(TableData.activeTable.name));
        JTextField field = (JTextField) list.components.get("symbol_entry");
        SwingUtilities.invokeAndWait(() -> {
            field.setText(symbols);
            // Acts as if Enter had been pressed in the field.
            field.postActionEvent();
        });
        return TableData.activeTable;
    }

    /** Waits for every stock of the list to have a last price at least this recent. */
    public static void waitForQuotes(TableData table, long since) {
        waitFor(60000, () -> {
            for (Stock stock : table.getStocks()) {
                Measurement last = (Measurement) stock.getSlot(1);
                // A last price of Float.MIN_VALUE counts as no price yet. A since of 0 accepts any
                // price.
                if (last == null || last.getNumber() == Float.MIN_VALUE || last.timestamp < since) return false;
            }
            return true;
        });
    }

    /** Types into the settings field (its "cf" client property) of a dialog. */
    public static void type(Container parent, String setting, String text) {
        for (Component c : parent.getComponents()) {
            // Every matching field is set, not only the first.
            if (c instanceof JTextField && setting.equals(((JTextField) c).getClientProperty("cf"))) ((JTextField) c).setText(text);
            else if (c instanceof Container) type((Container) c, setting, text);
        }
    }

    /** Every component inside a container. */
    public static java.util.List<Component> all(Container parent) {
        // Depth-first, with each parent listed before its children.
        java.util.List<Component> found = new java.util.ArrayList<>();
        for (Component c : parent.getComponents()) {
            found.add(c);
            if (c instanceof Container) found.addAll(all((Container) c));
        }
        return found;
    }
}
