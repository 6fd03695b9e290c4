package com.ds.enovia.XPG.Event;

/**
 * Errors raised when objects are exchanged with XPDM: an id and a message each.
 */
public enum XPGError {
	SendToXPDMError_54(54, "The type of the objects could not be found"),
	SendToXPDMError_441(441, "The gateway refused the event"),
	SendToXPDMError_442(442, "Cannot reach the gateway"),
	SendToXPDMError_443(443, "The event could not be sent"),
	SendToXPDMError_445(445, "Local-Gateway-URL is blank in XPGAdapterConfig.properties");

	private final int mErrorID;
	private final String mMessage;

	private XPGError(int errorID, String message) {
		mErrorID = errorID;
		mMessage = message;
	}

	/**
	 * Gives the id and the message of the error, as they are written in the logs.
	 * @return	The id and the message of the error
	 */
	public String getErrorIDandMsgForLogging() {
		return "XPG error " + mErrorID + ": " + mMessage;
	}
}
