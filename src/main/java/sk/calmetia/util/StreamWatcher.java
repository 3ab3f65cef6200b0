package sk.calmetia.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamWatcher extends Thread implements Runnable {

	private BufferedReader reader;
	private StringBuilder messages = new StringBuilder();

	StreamWatcher(InputStream is) {
		InputStreamReader isr = new InputStreamReader(is);
		reader = new BufferedReader(isr);
	}

	public void run() {
		messages = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				messages.append(line + "\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getMessages() {
		int i = messages.indexOf("All rights reserved.");
		if (i > 0) {
			// 20 is the length of "All rights reserved." and 2 its CRLF, so the banner line and
			// all before it go; a banner at index 0 is kept.
			messages.delete(0, i + 20 + 2);
		}
		return messages.toString();
	}
}
