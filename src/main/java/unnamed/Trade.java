/*
 * Represents one transaction on a Stock, whose kind is an index into TYPE_NAMES. Table code reads
 * and edits it cell by cell through getValueAt and setValueAt, keyed on COLUMN_NAMES strings. It
 * is saved to and restored from Properties under a caller-given key prefix. Each setter fixes the
 * value's sign by type and reruns validate, which registers the trade with its Stock once the
 * fields that type needs are non-zero. Trades sort by date.
 */
package unnamed;

import com.branotia.qg.ptf.Stock;

import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

/**
 * A single transaction on a stock, one of the kinds in TYPE_NAMES.
 */

public class Trade implements Comparable, Cloneable, Constants
{
    public float	price;
    /**
     * Stored negative for Buy, Sell and Misc. Fee, and positive otherwise.
     */
    public float	amount;
    /**
     * Stored negative only for Sell; getValueAt shows it unsigned.
     */
    public float	quantity;
    public Date		date;
    public final Stock stock;

    /**
     * Index 0..5 into TYPE_NAMES; the constructor does not range-check it.
     */
    public int		type;
    public String	dateText;
    public boolean	valid;

    public static final String TYPE_NAMES[] = { "Buy", "Sell", "Dividend", "Misc. Fee", "Stock Split", "Cash" };

    /**
     * Used only as row selectors into COLUMN_NAMES. Equal literals are one interned instance, so
     * COLUMN_NAMES[BUY][1] is the same object as every row's "Date".
     */
    public static final int BUY = 0, DIVIDEND = 2;
    public static final String COLUMN_NAMES[][] = { { "Label", "Date", "Quantity", "Price", "Commission" }, { "Label", "Date", "Quantity", "Price", "Commission" }, { "Label", "Date", "Amount" }, { "Label", "Date", "Amount" }, { "Label", "Date", "Quantity" }, { "Label", "Date", "Amount" } };
    static {
	final String[][] TOOLTIP_STRINGS = { { "", "Modify the date of the purchase", "Enter the number of shares purchased", "Enter the purchase price", "Enter the trade commission" }, { "", "Modify the date of the sale", "Enter the number of shares sold", "Enter the sale price", "Enter the trade commission" }, { "", "Modify the dividend's date", "Enter the amount received" }, { "", "Modify the fee's date", "Enter the fee amount" }, { "", "Modify the stock split's date", "Enter the number of shares received" } };
    }

    public final void save(Properties p, String pre) {
	p.put(pre + "type", Integer.toString(type));
	p.put(pre + "date", Long.toString(date.getTime()));
	p.put(pre + "price", Float.toString(price));
	p.put(pre + "amount", Float.toString(amount));
	p.put(pre + "quant", Float.toString(quantity));
    }

    // Bit masks select trade types by index: buy/sell need quantity and price,
    // dividend/fee/cash need an amount, stock split needs a quantity.
    private final boolean validate() {
	if(((1 << type) & 3) != 0 && quantity != 0.0F && price != 0.0F || ((1 << type) & 0x2c) != 0 && amount != 0.0F || ((1 << type) & 16) != 0 && quantity != 0.0F) {
	    // Runs on every passing setter call, so an already valid trade is handed to addItem again
	    // on each later edit.
	    stock.addItem(this);
	    return valid = true;
	} else return valid = false;
    }

    public final String toString() {
	if(!valid) return "New " + TYPE_NAMES[type];
	else return new StringBuffer().append(TYPE_NAMES[type]).append(" #").append(stock.indexOfTrade(this)).toString();
    }

    public final boolean setQuantity(float new_quantity) {
	quantity = Math.abs(new_quantity);
	// True only for type 1 (Sell): selling 100 shares stores -100.
	if(((1 << type) & 1) == 0 && ((1 << type) & 2) != 0) quantity = -quantity;
	return validate();
    }

    public final boolean setPrice(float new_price) {
	price = new_price;
	return validate();
    }

    public final void setDate(String new_date) throws ParseException {
	// If parsing throws, neither date nor dateText changes.
	date = AppUtils.dateFormat.parse(new_date);
	dateText = new_date;
    }

    public final boolean setAmount(float new_amount) {
	amount = Math.abs(new_amount);
	// Mask 0xb selects Buy, Sell and Misc. Fee, so a 9.95 commission is stored as -9.95.
	if(((1 << type) & 0xb) != 0) amount = -amount;
	return validate();
    }

    public final Object setValueAt(Object column, Object value) throws ParseException {
	getValueAt(column);
	// Columns match by reference (==), so callers must pass the COLUMN_NAMES instances or equal
	// literals; a built equal string falls through to the message and null. Quantity, price and
	// amount edits return the validation Boolean, and date edits return null.
	if(value == null) return null;
	else if(column == COLUMN_NAMES[BUY][1]) { setDate((String) value); return null; } else if(column == COLUMN_NAMES[BUY][2]) return new Boolean(setQuantity(((Float) value).floatValue()));
	else if(column == COLUMN_NAMES[BUY][3]) return new Boolean(setPrice(((Float) value).floatValue()));
	else if(column == COLUMN_NAMES[BUY][4] || column == COLUMN_NAMES[DIVIDEND][2]) return new Boolean(setAmount(((Float) value).floatValue()));
	System.out.println("setValueAt() shouldn't be there 2");
	return null;
    }

    public final Object getValueAt(Object col) {
	if(col == COLUMN_NAMES[BUY][0]) return toString();
	else if(col == COLUMN_NAMES[BUY][1]) return dateText;
	else if(col == COLUMN_NAMES[BUY][2]) return quantity == 0.0F ? null : new Float(Math.abs(quantity));
	else if(col == COLUMN_NAMES[BUY][3]) return price == 0.0F ? null : new Float(price);
	else if(col == COLUMN_NAMES[BUY][4] || col == COLUMN_NAMES[DIVIDEND][2]) return amount == 0.0F ? null : new Float(Math.abs(amount));
	else { System.out.println("Trade.get(" + col + ") returning null"); return null; }
    }

    public final int compareTo(Object trade) {
	Date d2 = ((Trade) trade).date;
	if(date.after(d2)) return 1;
	else if(date.before(d2)) return -1; else return 0;
    }

    public Trade(Stock stock, Properties p, String pre) {
	// Reads the keys save writes and removes them from p; a missing key passes null to a parser
	// and throws. valid is set without validate, so addItem is not called here.
	this(stock, Integer.parseInt((String) p.remove(pre + "type")));
	date = new Date(Long.parseLong((String) p.remove(pre + "date")));
	// dateText is not saved; it is rebuilt from the timestamp.
	dateText = AppUtils.dateFormat.format(date);
	price = Float.valueOf((String) p.remove(pre + "price")).floatValue();
	quantity = Float.valueOf((String) p.remove(pre + "quant")).floatValue();
	amount = Float.valueOf((String) p.remove(pre + "amount")).floatValue();
	valid = true;
    }

    public Trade(Stock new_stock, int new_type) {
	date = new Date();
	price = amount = quantity = 0.0F;
	valid = false;
	dateText = AppUtils.dateFormat.format(date);
	stock = new_stock;
	type = new_type;
    }

}
