/*
 * Stand-in for com.creativityapps.gmailbackgroundlibrary.BackgroundMail (a library that sends mail
 * from an account in the background, which no registry here serves). It really sends the mail over
 * SMTP with JavaMail, on a thread of its own, and then calls onSuccess or onFail.
 *
 * The SMTP server is Gmail's (SSL, port 465) unless the system property mail.smtp.host names
 * another: then plain SMTP to that host on port mail.smtp.port (25 when unset), e.g.
 * -Dmail.smtp.host=127.0.0.1 -Dmail.smtp.port=2525 for a server on this machine. The username and
 * password log in only where the server offers AUTH; without a password no mail is sent.
 */
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class BackgroundMail {

    public static final String HOST_PROPERTY = "mail.smtp.host";
    public static final String PORT_PROPERTY = "mail.smtp.port";

    /**
     * Told once the mail was sent, or why it was not.
     */
    public interface OnSendingCallback {
        void onSuccess();

        void onFail(Exception e);
    }

    private String username;
    private String password;
    private String mailTo;
    private String mailCc;
    private String mailBcc;
    private String type = "text/plain";
    private String subject;
    private String body;
    private OnSendingCallback callback;

    private BackgroundMail() {
    }

    /**
     * The context is not needed to send.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final BackgroundMail mail = new BackgroundMail();

        /**
         * The account that logs in and sends; also the From address.
         */
        public Builder withUsername(String username) {
            mail.username = username;
            return this;
        }

        public Builder withPassword(String password) {
            mail.password = password;
            return this;
        }

        /**
         * One or more addresses, separated by commas.
         */
        public Builder withMailTo(String mailTo) {
            mail.mailTo = mailTo;
            return this;
        }

        /**
         * Null for none.
         */
        public Builder withMailCc(String mailCc) {
            mail.mailCc = mailCc;
            return this;
        }

        /**
         * Null for none.
         */
        public Builder withMailBcc(String mailBcc) {
            mail.mailBcc = mailBcc;
            return this;
        }

        /**
         * A text MIME type such as "text/plain" or "text/html"; the body is sent as UTF-8.
         */
        public Builder withType(String type) {
            mail.type = type;
            return this;
        }

        public Builder withSubject(String subject) {
            mail.subject = subject;
            return this;
        }

        public Builder withBody(String body) {
            mail.body = body;
            return this;
        }

        /**
         * Gets both outcomes; null for none.
         */
        public Builder withOnSuccessCallback(OnSendingCallback callback) {
            mail.callback = callback;
            return this;
        }

        /**
         * Sends in the background and returns at once; the callback is called on that thread.
         */
        public void send() {
            Thread thread = new Thread(mail::sendNow, "BackgroundMail");
            thread.start();
        }
    }

    private void sendNow() {
        try {
            Transport.send(createMessage(), username, password);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private MimeMessage createMessage() throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(smtpProperties()));
        message.setFrom(new InternetAddress(username));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailTo));
        if (mailCc != null) {
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(mailCc));
        }
        if (mailBcc != null) {
            message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(mailBcc));
        }
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8", type.substring(type.indexOf('/') + 1));
        return message;
    }

    private static Properties smtpProperties() {
        Properties props = new Properties();
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            props.setProperty("mail.smtp.host", "smtp.gmail.com");
            props.setProperty("mail.smtp.port", "465");
            props.setProperty("mail.smtp.ssl.enable", "true");
        } else {
            props.setProperty("mail.smtp.host", host);
            props.setProperty("mail.smtp.port", System.getProperty(PORT_PROPERTY, "25"));
        }
        props.setProperty("mail.smtp.auth", "true");
        return props;
    }
}
