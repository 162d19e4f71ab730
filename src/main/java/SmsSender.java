/*
 * When run, sends one text message whose text is message_body to the address in recipient. Errors
 * are ignored, and commandAction does nothing.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable, CommandListener {
	private MessageConnection connection=null;
	private TextMessage message=null;
	String recipient= "";
	String message_body= "";
	public SmsSender() {}//SmsSender
	public final void run() {
		try {
			connection = (MessageConnection)Connector.open("sms://"+recipient);
			message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(message_body);
			connection.send(message);
		} catch (Exception e) {
		} finally {
			// Close runs whether or not sending succeeded, and any exception from it is ignored.
			try {
				connection.close();
			} catch (Exception e) {
			}
		}
	}//run
	public final void commandAction(Command command, Displayable displayable) {}
}//class SmsSender
