package com.oroinc.text.regex;

/**
 * Thrown when a pattern is passed to a regexp compiler that it does not
 * understand.
 */
public class MalformedPatternException
        extends Exception {
    /**
     * Constructs a MalformedPatternException with the specified message.
     *
     * @param s The description of the exception.
     */
    public MalformedPatternException(final String s) {
        super(s);
    }
}
