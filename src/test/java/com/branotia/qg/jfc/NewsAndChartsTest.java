/*
 * Checks the selected stock's news and charts. Selecting IBM fills the news list with headlines
 * containing ": ", and choosing one opens a frame whose title ends with that headline and whose
 * editor pane comes to show the title. Selecting GE loads a chart into the panel and stores it in
 * the data directory under symbol, country and period. The 5d button switches to period 3, and
 * chart6 opens a one-year chart in a frame of its own. frame looks such windows up by the end of
 * their titles.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import unnamed.AppUtils;

class NewsAndChartsTest {
    @Test
    void theSelectedStocksHeadlinesShowAndOneOpensInANewsWindow() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "News", "IBM");
        SwingUtilities.invokeAndWait(() -> table.view.setRowSelectionInterval(0, 0));
        Program.waitFor(60000, () -> list.newsList.getModel().getSize() > 0);
        String headline = (String) list.newsList.getModel().getElementAt(0);
        assertTrue(headline.contains(": "), headline);

        SwingUtilities.invokeAndWait(() -> list.newsList.setSelectedIndex(0));
        Program.waitFor(10000, () -> frame(headline) != null);
        QGEditorPane page = (QGEditorPane) Program.find(frame(headline).getContentPane(), QGEditorPane.class, null);
        // The title is the text after the first ": ", so "A: B" gives "B".
        String title = headline.substring(headline.indexOf(": ") + 2);
        Program.waitFor(30000, () -> Program.read(page::getText).contains(title));
    }

    @Test
    void chartsShowInThePanelForEachPeriodAndInAChartWindow() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Charts", "GE");
        SwingUtilities.invokeAndWait(() -> table.view.setRowSelectionInterval(0, 0));
        Program.waitFor(60000, () -> list.chartLabel.getIcon() != null);
        // The cached chart file is named "GE.us." followed by the current period index.
        assertTrue(new File(AppUtils.dataDir, "GE.us." + list.currentChart).exists());

        JToggleButton fiveDays = (JToggleButton) Program.find(list.internalFrame.getContentPane(), JToggleButton.class, "5d");
        SwingUtilities.invokeAndWait(fiveDays::doClick);
        // The 5d button selects period index 3, which the next wait finds as GE.us.3.
        assertEquals(3, list.getIndex());
        Program.waitFor(60000, () -> new File(AppUtils.dataDir, "GE.us.3").exists() && list.chartLabel.getIcon() != null);

        Program.choose(list, "chart6");
        Program.waitFor(10000, () -> frame("General Electric Co: 1 Year") != null);
        java.awt.Container content = frame("General Electric Co: 1 Year").getContentPane();
        // The chart label is the first child of the component in the CENTER of the frame's
        // BorderLayout.
        JLabel chart = (JLabel) ((java.awt.Container) ((java.awt.BorderLayout) content.getLayout()).getLayoutComponent(content, java.awt.BorderLayout.CENTER)).getComponent(0);
        Program.waitFor(60000, () -> chart.getIcon() != null);
    }

    static JFrame frame(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().endsWith(title)) return (JFrame) w;
        return null;
    }
}
