package com.ds.enovia.XPG.Event;

/**
 * Thrown when objects cannot be exchanged with XPDM. It carries the error, and its message is the error's id
 * and message.
 */
public class XPGServerException extends Exception {

	private static final long serialVersionUID = 1L;

	/* The error that stopped the exchange */
	public final XPGError mXPGError;

	/**
	 * @param error	The error that stopped the exchange
	 */
	public XPGServerException(XPGError error) {
		super(error.getErrorIDandMsgForLogging());
		mXPGError = error;
	}
}
