/*
 * Sends one text message built from the constructor arguments when run. After the send returns, a
 * supplied menu canvas gets a play added and notify called on it. Any exception ends the run
 * without reporting.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsTask implements Runnable {
	private MessageConnection connection;
	private MainMenuCanvas callback;
	private String text;
	private TextMessage message=null;
	private String address;
	public SmsTask(String t,String receiver,MainMenuCanvas c)
	{
		callback = c;
		text = t;
		address = receiver;
	}
	public final void run() {
		try {
			connection = (MessageConnection)Connector.open("sms://"+address);
			message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			 if (callback != null) { callback.addPlays(); callback.notify(); }
			connection.close();
		} catch (Exception e) {
		} finally {
			try {
				// The null check covers Connector.open failing before any connection exists.
				if (connection != null) connection.close();
			} catch (IOException e) {
			}
		}
	}//run

}//class SmsTask
