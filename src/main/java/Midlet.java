/*
 * MIDlet entry point that builds the main menu canvas on first start and shows it, keeping the
 * display in a static field.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
	static Display display;
	private static MainMenuCanvas canvas;

	public void startApp() {
		try {
			display = Display.getDisplay(this);
			// A current screen already exists when the app resumes from pause, so it is kept.
			if (display.getCurrent() == null) {
				canvas = new MainMenuCanvas(this);
				display.setCurrent(canvas);
			}
		} catch ( Exception e ) {
			System.out.println(e);
		}
	}
	public void pauseApp() {
	}
	public void destroyApp( boolean unconditional ) {
		display = null;
		notifyDestroyed();
	}
	public void exit() {
		notifyDestroyed();
	}
}
