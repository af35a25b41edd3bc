/*
 * Collects the pieces of a mail message through add and set methods and keeps them in protected
 * fields, which a subclass's send turns into a real message. The lists start empty and only grow,
 * since nothing here removes entries, so one instance accumulates everything added across calls.
 * The base send transmits nothing.
 */
package com.belvotix.helper.mail;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.mail.MessagingException;

public abstract class MailHelper
{
	protected Properties headerMap;
	protected List fromList;
	protected List toList;
	protected List toccList;
	protected List tobccList;
	protected String subject;
	protected String body;
	protected boolean isHtmlSupport;
	protected List fileList;
	
	public MailHelper()
	{
		headerMap = new Properties();
		fromList = new Vector(2);
		toList = new Vector(2);
		toccList = new Vector(2);
		tobccList = new Vector(2);
		subject = "";
		body = "";
		isHtmlSupport = false;
		fileList = new Vector(2);
	}
	
	/**
	 * Returns a new JavaMailHelper on each call rather than this object, and being an instance
	 * method it needs an existing helper to call it.
	 */
	public MailHelper getInstance()
	{
		return new JavaMailHelper();
	}
	
	/**
	 * headerMap is a Properties, so a repeated name replaces the earlier value and a null name or
	 * value throws NullPointerException.
	 */
	public void addHeader(String name, String value)
	{
		headerMap.put(name, value);
	}
	public void addFrom(String from)
	{
		fromList.add(from);
	}
	public void addTo(String to)
	{
		toList.add(to);
	}
	public void addToCC(String cc)
	{
		toccList.add(cc);
	}
	public void addToBCC(String bcc)
	{
		tobccList.add(bcc);
	}
	public void setSubject(String subject)
	{
		this.subject = subject;
	}
	public void setBody(String body, boolean isHtml)
	{
		this.body = body;
		this.isHtmlSupport = isHtml;
	}
	/**
	 * Only the absolute path is stored; the file itself is read when send builds the attachment
	 * part.
	 */
	public void addAttachmentFile(File file)
	{
		fileList.add(file.getAbsolutePath());
	}
	/**
	 * The base version sends nothing and returns false.
	 */
	public boolean send(String smtpServer, String user, String passwd)
		throws UnsupportedEncodingException, MessagingException
	{
		return false;
	}

}
