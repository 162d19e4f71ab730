/*
 * Parses one question file from the classpath with ResourceParser, which fills the caller's
 * arrays: the question into question[0], the four answer lines into answers, and the right letter
 * as 1 to 4 into right[0], 3 for C here. The question keeps its leading space and each answer its
 * trailing carriage return. hasResource is false for a path with no file.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResourceParserTest {
    @Test
    public void readsQuestionAnswersAndRightLetter() {
        String[] question = new String[1];
        String[] answers = new String[4];
        int[] right = new int[1];
        ResourceParser parser = new ResourceParser(question, answers, right, "/15/2.txt");
        assertTrue(parser.hasResource());
        parser.parse();
        assertEquals(" Hằng số Avogadro xấp xỉ bằng bao nhiêu?", question[0]);
        assertArrayEquals(new String[] {"A. 3,14 x 10^8\r", "B. 9,81 x 10^3\r", "C. 6,02 x 10^23\r", "D. 1,60 x 10^19\r"},
                answers);
        assertEquals(3, right[0]);
        assertFalse(new ResourceParser(question, answers, right, "/15/3.txt").hasResource());
    }
}
