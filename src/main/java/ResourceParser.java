/*
 * Reads a UTF-8 text resource into arrays the caller supplies. The text after leading digits and a
 * dot on the first line, once a '?' is read, goes into titles[0]. Lines two to five go into
 * lines[0] to lines[3]. A letter a to d on line six sets codes[0] to 1 to 4. hasResource only
 * tests that the resource opens, and parse opens it again to read it.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class ResourceParser {
	private String[] titles;
	private String[] lines;
	private InputStreamReader r;
	private InputStream stream;
	private String resourcePath;
	private char[] digits = {'1','2','3','4','5','6','7','8','9','0'};
	private int[] codes;
	/**
	 * The arrays are filled in place, so titles, lines and codes need at least 1, 4 and 1 slots.
	 */
	public ResourceParser(String[] title, String[] line, int[]code, String resource)
	{
		titles = title;
		lines = line;
		resourcePath = resource;
		codes = code;
	}

	public final boolean hasResource(){
		stream = this.getClass().getResourceAsStream(resourcePath);
		if(stream == null)
		{
			System.out.println("false");
			return false;
		}
		else
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			System.out.println("true");
			return true;
		}

		}
	public final void parse() {
		this.stream = this.getClass().getResourceAsStream(resourcePath);
		StringBuffer buffer = new StringBuffer();
		int n,count=0,lineCount=0;
		try
		{
			r = new InputStreamReader(this.stream, "UTF-8");
		}
		catch (UnsupportedEncodingException e2)
		{
			e2.printStackTrace();
		}
		try
		{
			// Each character is appended before the checks, so the buffer holds the current line
			// up to the character just read.
			while((n=r.read()) !=-1)
			{
				buffer.append((char)n);
					if((char)n=='\n')
					{
						lineCount++;
						buffer.delete(0,buffer.length());
					}
					// Example: buffer "12.What?" loses '1' at index 0 on the digit '1' pass and
					// '2' on the '2' pass, leaving ".What?", and then the dot, giving "What?".
					if((char)n=='?' && lineCount==0)
					{
						for(int c=0;c<digits.length;c++)
						{
							if(buffer.charAt(0)==digits[c])
							{
								buffer.deleteCharAt(0);
							}
							if(buffer.charAt(1)==digits[c])
							{
								buffer.deleteCharAt(1);
							}
						}
						if(buffer.charAt(0)=='.')
							buffer.deleteCharAt(0);
						titles[0] = buffer.toString();
					}
					// Each character rewrites the slot for its line, so the slot ends with the
					// whole line minus its newline; the newline stores an empty buffer that later
					// characters overwrite.
					switch(lineCount)
					{
					case 1:
						lines[0] = buffer.toString();
						break;
					case 2:
						lines[1] = buffer.toString();
						break;
					case 3:
							lines[2] = buffer.toString();
							break;
					case 4:
							lines[3] = buffer.toString();
							break;
					case 5:
							// Every a to d character on line six resets the code, so the last one
							// wins.
							if((char)n=='a') codes[0] = 1;
							else if((char)n=='b') codes[0] = 2;
							else if((char)n=='c') codes[0] = 3;
							else if((char)n=='d') codes[0] = 4;
							break;
					}
					count++;
			}
			r.close();
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}

	}
}
