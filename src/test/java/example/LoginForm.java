/*
 * Request bean for LoginAction, which reads only user and password.
 */
package example;

public class LoginForm {
	private String user;
	private String password;
	private String note;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
