/*
 * Implemented by forms. ActionServlet calls validate before the action, and a thrown
 * ValidateException's message becomes the reported error.
 */
package com.belvotix.mvc.actionx;

public interface Validator {

	/**
	 * 是否合法
	 * 
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException;
}
