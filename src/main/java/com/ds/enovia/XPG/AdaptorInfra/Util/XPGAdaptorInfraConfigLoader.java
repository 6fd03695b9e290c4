package com.ds.enovia.XPG.AdaptorInfra.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;

/**
 * The XPG adaptor configuration: XPGAdapterConfig.properties, loaded once from the classpath.
 */
public class XPGAdaptorInfraConfigLoader {

	private static final String CONFIG_FILE = "XPGAdapterConfig.properties";
	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraConfigLoader.class);
	private static XPGAdaptorInfraConfigLoader _instance = null;
	private final Properties mProperties = new Properties();

	private XPGAdaptorInfraConfigLoader() throws IOException {
		try (InputStream in = XPGAdaptorInfraConfigLoader.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
			if (null == in) throw new FileNotFoundException(CONFIG_FILE + " is not on the classpath");
			mProperties.load(in);
		}
	}

	/**
	 * Gives the configuration, loading it on the first call.
	 * @return	The configuration
	 * @throws IOException	if the configuration file is missing or cannot be read
	 */
	public static synchronized XPGAdaptorInfraConfigLoader getInstance() throws IOException {
		if (null == _instance) {
			logger.debug("Loading " + CONFIG_FILE + " ...");
			_instance = new XPGAdaptorInfraConfigLoader();
		}
		return _instance;
	}

	/**
	 * @param key	Name of a configuration entry
	 * @return		Its value, or null if the entry is absent
	 */
	public String getProperty(String key) {
		return mProperties.getProperty(key);
	}
}
