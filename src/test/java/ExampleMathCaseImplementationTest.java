/*
 * Runs the case through MathCasePlatform.run, which loads the class named
 * ExampleMathCaseImplementation by reflection and feeds it "bid,ask" lines. Each test then reads
 * probes from the returned container. The first test also swaps System.out for a buffer so that it
 * can check the printed fills and quote log lines.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.chicago.cases.AbstractMathCase;
import org.chicago.cases.MathCasePlatform;
import org.junit.Test;

public class ExampleMathCaseImplementationTest
{
	/**
	 * A name the case never added gets null from the probe map, so this throws
	 * NullPointerException rather than returning 0.
	 */
	private static double probe(AbstractMathCase.Container container, String name)
	{
		return container.getProbe(name).value;
	}

	@Test
	public void answersFillsPositionAndPnLThroughThePlatform() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as soon as it is printed.
		System.setOut(new PrintStream(printed, true));
		AbstractMathCase.Container container;
		try
		{
			container = MathCasePlatform.run(Arrays.asList("100,101", "100,101", "104,106", "103,105"));
		}
		finally
		{
			// The restore sits in finally so that a failing run still leaves System.out as it was
			// for later tests.
			System.setOut(out);
		}
		List<String> fills = new ArrayList<String>();
		int quotes = 0;
		// \R splits on any line break, including \r\n.
		for (String line : printed.toString().split("\\R"))
		{
			if (line.startsWith("My order was filled"))
				fills.add(line);
			if (line.startsWith("bid: "))
				quotes++;
		}
		// the repeated pair is not handed on
		assertEquals(3, quotes);
		// The platform fills a buy at the ask and a sell at the bid: buy 5 at 101, sell 5 at 104,
		// buy 5 at 105.
		assertEquals(Arrays.asList("My order was filled with qty of 5 at a price of 101.0",
				"My order was filled with qty of -5 at a price of 104.0",
				"My order was filled with qty of 5 at a price of 105.0"), fills);
		// The net position is 5 - 5 + 5 = 5.
		assertEquals(5, probe(container, "_contract"), 0);
		// at 103/105: the buy at 101 is worth 5 * (105 - 101), the sell at 104 is worth 5 * (104 - 103)
		assertEquals(25, probe(container, "_PnL"), 1e-9);
	}

	@Test
	public void changeAveragesFillAfterSixTenAndTwentyQuotes() throws Exception
	{
		// bids k*k and asks two above: the change from quote k-1 to k is -(2k-1), 0 for the first
		List<String> quotes = new ArrayList<String>();
		for (int k = 0; k < 20; k++)
			quotes.add(k * k + "," + (k * k + 2));
		// At 6 quotes the last five changes are -1, -3, -5, -7 and -9, with mean -5. At 10 quotes
		// the changes are 0 through -17, summing to -81, which gives -8.1. At 20 quotes the sum is
		// -361, which gives -18.05.
		Object[][] expected = {
				{ 5, "_e1MA5", 0.0 }, { 6, "_e1MA5", -5.0 },
				{ 9, "_e1MA10", 0.0 }, { 10, "_e1MA10", -8.1 },
				{ 19, "_e1MA20", 0.0 }, { 20, "_e1MA20", -18.05 } };
		for (Object[] row : expected)
		{
			// Each row starts a fresh case over a prefix of the same quotes.
			AbstractMathCase.Container container = MathCasePlatform.run(quotes.subList(0, (Integer) row[0]));
			assertEquals(row[0] + " quotes", (Double) row[2], probe(container, (String) row[1]), 1e-9);
		}
	}

	@Test
	public void midChangeAndHalfSpreadOfTheLatestQuote() throws Exception
	{
		AbstractMathCase.Container container = MathCasePlatform.run(Arrays.asList("100,103", "110,113"));
		assertEquals(110, probe(container, "_bid"), 0);
		assertEquals(113, probe(container, "_ask"), 0);
		assertEquals(111, probe(container, "_marketPrice"), 0);
		// Bid and ask both rise by 10, and _e1 is -10, so it is the earlier value less the later
		// one.
		assertEquals(-10, probe(container, "_e1"), 0);
		assertEquals(1, probe(container, "_e2"), 0);
	}

	@Test
	public void noBuyWhileFlatWithTheBidAt10200OrMore() throws Exception
	{
		AbstractMathCase.Container container = MathCasePlatform.run(Arrays.asList("10200,10202"));
		assertEquals(0, probe(container, "_contract"), 0);
		// The lone quote at bid 10200 leaves the case flat, and the next quote, at bid 10199,
		// brings a filled buy of 5.
		container = MathCasePlatform.run(Arrays.asList("10200,10202", "10199,10201"));
		assertEquals(5, probe(container, "_contract"), 0);
	}
}
