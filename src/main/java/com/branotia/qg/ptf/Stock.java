package com.branotia.qg.ptf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import unnamed.Alert;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.Measurement;
import unnamed.QuoteItem;
import unnamed.Trade;

/** Stock class
    object representing a common stock.
*/
public class Stock extends Observable
                   implements Cloneable, Comparable, Observer,
                   Constants, PropertyChangeListener, VetoableChangeListener {
	/** Quote data for this stock.
	 */
	public final QuoteItem quote;
	
	/** Additional per-position slots (fields 24 to 28). */
	public final Measurement[] slots = new Measurement[5];
	
    /** Trades (transactions) list.
     *
     */
    public final Vector trades = new Vector();

    /** Alerts.
    */
    public final Vector alerts = new Vector();

    /** Total quantity. */
    public float quantity = 0;
    /** Average cost. */
    public float averageCost = 0;
    /** Total unrealized profit/loss. */
    public float unrealized = 0;
    /** Total realized profit/loss. */
    public float realized = 0;
    /** Total Value */
    public float value = 0;
    /** Total p/l. */
    public float total = 0;

    /**
     * Object.clone is shallow, so a clone shares the quote, the slots array and both vectors with
     * this stock.
     */
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** Adds a trade or an alert and updates the totals.
    */
    public final boolean addItem(Object item) {
        return addItem(item, true);
    }

    /** Adds a trade or an alert; totals are recalculated and announced only when
        <CODE>recalculate</CODE> is set.
    */
    public final boolean addItem(Object item, boolean recalculate) {
        if (item instanceof Trade) {
            // Duplicates are found through equals and skipped. The method still returns true.
            if (!trades.contains(item)) {
                trades.addElement((Trade)item);
                if (recalculate) {
                    updateTotals();
                    updateUnrealized(true);
                    try {
                        // Fired only after the totals and unrealized P/L are current. A veto is
                        // printed; the trade stays added.
                        AppUtils.vetoSupport.fireVetoableChange("Result", null, this);
                    } catch (PropertyVetoException x) {
                        x.printStackTrace();
                    }
                }
            }
        } else if (item instanceof Alert) {
            if (!alerts.contains(item)) {
                alerts.addElement((Alert)item);
            }
        }
        return true;
    }


    /** Removes a trade or an alert.
        Removing the last trade clears the position fields.
    */
    public final boolean removeItem(Object item) {
        // Returns true in every case, including for a trade that was never added.
        if (item instanceof Trade && trades.contains(item)) {
            trades.removeElement(item);
            if (trades.isEmpty()) {
                // Clears the position fields 24 to 27. The comment in field 28 is kept.
                setValue(24, null);
                setValue(25, null);
                setValue(27, null);
                setValue(26, null);
                quantity = averageCost = unrealized = realized = value = total = 0;
                return true;
            }
        } else if (item instanceof Alert) {
            alerts.removeElement(item);
            return true;
        } else {
            return true;
        }

        updateTotals();
        updateUnrealized(true);

        return true;
    }

    public Stock(String sKey, Properties settings, String prefix) {
        this(AppUtils.urlDecode(sKey));
        // Keys use the raw sKey. Entries are read by consecutive index from 0, and the first
        // missing index ends the list.
        String alertPrefix = prefix + sKey + "|alert" + '|';
        for (int i = 0; settings.containsKey(alertPrefix + i + "|action"); ++i) {
            new Alert(this, settings, alertPrefix + i + '|');
        }
        String tradePrefix = prefix + sKey + "|trade" + '|';
        for (int i = 0; settings.containsKey(tradePrefix + i + "|date"); ++i) {
            // Recalculation is off so each loaded trade fires no event. Totals are computed once
            // at the end.
            addItem(new Trade(this, settings, tradePrefix + i + '|'), false);
        }

        String commentKey = prefix + sKey + "|comment";
        if (settings.containsKey(commentKey)) {
            // The comment key is removed from settings as it is read.
            setValue(28,
                     new Measurement(AppUtils.urlDecode((String)settings.remove(commentKey)), 0L));
        }

        updateTotals();
        updateUnrealized(true);
    }

    /** Saves this stock.
     */
    public final void save(Properties settings, String prefix) {
        // Triggered alerts are not saved.
        for (int i = 0, n = alerts.size(); i < n; ++i) {
            Alert el = (Alert)alerts.elementAt(i);
            if (!el.triggered) {
                el.save(settings, prefix + "alert" + '|' + i + '|');
            }
        }
        for (int i = 0, n = trades.size(); i < n; ++i) {
            ((Trade)trades.elementAt(i)).save(settings, prefix + "trade" + '|' + i + '|');
        }
        // field 28 holds the comment
        if (slots[4] != null) {
            // Field 28 is slots[4]. The value is URL-encoded here and decoded by the loading
            // constructor.
            settings.put(prefix + "comment",
                         URLEncoder.encode(getSlot(28).toString()));
        }
    }

    public final void vetoableChange(PropertyChangeEvent e) {
    }


    /** Update totals.
    */
    private final void updateTotals() {
        // With no trades, the totals and slots keep their last values. removeItem clears them
        // itself.
        if (trades.isEmpty()) {
            return;
        }

        value = 0;
        total = 0;
        averageCost = realized = quantity = 0;
        // One timestamp is shared by all four slots written below.
        long timeStamp = System.currentTimeMillis();

        int idx;

        // calc per-trade info.
        for (AppUtils.sortVector(trades), idx = 0; idx < trades.size(); ++idx) {
            Trade actual = (Trade)trades.elementAt(idx);
            // 1|2|16 selects bits 0, 1 and 4, so only trade types 0, 1 and 4 count. The shift uses
            // type mod 32.
            if (((1 << actual.type) & (1 | 2 | 16)) == 0) {
                continue;
            }
            // The trade flips the sign of the position. Example: holding 100 at 10 and selling 150
            // at 12 realizes 200 and leaves -50 at cost 12.
            if (Math.abs(actual.quantity) > Math.abs(quantity) &&
                Math.abs(actual.quantity) > Math.abs(quantity + actual.quantity)) {
                // realized p/l changes (opened an opposite position)
                realized += quantity * (actual.price - averageCost);
                // mudou nosso custo medio.
                averageCost = actual.price;
            } else {
                // caso contrario, atualizar o custo medio somando uma fracao.
                if (Math.abs(quantity + actual.quantity) < Math.abs(quantity)) {
                    // realized p/l changes (closed part of the position)
                    realized += actual.quantity * (averageCost - actual.price);
                } else {
                    // Weighted average. Example: 100 at 10 plus 50 at 13 gives (1000 + 650) / 150
                    // = 11.
                    averageCost = (averageCost * quantity + actual.price * actual.quantity) /
                                  (actual.quantity + quantity);
                }
            }

            // altera a quantidade...
            quantity += actual.quantity;
        }
        value = averageCost * quantity;
        // Uses the previous unrealized amount, which is why every caller runs updateUnrealized
        // next.
        total = realized + unrealized;
        setValue(24, new Measurement(new Float(quantity), timeStamp));
        setValue(25, new Measurement(new Float(averageCost), timeStamp));
        // Value and total are truncated to whole numbers here.
        setValue(26, new Measurement(new Integer((int)value), timeStamp));
        setValue(27, new Measurement(new Integer((int)total), timeStamp));
    }


    /** Update unrealized P/L.
    */
    private final void updateUnrealized(boolean force) {
        if (trades.isEmpty()) {
            return;
        }
        // latest quoted price
        Measurement slot = quote.slots[1];
        float ask = (slot != null)? slot.getNumber(): 0;

        // check whether we should set PnL for this position.
        if (ask == 0 ||
                (!force &&
                ((slot == null || slot.trend == 0)))) {
            return;
        }

        long timeStamp = System.currentTimeMillis();
        // Example: price 12, average 10 and quantity 50 give 100.
        unrealized = (ask - averageCost) * quantity;
        total = realized + unrealized;
        setValue(27, new Measurement(new Integer((int)total), timeStamp));
    }

    /** Returns a string representation (a name) of this stock.
    */
    public final String toString() {
        return quote.displayName +
                ((trades.size() > 0)? " (" + trades.size() + ')': "");
    }

    /** Hash code based on the key of this stock.
    */
    public final int hashCode() {
        // Hash and equality both use key(), so they stay consistent.
        return key().hashCode();
    }

    public final boolean equals(Object obj) {
        return (obj instanceof Stock)  &&
                key().equals(((Stock)obj).key());
    }

    /** Returns the display name.
    */
    public final String getName() {
        return quote.displayName;
    }

    /** Builds the key: symbol, optional exchange and market name, separated by dots.
    */
    public final String key() {
        // The market must be a valid index into COUNTRY_CODES.
        return quote.symbol
                + (quote.exchange != null ? "." + quote.exchange : "")
                + '.' + Constants.COUNTRY_CODES[quote.market];
    }

    /** Check whether a category is available.
    */
    public final boolean hasField(String fName) {
        return quote.containsKey(fName);
    }

    /** Returns the trades of the given type, followed by a new trade of that type.
    */
    public final Vector getTrades(int type) {
        Vector list = new Vector();

        for (int idx = 0, n = trades.size(); idx < n; ++idx) {
            Trade t = (Trade)trades.elementAt(idx);
            if (t.type == type) {
                list.addElement(t);
            }
        }
        // A fresh trade of the type is always appended, so the list holds one more entry than the
        // matches.
        list.addElement(new Trade(this, type));
        return list;
    }

    /** Compare this stock with another object by market.
        @return
        <UL><LI> negative if this stock's market sorts before the other's.
        <LI> 0 if both are in the same market
        <LI> positive if this stock's market sorts after the other's
        </UL>
    */
    public final int compareTo(Object other) {
        Stock otherStock = (Stock)other;
        // Orders by market only, so stocks in the same market compare as 0 even when equals is
        // false.
        if (quote.market < otherStock.quote.market) {
            return -1;
        } else if (quote.market > otherStock.quote.market) {
            return 1;
        } else {
            return 0;
        }
    }

    /** Returns the position of the specified trade among the trades of its type.
        @return -1 if <CODE>other</CODE> is not found in the trades vector,
        zero or positive otherwise.
    */
    public final int indexOfTrade(Trade other) {
        // Counts only trades of the same type and matches by identity, not equals.
        int i = -1;

        for (int n = trades.size(), j = 0; j < n; ++j) {
            Trade el = (Trade)trades.elementAt(j);
            if (el.type == other.type) {
                ++i;
                if (el == other) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Creates a stock for the given symbol.
    */
    public Stock(String key) {
        this(key, null);
    }

    /** Creates a stock for the given symbol and exchange.
    */
    public Stock(String symbol, String qExchange) {
    	// Registers for quote changes, so "Last" updates reach propertyChange. The listener is
    	// removed in finalize.
    	quote = QuoteItem.getOrCreate(symbol, qExchange);
    	
    	quote.changeSupport.addPropertyChangeListener(this);
    }


    public final Object getSlot(int idx) {
        // fields 24 to 28 belong to the position, the others to the quote
        if ((0x1f000000L & (1 << idx)) != 0L) {
            return slots[idx - 24];
        } else {
            return quote.slots[idx];
        }
    }

    public final Object getValue(String fieldName) {
    	return quote.get(fieldName);
    }

    public final Object setValue(int field, Object value) {
        if ((0x1f000000L & (1 << field)) != 0L) {
    		// The value must be a Measurement or null, otherwise the cast throws.
    		slots[field - 24] = (Measurement) value;
    		return value;
    	} else {
    		return quote.setField(field, value, 0L);
    	}
    }

    public final void propertyChange(PropertyChangeEvent pce) {
    	// Compares by reference, so the name must be the same interned String as the literal.
    	if (pce.getPropertyName() == "Last") {
        	updateUnrealized(true);
    	}
    }

    public void finalize() throws Throwable {
        quote.changeSupport.removePropertyChangeListener(this);
        System.out.println(this + " finalize() called");
    }


    public final void update(Observable obj, Object message) {
        // Without setChanged, notifyObservers would send nothing.
        setChanged();
        if (message instanceof QuoteItem) {
        	// broadcast changes.
            notifyObservers(this);
            fireAlerts();
        } else {
        	// disregard these kind of messages.
            if ("news.length".equals(message) || "QG_chart".equals(message)) {
                return;
            }
            notifyObservers(message);
        }
    }

	private final void fireAlerts() {
		for (Enumeration i = alerts.elements(); i.hasMoreElements(); ) {
			Alert item = (Alert)i.nextElement();
			// Each alert fires at most once. A null from checkTriggers means nothing matched.
			Vector messages = item.triggered ? null : item.checkTriggers();
			if (item.triggered || messages == null) {
				continue;
			}
			for (Enumeration e = messages.elements(); e.hasMoreElements(); ) {
				// bit 2: beep, bit 4: e-mail, bit 1: popup
				if ((item.action & 2) != 0) {
					try {
						// The beep bit is tested once per message, so each message blocks the
						// caller about 400 ms for three beeps.
						for (int c = 0; c < 3; ++c) {
							if (c > 0) {
								Thread.sleep(200);
							}
							AppUtils.toolkit.beep();
						}
					} catch (Exception x) {
						x.printStackTrace();
					}
				}
				String msg = (String)e.nextElement();
				if ((item.action & 4) != 0) {
					AppUtils.sendMail(AppUtils.settings.getProperty("alert.e-mail"), msg, AppUtils.settings.getProperty("mail.relay"),
										"QGMailer v1");
				}
				if ((item.action & 1) != 0) {
					try {
						AppUtils.vetoSupport.fireVetoableChange("alert.notify", null, msg);
					} catch (PropertyVetoException x) {
						x.printStackTrace();
					}
				}
			}
			// Set after all messages are sent. This also keeps the alert from being saved.
			item.triggered = true;
		}
	}
}
