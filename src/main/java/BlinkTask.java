import java.util.TimerTask;

final class BlinkTask extends TimerTask
{
	private final ItemListScreen midp;
	BlinkTask( ItemListScreen Midp )
	{
	midp = Midp;
	}
	public final void run()
	{
		if ( midp.isShown() )//check if this screen is active
		{

			if ( midp.wave < 10 ) midp.wave++;
			else midp.wave = 0;
			if ( midp.row < 10 ) midp.row++;
			else midp.row = 0;
			midp.repaint(0,0,midp.getWidth(),midp.getHeight());
		}
	}
}
