/*
 * Holds one displayed quote value with its display text, raw text, numeric form and the time it
 * was set. setValue chooses a parse by the argument's type or by the characters in a string,
 * derives number and text, and then compares against the previous number to set trend to 1, -1 or
 * 0. Float.MIN_VALUE in number marks a non-numeric value, and compareTo and formatPrecision check
 * for it.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;

public class Measurement implements Constants, Comparable {

  public Object value;
  public String text = "";
  public String rawText;
  /**
   * Float.MIN_VALUE is the smallest positive float, not a negative one, and serves as the
   * no-number marker.
   */
  public float number = Float.MIN_VALUE;
  public float previousNumber = Float.MIN_VALUE;
  public long timestamp;
  public int trend = 0;

  /**
   * A null value is appended as "null".
   */
  public final void appendProperty(StringBuffer buffer, String property_name) {
    buffer.append(property_name)
    .append("=")
    .append(this.value)
    .append('\n');
  }

  /**
   * Cuts the text after precision characters past the first period, without rounding: "12.3456"
   * with precision 2 gives "12.34". The text is returned whole if it has no period or too few
   * decimals, if the value is non-numeric, or if precision is -1.
   */
  public final String formatPrecision(int precision) {
    String buffer = this.text;
    if (this.number != Float.MIN_VALUE && precision != -1) {
      int posPeriod = buffer.indexOf('.');
      if (posPeriod != -1 && posPeriod + precision < buffer.length())
        return buffer.substring(0, posPeriod + precision + 1);
    }
    return buffer;     
  }

  public final String toString() {
    return formatPrecision(2);
  }

  public final Object setValue(Object new_value, long timestamp) {
    Object old = this.value;
    this.timestamp = timestamp;
    this.value = new_value;
    // Saved before any branch runs, so trend compares against the previous call: 10 followed by 12
    // gives trend 1.
    this.previousNumber = this.number;
    // Number types other than Float and Integer update number but keep the old text and rawText.
    if (new_value instanceof Number) {
      this.number = ((Number)new_value).floatValue();
      // autoformat floating-point decimal
      if (new_value instanceof Float) {
        this.text = AppUtils.groupedFormat.format(this.number);
        this.rawText = AppUtils.formatFraction(number);
      }
      else
      // autoformat integer amounts
      if (new_value instanceof Integer)
        this.text = this.rawText = AppUtils.formatInt((int)this.number);
    }
    else
    // fraction
    if (new_value instanceof String && ((String)new_value).indexOf('/') != -1)
      try {
        // The value is replaced by the Float result, while rawText keeps the original fraction
        // text.
        this.number = AppUtils.parseFraction((String)new_value);
        this.text = AppUtils.groupedFormat.format(this.number);
        this.value = new Float(this.number);
        this.rawText = (String)new_value;
      }
      catch (Exception e) {
        this.number = Float.MIN_VALUE;
        this.text =
        this.rawText = new_value.toString();
      }
    else
    // integer
    if (new_value instanceof String && ((String)new_value).indexOf(',') != -1)
      try {
        // This branch is tested before the '.' branch, so a string with both a comma and a period
        // is parsed here.
        this.value = AppUtils.integerFormat.parse((String)new_value);
        this.number = ((Number)this.value).floatValue();
        this.text =
        this.rawText = (String)new_value;
        }
      catch (ParseException e) {
        this.number = Float.MIN_VALUE;
        this.text =
        this.rawText = new_value.toString();
        }
    else
    // float
    if (new_value instanceof String && ((String)new_value).indexOf('.') != -1)
      try {
        this.value = Float.valueOf((String)new_value);
        this.number = ((Number)this.value).floatValue();
        this.text = AppUtils.groupedFormat.format(this.number);
        this.rawText = AppUtils.formatFraction(this.number);
      }
      catch (NumberFormatException e) {
        this.text =
        this.rawText = new_value.toString();
        this.number = Float.MIN_VALUE;
      }
    else
    // integer
    if (new_value instanceof String && ((String)new_value).length() > 0 && Character.isDigit(((String)new_value).charAt(((String)new_value).length()-1)))
      try {
        // Only the local variable becomes an Integer; this.value keeps the original string.
        new_value = Integer.valueOf((String)new_value);
        this.number = ((Integer)new_value).intValue();
        this.text =
        this.rawText = AppUtils.integerFormat.format(this.number);
      }
      catch (NumberFormatException e) {
        this.text =
        this.rawText = new_value.toString();
        this.number = Float.MIN_VALUE;
      }
    else
    // dates
    if (new_value instanceof Date) {
      String s = AppUtils.formatDuration(((Date)new_value).getTime());
      this.rawText = s;
      this.text = s;
      this.value = s;
      this.number = Float.MIN_VALUE;
    }
    else {
      // An empty string ends up here. A null argument throws NullPointerException here, after
      // value and timestamp have already changed.
      this.text
      = this.rawText = new_value.toString();
      this.number = Float.MIN_VALUE;
    }

    // set trend indicator: none unless both values are numbers
    if (this.number == Float.MIN_VALUE || this.previousNumber == Float.MIN_VALUE)
      this.trend = 0;
    else
    if (this.number > this.previousNumber)
      this.trend = 1;
    else
    if (this.number < this.previousNumber && this.number != Float.MIN_VALUE)
      this.trend = -1;
    else
      this.trend = 0;

    return old;
  }

  /**
   * A negative timestamp never goes stale. A timestamp of 0, which the no-argument constructor
   * leaves, reads as stale.
   */
  public final boolean isStale() {
    if (this.timestamp < 0L)
      return false;
    long c = System.currentTimeMillis();
    // stale after 15 minutes
    return this.timestamp >= 0L && (this.timestamp + 900000L) < c;
  }

  public final float getNumber() {
    return this.number;
  }

  /**
   * Null sorts below everything. Two numeric values compare by number. Otherwise the full text is
   * compared with the other value's toString, which is cut to two decimals.
   */
  public final int compareTo(Object another) {
    if (another == null)
      return 1;
    float num2;
    if (this.number != Float.MIN_VALUE && (num2 = ((Measurement)another).getNumber()) != Float.MIN_VALUE) {
      if (this.number < num2)
        return -1;
      else if (this.number > num2)
        return 1;
      else
        return 0;
    }
    return this.text.compareTo(another.toString());
  }

  public Measurement(Object new_value, long timestamp) {
    this.setValue(new_value, timestamp);
  }

  public Measurement() {
  }
}
