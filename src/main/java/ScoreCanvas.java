/*
 * Opens the SaveScore record store when constructed. loadScores then reads each record as a
 * six-character name followed by a decimal score. It sorts names and scores together from highest
 * score down, and closes the store after reading.
 */
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreCanvas extends GameCanvas {
	private RecordStore scoreStore;
	private String[] records;
	public String [] names;
	public int[] scores;
	public ScoreCanvas() {
	    super(false);
		try{
			scoreStore = RecordStore.openRecordStore("SaveScore", true);
		}catch(RecordStoreException rse)
		{
		    rse.printStackTrace();
		}
	}
	public final void loadScores() {
		try{
			// One slot per record; slot i reads record ID i+1, so IDs are taken as 1 to n.
			records = new String[scoreStore.getNumRecords()];
			scores = new int[scoreStore.getNumRecords()];
			names = new String[scoreStore.getNumRecords()];
		}
		catch(RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		for(int i=0;i<records.length;i++)
		{
            try
            {
                records[i] = new String(scoreStore.getRecord(i+1));
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (InvalidRecordIDException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
		}
		try
		{
			scoreStore.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
		for(int i=0;i<records.length;i++)
		{
			// A record that failed to load becomes score 0 with a placeholder name.
			if(records[i] == null)
			{
				scores[i] = 0;
				names[i] = "---";
			}
			else
			{
				// Example: record "ALICE 120" gives name "ALICE " (six characters, space included)
				// and score 120.
				scores[i] = Integer.parseInt(records[i].substring(6,records[i].length()));
				names[i] = records[i].substring(0,6);
			}
		}
		// Exchange sort: position i ends with the largest remaining score. Names are swapped with
		// their scores so each pair stays aligned, and equal scores are left in place.
		for(int i=0;i<records.length;i++)
		{
			for(int j=i+1;j<scores.length;j++)
			{
				if(scores[i]<scores[j])
				{
					int temp = 0;
					String tempName = null;
					{
						temp = scores[i];
						scores[i] = scores[j];
						scores[j] = temp;
					}
					tempName = names[i];
					names[i] = names[j];
					names[j] = tempName;
				}
			}
		}
	}
}
