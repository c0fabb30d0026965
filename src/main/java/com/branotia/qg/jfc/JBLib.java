package com.branotia.qg.jfc;

import javax.swing.JTextField;

/**
 * Text fields for numbers; reading one that holds no number throws NumberFormatException.
 */
public class JBLib
{
    public static class FloatTextField extends JTextField
    {
        public final float getFloatValue()
        {
            // Surrounding spaces are allowed; empty text throws. "NaN" and exponent forms such as
            // "1e3" are accepted.
            return Float.valueOf(getText().trim()).floatValue();
        }
    }

    public static class IntegerTextField extends JTextField
    {
        public final int getIntValue()
        {
            // No decimals or grouping; a value outside the int range throws.
            return Integer.parseInt(getText().trim());
        }
    }
}
