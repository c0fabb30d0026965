/*
 * Shows a stock's chart image for one period in a window and keeps it current by observing the
 * stock's quote: an update carrying "QG_chart" reloads the image, and other updates go to the base
 * window. The observer is added once the window is set up and removed when it closes. chartData
 * reads the image bytes from the quote item or from a file in the data directory.
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;
import com.branotia.qg.ptf.Stock;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A window with the chart of a stock for one period.
 */
public class StockChart extends BaseWindow implements IndexedObserver {

	/**
	 * Indexed by period, so period must be from 0 to 8.
	 */
	public static final String[] periodNames = {
		"Intraday", "1 Day", "2 Days", "5 Days", "3 Months", "Year to Date", "1 Year", "2 Years", "5 Years"
	};

	public	final	Stock stock;
	public	final	int period;
	public	final	JLabel chartLabel = new JLabel("No chart yet", JLabel.CENTER);

	public StockChart(Stock stock, Integer period) {
		super();
		this.stock = stock;
		this.period = period.intValue();

		initialize(4);
		showChart();
		stock.quote.addObserver(this);
		window.setVisible(true);
	}

	public final void initialize(int flags) {
		defaultSize.setSize(360, 260);
		name = "sc";
		super.initialize(flags);
		setWindowTitle(stock.getName() + ": " + periodNames[period]);
		contentPanel.add(chartLabel, BorderLayout.CENTER);
	}

	public final int getIndex() {
		return period;
	}

	public final void update(Observable o, Object arg) {
		if ("QG_chart".equals(arg)) {
			showChart();
		}
		else {
			super.update(o, arg);
		}
	}

	public final void showChart() {
		byte[] data = chartData(stock.quote, period);
		// With no data yet, the label keeps its earlier icon or text.
		if (data != null) {
			chartLabel.setIcon(new ImageIcon(data));
			chartLabel.setText(null);
		}
	}

	public final void windowClosed(WindowEvent e) {
		stock.quote.deleteObserver(this);
		super.windowClosed(e);
	}

	/** The chart that ChartSource keeps for the item and period, or null. */
	public static byte[] chartData(QuoteItem item, int period) {
		if (AppUtils.hasApplet()) {
			return (byte[])item.get("QG_chart." + period);
		}
		// The file name is the item's text, its market's country code and the period, joined by
		// dots.
		File file = new File(AppUtils.dataDir, item + "." + COUNTRY_CODES[item.market] + "." + period);
		try {
			return file.exists() ? AppUtils.readAll(new FileInputStream(file)) : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
