package com.belvotix.helper.cfg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.dom.DOMDocumentFactory;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * <p/>
 * A replacement for <code>java.util.Properties</code>.
 * 
 * <p/>
 * XML format likes this:
 * 
 * <pre>
 * 	&lt;xml&gt;
 * 		&lt;property name=&quot;abc.aa.cc&quot;&gt;v&lt;/property&gt;  &lt;b&gt;---(1)&lt;/b&gt;
 *         &lt;property name=&quot;a&quot;&gt;aa&lt;/property&gt;          &lt;b&gt;---(2)&lt;/b&gt;
 *         &lt;property name=&quot;b&quot;&gt;aa&lt;/property&gt;          &lt;b&gt;---(2)&lt;/b&gt;
 *         &lt;a&gt;  			&lt;b&gt;-------------------------------(3)&lt;/b&gt; 
 *         &lt;property name=&quot;aa&quot;&gt;vv&lt;/property&gt;       &lt;b&gt;-- is equivalent to &quot;a.aa=vv&quot;&lt;/b&gt;
 *         &lt;property name=&quot;b&quot;&gt;vvv&lt;/property&gt;        &lt;b&gt;-- is equivalent to &quot;a.b=vvv&quot;&lt;/b&gt; 
 *         &lt;/a&gt; 
 * 	&lt;/xml&gt;
 *     This is a demo XML formatted property file.
 * 
 * XML                      |       Process Result 
 * -------------------------+--------------------------
 * (1)abc.aa.cc=v           |  abc.aa.cc=v
 * (2)a=aa                  |  a=aa
 * b=aa                     |  b=aa
 *               ----->
 * (3)a.aa=vv               |  a.aa=vv
 *               <-----
 *    b=vvv                 |  a.b=vvv
 *   
 * </pre>
 * 
 * @see java.util.Properties
 */
public class XMLProperties extends Properties {

	private static final long serialVersionUID = 7328716121773097806L;

	/**
	 * Constructs an empty property list with no default values.
	 */
	public XMLProperties() {
		super();
	}

	/**
	 * Constructs an empty property list with the specified defaults.
	 * 
	 * @param defaults
	 *            the defaults.
	 */
	public XMLProperties(Properties defaults) {
		super(defaults);
	}

	/**
	 * Only direct "property" children of a group count; other children and deeper nesting are
	 * skipped. Group a with property aa gives key "a.aa".
	 */
	private void processAliasElements(Iterator iter, String alias) {
		while (iter.hasNext()) {
			Element element = (Element) iter.next();
			if (element.getName().equals("property")) //$NON-NLS-1$
				super.setProperty(alias + "." + element.attributeValue("name"), //$NON-NLS-1$ //$NON-NLS-2$
						element.getTextTrim());
		}
	}

	/**
	 * Reads a property list from the XML input stream.
	 * 
	 * @param is
	 *            the input stream.
	 * @throws IOException
	 *             if an error occurred when reading from the input stream.
	 * @see java.util.Properties#load(InputStream)
	 */
	@Override
	public synchronized void load(InputStream is) throws IOException {
		try {
			SAXReader reader = new SAXReader();
			// These are set before read, so external entities and the external DTD are not fetched
			// and parsing reads nothing beyond the given stream.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			Document doc = reader.read(is);
			// The root element's own name is not checked; only its direct children are processed.
			Iterator iter = doc.getRootElement().elementIterator();
			while (iter.hasNext()) {
				Element element = (Element) iter.next();
				// other top level elements group properties under their name
				if (element.getName().equals("property")) { //$NON-NLS-1$
					// Values are trimmed of surrounding whitespace. A top-level property without a
					// name attribute gives a null key, which Hashtable rejects, failing the whole
					// load.
					super.setProperty(element.attributeValue("name"), //$NON-NLS-1$
							element.getTextTrim());
				} else {
					processAliasElements(element.elementIterator(), element
							.getName());
				}
			}
		} catch (Throwable e) {
			// Every failure, parse errors included, becomes an IOException carrying only the
			// original's toString text, with no cause. Entries set before the failure stay in the
			// map.
			throw new IOException(e.toString());
		}
	}

	/**
	 * Writes the properties in this property list to the specified output
	 * stream.
	 * 
	 * @param out
	 *            an output stream.
	 * @param header
	 *            a description of the property list.
	 * @throws IOException
	 *             if error occurred when writing to the stream.
	 * @see java.util.Properties#store(OutputStream, String)
	 */
	@Override
	public synchronized void store(OutputStream out, String header)
			throws IOException {
		try {
			DocumentFactory factory = DOMDocumentFactory.getInstance();
			Document doc = factory.createDocument();
			doc
					.add(factory.createProcessingInstruction("xml", //$NON-NLS-1$
							"version='1.0' encoding='UTF-8'")); //$NON-NLS-1$
			Element root = factory.createElement("xml"); //$NON-NLS-1$
			doc.setRootElement(root);
			// Keys are written flat, so grouped input comes back as dotted names. Defaults given
			// to the constructor are not in keySet and are not written.
			Iterator iter = super.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				Element property = factory.createElement("property"); //$NON-NLS-1$
				property.addAttribute("name", key); //$NON-NLS-1$
				property.setText(super.getProperty(key));
				root.add(property);
			}
			// the comments go into the document ahead of the root, so they follow the declaration
			doc.content().add(0, factory.createComment(new Date().toString()));
			// This is inserted at 0 after the date comment, so the header comes first, then the
			// date, both ahead of the processing instruction.
			if (header != null)
				doc.content().add(0, factory.createComment(header));
			XMLWriter writer = new XMLWriter(out);
			writer.write(doc);
			writer.close();
		} catch (Throwable e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * Test method.
	 */
	public static void main(String[] args) throws IOException {
		Properties props = new XMLProperties();
		props.load(new FileInputStream("C:\\1.xml")); //$NON-NLS-1$
		System.out.print(props);
		props.setProperty("zh", "\u4e2d\u6587"); //$NON-NLS-1$ //$NON-NLS-2$
		props.store(new FileOutputStream("C:\\2.xml"), "A XML Properties"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
