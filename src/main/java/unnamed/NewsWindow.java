/*
 * Opens a window that lists a stock's news titles in a combo box and shows the chosen article's
 * page in a read-only editor pane below it. The list is read from the stock's news.length,
 * news.url.i and news.title.i values, and choosing another title loads that page.
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;
import com.branotia.qg.jfc.NewsTitleComboModel;
import com.branotia.qg.jfc.QGEditorPane;
import com.branotia.qg.ptf.Stock;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;

/**
 * Shows the news articles of a stock, one at a time.
 */
public class NewsWindow extends BaseWindow {

	public	final	Stock stock;
	public	final	QGEditorPane newsPane = new QGEditorPane();
	public	final	JComboBox newsCombo;

	public NewsWindow(Stock stock, int index) {
		super();
		this.stock = stock;

		// The count is a Measurement's number cut to an int; each row holds the URL and then the
		// title for its index.
		String[][] rows = new String[(int)((Measurement)stock.getValue("news.length")).getNumber()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] { (String)stock.getValue("news.url." + i), (String)stock.getValue("news.title." + i) };
		}
		newsCombo = new JComboBox(new NewsTitleComboModel(rows));

		// The combo is built before initialize, which adds it to the window; the listener is
		// attached after the first selection so that selecting it does not load the page a second
		// time.
		initialize(4);
		newsCombo.setSelectedIndex(index);
		newsCombo.addActionListener(this);
		showNews(index);
		window.setVisible(true);
	}

	public final void initialize(int flags) {
		defaultSize.setSize(600, 450);
		name = "nw";
		super.initialize(flags);
		newsPane.setEditable(false);
		contentPanel.add(newsCombo, BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(newsPane), BorderLayout.CENTER);
	}

	public final void showNews(int index) {
		setWindowTitle((String)stock.getValue("news.title." + index));
		try {
			newsPane.setPage(new URL((String)stock.getValue("news.url." + index)));
			setStatus("");
		}
		catch (Exception e) {
			// A bad URL or a failed load shows the exception text in the status line; a load that
			// works clears it.
			setStatus(e.toString());
		}
	}

	public final void actionPerformed(ActionEvent event) {
		if (event.getSource() == newsCombo) {
			showNews(newsCombo.getSelectedIndex());
		}
		else {
			super.actionPerformed(event);
		}
	}
}
