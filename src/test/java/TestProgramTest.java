/*
 * Captures stdout from test.main and drops blank lines. The test then expects, for each step from
 * 15 to 100, a line with a count twice. From step 30 on, each step adds a line of ten averages and
 * a True or False line, and the output holds nothing more.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TestProgramTest
{
	@Test
	public void printsVolatilityCountsThenAveragesAndVerdicts()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			test.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		List<String> lines = new ArrayList<String>();
		for (String line : printed.toString().split("\\R"))
			if (!line.isEmpty())
				lines.add(line);
		int n = 0;
		for (int i = 15; i <= 100; i++)
		{
			// For example, step 15 prints "1 1" and step 100 prints "86 86".
			assertEquals((i - 14) + " " + (i - 14), lines.get(n++));
			if (i >= 30)
			{
				String[] averages = lines.get(n++).split(" ");
				assertEquals(10, averages.length);
				// the snow mid at step i is i, so its 3..15 averages are i-1 .. i-7
				for (int k = 0; k < 5; k++)
					assertEquals(i - 1 - 1.5 * k, Double.parseDouble(averages[5 + k]), 1e-9);
				String verdict = lines.get(n++);
				assertTrue(verdict, verdict.equals("True") || verdict.equals("False"));
			}
		}
		// Every printed line must be accounted for, with none left over.
		assertEquals(lines.size(), n);
	}
}
