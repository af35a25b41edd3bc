/*
 * Form display and saving through the actionx API; the reply after a save depends on the request's
 * then parameter.
 */
package example;

import java.io.IOException;

import javax.servlet.ServletException;

import com.belvotix.helper.CodecHelper;
import com.belvotix.mvc.actionx.Action;
import com.belvotix.mvc.actionx.ActionServletContext;

/**
 * /edit.do: without a name shows the form; with one saves the message and answers as the
 * "then" parameter asks.
 */
public class EditAction implements Action {
	public int execute(ActionServletContext asc) throws ServletException, IOException {
		EditForm form = (EditForm) asc.getFormObject();
		// A null name means no name was submitted; EditForm.validate rejects only blank names that
		// are present.
		if (form.getName() == null)
			return asc.forwardView();
		String message = "Saved " + form.getName();
		// The saved message is HTML-escaped, while alert receives it unescaped.
		asc.save("message", CodecHelper.escapeHTMLTags(message));
		String then = asc.getRequest().getParameter("then");
		if ("alert".equals(then))
			return asc.alert(message);
		if ("view".equals(then))
			return asc.forwardView();
		if ("jsp".equals(then))
			return asc.forwardJsp();
		if ("redirect".equals(then))
			return asc.redirectView("saved=" + CodecHelper.encodeURL(form.getName()));
		// Any other then value, "show" or none, ends here.
		return asc.show(CodecHelper.escapeHTMLTags(message));
	}
}
