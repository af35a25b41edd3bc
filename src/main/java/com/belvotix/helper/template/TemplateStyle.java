/*
 * Holds the opening and closing markers of a placeholder; the two presets match the ${name} and
 * %name% forms.
 */
package com.belvotix.helper.template;

public class TemplateStyle
{
	public final static TemplateStyle DEFAULT_STYLE = new TemplateStyle("${", "}");
	public final static TemplateStyle WIN_ENV_STYLE = new TemplateStyle("%", "%");
	
	protected String prefix;
	protected String suffix;

	
	
	public TemplateStyle(String prefix, String suffix)
	{
		this.prefix = prefix;
		this.suffix = suffix;
	}
}
