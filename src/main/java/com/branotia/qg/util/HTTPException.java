package com.branotia.qg.util;

import java.io.IOException;

/**
    The <code>HTTPException</code> describes an HTTP failure together with its response code.
*/
public class HTTPException extends IOException {
    /** HTTP server response code. */
  	public int code;
  	
    /** Constructs an <code>HTTPException</code> and sets a detail message.
        @param   msg     the detail message.
        @param   aCode   the response code.
    */
    public HTTPException(String msg, int aCode) {
    	super(msg);
        // The response code is kept apart from the message, so it can be read as a number.
        code = aCode;
    }
}
