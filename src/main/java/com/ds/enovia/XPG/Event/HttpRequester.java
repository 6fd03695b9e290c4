package com.ds.enovia.XPG.Event;

import com.ds.enovia.XPG.AdaptorInfra.Util.LoggerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.slf4j.Logger;

/**
 * Sends http requests to one URL of the gateway. Nothing is connected before a request is sent.
 */
public class HttpRequester {

	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(HttpRequester.class);
	private final URL mURL;

	/**
	 * @param url	URL that the requests are sent to
	 */
	public HttpRequester(URL url) {
		mURL = url;
	}

	/**
	 * Sends a GET request with every property as a URL-encoded query parameter.
	 * @param parameters	Parameters of the request
	 * @param depth			Call depth
	 * @return				The answer, whatever its code
	 * @throws IOException	if the request cannot be sent or its answer read
	 */
	public HttpResponse sendGetRequest(Properties parameters, int depth) throws IOException {
		logger.debug("Entering sendGetRequest() at depth " + depth + " ...");
		StringBuilder query = new StringBuilder();
		for (String key : parameters.stringPropertyNames()) {
			if (query.length() != 0) query.append('&');
			query.append(URLEncoder.encode(key, StandardCharsets.UTF_8));
			query.append('=');
			query.append(URLEncoder.encode(parameters.getProperty(key), StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(mURL + "?" + query).openConnection();
		try {
			connection.setRequestMethod("GET");
			int responseCode = connection.getResponseCode();
			InputStream body = (responseCode < 400) ? connection.getInputStream() : connection.getErrorStream();
			String responseString = (null != body) ? new String(body.readAllBytes(), StandardCharsets.UTF_8) : "";
			logger.debug("Exiting sendGetRequest() ...");
			return new HttpResponse(responseCode, responseString);
		} finally {
			connection.disconnect();
		}
	}
}
