package com.ds.enovia.XPG.Event;

/**
 * Constants of the XPG event utility.
 */
public class XPGConstants {

	/* Http response code of the gateway when it has taken an event */
	public static final Integer HTTP_RESPONSE_OK = Integer.valueOf(200);
}
