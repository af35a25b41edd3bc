/*
 * Builds one MIME message from the addresses, headers, subject, body and attachment paths
 * collected in MailHelper's fields, then sends it over SMTP. send reads those fields in order:
 * addresses first, then headers, subject and date, then the content. It picks a single text part
 * when there is neither HTML nor an attachment, and a multipart body otherwise. It then connects
 * to the given host and sends to every TO, CC and BCC address. Every text part and file name uses
 * the GBK charset.
 */
package com.belvotix.helper.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class JavaMailHelper extends MailHelper
{
	/**
	 * Each element's toString is parsed as one address, so a malformed entry throws
	 * AddressException and send stops before connecting; an empty list yields an empty array.
	 */
	private Address[] convert2Address(List ls) throws AddressException
	{
		InternetAddress[] addresses = new InternetAddress[ls.size()];
		for(int i=0; i<ls.size(); i++)
			addresses[i] = new InternetAddress(ls.get(i).toString());
		return addresses;
	}
	@Override
	public boolean send(String smtpServer, String user, String passwd)
		throws UnsupportedEncodingException, MessagingException
	{
		// System.getProperties is the JVM-wide set, so mail.host and the protocol written here
		// stay visible to the whole process.
		Properties props = System.getProperties(); 
		props.setProperty("mail.host", smtpServer); 
	    props.setProperty("mail.transport.protocol","smtp"); 
	    
	    Session session = Session.getDefaultInstance(props);
	    Message msg = new MimeMessage(session);
	    msg.addFrom(convert2Address(fromList));
	    msg.addRecipients(Message.RecipientType.TO, convert2Address(toList));
	    msg.addRecipients(Message.RecipientType.CC, convert2Address(toccList));
	    msg.addRecipients(Message.RecipientType.BCC, convert2Address(tobccList));
	    
	    Iterator iter = headerMap.entrySet().iterator();
	    while (iter.hasNext())
	    {
	       Map.Entry entry = (Map.Entry) iter.next();
	       msg.addHeader(entry.getKey().toString(), entry.getValue().toString());
	    }
	    
	    msg.setSubject(subject);
	    msg.setSentDate(new Date());
	    
	    // Example: plain text with no files gives one text/plain body, while HTML text or any
	    // attachment gives a multipart whose first part is the body, followed by one part per
	    // stored path.
	    if(!isHtmlSupport && fileList.size() <= 0)
	    {
	    	msg.setContent(body, "text/plain;charset=GBK");
	    }
	    else
	    {
	    	Multipart mp = new MimeMultipart();
	    	BodyPart bodypart = new MimeBodyPart();
	    	bodypart.setContent(body, (isHtmlSupport?"text/html;charset=GBK":"text/plain;charset=GBK"));
	    	mp.addBodyPart(bodypart);
		    for(int i=0; i<fileList.size(); i++)
		    {
		    	BodyPart filepart = new MimeBodyPart();
		    	FileDataSource fds = new FileDataSource(fileList.get(i).toString());
			    filepart.setDataHandler(new DataHandler(fds));
			    // The file name is written as a Base64 GBK encoded-word, so non-ASCII names can be
			    // carried in the header.
			    filepart.setFileName(MimeUtility.encodeText(fds.getName(), "GBK", "B"));
			    mp.addBodyPart(filepart);
		    }
		    msg.setContent(mp);
	    }
	    
		// Logs in when user and passwd are given; failures raise MessagingException, so a return
		// here is always true.
		msg.saveChanges();
		// The transport comes from mail.transport.protocol set above, so it is SMTP; close in
		// finally releases the connection even when sendMessage throws.
		Transport transport = session.getTransport();
		transport.connect(smtpServer, user, passwd);
		try {
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			transport.close();
		}
		return true;
	}
}
