/*
 * Login on the older mvc.action API, whose execute returns nothing and replies through the
 * context.
 */
package example;

import javax.servlet.ServletException;

import com.belvotix.mvc.action.Action;
import com.belvotix.mvc.action.ActionServletContext;

/**
 * /secure/login.act: any user with password "secret" gets the session attribute "user".
 */
public class LoginAction implements Action {
	public void execute(ActionServletContext asc) throws ServletException {
		LoginForm form = (LoginForm) asc.getFormObject();
		if (form.getUser() == null || form.getUser().length() == 0) {
			// A missing or empty user gets an error page right away.
			asc.showError("用户名不能为空");
		} else if (!"secret".equals(form.getPassword())) {
			asc.saveError("Wrong password for " + form.getUser());
			// The form goes back as a request attribute so the input page can refill its fields.
			asc.getRequest().setAttribute("loginForm", form);
			asc.forwardInput();
		} else {
			asc.getSession().setAttribute("user", form.getUser());
			// Redirects only after the user is stored in the session.
			asc.redirect("/secure/welcome.jsp");
		}
	}
}
