/* Stand-in for the XPG local gateway, which can't be had here: it takes the events that Back end sends, by HTTP
 * on the Local-Gateway-URL of XPGAdapterConfig.properties and by JMS on an embedded ActiveMQ broker at its
 * JMS-Broker-URL (queue JMS-Queue), and prints them. It processes nothing further. */
package xpg.gateway;

import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraConfigLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.jms.Connection;
import jakarta.jms.MapMessage;
import jakarta.jms.Session;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

public class LocalGatewayStandIn {

	public static void main(String[] args) throws Exception {
		XPGAdaptorInfraConfigLoader config = XPGAdaptorInfraConfigLoader.getInstance();
		URL gatewayUrl = new URL(config.getProperty("Local-Gateway-URL"));
		HttpServer server = HttpServer.create(new InetSocketAddress(gatewayUrl.getHost(), gatewayUrl.getPort()), 0);
		server.createContext("/", LocalGatewayStandIn::receiveEvent);
		server.start();

		String brokerUrl = config.getProperty("JMS-Broker-URL");
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(brokerUrl);
		broker.start();
		Connection connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createQueue(config.getProperty("JMS-Queue"))).setMessageListener(message -> {
			try {
				MapMessage map = (MapMessage) message;
				Map<String, String> properties = new TreeMap<String, String>();
				for (Object name : Collections.list(map.getMapNames())) {
					properties.put((String) name, map.getString((String) name));
				}
				System.out.println("JMS event " + map.getStringProperty("EventName") + " for " + map.getStringProperty("TargetSiteIds") + ": " + properties);
			} catch (Exception e) {
				System.out.println("JMS message not read: " + e);
			}
		});
		connection.start();
		System.out.println("XPG gateway stand-in: HTTP on " + gatewayUrl + "/LocalEventReceiverServlet, JMS on " + brokerUrl);
	}

	/* An event (action=event with an EventName) on /LocalEventReceiverServlet gets 200 and a new event id; anything else 400 */
	private static void receiveEvent(HttpExchange exchange) throws IOException {
		Map<String, String> parameters = new TreeMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String parameter : (null != query) ? query.split("&") : new String[0]) {
			String[] keyAndValue = parameter.split("=", 2);
			parameters.put(URLDecoder.decode(keyAndValue[0], StandardCharsets.UTF_8),
					(keyAndValue.length > 1) ? URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8) : "");
		}
		int code = 400;
		String body = "Not an event\n";
		if ("/LocalEventReceiverServlet".equals(exchange.getRequestURI().getPath()) && "event".equals(parameters.get("action"))
				&& null != parameters.get("EventName")) {
			String eventId = UUID.randomUUID().toString();
			System.out.println("HTTP event " + eventId + ": " + parameters);
			code = 200;
			body = "EventId=" + eventId + "\n";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
