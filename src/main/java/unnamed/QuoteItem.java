/*
 * Holds one observable quote record for each symbol, exchange and market, shared through a static
 * cache that only getOrCreate fills. Column values sit in slots of Measurements, with a timestamp
 * for each, and extra keyed data such as news and charts sits in the values table. Adding or
 * removing an observer starts or stops a quote, news or chart source, chosen by the observer's
 * type. appendTo and loadProperties write and read the same prefix-keyed properties, so saved
 * items can be rebuilt.
 */
package unnamed;

import com.branotia.qg.jfc.ForexWatch;
import com.branotia.qg.jfc.QGList;
import com.branotia.qg.ptf.Stock;

import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

public class QuoteItem extends Observable implements Constants {
  public final String symbol;
  public final String exchange;
  public String displayName;
  /**
   * Keyed by the upper-cased "BASE[.EXCH].CC" text built in getOrCreate.
   */
  public static final Hashtable cache = new Hashtable();
  public final Hashtable values = new Hashtable();
/** contains properties from queries. */
  public final Measurement[] slots;
  public final int market;

/** Fired when the field changes. */
  public final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public final void appendTo(StringBuffer b, String prefix) {
    for (int i=0;i<slots.length;i++) {
      if (slots[i]!=null) {
        slots[i].appendProperty(b,new StringBuffer(String.valueOf(prefix)).append(i).toString());
      }
    }

    // news.length is stored through putValue, which wraps the number in a Measurement, so this
    // cast matches what loadProperties writes.
    Measurement n = (Measurement)get("news.length");
    if (n==null) return;

    n.appendProperty(b,new StringBuffer(String.valueOf(prefix)).append("news.length").toString());

    for (int i=-1,l=(int)n.getNumber();i<l;i++) {
      String s = (String)values.get(new StringBuffer("news.title.").append(i).toString());
      if (s!=null) {
        b.append(prefix);
        b.append("news.title.");
        b.append(i);
        b.append('=');
        b.append(s);
        b.append('\n');
      }
      s = (String)values.get(new StringBuffer("news.url.").append(i).toString());
      if (s!=null) {
        b.append(prefix);
        b.append("news.url.");
        b.append(i);
        b.append('=');
        b.append(s);
        b.append('\n');
      }
    }
  }

/** Returns the quote symbol, with its exchange if any. */
  public final String toString() {
    return new StringBuffer(String.valueOf(symbol)).append(exchange != null ?
      new StringBuffer(String.valueOf('.')).append(exchange).toString() : "").toString();
  }

  private final void refreshDisplayName() {
    StringBuffer s = new StringBuffer();
    if (Boolean.valueOf(AppUtils.settings.getProperty("display.country.extension", "true")).
      booleanValue()) {
      s.append('[');
      s.append(COUNTRY_CODES[market]);
      s.append(']');
      s.append(' ');
    }
    if (Boolean.valueOf(AppUtils.settings.getProperty("display.only.symbol", "false")).
      booleanValue() || market==12) {
      s.append(symbol);
    }
    else {
      Measurement stockName = slots[29];
      s.append(stockName==null || stockName.toString().length()==0 ?
        symbol : AppUtils.toTitleCase(stockName.toString()));
    }
    displayName = s.toString();
  }

  public final void setChanged() {
    // Makes Observable's protected setChanged public so sources can mark the item before calling
    // notifyObservers.
    super.setChanged();
  }
  
  public final Object putValue(Object key, Object value, long millis) {
    Object was = values.get(key);

    // News text is kept as raw strings. In an applet any non-number, such as chart bytes, is also
    // stored raw; every other value is wrapped with its timestamp.
    if (key.toString().startsWith("news.title.") ||
        key.toString().startsWith("news.url.") ||
      AppUtils.hasApplet() && !(value instanceof Number)) {
      values.put(key, value);
    }
    else {
      values.put(key, new Measurement(value, millis));
    }
    return was;
  }

  public final Object putValue(Object key, Object value) {
    return putValue(key, value, 0);
  }

  public final Object setField(int slot, Object value, long millis) {
    // Creates the slot on first use and returns its old text, so a new slot yields the text of an
    // empty Measurement.
    String oldProperty = slots[slot]==null ?
      (slots[slot] = new Measurement()).toString() : slots[slot].toString();
    if (value instanceof String || value instanceof Number || value instanceof Date) {
      slots[slot].setValue(value, millis);
    }
    else {
      System.out.println(
        new StringBuffer("FIXME: ").append(this).append(": put(").append(slot).append(", ").
          append(value).append(")").toString());
    }
    if (slot==1) {
      // Only slot 1 fires a property change, and slot 29 rebuilds the display name.
      changeSupport.firePropertyChange(COLUMN_HEADERS[slot], oldProperty, slots[slot].toString());
    }
    else if (slot==29) {
      refreshDisplayName();
    }
    return oldProperty;
  }
  
  public final void loadProperties(Properties props, String prefix) {
    for (int i=0;i<slots.length;i++) {
      String key = new StringBuffer(String.valueOf(prefix)).append(i).toString();
      if (props.containsKey(key)) {
        // Keys are removed as they are read, so props is left holding only the entries this item
        // did not use.
        setField(i, props.remove(key),0);
      }
    }

    String nl = (String)props.remove(new StringBuffer(String.valueOf(prefix)).append("news.length").toString());
    if (nl==null) return;

    // A non-numeric value makes parseInt throw NumberFormatException.
    int length = Integer.parseInt(nl);

    if (length==0) return;

    putValue("news.length", new Integer(length));
    for (int i=0;i<length;i++) {
      String s = (String)props.remove(new StringBuffer(String.valueOf(prefix)).append("news.title.").append(i).toString());
      if (s!=null) {
        putValue(new StringBuffer("news.title.").append(i).toString(), s);
      }
      s = (String)props.remove(new StringBuffer(String.valueOf(prefix)).append("news.url.").append(i).toString());
      if (s!=null) {
        putValue(new StringBuffer("news.url.").append(i).toString(), s);
      }
    }
  }

/** Returns the cached item for the symbol, creating it if needed. */
  public static final QuoteItem getOrCreate(String symbol, String name) {
    int p = symbol.indexOf('.');
    int q = symbol.lastIndexOf('.');
    // Only symbols with two or more dots carry an exchange, taken from between the first and the
    // last dot, so "X.Y.Z" gives exchange "Y" and country "z".
    String exchange = p!=q ? symbol.substring(p+1, q) : null;
    String base = (p==-1 ? symbol : symbol.substring(0, p)).toUpperCase();
    // With no dot, a five-letter base ending in 'X' gets market 13 and any other gets 11: "VFINX"
    // gives 13 and "IBM" gives 11.
    int market = p!=-1 ? AppUtils.indexOfObject(COUNTRY_CODES,
      symbol.substring(q+1).toLowerCase()) :
        (base.length()==5 && base.charAt(4)=='X' ? 13 : 11);
    String s = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(base)).
      append(exchange!=null ? new StringBuffer(String.valueOf('.')).
        append(exchange).toString() : "").append('.').toString())).
          append(COUNTRY_CODES[market]).toString().toUpperCase();
    QuoteItem item = (QuoteItem)cache.get(s);
    if (item==null) {
      // The name is used only when the item is created; later calls with the same key return the
      // cached item unchanged.
      cache.put(s, item = new QuoteItem(base, name, market, exchange));
    }
    return item;
  }

  public final Object get(Object key) {
    return values.get(key);
  }

  public final void deleteObserver(Observer observer) {
    super.deleteObserver(observer);
    if (observer instanceof Stock || observer instanceof ForexWatch) {
      QuoteSource.release(this);
    }
    else if (observer instanceof QGList) {
      NewsSource.release(this);
      ChartSource.release(this, observer);
    }
    else if (observer instanceof IndexedObserver) {
      ChartSource.release(this, observer);
    }
  }

  public final boolean containsKey(Object key) {
    return values.containsKey(key);
  }

  public final void addObserver(Observer observer) {
    super.addObserver(observer);
    if (observer instanceof Stock || observer instanceof ForexWatch) {
      // QGList must be tested before IndexedObserver: it is passed as one, so it would otherwise
      // never attach news.
      QuoteSource.attach(this, observer);
    }
    else if (observer instanceof QGList) {
      NewsSource.attach(this, (QGList)observer);
      ChartSource.acquire(this, (QGList)observer);
    }
    else if (observer instanceof IndexedObserver) {
      ChartSource.acquire(this, (IndexedObserver)observer);
    }
    else System.out.println("Ooops! in DBItem.addObserver("+observer+")");
  }

  private QuoteItem(String symbol, String name, int market, String exchange) {
    this.symbol = symbol;
    this.exchange = exchange!=null ? exchange.toUpperCase() : null;
    this.market = market;
    // Market 12 gets one slot per CURRENCY_NAMES entry and stores its name in slot 9; other
    // markets use slot 29 and store the symbol in slot 23.
    slots = new Measurement[this.market==12 ?
      CURRENCY_NAMES.length : COLUMN_HEADERS.length];
    if (name!=null) {
      setField(this.market==12 ? 9 : 29, name,0);
    }
    if (this.market!=12) {
      setField(23, this.symbol,0);
    }
    // Needed because setField refreshes the name only for slot 29.
    refreshDisplayName();
  }
}
