/*
 * Form bean for EditAction, with id starting at "7". Its read-only getters give fixed values for
 * the form page: a title, a flag, a date, color items and the then choices.
 */
package example;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.belvotix.mvc.actionx.ValidateException;
import com.belvotix.mvc.actionx.Validator;

public class EditForm implements Validator {
	private String id = "7";
	private String name;

	public void validate() throws ValidateException {
		// A null name passes, so the first form display is not rejected; only a whitespace-only
		// name fails.
		if (name != null && name.trim().length() == 0)
			throw new ValidateException("Name is required");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return "your name";
	}

	public boolean isLarge() {
		return true;
	}

	public Date getDay() {
		return new Date(1218182400000L);
	}

	public List getColors() {
		return Arrays.asList(new Item[] { new Item(1, "red"), new Item(2, "blue") });
	}

	public String[] getThens() {
		// "show" has no branch of its own in EditAction and falls through to its default reply.
		return new String[] { "show", "alert", "view", "jsp", "redirect" };
	}
}
