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

			if ( midp.blinkFrame < 10 ) midp.blinkFrame++;
			else midp.blinkFrame = 0;
			if ( midp.blinkTick < 10 ) midp.blinkTick++;
			else midp.blinkTick = 0;
			midp.repaint(0,0,midp.getWidth(),midp.getHeight());
		}
	}
}
