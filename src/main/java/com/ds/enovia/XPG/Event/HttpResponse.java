package com.ds.enovia.XPG.Event;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The answer of the gateway to an http request: its code and its body, which is in properties form.
 */
public class HttpResponse {

	private final int mResponseCode;
	private final String mResponseString;

	/**
	 * @param responseCode		Http code of the answer
	 * @param responseString	Body of the answer
	 */
	public HttpResponse(int responseCode, String responseString) {
		mResponseCode = responseCode;
		mResponseString = responseString;
	}

	/**
	 * @return	The http code of the answer
	 */
	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * @return	The body of the answer
	 */
	public String getResponseString() {
		return mResponseString;
	}

	/**
	 * Gives the id that the gateway gave to the event: the EventId entry of the body.
	 * @return	The id of the event, or null if the body has none
	 */
	public String getEventID() {
		Properties body = new Properties();
		try {
			body.load(new StringReader(mResponseString));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return body.getProperty("EventId");
	}
}
