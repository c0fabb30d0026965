package com.oroinc.text.regex;

import java.io.Serializable;

/**
 * Compiled form of a Perl5 regular expression.
 */
public final class Perl5Pattern
        implements Serializable, Cloneable{
	public String _expression;
    
    /** The compiled program.
     */
    public char[] _program;
    public int _back;
    public int _numParentheses;
    public int _minLength;
    public boolean _isExpensive;

    public int _options;

    /** A string that must be included in the input in order for a match to occur.
     */
    public char[] _mustString;

    public int _mustUtility;

    public int _startClassOffset;

    public char[] _startString;

    public int _anchor;

    public boolean _isCaseInsensitive;

}
