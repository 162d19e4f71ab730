import java.util.TimerTask;

final class ScrollTask extends TimerTask
{
	private final MillionaireCanvas midp;
	ScrollTask(MillionaireCanvas Midp )
	{
	midp = Midp;
	}
	public final void run()
	{
		if(midp.questionText)
		{
			if(midp.graphics>0){
			if (midp.graphics<=11 && midp.answerTexts>0)
			{
				midp.running = new int[] {(midp.graphics*20)+30,midp.graphics*20,0};
				midp.correctAnswers = new int[] {(midp.graphics*20)+30,(midp.graphics*20)+30,(midp.graphics*20)+30};
				if (midp.graphics<11){
					midp.graphics++;
				}
				if(midp.graphics == 11)
				{
					if(midp.audienceAvailable<10)
						midp.audienceAvailable++;
					else
						midp.answerTexts = -1;
				}
			}
			else if (midp.graphics>0 && midp.answerTexts<0){
					midp.graphics--;
					midp.running = new int[] {(midp.graphics*20)+30,midp.graphics*20,0};
					midp.correctAnswers = new int[] {(midp.graphics*20)+30,(midp.graphics*20)+30,(midp.graphics*20)+30};
			}
			}
			else if(midp.selectedAnswer>0)
			{
				if (midp.selectedAnswer<10 && midp.audienceRequested>0){
					midp.running = new int[]{(midp.selectedAnswer*25)+30,midp.graphics*25,0};
					midp.correctAnswers = new int[]{(midp.selectedAnswer*25)+30,(midp.selectedAnswer*25)+30,(midp.selectedAnswer*25)+30};
					midp.selectedAnswer++;
					if (midp.selectedAnswer==10){
						midp.audienceRequested = -1;
					}
				}
				else if (midp.selectedAnswer>0 && midp.audienceRequested<0){
					midp.selectedAnswer--;
					midp.running = new int[] {(midp.selectedAnswer*25)+30,midp.graphics*25,0};
					midp.correctAnswers = new int[] {(midp.selectedAnswer*25)+30,(midp.selectedAnswer*25)+30,(midp.selectedAnswer*25)+30};
					}
			}
			midp.repaint(0,0,midp.getWidth(),midp.getHeight());
		}
	}
}
