package com.ds.enovia.XPG.AdaptorInfra.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the loggers of the XPG adaptor infrastructure.
 */
public class LoggerUtil {

	/**
	 * @param clazz	The class that logs
	 * @return		The logger of that class
	 */
	public static Logger getAdaptorInfraServerLogger(Class<?> clazz) {
		return LoggerFactory.getLogger(clazz);
	}
}
