/*
 * Parses an XML configuration into a map from request path to a Properties holding the action
 * class, an optional form class and an optional input page. init must run before getActionProps.
 * The map is pushed onto the Digester's stack, and ActionRule, fired for each action element,
 * peeks it and adds one entry.
 */
package com.belvotix.mvc.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

public class ActionConfigure
{
	private Map actionMap = null;
	private static Logger log = Logger.getLogger(ActionConfigure.class);
	
	public void init(InputStream is) throws IOException
	{
		// Each init starts a fresh map, so a second call replaces the earlier mappings instead of
		// merging with them.
		actionMap = new HashMap();

		log.debug("starting parse xml...");
		Digester digester = new Digester();
    	digester.setValidating(false);
    	digester.push(actionMap);
    	digester.addRule("zephyr-mvc-config/action-mappings/action", new ActionRule());
    	
    	try
    	{
    		// do not resolve external entities in the configuration
    		digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	digester.parse(is);
        	log.debug("finished parse xml");
        	log.debug(actionMap);
    	}
    	catch (Throwable e)
    	{
    		// Any failure, including the feature setup, is logged here and rethrown as an
    		// IOException that carries only a message, not the cause.
    		log.error("xml parse error", e);
    		throw new IOException("xml parse error");
    	}
	}
	
	/**
	 * Returns null for an unknown path; before init the map is null and this throws
	 * NullPointerException.
	 */
	public Properties getActionProps(String path)
	{
		return (Properties)actionMap.get(path);
	}
	
	class ActionRule extends Rule
	{
	    public void begin(String namespace, String name, Attributes attributes) throws Exception
	    {
	        Map actionMap = (Map)digester.peek();
	        
	        Properties actionProps = new Properties();
	        actionProps.put("action", attributes.getValue("type"));
	        if(attributes.getValue("form") != null)
	        	actionProps.put("form", attributes.getValue("form"));
	        if(attributes.getValue("input") != null)
	        	actionProps.put("input", attributes.getValue("input"));
	        
	        // A repeated path replaces the earlier entry; a missing type or path attribute makes
	        // the Properties put throw NullPointerException, which aborts the parse.
	        actionMap.put(attributes.getValue("path"), actionProps);
	    }
	}
}
