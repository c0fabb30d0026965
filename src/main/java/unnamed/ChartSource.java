/*
 * Fetches chart images for quote items on low-priority background threads, one thread per item and
 * chart period. The static caches, one table per period index, map each observed item either to
 * its running ChartSource or, while fetching is disabled, to the waiting observer. acquire fills
 * these tables when an item gains an indexed observer, and release or releaseAll empty them. Each
 * thread refetches on the period's interval, stores the bytes in a data file or in the item's
 * values, then notifies the item's observers with "QG_chart".
 */
package unnamed;

import com.branotia.qg.jfc.QGList;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * Retrieves charts of quote items for indexed observers.
 */
public class ChartSource extends DataSource implements Runnable {
  /**
   * Nine tables, one per period index and matching the two period arrays below; a key is present
   * while a chart thread runs or an observer waits for one.
   */
  public static final Hashtable[] caches = new Hashtable[9];
  static {
    for (int i=0;i<caches.length;i++) {
      caches[i] = new Hashtable();
    }
  }

/** Chart range. */
  public int period = -1;
/** Range param for Yahoo! charts. */
  public static final String[] periodCodes = new String[] {
    "1b", "1d", "2b", "5d", "3m", "0b", "1y", "2y", "5y",
  };
/** Chart update interval. */
  public static final int[] periodMillis = new int[] {
    1000*60*5, 1000*60*5,
    1000*60*15, 1000*60*15,
    1000*60*60*24, 1000*60*60*24, 1000*60*60*24, 1000*60*60*24, 1000*60*60*24,
  };

  /**
   * Set in the constructor before the thread starts, because run reads it right away.
   */
  public QuoteItem item;

/** Main run loop that goes and grabs charts.*/
  public final void run() {
    try {
      // Runs until release clears symbols, which the constructor seeds with this one item.
      while (symbols.size()>0) {
        long last = 0;
        long now = System.currentTimeMillis();
        if (AppUtils.applet==null) {
          File file = new File(AppUtils.dataDir, new StringBuffer(String.valueOf(item)).append(".").
            append(Constants.COUNTRY_CODES[item.market]).append('.').append(period).toString());
          if (file.exists()) {
            last = file.lastModified();
          }
          // Sleeps only the rest of the interval since the file was last written: for period 0
          // (300000 ms) and a file written 120000 ms ago it sleeps 180000 ms, and with no file
          // last stays 0, so it fetches at once.
          Thread.sleep(Math.max(0, periodMillis[period] - (now - last)));
          byte[] barData = AppUtils.fetchUrl(new URL(buildUrl()), observer);
          FileOutputStream out = new FileOutputStream(file);
          try {
            out.write(barData);
          } finally {
            out.close();
          }
        }
        else {
          // The first fetch happens at once; later passes find the stored chart and wait the full
          // interval.
          if (item.get(new StringBuffer("QG_chart.").append(period).toString())!=null) Thread.sleep(periodMillis[period]);
          byte[] barData = AppUtils.fetchUrl(new URL(buildUrl()), observer);
          item.putValue(new StringBuffer("QG_chart.").append(period).toString(), barData);
        }
        item.setChanged();
        item.notifyObservers("QG_chart");
      }
    }
    catch (Exception e) {
      DataSource.handleError(e, this);
    } finally {
      // Removes the entry so a later acquire for this item and period starts a new thread.
      caches[period].remove(item);// No more Observers -- leave please.
    }
  }

/** Build the appropriate chart URL. */
  public static final String buildChartUrl(String symbol, int period) {
    switch (period) {
      case 0:return new StringBuffer("http://i1chart.yahoo.com/t?s=")
          .append(symbol).toString();
      case 1:return new StringBuffer("http://ichart.yahoo.com/b?s=")
          .append(symbol).toString();
      case 2:return new StringBuffer("http://ichart.yahoo.com/v?s=")
          .append(symbol).toString();
      case 3:return new StringBuffer("http://ichart.yahoo.com/w?s=")
          .append(symbol).toString();
      case 4:
      case 6:
      case 7:
      case 8:
        // The lower-cased symbol with '^' turned into '_' names the file, and its first character
        // names the folder, so "^DJI" at period 4 gives ".../c/3m/_/_dji.gif".
        return new StringBuffer("http://chart.yahoo.com/c/").
          append(periodCodes[period]).append('/').
          append(symbol.toLowerCase().replace('^', '_').charAt(0)).append('/').
          append(symbol.toLowerCase().replace('^', '_')).
          append(".gif").toString();
      case 5:
        return new StringBuffer("http://chart.yahoo.com/c/0b/").
          append(symbol.toLowerCase().replace('^', '_').charAt(0)).append('/').
          append(symbol.toLowerCase().replace('^', '_')).
          append(".gif").toString();
      default:return null;
    }
  }

  public final String buildUrl() {
    return buildChartUrl(item.toString(), period);
  }

  public ChartSource(QuoteItem item, IndexedObserver observer) {
    this(observer, item.market);

    period = observer.getIndex();

    addSymbol(item);
    this.item = item;

    // The thread is started last, once period and item are set.
    thread = new Thread(this, new StringBuffer(String.valueOf(this.item)).append(".").append(period).toString());
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  public ChartSource(Observer observer, int market) {
    super(observer, market);
  }

/**
 * Stops the chart thread of the observable for the observer's index.
 * @param observable an item that's no longer needed
 * @param observer the observer that was removed
 */
  public static final void release(Observable observable, Observer observer) {
    int i;
    if (observer instanceof QGList) {
      i = ((QGList)observer).getIndex();
    }
    else if (observer instanceof IndexedObserver) {
      i = ((IndexedObserver)observer).getIndex();
    }
    else {
      System.out.println("ChartSource.release("+observer+")");
      i = -1;
    }
    // Only a running ChartSource is stopped; a waiting observer entry stays in the table.
    Object chartSource = caches[i].get(observable);
    if (chartSource instanceof ChartSource) {
// clearing the symbol list makes run() leave its loop and end the thread.
      ((ChartSource)chartSource).symbols.clear();
    }
  }

/** Re-acquires waiting observers and interrupts running chart threads. */
  public static final void releaseAll() {
    for (int i=0;i<caches.length;i++) {
      Enumeration e = caches[i].keys();
      while (e.hasMoreElements()) {
        Observable item = (Observable)e.nextElement();
        // Every entry is removed: waiting observers are acquired again, so they get a thread if
        // fetching is now enabled, and running threads are interrupted, which breaks their sleep
        // and ends run through handleError.
        Object source = caches[i].remove(item);
        if (source instanceof IndexedObserver) {
          acquire(item, (IndexedObserver)source);
        }
        else if (source instanceof ChartSource) ((ChartSource)source).thread.interrupt();
      }
    }
  }

/**
 * Starts the chart fetch thread.
 * @param observable an item to chart
 * @param observer a chart to attach
 */
  public static final void acquire(Observable observable, IndexedObserver observer) {
    int index = observer.getIndex();
    // Only one entry per item and period, so a second observer with the same index starts nothing.
    if (caches[index].containsKey(observable)) return;
    if (!AppUtils.enabled) {
      // While fetching is disabled, the observer is parked as a placeholder for releaseAll to
      // acquire later.
      caches[index].put(observable, observer);
    }
    else {
      // Only markets 1, 11 and 13 get a chart thread; for any other market nothing is stored.
      switch (((QuoteItem)observable).market) {
        case 1:
        case 11:
        case 13:
          caches[index].put(observable, new ChartSource((QuoteItem)observable, observer));
          break;
      }
    }
  }
}
