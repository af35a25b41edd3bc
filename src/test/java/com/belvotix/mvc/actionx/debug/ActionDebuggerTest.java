/*
 * Runs the example's /edit.do action through ActionDebugger without a servlet container. The
 * debugger reads the actionx.xml configuration directly and is given a form, request parameters
 * and session and application attributes. The ActionServletContext it returns exposes the request,
 * session and application that the action saw.
 */
package com.belvotix.mvc.actionx.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import com.belvotix.mvc.actionx.ActionServletContext;

import example.EditForm;

public class ActionDebuggerTest {
	@Test
	public void runsAnActionOfTheConfigurationOutsideTheContainer() throws Exception {
		ActionDebugger debugger = new ActionDebugger(new File("example/WEB-INF/actionx.xml"));
		EditForm form = new EditForm();
		form.setName("bob");
		debugger.setForm(form);
		// Parameters are given as a query string, so then=view and x=1 each become a request
		// parameter.
		debugger.addParameters("then=view&x=1");
		debugger.addSessionVar("user", "ann");
		debugger.addApplicationVar("site", "demo");
		// The same debugger and form object are reused, so the second call sees the changed name.
		ActionServletContext asc = debugger.executeAction("/edit.do");
		assertEquals("Saved bob", asc.getRequest().getAttribute("message"));
		assertEquals("1", asc.getRequest().getParameter("x"));
		assertEquals("ann", asc.getSession().getAttribute("user"));
		assertEquals("demo", asc.getApplication().getAttribute("site"));
		// the form's Validator refuses a blank name: the action does not run
		form.setName(" ");
		assertNull(debugger.executeAction("/edit.do"));
	}
}
