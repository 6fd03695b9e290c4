package com.ds.enovia.XPG.Event;

import com.dassault_systemes.knowledge_itfs.IKweDictionary;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.ds.enovia.XPG.Adaptor.Jms.XPGJmsMessageDispatcher;
import com.ds.enovia.XPG.AdaptorInfra.Util.LoggerUtil;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraConfigLoader;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraMappingServices;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraTypesServices;
import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectAttributes;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.SelectList;
import matrix.util.StringList;

import org.slf4j.Logger;

/**
 * Static helpers that send XPG events, over JMS or by HTTP to the local gateway servlet, and
 * decide which object types may be exchanged and under which event name. All state is static and
 * shared by every caller.
 */
public class XPGEventUtil {

	/* This identifier is used for both Temporary Models and Features ekb dico object,
	 * so they are supported for Xpdm exchange. 
	 */
	public static final String STANDALONE_OR_SHARED_DRAFTING = "StandaloneOrShared_Drafting";
	private static Logger logger;
    static {
    	logger = LoggerUtil.getAdaptorInfraServerLogger(XPGEventUtil.class);
    };
	/**
	 * Gateway URL cache keyed by the exact target site id string. It is filled on first lookup and
	 * kept for the life of the class.
	 */
	private static HashMap<String, String> _gatewayUrls = new HashMap<String, String>();
	/**
	 * Names of the OOTB event parameters. When filtering is on, a custom parameter with one of
	 * these names is not copied into the event.
	 */
	private static List<String> _OOTBEventParams =  Arrays.asList("EventTriggeredByUser", "EventName",
			"TargetSiteIds", "EventId", "EventState", "EventShadowDir","DataFileName", "AttachmentsFileName", "ShadowDir", "SendersRootShadowDir",
			"SourceSiteId", "ResponseSenderSiteId", "IsSubEvent","WasLocallyProcessedBeforeSending", "RootShadowDir", "StateTransitions",
			"RemoteProcessingSuccess","ErrorCode", "ErrorMessage", "additionalResponseInfo", "QueueType", "CommuFailureRetryCount","BussFailureRetryCount",
			"FailureType","CONFIGURED_METHOD_NAME", "EntryPoint", "HandlerName");

	/* If activateECA variable exists, then ECA is supported */
	private static String _activateECA = Environment.getEnv("XPG_ACTIVATE_ECA");
	/* If activateConfig variable exists, then Config is supported */
	private static String _activateConfig = Environment.getEnv("XPG_ACTIVATE_CONFIG");
	
	/**
	 * List of all supported types for datashare. It is used to:
	 * - know if an object type is not supported
	 * - find the mirror entity to which a supported type is assigned.
	 * - in case of multiple level objects, find the first derecting class
	 * to do the assiciation with mirror entity from that type.
	 */
	private static HashMap<String,String> _SupportedTypes = null;

	

	/**
	 * Convenience method that takes as parameters ids, types, user, target gateways, custom
	 * properties. Internally fill some others.
	 * @param evtname	Name of the event to send
	 * @param ids		Array of physical ids of the objects involved in the event
	 * @param types		Array of types of the objects involved in the event
	 * @param user		User triggering the event
	 * @param gateways	Target gateways for the event
	 * @param customP	Custom parameters of the event
	 * @param sOutEventId	Receives the id of the sent event
	 * @return			true if the event was send; otherwise an exception is thrown.
	 * @throws XPGServerException 
	 */
	public static boolean sendEvent(String evtname, String[] ids, String[] types, String user, String gateways, Properties customP, StringBuilder sOutEventId) throws XPGServerException {
		logger.debug("XPGEventUtil::sendEvent using physical IDs {}", evtname, ids, user, gateways, customP);
		// Builds SourceObjectsIdentifiers as "Type/id" pairs joined by "#". Example: types
		// {"ns/VPMReference", "Part"} with ids {"a1", "b2"} give "VPMReference/a1#Part/b2". types
		// needs at least as many entries as ids, and customP must not be null since it receives
		// the result.
		StringBuilder builderSourceIdentifiers = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
        	String TypeName = types[i];
        	// Only the text up to and including the first "/" is dropped.
        	if (TypeName.indexOf("/") != -1)
        	{
        		TypeName = TypeName.substring(TypeName.indexOf("/") + 1);
        	}
        	String id = ids[i];
            if (builderSourceIdentifiers.length() != 0) builderSourceIdentifiers.append('#');
            builderSourceIdentifiers.append(TypeName);
            builderSourceIdentifiers.append('/');
            builderSourceIdentifiers.append(id);
        }
        customP.setProperty("SourceObjectsIdentifiers", builderSourceIdentifiers.toString());
		boolean result = sendEvent(evtname,user, gateways, customP, sOutEventId);
		logger.debug("XPGEventUtil::sendEvent using physical IDs {}", result);
		return result;
	}

	/**
	 * Central method to send a Next Gen event. This method is using a flag to determine whether filtering of the event parameters is
	 * required. In such a case, parameters that are part of the OOTB Next Gen events will be filtered (i.e. they won't be set).
	 * This method is called with filtering = true.
	 * If the flag is false, OOTB parameters are not filtered.
	 * @param  evtname	Name of the event
	 * @param  user		Original end user who wants to trigger this event
	 * @param  gateways	The String representing the target gateways (delimited by a :)
	 * @param  customP 	The custom parameters of the event (Java Property)
	 * @param  sOutEventId	Receives the id of the sent event
	 * @return	true if the event was properly triggered
	 * @throws XPGServerException
	 */
	public static boolean sendEvent(String evtname, String user, String gateways, Properties customP, StringBuilder sOutEventId) throws XPGServerException {
		logger.debug("Entering sendEvent() without filtering argument called ...");
		// Defaults: OOTB parameters are filtered, and the call depth starts at 2.
		boolean result = sendEvent(evtname, user, gateways, customP, true, 2,sOutEventId);
		logger.debug("Exiting sendEvent() without filtering argument called ...");
		return result;
	}

	
	/**
	 * Central method to send a Next Gen event. This method is using a flag to determine whether filtering of the event parameters is
	 * required. In such a case, parameters that are part of the OOTB Next Gen events will be filtered (i.e. they won't be set).
	 * If the flag is false, OOTB parameters are not filtered.
	 * @param  evtname 	Name of the event
	 * @param  user		Original end user who wants to trigger this event
	 * @param  gateways	The String representing the target gateways (delimited by a :)
	 * @param  customP	The custom parameters of the event (Java Property)
	 * @param filtering	Whether parameters should be filtered or not
	 * @param sOutEventId	Receives the id of the sent event
	 * @return 			true is the event was properly triggered
	 * @throws XPGServerException
	 */
	public static boolean sendEvent(String evtname, String user, String gateways, Properties customP, boolean filtering, int depth, StringBuilder sOutEventId) throws XPGServerException {
		String v6gatewayURL = "";
		
		logger.debug("Entering sendEvent() with filtering argument called  ...");
		logger.info("Filtering of event parameters is " + filtering);
		
		//Get the local gateway url
		//======================== 
		if (customP != null && customP.containsKey("V6GatewayURL")) {
			logger.info("Custom parameters contains V6GatewayURL.");
			v6gatewayURL = customP.getProperty("V6GatewayURL");
			customP.remove("V6GatewayURL");
		}

		//Set the event common properties (mandatory and additionnal)
		//===========================================================
		Properties props = setCommonEventProperties(evtname, user, gateways, customP, filtering, depth + 1);
		boolean result = true;
		String jmsActivated = Environment.getEnv("XPG_JMS");
		// JMS is used only when XPG_JMS equals "true", case ignored. That path neither uses the
		// gateway URL nor fills sOutEventId.
		if (null != jmsActivated && jmsActivated.equalsIgnoreCase("true")) {
			logger.info("XPG JMS activated ...");
			result = XPGJmsMessageDispatcher.getInstance().sendMapMessage(gateways, evtname, props, null);
		} else {
			logger.debug("Using V6 gateway ...");
			// An empty URL means none was given in customP, so the configured one is looked up.
			if ("".equals(v6gatewayURL)) {
				try {
					v6gatewayURL = getGatewayUrlFromConfigFile(gateways, depth + 1);
				}
				catch (XPGServerException e) {
					// Configuration errors keep their own code; anything else becomes
					// SendToXPDMError_443 after its stack is logged.
					throw e;
				}
				catch (Exception e) {
					StackTraceElement[] stackTraceTab = e.getStackTrace();
					for (StackTraceElement s : stackTraceTab) {
						logger.error(s.toString());
					}
					throw new XPGServerException(XPGError.SendToXPDMError_443);
				}
			}
			
			logger.info("V6 gateway URL is: " + v6gatewayURL);
			result = sendEventRequest(v6gatewayURL, props, depth + 1, sOutEventId);
		}
		
		logger.debug("Exiting sendEvent() with filtering argument called  ...");
		logger.info("Sent event with filtering successfully");
		return result;
	}

	/**
	 * Fills the common XPG Next Gen event properties. Optionally, it is possible to filter OOTB parameters.
	 * @param	evtname The name of the event, as defined in the Data Collection schema and in the Dico
	 * before it is possible to trigger it
	 * @param	user	The original user who wants to trigger the event
	 * @param	gateways	The target gateways for this specific event
	 * @param	customP	Event specific custom parameters server side hooks
	 * @param	filtering 	Whether the implementation should filter out OOTB parameters (defined in the Next Gen events)
	 * @return		The common properties of an event
	 */
	private static Properties setCommonEventProperties(String evtname, String user, String gateways, Properties customP, boolean filtering, int depth) {
		logger.debug("Entering setCommonEventProperties()  ...");

		// Add custom parameters passed by the end user. They may include some of the OOTB parameters
		// of the events
		Properties propRes = new Properties();
		logger.debug("Adding arguments ..");

		logger.info("EventName=" + evtname);
		// The three mandatory properties are set first, so with filtering off a custom parameter
		// of the same name replaces them. Properties rejects null values, so evtname, user and
		// gateways must not be null.
		propRes.setProperty("EventName", evtname);
			
		logger.debug("EventTriggeredByUser=" + user);
		propRes.setProperty("EventTriggeredByUser", user);
		
		logger.debug("TargetSiteIds=" + gateways);
		propRes.setProperty("TargetSiteIds", gateways);
		
		logger.debug("Adding custom parameters ..");
		if (customP != null) {
			// propertyNames also lists keys that come from the custom properties' defaults.
			Enumeration eProps = customP.propertyNames();
			while (eProps.hasMoreElements()) {
				String key = (String)eProps.nextElement();
				String value = customP.getProperty(key);
				//Whether parameters should be filtered or not. if there is an Env variable to override the filtering
				boolean bOverrideFilteringEnvCustomProperties = !filtering;
				// XPGOverrideEventParamsFiltering set to "true", case ignored, turns filtering off
				// even when the caller asked for it. It is read again for each key.
				String overrideCustomParams = Environment.getEnv("XPGOverrideEventParamsFiltering");
				if (null != overrideCustomParams && overrideCustomParams.equalsIgnoreCase("true")) bOverrideFilteringEnvCustomProperties = true;

				if ((!_OOTBEventParams.contains(key)) || bOverrideFilteringEnvCustomProperties) {
					propRes.setProperty(key, value);
					logger.debug("Parameter " + key + " set with value: " + value);
				}
				else {
					logger.debug("Parameter " + key + " has been filtered");
				}
			}
		}

		logger.debug("Exiting setCommonEventProperties()  ...");
		return propRes;
	}

	/**
	 * Get the gateway url from the adaptor configuration, cached per target gateway siteIds.
	 *  
	 * @param targetGwSiteIds Target Gateway siteIds as string. A site specific entry is looked up first,
	 *                        then the generic Local-Gateway-URL entry.
	 * @param depth call depth
	 * @return the gateway url based on the siteIds
	 * @throws XPGServerException
	 */
	private static String getGatewayUrlFromConfigFile(String targetGwSiteIds, int depth) throws XPGServerException, Exception  {
		logger.debug("Entering getGatewayUrlFromConfigFile()  ...");
		String url = "";
		// A cached URL is reused, so later configuration changes are not seen for that key.
		if(_gatewayUrls.containsKey(targetGwSiteIds)){
			url = _gatewayUrls.get(targetGwSiteIds);
		}
		else{
			// Example: gateways "S1" looks up "S1_Local-Gateway-URL" first, then the generic
			// "Local-Gateway-URL".
			url = XPGAdaptorInfraConfigLoader.getInstance().getProperty(targetGwSiteIds+"_Local-Gateway-URL");
			if ((null == url) || ("".equals(url))) {
				url = XPGAdaptorInfraConfigLoader.getInstance().getProperty("Local-Gateway-URL");
				if ((null == url) || ("".equals(url))) {
					logger.debug("Local-Gateway-URL entry is blank in XPGAdapterConfig.properties file");
					// Nothing is cached when both entries are blank, so the next call looks them
					// up again.
					throw new XPGServerException(XPGError.SendToXPDMError_445);
				}
			}
			logger.debug("Fill gateway urls: Target site: "+targetGwSiteIds+". Url: "+url);
			_gatewayUrls.put(targetGwSiteIds, url);
		}
		//if odt mode return a fake gwURl, easier for test development
		try{
			// The ODT override is applied after caching, so the cache keeps the configured URL.
			// Setting XPG_TestBlankGatewayUrl_NegativeTest turns the override off.
			if(null!=System.getenv("ADL_ODT_TMP") && System.getenv("XPG_TestBlankGatewayUrl_NegativeTest")==null) url = "http://dummyhostforodt:8080";
		}catch(Exception e){
			// nothing to do
		}
		
		logger.debug("Exiting getGatewayUrlFromConfigFile()  ...");
		return url;
	}

	/**
	 * This method calls the gateway dedicated servlet with the specified v6gatewayURL. If a httpResponse
	 * code different from 200 is obtained, an exception is thrown.
	 * @param v6GatewayURL			URL of the gateway
	 * @param eventProperties		Properties (parameters) of the event
	 * @return		true if everything is ok
	 * @throws XPGServerException
	 */
	private static boolean sendEventRequest(String v6GatewayURL, Properties eventProperties, int depth, StringBuilder sOutEventId) throws XPGServerException {
		int odt_mode = 0;
		File tmpDir = null;
		boolean result = true;
		URL url;
		HttpRequester httpRequest;
		HttpResponse httpResponse = null;

		logger.debug("Entering sendEventRequest()  ...");

		try {
			// ODT mode applies when ADL_ODT_TMP is set and SendEventInODTMode is not. The gateway
			// is then not called and the request is written to a file instead.
			if (null != System.getenv("ADL_ODT_TMP")
					&& null == System.getenv("SendEventInODTMode") )  {
				tmpDir = new File(System.getenv("ADL_ODT_TMP"));
				odt_mode = 1;
			}
		}catch(Exception e){}

		try {
			//Make sure that the v6 gateway url that we are using is ending with the right servlet
			//====================================================================================
			if (!v6GatewayURL.endsWith("/LocalEventReceiverServlet")) {
				if (!v6GatewayURL.endsWith("/")) {
					v6GatewayURL += "/";
				}
				v6GatewayURL += "LocalEventReceiverServlet";
			}

			//If the requested property is blank, directly return false
			//=========================================================
			if ("".equals(v6GatewayURL)) {
				//silent return if gateway url is empty
				return false;
			}
			
			// A malformed URL fails here even in ODT mode and is reported as SendToXPDMError_443.
			url = new URL(v6GatewayURL);
	
			
			
			httpRequest = new HttpRequester(url);
			httpResponse = null;
	
			//Used to let the server-side know that it is dealing with an event call
			//========================================================================
			eventProperties.setProperty("action", "event");
	
			//Launch the http request
			//=======================
			if (0 == odt_mode) {
				logger.debug("Sending http request ...");
				// Any failure to reach the gateway becomes SendToXPDMError_442. A null response
				// gets the same code, and a status other than OK gets SendToXPDMError_441.
				try {
					httpResponse = httpRequest.sendGetRequest(eventProperties, ++depth);
				}
				/*
				 * Thrown if cannot connect to gateway
				 */
				catch (Exception e) {
					throw new XPGServerException(XPGError.SendToXPDMError_442);
				}
					
				if (null == httpResponse) {
					logger.error("Http request returned a null response");
					throw new XPGServerException(XPGError.SendToXPDMError_442);
				}
	
				logger.info("Http request returned. Response code is: " + httpResponse.getResponseCode());
				logger.info("Http request returned. Response string is: " + httpResponse.getResponseString());
	
				if (XPGConstants.HTTP_RESPONSE_OK.intValue() != httpResponse.getResponseCode()) {
					throw new XPGServerException(XPGError.SendToXPDMError_441);
				}
				
				if (null != sOutEventId) {
					// The event id is appended, so the caller's builder should be empty to receive
					// the id alone.
					sOutEventId.append(httpResponse.getEventID());
				}
	
			} else {//if ODT mode then do not call gateway but dump commands in a file
				int iCurrentNbFile = 0;
				//pattern used in odt to set the replay mode for datashare
				//it will replays with matching events.
				if (null != sOutEventId) {
					sOutEventId.append("Dummy_Event");
				}
				boolean lookingForFreeFile = true;
				File destDir = new File(tmpDir+File.separator+"sendEventRequest");
				if (!destDir.exists()) destDir.mkdir();
				// Files are numbered from 0.txt upward and the first missing number is used, so
				// earlier dumps are never overwritten. The first line is the URL, then one
				// key=value line per property.
				while(lookingForFreeFile){
					if (!(new File(destDir,(iCurrentNbFile)+".txt")).exists()){
						lookingForFreeFile = false;
					} else iCurrentNbFile++;
				}

				logger.debug("Dumping properties into file "+destDir+ "/" + iCurrentNbFile + ".txt");
				FileWriter fw = new FileWriter(new File(destDir,(iCurrentNbFile)+".txt"));
				PrintWriter pw = new PrintWriter(fw);
				pw.println("URL="+v6GatewayURL);
				Iterator it = eventProperties.keySet().iterator();
				String key = "";
				while (it.hasNext()){
					 key = (String) it.next();
					 pw.println(key+"="+eventProperties.getProperty(key));
				}
				pw.close();
			}

		} catch (XPGServerException e) {
			// Errors that already carry a code pass through; others are logged with the URL and
			// become SendToXPDMError_443.
			throw e;
		} catch (Exception e) {
			if (null != v6GatewayURL) logger.error("Cannot send request to : [" + v6GatewayURL + "]");
			logger.error("Exception occurred. Message is: " + e.getMessage());
			StackTraceElement[] stackTraceTab = e.getStackTrace();
			for (StackTraceElement s : stackTraceTab) {
				logger.error(s.toString());
			}
			throw new XPGServerException(XPGError.SendToXPDMError_443);
		}

		logger.debug("Exiting sendEventRequest()  ...");
		return result;
	}

	public static String getEventName(String sObjectTypeIdentifier) {
		String evtName = null;
		logger.debug("Entering getEventName()  ...");
		logger.info("[OjectTypeIdentifier]=" + sObjectTypeIdentifier);

		if (null == _SupportedTypes) initSupportedTypes();

		// Returns null for an identifier that is not in the table.
		evtName = _SupportedTypes.get(sObjectTypeIdentifier);
		logger.info("[EventName]=" + evtName);

		logger.debug("Exiting getEventName() ... ");
		return evtName;
	}

	/**
	 * This methods filters out the objects whose type is supported for XPDM exchange.
	 * It also adds type string identifier and event name to the list given in arguments.
	 * In addition, duplicates are filtered out. It may happen that the list of objects given in argument
	 * contains duplicated objects. For instance with Instances and Representation, it is needed to send both
	 * (for indexing), and when exporting BOM with Part as root, Part returns with both Instance and Rep.
	 * Then we may have in the list to process Instance, Rep, Part and still Instance and Rep.
	 * But there should be only one event as we cannot sent two same events for an object.
	 * So we filter the objects by type. For the code to be optimized and performant with this duplication
	 * behavior, Instances must come before Representation in the list.
	 * In addition to optimization, this filtering is neeeded when using Part, that returns with both
	 * Instances and Representation. We send events for Models that are based on both Instances and Representations,
	 * in case the searched objects will be Models.
	 * @param context
	 * @param oObjectIds		Ids, in the order of their types in oObjectTypes: a set that keeps its order, such as a LinkedHashSet.
	 * @param oObjectTypes
	 * @param outObjectIds 		Ids to keep after filtering, in the order of their types. It needs to be instantiated before use.
	 * @param outObjectTypes	Types to keep after filtering. It needs to be instantiated before use.
	 * @param eventName			Event name. It needs to be instantiated before use.
	 * @return True if at least one object has been filtered as not supported for Xpdm exchange.
	 */
	public static boolean filterNonSupportedObjs(Context context, HashSet<String> oObjectIds, List<String> oObjectTypes, 
			HashSet<String> outObjectIds, List<String> outObjectTypes, StringBuilder eventName) {
		// Objects whose identifier is not in the supported table are dropped with a warning. When
		// none is supported, nothing is appended to eventName.
		logger.debug("Entering method filterNonSupportedObjs");
		boolean isObjRemoved = false;
		String eName = null;
		boolean objectWithSameTypeAlreadyIn = false;
		if (null == _SupportedTypes) initSupportedTypes();
		Iterator itObjTypes = oObjectTypes.iterator(); 
		Iterator itObjIds = oObjectIds.iterator();
		//We store here all the objects types already handled, to manage the duplicate types in the list
		HashSet<String> handledTypes = new HashSet<String>(oObjectIds.size());
		while (itObjTypes.hasNext()) {
			objectWithSameTypeAlreadyIn = false;
			
			String objId = (String)itObjIds.next();
			String objType = (String)itObjTypes.next();
			// A type already accepted is kept without another attribute or dictionary lookup. Ids
			// and types are read in step, so oObjectIds must yield its ids in the same order as
			// oObjectTypes and hold at least as many entries.
			if (handledTypes.contains(objType)) {
				outObjectTypes.add(objType);
				outObjectIds.add(objId);
				objectWithSameTypeAlreadyIn = true;
				continue;
			}
			
			String objTypeIdentifier = getObjectTypeStringIdentifier(context, objId, objType);
			
			logger.info("Top Type:" + objTypeIdentifier);
			if (!isObjectTypeSupportedForXpdmExchange(objTypeIdentifier)) {
				logger.warn("Type:" + objType + " not supported");
			}
			else {			
				// The event name comes from the first supported object only; later objects that
				// map to another mirror entity do not change it.
				if (null == eName) eName = getEventName(objTypeIdentifier);
				outObjectTypes.add(objType);
				outObjectIds.add(objId);
				//We do not want then to put Standalone or Shared objects as handled types.
				if (!objectWithSameTypeAlreadyIn && !objTypeIdentifier.equalsIgnoreCase(STANDALONE_OR_SHARED_DRAFTING)) {
					handledTypes.add(objType);
				}
			}
		}

		if (null != eName) eventName.append(eName);

		// Removal is judged on the types list only, which gets one entry per kept object.
		if (outObjectTypes.size() < oObjectTypes.size())	isObjRemoved = true;

		logger.debug("Exiting method filterNonSupportedObjs");
		return isObjRemoved;
	}


	public static boolean isObjectTypeSupportedForXpdmExchange(String typeIdentifier) {
		boolean isTypeSupported = false;
		logger.debug("Entering isObjectTypeSupportedForXpdmExchange()  ...");
		logger.info("[OjectTypeIdentifier]=" + typeIdentifier);

		if (null == _SupportedTypes) initSupportedTypes();
		
		if (_SupportedTypes.containsKey(typeIdentifier)) isTypeSupported = true;

		logger.info("[IsObjectTypeSupportedForXpdmExchange]=" + isTypeSupported);
		logger.debug("Exiting isObjectTypeSupportedForXpdmExchange() ... ");
		
		return isTypeSupported;
	}


	/**
	 * This method returns the first supported for Xpdm exchange dico top derecting type 
	 * for an object based on its type.
	 * It returns NOTSUPPORTED if type not found.
	 * @param context
	 * @param originalType
	 * @return
	 */
	public static String lookForTopSupportedType(Context context, String originalType) {
		String topSupportedDicoTypeName = "NOTSUPPORTED";
	    logger.debug("Entering lookForTopSupportedType() ...");

		logger.info("[ObjectType]: " + originalType);

	    IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		IKweType foundType = null;
		try {
			foundType = dico.findType(context, originalType);
		}
		catch (Exception e) {
			// A lookup failure is logged and then handled like a type absent from the dictionary.
			logger.error("Exception looking for type in dico. Exception message: " + e.getMessage());
			StackTraceElement[] stackTraceTab = e.getStackTrace();
			for (StackTraceElement s : stackTraceTab) {
				logger.error(s.toString());
			} 
		}
		
		if (null != foundType) {
			/* Starting from the object type found in dico, 
			 * we go up in the hierarchy to find the first derecting class for which an event exists.
			 * and stop when there is no more father type or father type is PLMCoreReference, PLMCoreRepReference or Feature.
			 * That way, we get immediately the derecting type that is supported, not all the types.
			 */
			try {
				// Each step checks the current type before moving up. The walk stops once the
				// father is PLMCoreReference, PLMCoreRepReference or Feature, so those roots are
				// never checked themselves. Example: if type T is not in the table and its father
				// is VPMReference, the result is VPMReference.
				while (true) {
					String tempType = foundType.getName();
					logger.debug("[TempDicoTypeName]: " + tempType);
					if (isObjectTypeSupportedForXpdmExchange(tempType)) {
						topSupportedDicoTypeName = tempType;
						break;
					}
					foundType = foundType.getFatherType();
					if (null != foundType) {
						String fatherType = foundType.getName();
						logger.debug("[FatherTypeName]: " + fatherType);
						if (fatherType.equals("PLMCoreReference") || fatherType.equals("PLMCoreRepReference") || fatherType.equals("Feature"))
							break;
						else {
							logger.debug("Re-enter loop ...");
						}
					}
					else {
						logger.debug("[FatherType] is null");
						break;
					}
				}
			}
			catch (Exception e) {
				logger.error("Exception in loop looking for top supported type for Xpdm exchange. Exception message: " + e.getMessage());
				StackTraceElement[] stackTraceTab = e.getStackTrace();
				for (StackTraceElement s : stackTraceTab) {
					logger.error(s.toString());
				}
			}
		}
		else {
			logger.info("Object type not found in dico.");			
			try {
		    	/* There may be types derived from Part that are defined in schema but not
		    	 * added to the dico. So we need to get the parent type, and objects of these types are supposed to be supported
		    	 * for Xpdm exchange.
		    	 */
		    	logger.debug("See if object type derived from Part ...");
				// Only the first parent is followed at each level. Reaching a type with no parent
				// ends the walk and the result stays NOTSUPPORTED.
				StringList parents = new BusinessType(originalType, context.getVault()).getParents(context);
				if (parents.size() > 0) {
					boolean isDerivedFromPart = false;
					String parentType = "";
					while (parents.size() > 0) {
						logger.debug("Parent type is: " + parents.toString());
						parentType = parents.get(0);
						if ("Part".equals(parentType)) {
							isDerivedFromPart = true;
							topSupportedDicoTypeName = "Part";
						}
						if (isDerivedFromPart)
							break;
						else {
							parents = new BusinessType(parentType, context.getVault()).getParents(context);
						} 
					}
					if (isDerivedFromPart) logger.info("'Part' parent type has been found. Object will be supported for Xpdm exchange.");
					else logger.info("'Part' parent type not found.");
					
				}
				else {
					logger.error("Object type has no parent type. So object will not be supported for Xpdm exchange.");
				}
			}
			catch (Exception e) {
				logger.error("Exception looking for parent type for an object type not found in dico. Exception message: " + e.getMessage());
				StackTraceElement[] stackTraceTab = e.getStackTrace();
				for (StackTraceElement s : stackTraceTab) {
					logger.error(s.toString());
				}
			}
		}
		logger.info("[TopSupportedDicoTypeName]: " + topSupportedDicoTypeName);
		logger.debug("Exiting lookForTopSupportedType() ...");
		return topSupportedDicoTypeName;
	}


	
	private static void initSupportedTypes()
	{
		logger.debug("Entering initSupportedTypes() ...");
		// Filled once on first use. The ECA and Config switches are read when the class loads, so
		// changing them later has no effect on this table.
		if (null != _SupportedTypes) return;
		
		// Keys are dictionary type names or the drafting identifier; values are mirror entity
		// names, returned as event names by getEventName.
		_SupportedTypes = new HashMap<String, String>();

		/* Please follow the order in the table below, especially for sub-entities, for that 
		 * it is ok to only declare top type in dico.
		 * In PLM Explorer, it shows ED types and not types so it may happen to have both so make
		 * sure they are declared in the table (for direct lookup with getEventName() for instance of 
		 * particular types used in PLM Explorer).  
		 * 
		 */

		/* PRODUCT Entity */
		_SupportedTypes.put("VPMReference", "PRODUCTMirror");

		/* PLMWspPVSDataExtInterface support */
		_SupportedTypes.put("PLMWspPVS", "PRODUCTMirror");
		
		/* Drafting Entity */
        /* Standalone/Shared ekb object (used for both Models and Features scoping) */
		_SupportedTypes.put(STANDALONE_OR_SHARED_DRAFTING, "PRODUCTMirror"); // differentiate between Shared or Standalone Models and Features.
		_SupportedTypes.put("VPMInstance", "PRODUCTMirror");
		_SupportedTypes.put("VPMRepInstance", "PRODUCTMirror");

		/* PPRMirror Entity */
		_SupportedTypes.put("DELWkiAlertReference", "PPRMirror");
		_SupportedTypes.put("DELFmiFunctionInstance", "PPRMirror");
		_SupportedTypes.put("DELLmiBufferOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiCurveOperationReference", "PPRMirror");
		_SupportedTypes.put("DELWkiDataCollectReference", "PPRMirror");
		_SupportedTypes.put("DELAsmElementaryEndItem", "PPRMirror");
		_SupportedTypes.put("DELLmiGeneralOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiInterruptOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiLoadingOperationReference", "PPRMirror");
		_SupportedTypes.put("Prodsys_StorageBuffer", "PPRMirror");
		_SupportedTypes.put("DELLmiGeneralSystemReference", "PPRMirror");
		_SupportedTypes.put("DELLmiTransferSystemReference", "PPRMirror");
		_SupportedTypes.put("DELLmiTransformationSystemReference", "PPRMirror");
		_SupportedTypes.put("DELLmiPunctualOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiRemoveMaterialOperationReference", "PPRMirror");
		_SupportedTypes.put("DELWkiSignOffReference", "PPRMirror");
		_SupportedTypes.put("DELLmiSinkOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiSourceOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiTransferOperationReference", "PPRMirror");
		_SupportedTypes.put("DELLmiUnloadingOperationReference", "PPRMirror");
		_SupportedTypes.put("DELWkiInstructionReference", "PPRMirror");
		_SupportedTypes.put("Robot", "PPRMirror");
		_SupportedTypes.put("Sensor", "PPRMirror");
		_SupportedTypes.put("Storage", "PPRMirror");
		_SupportedTypes.put("ToolDevice", "PPRMirror");
		_SupportedTypes.put("Transport", "PPRMirror");
		_SupportedTypes.put("UserDefined", "PPRMirror");
		_SupportedTypes.put("Worker", "PPRMirror");
		_SupportedTypes.put("Transform", "PPRMirror");
		_SupportedTypes.put("Split", "PPRMirror");
		_SupportedTypes.put("RemoveMaterial", "PPRMirror");
		_SupportedTypes.put("Area", "PPRMirror");
		_SupportedTypes.put("ControlDevice", "PPRMirror");
		_SupportedTypes.put("Conveyor", "PPRMirror");
		_SupportedTypes.put("IndustrialMachine", "PPRMirror");
		_SupportedTypes.put("Inspect", "PPRMirror");
		_SupportedTypes.put("LogicController", "PPRMirror");
		_SupportedTypes.put("NCMachine", "PPRMirror");
		_SupportedTypes.put("Organizational", "PPRMirror");
		_SupportedTypes.put("Provide", "PPRMirror");
		_SupportedTypes.put("Prodsys_StorageSink", "PPRMirror");
		_SupportedTypes.put("Prodsys_StorageSource", "PPRMirror");
		_SupportedTypes.put("Marking", "PPRMirror");
		_SupportedTypes.put("Fasten", "PPRMirror");
		_SupportedTypes.put("CreateAssembly", "PPRMirror");
		_SupportedTypes.put("CreateKit", "PPRMirror");
		_SupportedTypes.put("CreateMaterial", "PPRMirror");
		_SupportedTypes.put("ProcessContinuousProvide", "PPRMirror");
		_SupportedTypes.put("ProcessContinuousCreateMaterial", "PPRMirror");
		
		_SupportedTypes.put("Installation", "PPRMirror");
			_SupportedTypes.put("DEL_BlendingTable", "PPRMirror");
		
		/* UPRMirror Entity */
		_SupportedTypes.put("UnitCreateKit", "UPRMirror");
		_SupportedTypes.put("UnitCreateMaterial", "UPRMirror");
		_SupportedTypes.put("UnitMarking", "UPRMirror");
		_SupportedTypes.put("UnitSplitProcess", "UPRMirror");
		_SupportedTypes.put("UnitFasten", "UPRMirror");
		_SupportedTypes.put("UnitCreateAssembly", "UPRMirror");
		_SupportedTypes.put("UnitDELAsmElementaryEndItem", "UPRMirror");
		_SupportedTypes.put("UnitTransform", "UPRMirror");
		_SupportedTypes.put("UnitRemoveMaterial", "UPRMirror");
		_SupportedTypes.put("UnitProvide", "UPRMirror");

		/* Execution related */
		_SupportedTypes.put("DELLmiExecGeneralSystemReference", "UPRMirror"); 
		_SupportedTypes.put("ExecSourceSystem", "UPRMirror");
		_SupportedTypes.put("ExecSinkSystem", "UPRMirror");
		_SupportedTypes.put("ExecBufferSystem", "UPRMirror");
		_SupportedTypes.put("DELLmiExecTransferSystemReference", "UPRMirror");
		_SupportedTypes.put("DELLmiExecTransformationSystemReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecBufferOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecCurveOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecGeneralOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecInterruptOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecLoadingOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecPunctualOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecRemoveMaterialOpReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecSinkOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecSourceOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecTransferOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELLmiExecUnloadingOperationReference", "UPRMirror"); 
		_SupportedTypes.put("DELWkiExecAlertReference", "UPRMirror");
		_SupportedTypes.put("DELWkiExecDataCollectReference", "UPRMirror");
		_SupportedTypes.put("DELWkiExecInstructionReference", "UPRMirror");
		_SupportedTypes.put("DELWkiExecSignOffReference", "UPRMirror");

		
		/* REQUIREMENT Entity */
		_SupportedTypes.put("Requirement Specification", "REQUIREMENTMirror");
		_SupportedTypes.put("Requirement", "REQUIREMENTMirror");
		_SupportedTypes.put("Requirement_Group", "REQUIREMENTMirror");
		
		/* CHANGE parent Entity */
		if (null != _activateECA && !_activateECA.isEmpty()) {
			_SupportedTypes.put("PLMActionBase", "CHANGEMirror");
			_SupportedTypes.put("PLMDesignAction", "CHANGEMirror");
			_SupportedTypes.put("PLMDocumentationAction", "CHANGEMirror");
			_SupportedTypes.put("PLMMaintenanceAction", "CHANGEMirror");
			_SupportedTypes.put("PLMManufacturingAction", "CHANGEMirror");
			_SupportedTypes.put("PLMSignoffAction", "CHANGEMirror");
		}
		
		/* CONFIGMirror Entity */
		if (null != _activateConfig && !_activateConfig.isEmpty()) {
			_SupportedTypes.put("Model", "CONFIGMirror");
		}
		
		/* EBOM parent Entity */
		_SupportedTypes.put("Part", "mirrorEBOM");
		
		/* FLMirror parent Entity */
		_SupportedTypes.put("RFLPLMFunctionalReference", "FLMirror");
		_SupportedTypes.put("RFLVPMLogicalReference", "FLMirror");
		
		logger.debug("Exiting initSupportedTypes() ...");
	}

	/* Check if an object is flagged as instantiable or not */
	public static boolean isOnceInstantiable(Context context, BusinessObject bo) throws MatrixException {
		String onceInstantiable = "";
		// The attribute name is matched with case ignored. An object without the attribute counts
		// as not once instantiable, and only the value "true", case ignored, counts as true.
		BusinessObjectAttributes boa = bo.getAttributes(context, true);
		AttributeList lAttMx = boa.getAttributes();
		AttributeItr attributeItr = new AttributeItr(lAttMx);
		while (attributeItr.next())
		{
			Attribute attribute = attributeItr.obj();
			String sAttName = attribute.getName();

			if ((null != sAttName) && (sAttName.equalsIgnoreCase("PLMCoreRepReference.V_isOnceInstantiable"))) {
				logger.debug("Found key instantiable");	
				onceInstantiable = attribute.getValue();
				break;
			}
		}
		
		if (onceInstantiable != null && onceInstantiable.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}


	public static void getEventDescriptionFromPID(Context context, String physicalid, StringBuilder sEventDescription) throws MatrixException {
		// A null physical id appends nothing. The object is opened only to build the description
		// and is closed afterwards.
		if (null != physicalid) {
			BusinessObject bo = new BusinessObject(physicalid);
			bo.open(context);
			getEventDescriptionFromBO(context, bo, sEventDescription);
			bo.close(context);
		}
	}

	public static void getEventDescriptionFromBO(Context context, BusinessObject bo, StringBuilder sEventDescription) {
		// A null builder means no description is wanted, and nothing is read. If the attributes
		// cannot be read, the description is built without the display name. When PLMEntity.V_Name
		// appears more than once, the last one wins.
		if (null != sEventDescription) {
			String sBOType = bo.getTypeName();
			String sBOName = bo.getName();
			String sBORevision = bo.getRevision();
			String sBODisplayName = "";

			try {
				BusinessObjectAttributes boa = bo.getAttributes(context);
				AttributeList lAttMx = boa.getAttributes();
				AttributeItr attributeItr = new AttributeItr(lAttMx);
				while (attributeItr.next())
				{
					Attribute attribute = attributeItr.obj();
					String sAttName = attribute.getName();	
					logger.debug("sAttName:" + sAttName);
					if ((null != sAttName) && (sAttName.equalsIgnoreCase("PLMEntity.V_Name"))) {
						sBODisplayName = attribute.getValue();
					}
				}
			} catch (MatrixException e) {
				logger.warn("Error: getEventDescriptionFromPID - Failed to get PLMEntity.V_Name");
				e.printStackTrace();
			}

			formatDescription(sBODisplayName, sBOName, sBORevision, sBOType, sEventDescription);
		}
	}
	
	public static void formatDescription(String sBODisplayName, String sBOName, String sBORevision, String sBOType, StringBuilder sEventDescription) {
		// Each part is skipped when null, empty or the literal "NULL". Example: "Bolt", "prd-1",
		// "A", "VPMReference" append ` "Bolt" with name "prd-1" and revision "A" of type
		// "VPMReference"`, starting with a space.
		if (sBODisplayName != null && !"".equals(sBODisplayName) && !"NULL".equals(sBODisplayName)) {
			sEventDescription.append(" \""+sBODisplayName+"\"");
		}
		if (sBOName != null && !"".equals(sBOName) && !"NULL".equals(sBOName)) {
			sEventDescription.append(" with name \""+sBOName+"\"");
		}
		if (sBORevision != null && !"".equals(sBORevision) && !"NULL".equals(sBORevision)) {
			sEventDescription.append(" and revision \""+sBORevision+"\"");
		}
		if (sBOType != null && !"".equals(sBOType) && !"NULL".equals(sBOType)) {
			sEventDescription.append(" of type \""+sBOType+"\"");
		}
	}
	
    /**
     * Get MX IDs from External IDs
     * 
     * @param context
     * @param externalIds An HashSet<String> of external IDs
     * @return MX IDs as HashSet<String>
     * @throws Exception
     */
    public static HashSet<String> getMxIDsFromExternalIDs(Context context, HashSet<String> externalIds) throws Exception {
    	logger.debug("Start of getMxIDsFromExternalIDs");
        HashSet<String> mxIds = new HashSet<String>();
        String sUniqueID = PropertyUtil.getSchemaProperty("attribute_UniqueID");
        String sWhere = "attribute[" + sUniqueID + "]";
        SelectList selectStmts = new SelectList();
        selectStmts.addId();

        for (String id : externalIds) {
        	// The id is placed inside a single-quoted match clause, so an id containing a quote is
        	// skipped and reported as not found.
        	if (null != id && id.indexOf('\'') >= 0) {
        		logger.warn("Object with external ID " + id + " not found.");
        		continue;
        	}
        	String sIdWhere = sWhere + " match '" + id + "'";
        	// Only Part objects are searched. When several match, only the first is used.
        	MapList objs = DomainObject.findObjects(context, DomainConstants.TYPE_PART, "*", "*", "*", "*",
        			sIdWhere, true, selectStmts);
        	if (objs.isEmpty()) {
        		logger.warn("Object with external ID " + id + " not found.");
        	}
        	else {
        		if (objs.size() > 1) {
        			logger.error("More than two objects with external ID " + id + " found.");
        		}
        		mxIds.add((String) objs.get(0).get(DomainConstants.SELECT_ID));
        	}
        }
        logger.debug("End of getMxIDsFromExternalIDs");
        return mxIds;
    }

    /**
     * Filter PIDs and Types from MX IDs.
     * 
     * @param context
     * @param mxIds A HashSet<String> of MX IDs.
     * @param physicalIds A HashSet<String> of physical IDs. Initialized in input, and filled in output.
     * @param types A Collection<String> of types, one added with each physical ID, so that a List pairs them. Initialized in input, and filled in output.
     * @throws MatrixException
     */
    public static void getPIDsandTypesFromMxIDs(Context context, HashSet<String> mxIds, HashSet<String> physicalIds, Collection<String> types) throws MatrixException {
    	logger.debug("Start of getPIDsandTypesFromMxIDs");
    	String[] ids = mxIds.toArray(new String[mxIds.size()]);
    	StringList selectStmts = new StringList();
        selectStmts.add(DomainConstants.SELECT_TYPE);
        selectStmts.add("physicalid");

        try {
            BusinessObjectWithSelectList objList =  BusinessObject.getSelectBusinessObjectData(context, ids,
                            selectStmts);
            for (int i=0; i<objList.size(); i++) {
                   BusinessObjectWithSelect bos = objList.elementAt(i);
                   String sPID = bos.getSelectData("physicalid");
                   String sType = bos.getSelectData(DomainConstants.SELECT_TYPE);
                   // Objects without a physical id are skipped for both outputs, so each added
                   // type follows its id.
                   if (null != sPID && ! "".equals(sPID)) {
                	   physicalIds.add(sPID);
                	   types.add(sType);
                   }
            }          
           
        } catch (MatrixException e) {			
            e.printStackTrace();
            throw e;
        }
        logger.debug("End of getPIDsandTypesFromMxIDs");
	}
    
    /**
     * Retrieve PIDs & Types from ExternalIDs/MappingTable
     * 
     * @param context
     * @param externalIds 
     * @param uniqueIdAttribute 
     * @param physicalIds A set that keeps its order, such as a LinkedHashSet, as the types are added in that order.
     * @param types 
     * @throws Exception
     */
    public static void getPIDandTypeFromExternalIDFromMappingTable(Context context, HashSet<String> externalIds, String uniqueIdAttribute, HashSet<String> physicalIds, List<String> types) throws Exception {
    	
    	logger.debug("Start of getPIDandTypeFromExternalIDFromMappingTable");
		    	
    	try{
    		// convert HashSet to StringList
    		 StringList strList = new StringList();
    		 strList.addAll(externalIds);
    		 logger.debug("ID:" + strList.toString());
    		 HashMap map = XPGAdaptorInfraMappingServices.GetV6PhysicalIDFromUniqueIDList(uniqueIdAttribute, context, strList);
    		 // Only non-empty PIDs from the mapping are added. Types are then fetched for every id
    		 // in physicalIds, including any the caller put there, in the set's iteration order. A
    		 // PID with no type adds nothing to types.
    		 if (map.size() > 0) {
    			 
    				// From ExternalIds get the PIDs and fill the physicalIds list
    		        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
    		            Map.Entry entry = (Map.Entry) iterator.next();
    		            String sValue = (String) entry.getValue(); 
    		            if ((null != sValue) && (! "".equalsIgnoreCase(sValue))) {
    		            	physicalIds.add(sValue);
    		            }
    		        }
    		        
    		        
    		        List<String> list = new ArrayList<String>();
    		        // physical ids set to a list
    		        list.addAll(physicalIds);
    		        	        		        
    		        // Get the type from XPGAdaptorInfraTypesServices class and fill the types list
    	            HashMap<String, String> hmPhysicalAndType;
    	            hmPhysicalAndType = XPGAdaptorInfraTypesServices.GetPhysicalAndType(context, list);
    	            
    	            // Check if an empty hashmap is returned
    	            if (hmPhysicalAndType.size() < 1){
    	            	logger.info("XPGAdaptorInfraTypesServices.GetPhysicalAndType - Failed to get Type ");
    	            	throw new XPGServerException(XPGError.SendToXPDMError_54); //It should never comes here, however to avoid return hmPhysicalAndType object , if it comes here exception is thrown.
    	            } else {
    	            
    	            for(String sPID : list) {
			            String sValue = hmPhysicalAndType.get(sPID); 
			            if ((null != sValue) && (! "".equalsIgnoreCase(sValue))) {
			            	types.add(sValue);
			            }
			        }    	            	            
    	            }
    		    } else {
    		    	logger.info("XPGAdaptorInfraMappingServices.GetV6PhysicalIDFromUniqueIDList - Failed to get PID ");
    		    } 
    	} catch (XPGServerException e) { 
    		// Coded errors pass through; any other failure becomes SendToXPDMError_54.
    		logger.error("Exception-",e.mXPGError.getErrorIDandMsgForLogging());
    		logger.error("Exception details:", e);
    		throw e;
    	} catch (Exception e) { 
    		XPGError e1 = XPGError.SendToXPDMError_54;
    		logger.error("Exception-",e1.getErrorIDandMsgForLogging());
    		logger.error("Method getPIDandTypeFromExternalIDFromMappingTable failed");
    		logger.error("Original Exception",e.getMessage());
    		logger.error("Exception details:", e);
    		throw new XPGServerException (e1);
    	}

        logger.debug("End of getPIDandTypeFromExternalIDFromMappingTable");
	}
    
    public static void getPIDsandTypesFromExternalID(Context context, HashSet<String> externalIds, String uniqueIdAttribute, HashSet<String> physicalIds, List<String> types) throws Exception { 
    	/*  External IDs to PIDs + types
         * From first dataset sent by external tool: fields in mapping table 
         */
    	logger.debug("Start of getPIDsandTypesFromExternalID");           	
        // The search by UniqueID attribute runs only when physicalIds is still empty afterwards,
        // so ids already held on entry prevent it.
        getPIDandTypeFromExternalIDFromMappingTable(context, externalIds, uniqueIdAttribute, physicalIds, types);

        // physicalIDs is not possible to have blank elements in the Hashset Object.
        if (physicalIds.size() <= 0) {
	        /*  External IDs to MX IDs
	         *   •  Search by "UniqueID" (UniqueIAttribute)
	         */
	    	HashSet<String> mxIDs = getMxIDsFromExternalIDs(context, externalIds);
	    	
	    	/*  MX IDs to PIDs + types
	        *  
	        */
	        HashSet<String> mxPhysicalIDs = new LinkedHashSet<String>(mxIDs.size());
	    	List<String> mxTypes = new ArrayList<String>(mxIDs.size());
	    	
	    	getPIDsandTypesFromMxIDs(context, mxIDs, mxPhysicalIDs, mxTypes);
	    	
	    	// Fill the physicalIds list, output
	    	physicalIds.addAll(mxPhysicalIDs);
	    	types.addAll(mxTypes);
		}
    	logger.debug("End of getPIDsandTypesFromExternalID");
    }
    
    /**
     * XIDs (list of String) to PIDs 
     * 
     * @param context
     * @param xids XIDs as HashSet<String>
     * @return String PIDs array
     * @throws Exception
     */
    public static String[] getPIDsfromXIDs(Context context, HashSet<String> xids) throws Exception {

    	logger.debug("Start of getPIDsfromXIDs");
    	// Each XID is a hex string and is turned into bytes, two digits per byte.
    	byte[][] xidBytes = new byte[xids.size()][];
    	int index = 0;
    	
    	for(String sXID: xids){
    		logger.debug(sXID);
    		xidBytes[index] = hexStringToByteArray(sXID);
    		index++;
    	}

    	String[] pids = null;
        try
        {
               // PLMCoreServices is reached by reflection, so the class and method are resolved
               // only at run time, and a missing one surfaces as an exception here.
               Class cl=Class.forName("com.matrixone.vplm.restrictedservices.PLMCoreServices");
               Method meth = cl.getDeclaredMethod("convertXIDinPID", new Class[]{Context.class,byte[][].class});
               pids = (String[])meth.invoke(null, context, xidBytes);
        } catch(InvocationTargetException e){
        	    // The underlying error is logged, but the InvocationTargetException itself is
        	    // rethrown, so callers see the wrapper.
        	    Exception ex = (Exception) e.getCause();
        	    if ( ex != null) {
    					logger.error( "Exception message:" + ex.getMessage());
    					logger.error( "Exception details:" + ex);
        	    }
                throw e ;
        } catch(Exception e)
        {   
        	throw e ;
        }

        logger.debug("End of getPIDsfromXIDs");
        return pids;
    }
    
    public static void getPIDsAndTypesFromExtIDsAndXIDs(Context context, String[] ids, String uniqueIdAttribute, String[] xids, HashSet<String> physicalIds, List<String> types) throws Exception {

    	/* If we are provided with external ids, get PIDs and Types 
         */
    	logger.debug("Start of getPIDsAndTypesFromExtIDsAndXIDs");
		// External ids are resolved first and XID results are appended after them. Duplicate
		// inputs collapse in the HashSets.
		if (null != ids && ids.length > 0) {
			
			HashSet<String> externalIDs = new HashSet<String>(Arrays.asList(ids));

			if (0 < externalIDs.size()) {
				getPIDsandTypesFromExternalID(context, externalIDs, uniqueIdAttribute, physicalIds, types);
			}
        }
		
        /* If we are provided with exchange ids
         */
		HashSet<String> exchangeIDs = null;
		String[] pids = null;
		if (null != xids && xids.length > 0) {
			
			exchangeIDs = new HashSet<String>(Arrays.asList(xids));

			if (null != exchangeIDs && 0 < exchangeIDs.size()) {
				pids = getPIDsfromXIDs(context, exchangeIDs);

				// From xids get the PIDs and add to physicalIds list
		        for(String s : pids) {
		        	physicalIds.add(s);
		        }
		        
		        List<String> list = Arrays.asList(pids);
		        // Get the type from XPGAdaptorInfraTypesServices class and fill the types list
	            HashMap<String, String> hmPhysicalAndType;
	            // An empty type map aborts with SendToXPDMError_54, while a single missing type
	            // only skips that PID.
	            hmPhysicalAndType = XPGAdaptorInfraTypesServices.GetPhysicalAndType(context, list);
	            
	            // Check if an empty hashmap is returned
	            if (hmPhysicalAndType.size() < 1){
	            	logger.info("XPGAdaptorInfraTypesServices.GetPhysicalAndType - Failed to get Type ");
	            	throw new XPGServerException(XPGError.SendToXPDMError_54);
	            } else {
	            
	            for(String sPID : list) {
		            String sValue = hmPhysicalAndType.get(sPID); 
		            if ((null != sValue) && (! "".equalsIgnoreCase(sValue))) {
		            	types.add(sValue);
		            }
		        }    	            	            
	            }
			}
		}
		
		logger.debug("End of getPIDsAndTypesFromExtIDsAndXIDs");
    }
    
	public static String getObjectTypeStringIdentifier(Context context, String sObjectId, String originalType) {
		logger.debug("getObjectTypeStringIdentifier " + originalType);
		String typeIdentifier = "NOTSUPPORTED";

		try
		{

			BusinessObject bo = new BusinessObject(sObjectId);

			// Condition for an entity of type EKbObject:
			//	- PLMEntity.V_discipline = "Drafting"
			//	- PLMCoreRepReference.V_isOnceInstantiable = "False"
			// 
			String sAttName = "";
			String sDiscipline = "";
			String sOnceInstantiable = null;
			BusinessObjectAttributes boa = bo.getAttributes(context, true);
			AttributeList lAttMx = boa.getAttributes();
			AttributeItr attributeItr = new AttributeItr(lAttMx);
			
			while (attributeItr.next())
			{
				Attribute attribute = attributeItr.obj();
				sAttName = attribute.getName();
	
				if (null != sAttName)
				{
					// The loop ends as soon as the discipline is not Drafting, or once both
					// Drafting and the once-instantiable value are known; the two attributes may
					// come in either order.
					if (sAttName.equalsIgnoreCase("PLMEntity.V_discipline"))
					{
						sDiscipline = attribute.getValue();
						logger.debug("Discipline =" + sDiscipline);
						if (!"Drafting".equalsIgnoreCase(sDiscipline))
							break;							
					}
					else if (sAttName.equalsIgnoreCase("PLMCoreRepReference.V_isOnceInstantiable"))
					{
						logger.debug("Key instantiable found");	
						sOnceInstantiable = attribute.getValue();
					}
				}

				if ("Drafting".equalsIgnoreCase(sDiscipline) && null != sOnceInstantiable)
					break;

			}
			
			// In case of drawings, check also "once instantiable" attribute in order to
			// distinguish between Shared or Standalone Models and Features.
			if ("Drafting".equalsIgnoreCase(sDiscipline)){
				if (sOnceInstantiable != null) {
					if (sOnceInstantiable.equalsIgnoreCase("false")) {
						sDiscipline = STANDALONE_OR_SHARED_DRAFTING;
						logger.debug("once instantiable  = false");
					}
					else
						logger.debug("once instantiable = true");
				}
				else {
					logger.error("Failed to get attribute instantiable");
				}
				if (isObjectTypeSupportedForXpdmExchange(sDiscipline))
				{
					typeIdentifier = sDiscipline;
				}
			}
			
			// For all other objects look for their dico top derecting type that is supported 
			// for Xpdm exchange
			if (0 == "NOTSUPPORTED".compareTo(typeIdentifier))
			{
				// Any prefix up to the first "/" is dropped: "ns/VPMReference" becomes
				// "VPMReference". A type without "/" is used whole.
				typeIdentifier = lookForTopSupportedType(context, originalType.substring(originalType.indexOf("/") + 1, originalType.length()));			}
		}
		catch(MatrixException e)
		{
			// On a MatrixException the result stays NOTSUPPORTED.
			logger.debug("Error: getObjectTypeStringIdentifier failed." + e);
		}
		
		logger.debug("End of getObjectTypeStringIdentifier: " + typeIdentifier);

		return typeIdentifier;
	}

	private static byte[] hexStringToByteArray(String s) {
		  if (s == null)
		    return null;
		  int len = s.length();
		  // Two hex digits per byte, high digit first: "0aFF" gives {0x0A, (byte)0xFF}. An
		  // odd-length string throws StringIndexOutOfBoundsException on its last digit; null gives
		  // null.
		  byte[] data = new byte[len / 2];
		  for (int i = 0; i < len; i += 2) {
		    data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
		        .digit(s.charAt(i + 1), 16));
		  }
		  return data;
	}
}
