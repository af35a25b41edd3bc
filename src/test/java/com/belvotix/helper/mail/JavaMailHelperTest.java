/*
 * Sends mail through JavaMailHelper to an in-process Wiser SMTP server on 127.0.0.1. Each test
 * gets a new server on a free port that accepts a login only with the password "secret". The port
 * reaches the helper through the mail.smtp.port system property, which is set before any send. The
 * tests cover authenticated sending with cc, bcc, a header and an attachment, a plain-text message
 * sent without login, and a refused login.
 */
package com.belvotix.helper.mail;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.auth.UsernamePasswordValidator;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import com.belvotix.helper.FileHelper;

public class JavaMailHelperTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Wiser wiser;
	/**
	 * Users whose logins the server accepted, recorded by the validator below.
	 */
	private List logins = new ArrayList();

	@Before
	public void startServer() throws Exception
	{
		// Binding port 0 yields a free port number, which is released so that Wiser can bind it.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		wiser = new Wiser(port);
		// The server listens only on the loopback address.
		wiser.getServer().setBindAddress(InetAddress.getByName("127.0.0.1"));
		wiser.getServer().setAuthenticationHandlerFactory(new EasyAuthenticationHandlerFactory(new UsernamePasswordValidator() {
			public void login(String user, String passwd) throws LoginFailedException {
				if (!"secret".equals(passwd))
					throw new LoginFailedException();
				logins.add(user);
			}
		}));
		wiser.start();
		System.setProperty("mail.smtp.port", String.valueOf(port));
	}

	@After
	public void stopServer()
	{
		wiser.stop();
	}

	@Test
	public void sendsToAllRecipientsWithLogin() throws Exception
	{
		File file = tmp.newFile("a.txt");
		FileHelper.saveToFile(file, "data");
		JavaMailHelper mail = new JavaMailHelper();
		mail.addFrom("me@a.org");
		mail.addTo("to@b.org");
		mail.addToCC("cc@b.org");
		mail.addToBCC("bcc@b.org");
		mail.addHeader("X-Tag", "t1");
		mail.setSubject("hello");
		mail.setBody("<b>你好</b>", true);
		mail.addAttachmentFile(file);
		assertTrue(mail.send("127.0.0.1", "bob", "secret"));
		assertEquals(1, logins.size());
		// Wiser records one message per envelope recipient, so to, cc and bcc give 3, with the bcc
		// copy last.
		assertEquals(3, wiser.getMessages().size());
		assertEquals("bcc@b.org", ((WiserMessage)wiser.getMessages().get(2)).getEnvelopeReceiver());
		MimeMessage msg = ((WiserMessage)wiser.getMessages().get(0)).getMimeMessage();
		// The bcc address reaches the server only in the envelope and never as a header.
		assertNull(msg.getHeader("Bcc"));
		assertEquals("t1", msg.getHeader("X-Tag")[0]);
		Multipart mp = (Multipart)msg.getContent();
		// An HTML body plus an attachment gives a multipart message: part 0 is the body and part 1
		// is the file.
		assertEquals("<b>你好</b>", mp.getBodyPart(0).getContent());
		assertEquals("a.txt", mp.getBodyPart(1).getFileName());

		mail = new JavaMailHelper();
		mail.addFrom("me@a.org");
		mail.addTo("to@b.org");
		mail.setBody("纯文本", false);
		// With a null user and password the message is sent without a login.
		mail.send("127.0.0.1", null, null);
		assertEquals("纯文本", ((WiserMessage)wiser.getMessages().get(3)).getMimeMessage().getContent());
		try {
			// A wrong password is expected to surface as MessagingException.
			mail.send("127.0.0.1", "bob", "wrong");
			fail();
		} catch (MessagingException e) {
		}
	}
}
