/*
 * Checks XPGEventUtil.sendEvent end to end: a local HttpServer plays the gateway, records each
 * query and answers with a chosen code and an EventId body, while another test routes the same
 * event through an in-VM ActiveMQ broker. Each test sends one PRODUCTMirror event for two objects
 * through send().
 */
package com.ds.enovia.XPG.Event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import jakarta.jms.Connection;
import jakarta.jms.MapMessage;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;

/* sendEvent, by HTTP to a gateway that the test starts, and by JMS */
class XPGEventUtilSendEventTest {

	/* A gateway that answers every event with the code given, keeping the query of each request */
	private static HttpServer startGateway(int port, int code, List<String> queries) throws IOException {
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Tests pass only scheme, host and port, so sendEvent must add this path itself or no
		// query is recorded.
		server.createContext("/LocalEventReceiverServlet", exchange -> {
			queries.add(exchange.getRequestURI().getQuery());
			// Properties form, so HttpResponse.getEventID reads E-42 from it.
			byte[] body = "EventId=E-42\n".getBytes();
			exchange.sendResponseHeaders(code, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Without V6GatewayURL the gateway URL comes from the configuration, as the second test
	 * checks.
	 */
	private static boolean send(String gatewayUrl, StringBuilder eventId) throws XPGServerException {
		Properties customP = new Properties();
		if (null != gatewayUrl) customP.setProperty("V6GatewayURL", gatewayUrl);
		customP.setProperty("Comment", "Released");
		customP.setProperty("EventState", "an OOTB parameter");
		return XPGEventUtil.sendEvent("PRODUCTMirror", new String[] { "p1", "p2" }, new String[] { "x/VPMReference", "Part" },
				"Designer", "SiteB", customP, eventId);
	}

	@Test
	void sendsTheEventByHttpAndGivesItsId() throws Exception {
		List<String> queries = new ArrayList<String>();
		HttpServer gateway = startGateway(0, 200, queries);
		StringBuilder eventId = new StringBuilder();
		try {
			assertTrue(send("http://localhost:" + gateway.getAddress().getPort(), eventId));
		} finally {
			gateway.stop(0);
		}
		// Compared as sets since parameter order is not fixed; V6GatewayURL and EventState are
		// absent, action=event is added, and x/VPMReference appears as VPMReference/p1, joined to
		// Part/p2 by #.
		assertEquals(Set.of("EventName=PRODUCTMirror", "EventTriggeredByUser=Designer", "TargetSiteIds=SiteB",
				"SourceObjectsIdentifiers=VPMReference/p1#Part/p2", "Comment=Released", "action=event"), Set.of(queries.get(0).split("&")));
		assertEquals("E-42", eventId.toString());
	}

	@Test
	void takesTheGatewayUrlFromTheConfigurationFile() throws Exception {
		List<String> queries = new ArrayList<String>();
		// Fixed port that the configured gateway URL is expected to name; the test fails if
		// another process holds it.
		HttpServer gateway = startGateway(18080, 200, queries);
		try {
			assertTrue(send(null, new StringBuilder()));
		} finally {
			gateway.stop(0);
		}
		assertEquals(1, queries.size());
	}

	@Test
	void aRefusedOrUnreachableGatewayGivesItsError() throws Exception {
		HttpServer gateway = startGateway(0, 500, new ArrayList<String>());
		String gatewayUrl = "http://localhost:" + gateway.getAddress().getPort();
		try {
			assertEquals(XPGError.SendToXPDMError_441, assertThrows(XPGServerException.class, () -> send(gatewayUrl, null)).mXPGError);
		} finally {
			gateway.stop(0);
		}
		// Once the server is stopped nothing listens on that port, giving 442 instead of 441.
		assertEquals(XPGError.SendToXPDMError_442, assertThrows(XPGServerException.class, () -> send(gatewayUrl, null)).mXPGError);
	}

	@Test
	void sendsTheEventByJms() throws Exception {
		// The broker runs inside this JVM without persistence or JMX; the consumer on XPG.Events
		// is set up before the event is sent.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://test?broker.persistent=false&broker.useJmx=false");
		try (Connection connection = factory.createConnection()) {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue("XPG.Events"));
			// Environment.getEnv falls back to system properties, so this switches the route
			// unless XPG_JMS is set in the process environment; clearing it afterwards keeps other
			// tests on HTTP.
			System.setProperty("XPG_JMS", "true");
			try {
				assertTrue(send(null, null));
			} finally {
				System.clearProperty("XPG_JMS");
			}
			// Waits up to ten seconds; a timeout returns null and the next line fails.
			MapMessage message = (MapMessage) consumer.receive(10000);
			assertEquals("PRODUCTMirror", message.getStringProperty("EventName"));
			assertEquals("SiteB", message.getStringProperty("TargetSiteIds"));
			assertEquals("VPMReference/p1#Part/p2", message.getString("SourceObjectsIdentifiers"));
			assertEquals("Released", message.getString("Comment"));
			assertNull(message.getString("EventState"));
		}
	}
}
