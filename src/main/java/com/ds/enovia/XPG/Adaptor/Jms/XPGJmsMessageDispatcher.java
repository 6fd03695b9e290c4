package com.ds.enovia.XPG.Adaptor.Jms;

import com.ds.enovia.XPG.AdaptorInfra.Util.LoggerUtil;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraConfigLoader;
import com.ds.enovia.XPG.Event.XPGError;
import com.ds.enovia.XPG.Event.XPGServerException;

import jakarta.jms.Connection;
import jakarta.jms.MapMessage;
import jakarta.jms.Session;

import java.util.Properties;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.slf4j.Logger;

/**
 * Sends XPG events by JMS to the broker of XPGAdapterConfig.properties (JMS-Broker-URL).
 */
public class XPGJmsMessageDispatcher {

	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGJmsMessageDispatcher.class);
	private static XPGJmsMessageDispatcher _instance = null;

	/**
	 * @return	The dispatcher
	 */
	public static synchronized XPGJmsMessageDispatcher getInstance() {
		if (null == _instance) _instance = new XPGJmsMessageDispatcher();
		return _instance;
	}

	/**
	 * Sends an event as one MapMessage that holds every property of the event, with EventName and TargetSiteIds
	 * also set as message properties.
	 * @param gateways	Target gateways of the event
	 * @param eventName	Name of the event
	 * @param props		Properties of the event
	 * @param queueName	Queue to send to; if null, the JMS-Queue of the configuration
	 * @return			true once the event is sent
	 * @throws XPGServerException	if the event cannot be sent
	 */
	public boolean sendMapMessage(String gateways, String eventName, Properties props, String queueName) throws XPGServerException {
		logger.debug("Entering sendMapMessage() ...");
		try {
			XPGAdaptorInfraConfigLoader config = XPGAdaptorInfraConfigLoader.getInstance();
			if (null == queueName) queueName = config.getProperty("JMS-Queue");
			try (Connection connection = new ActiveMQConnectionFactory(config.getProperty("JMS-Broker-URL")).createConnection()) {
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				MapMessage message = session.createMapMessage();
				for (String key : props.stringPropertyNames()) {
					message.setString(key, props.getProperty(key));
				}
				message.setStringProperty("EventName", eventName);
				message.setStringProperty("TargetSiteIds", gateways);
				session.createProducer(session.createQueue(queueName)).send(message);
			}
		} catch (Exception e) {
			logger.error("Cannot send event " + eventName + " by JMS. Exception message: " + e.getMessage());
			throw new XPGServerException(XPGError.SendToXPDMError_443);
		}
		logger.info("Event " + eventName + " sent to JMS queue " + queueName);
		logger.debug("Exiting sendMapMessage() ...");
		return true;
	}
}
