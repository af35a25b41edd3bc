/*
 * Starts the example web app from the example folder in embedded Jetty once for the whole class
 * and drives it over HTTP. Requests go through open, which never follows redirects so that a 302
 * and its Location can be checked, and body, which reads the whole response in a given charset.
 * Tests that need a session call login first, which posts to the login action and returns the
 * cookie for later requests. The tests cover the action servlet, the form tags, a session filter,
 * EL functions, the actionx dispatcher with its validation and answer kinds, and paged lists.
 */
package com.belvotix.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example web app in embedded Jetty on 127.0.0.1, context /ex, read through HTTP.
 */
public class ExampleWebAppTest {
	/**
	 * Shared by all tests; it is started in start and stopped in stop.
	 */
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		// No port is set, so the connector binds a free one, and the real port is read only after
		// server.start.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("example", "/ex");
		// as in WEB-INF/lib, the web app's own loader holds the library and its jars; the config
		// files (/dbpool.properties, /sqldb-config.xml) come first from example/WEB-INF/classes
		StringBuffer cp = new StringBuffer("example/WEB-INF/classes;target/classes;target/test-classes");
		// Adds each jar of the test classpath except those of Jetty, the servlet API and the
		// annotation API, so the web app uses the container's copies of those classes.
		String[] jars = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < jars.length; i++)
			if (jars[i].endsWith(".jar") && !jars[i].matches(".*/(org/eclipse|org/mortbay|org/ow2|javax/servlet|javax/annotation)/.*"))
				cp.append(';').append(jars[i]);
		app.setExtraClasspath(cp.toString());
		// This list replaces Jetty's default configurations and adds the env, plus and annotation
		// steps, so annotations and environment entries in the web app are processed.
		app.setConfigurations(new Configuration[] { new WebInfConfiguration() {
			// target/classes stands for the library jar in WEB-INF/lib: its META-INF is scanned
			protected List<Resource> findJars(WebAppContext context) throws Exception {
				List<Resource> jars = super.findJars(context);
				jars.add(Resource.newResource(new File("target/classes")));
				return jars;
			}
		}, new WebXmlConfiguration(), new MetaInfConfiguration(), new EnvConfiguration(), new PlusConfiguration(),
				new AnnotationConfiguration(), new JettyWebXmlConfiguration() });
		server.setHandler(app);
		server.start();
		// getLocalPort is valid only now, after start has bound the connector.
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/ex";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection open(String path, String post, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so tests can check the 302 and its Location themselves.
		c.setInstanceFollowRedirects(false);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		if (post != null) {
			c.setDoOutput(true);
			// Writing a body turns the request into a POST; the parameters are sent form-encoded
			// as UTF-8 bytes.
			c.getOutputStream().write(post.getBytes("UTF-8"));
		}
		return c;
	}

	private static String body(HttpURLConnection c, String charset) throws IOException {
		// For status 400 and above the body is on the error stream, and getInputStream would throw
		// instead.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		// With the \A delimiter the whole stream is one token; an empty body has no token, which
		// gives "".
		Scanner s = new Scanner(in, charset).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	private static String get(String path) throws IOException {
		return body(open(path, null, null), "UTF-8");
	}

	/** The first tag in html that holds text. */
	private static String tag(String html, String text) {
		// Matches a run with no inner angle brackets that contains the quoted text, so it is a
		// single tag; the first such tag is returned, and if none exists the assertion fails with
		// text as its message.
		Matcher m = Pattern.compile("<[^<>]*" + Pattern.quote(text) + "[^<>]*>").matcher(html);
		assertTrue(text, m.find());
		return m.group();
	}

	/** The redirect's Location, without the ;jsessionid a new session adds. */
	private static String location(HttpURLConnection c) {
		// A new session may append ;jsessionid=... to the path; removing it up to any '?' keeps
		// the query, so the endsWith checks hold either way.
		return c.getHeaderField("Location").replaceAll(";jsessionid=[^?]*", "");
	}

	/** Logs in through the ignored /secure/login.act, returns the session cookie. */
	private static String login(String user) throws IOException {
		HttpURLConnection c = open("/secure/login.act", "user=" + user + "&password=secret", null);
		assertEquals(302, c.getResponseCode());
		assertTrue(location(c).endsWith("/ex/secure/welcome.jsp"));
		// Keeps only the name=value part of the Set-Cookie header and drops attributes such as
		// Path.
		return c.getHeaderField("Set-Cookie").split(";")[0];
	}

	@Test
	public void actionServletDispatchesByPath() throws Exception {
		// A wrong password shows the form again with an error paragraph.
		assertTrue(body(open("/secure/login.act", "user=bob&password=bad", null), "UTF-8").contains(
				"<p class=\"error\">Wrong password for bob</p>"));
		// An empty user name gets a short GBK answer, and decoding it as GBK checks the charset
		// the servlet declared.
		HttpURLConnection c = open("/secure/login.act", "user=", null);
		assertTrue(c.getContentType().contains("GBK"));
		assertEquals("用户名不能为空", body(c, "GBK").trim());
		login("bob");
		// An unmapped .act path answers 500, while the actionx dispatcher answers 404 for an
		// unknown .do path.
		assertEquals(500, open("/nope.act", null, null).getResponseCode());
	}

	@Test
	public void htmlTagsRedisplayTheSubmittedForm() throws Exception {
		// The note value %3Cb%3E decodes to <b> and has to come back escaped inside the textarea.
		String html = body(open("/secure/login.act", "user=bob&password=bad&remember=yes&lang=zh&note=hi+%3Cb%3E", null), "UTF-8");
		assertTrue(tag(html, "name=\"user\"").contains("value=\"bob\""));
		// The password input never echoes the submitted value.
		assertFalse(tag(html, "name=\"password\"").contains("value"));
		assertTrue(tag(html, "name=\"from\"").contains("value=\"login\""));
		assertTrue(tag(html, "name=\"remember\"").contains("checked"));
		// Only the radio button whose value was submitted is checked.
		assertTrue(tag(html, "value=\"zh\"").contains("checked"));
		assertFalse(tag(html, "value=\"en\"").contains("checked"));
		assertTrue(html.contains(">hi &lt;b&gt;</textarea>"));
		// no note typed and the bean's note is null: an empty textarea
		assertTrue(body(open("/secure/login.act", "user=bob&password=bad", null), "UTF-8").contains("\"30\"></textarea>"));
		// a fresh form: the pooled textarea keeps nothing of the last request
		html = get("/login.jsp");
		assertTrue(html.contains("\"30\"></textarea>"));
		assertTrue(tag(html, "value=\"en\"").contains("checked"));
	}

	@Test
	public void sessionFilterRedirectsUntilLoggedIn() throws Exception {
		// Without a session cookie the filter redirects to the login page.
		HttpURLConnection c = open("/secure/welcome.jsp", null, null);
		assertEquals(302, c.getResponseCode());
		assertTrue(location(c).endsWith("/ex/login.jsp"));
		assertEquals(200, open("/secure/welcome.jsp", null, login("bob")).getResponseCode());
	}

	@Test
	public void elFunctionsFromTheirTld() throws Exception {
		// The user name "<b>ann" is sent URL-encoded, and the page has to escape it inside its own
		// bold tag, so markup in user data shows as text.
		String html = body(open("/secure/welcome.jsp", null, login("%3Cb%3Eann")), "UTF-8");
		assertTrue(html.contains("Hello <b>&lt;b&gt;ann</b>"));
		// encodeURL turns the space into '+' and '&' into %26; the &amp; is the argument as
		// escaped in the page text.
		assertTrue(html.contains("3 pages; encodeURL('a b&amp;c') = a+b%26c"));
	}

	@Test
	public void actionxDispatchesValidatesAndAnswers() throws Exception {
		// A name of a single space (the '+' decoded) fails validation, and the typed comment is
		// shown again.
		String html = body(open("/edit.do", "name=+&comment=typed", null), "UTF-8");
		assertTrue(html.contains("<p class=\"error\">Name is required</p>"));
		assertTrue(html.contains(">typed</textarea>"));
		// The then parameter picks the kind of answer (plain text, script alert, view, JSP or
		// redirect), and each one carries the same message.
		assertEquals("Saved bob", get("/edit.do?name=bob&then=show").trim());
		assertTrue(get("/edit.do?name=bob&then=alert").contains("alert('Saved bob')"));
		assertTrue(get("/edit.do?name=bob&then=view").contains("<p class=\"message\">Saved bob</p>"));
		assertTrue(get("/edit.do?name=bob&then=jsp").contains("<p class=\"message\">Saved bob</p>"));
		HttpURLConnection c = open("/edit.do?name=bob&then=redirect", null, null);
		assertEquals(302, c.getResponseCode());
		assertTrue(location(c).endsWith("/ex/edit.jsp?saved=bob"));
		// The actionx dispatcher answers an unknown .do path with 404.
		assertEquals(404, open("/nope.do", null, null).getResponseCode());
	}

	@Test
	public void elTagsEvaluateTheirExprAttributes() throws Exception {
		// agree=on should check the box and color=2 should select option 2; the other values come
		// from Expr attributes.
		String html = get("/edit.do?then=view&agree=on&color=2");
		assertTrue(tag(html, "name=\"name\"").contains("title=\"your name\""));
		assertTrue(tag(html, "name=\"id\"").contains("value=\"7\""));
		assertTrue(html.contains("<option value=\"2\" selected>blue</option>"));
		assertTrue(tag(html, "value=\"L\"").contains("checked"));
		assertTrue(tag(html, "name=\"agree\"").contains("checked"));
		assertTrue(tag(html, "name=\"day\"").contains("value=\"2008-08-08\""));
		assertTrue(html.contains("<option value=\"view\" selected>view</option>"));
		assertTrue(tag(html, "type=\"submit\"").contains("value=\"Save\""));
		assertFalse(html.contains("not shown"));
	}

	@Test
	public void pagedListsLinkBackToTheAction() throws Exception {
		// 12 rows in pages of 5 give 3 pages, and page 2 holds items 6 to 10, so item 11 is
		// absent.
		String html = get("/list.do?q=x&page=2");
		assertTrue(html.contains("Items through PageList (alias demo, DataSourceAdapter): 12 rows, page 2/3"));
		// These two checks can only hold together if the rows appear more than once on the page.
		assertTrue(html.indexOf("<td>Item 6</td>") < html.lastIndexOf("<td>Item 10</td>"));
		assertTrue(html.indexOf("<td>Item 10</td>") < html.lastIndexOf("<td>Item 6</td>"));
		assertFalse(html.contains("Item 11"));
		// Links come in two forms, one with & escaped as &amp; and one with a raw &, each with a
		// matching page URL prefix for the script, URL-encoded in one and plain in the other.
		assertTrue(html.contains("<a href=\"/ex/list.do?q=x&amp;page=3\">next</a>"));
		assertTrue(html.contains("src='/ex/js/pagination.js'"));
		assertTrue(html.contains("var g_urlPage = \"%2Fex%2Flist.do%3Fq%3Dx%26page%3D\""));
		assertTrue(html.contains("<tr class=\"even\">"));
		assertTrue(html.contains("<a class=\"next\" href=\"/ex/list.do?q=x&page=3\">"));
		assertTrue(html.contains("<a href=\"/ex/list.do?q=x&page=1\">first</a>"));
		assertTrue(html.contains("var g_urlPage = \"/ex/list.do?q=x&page=\""));
		// past the last page: no next link, prev goes to the last page
		html = get("/list.do?page=4");
		assertTrue(html.contains("<a>next</a>"));
		assertTrue(html.contains("<a href=\"/ex/list.do?page=3\">prev</a>"));
		// The paging script is also served as a static file of the app.
		assertTrue(get("/js/pagination.js").contains("function showPages(current, total, url)"));
	}
}
