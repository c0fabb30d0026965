/*
 * Signals an SMTP protocol failure as an IOException carrying only a message.
 */
package com.branotia.qg.util;

import java.io.IOException;

/** Smtp Protocol Exception */
public class SmtpProtocolException extends IOException {
	public SmtpProtocolException(String msg) {
		super(msg);
	}
}
