/*
 * Timer task that, while its screen is shown, cycles the screen's wave and row counters through 0
 * to 10 and repaints the whole screen.
 */
import java.util.TimerTask;

final class BlinkTask extends TimerTask
{
	private final ItemListScreen screen;
	BlinkTask( ItemListScreen screen )
	{
	this.screen = screen;
	}
	public final void run()
	{
		if ( screen.isShown() )//check if this screen is active
		{

			if ( screen.wave < 10 ) screen.wave++;
			else screen.wave = 0;
			if ( screen.row < 10 ) screen.row++;
			else screen.row = 0;
			screen.repaint(0,0,screen.getWidth(),screen.getHeight());
		}
	}
}
