/*
 * Reads the action configuration XML into a table of ActionItem entries keyed by request path,
 * plus a set of global string properties; ActionServlet then queries both for each request. init
 * must run before findActionItem or getProperty return anything, since both only read the
 * actionsMap and properties it fills. Each action's key is its path attribute followed by its
 * mapping's suffix, and its type and form names are qualified with that mapping's packages.
 */
package com.belvotix.mvc.actionx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Action 配置文件读取
 */
public class ActionConfigure {

	/**
	 * Keyed by full request path (path plus suffix); a later action with the same key replaces an
	 * earlier one.
	 */
	private Map actionsMap = new Hashtable();
	private Properties properties = new Properties();

	private static Logger log = Logger.getLogger(ActionConfigure.class);

	public void init(InputStream is) throws IOException {
		log.debug("starting parse xml...");
		try {
			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = reader.read(is);
			// Several action-mappings blocks may appear, and each block's suffix and packages
			// apply only to its own actions.
			List mappings = doc.getRootElement().elements("action-mappings");
			for (int i = 0; i < mappings.size(); i++) {
				Element mapping = (Element) mappings.get(i);
				String suffix = mapping.attributeValue("suffix");
				String actionPackage = mapping.attributeValue("action-package");
				String formPackage = mapping.attributeValue("form-package");

				for (Iterator iter = mapping.elementIterator("action"); iter
						.hasNext();) {
					Element element = (Element) iter.next();

					// E.g. path "/user/list" with suffix ".do" gives the key "/user/list.do",
					// which must equal the servlet path for the lookup to match.
					String path = element.attributeValue("path") + suffix;
					String actionClass = combineClassName(actionPackage, element
							.attributeValue("type"));
					String formClass = combineClassName(formPackage, element
							.attributeValue("form"));

					ActionItem item = new ActionItem(path, actionClass,
							formClass, element.attributeValue("input"), element
									.attributeValue("view"), element
									.attributeValue("pageSize"));
					actionsMap.put(item.getPath(), item);
				}
			}
			log.debug(actionsMap);

			// globals may be left out
			Element globals = doc.getRootElement().element("globals");
			if (globals != null) {
				for (Iterator iter = globals.elementIterator("property"); iter
						.hasNext();) {
					Element element = (Element) iter.next();
					properties.put(element.attributeValue("name"), element
							.getTextTrim());
				}
			}
			log.debug(properties);

			log.debug("finished parse xml");
		} catch (Throwable e) {
			// Any failure while reading or building items is logged with its cause and reported as
			// a plain IOException, which ActionServlet turns into a startup failure.
			log.error("xml parse error", e);
			throw new IOException("xml parse error");
		}
	}

	/**
	 * Returns className unchanged when no package is set or when it has a dot after its first
	 * character; an empty name with a package gives null. E.g. package "com.a" with "Foo" gives
	 * "com.a.Foo", while "x.Bar" stays "x.Bar".
	 */
	private String combineClassName(String packageName, String className) {
		if ((packageName == null) || (packageName.length() == 0)) {
			return className;
		}
		if ((className == null) || (className.length() == 0)) {
			return null;
		}
		if (className.indexOf(".") > 0) {
			return className;
		}
		return packageName + "." + className;
	}

	/**
	 * Exact-match lookup that returns null for any path not configured.
	 */
	public ActionItem findActionItem(String requestURI) {
		return (ActionItem) actionsMap.get(requestURI);
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}
}
