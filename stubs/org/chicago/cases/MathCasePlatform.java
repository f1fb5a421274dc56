// Stand-in for the trading platform that loads a math case: it sets the case up, hands it each
// new quote from a file of "bid,ask" lines, fills every order at once at that quote, and prints
// the probes at the end.
package org.chicago.cases;

import com.optionscity.freeway.api.IDB;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class MathCasePlatform
{
	public static void main(String[] args) throws Exception
	{
		run(Files.readAllLines(Paths.get(args[0])));
	}

	public static AbstractMathCase.Container run(List<String> quotes) throws Exception
	{
		AbstractMathCase algo = (AbstractMathCase) Class.forName("ExampleMathCaseImplementation").getDeclaredConstructor().newInstance();
		AbstractMathCase.MathCase mathCase = algo.getMathCaseImplementation();
		mathCase.addVariables((name, description, type, defaultValue) ->
			System.out.println("variable " + name + " (" + type + ", default " + defaultValue + "): " + description));
		mathCase.initializeAlgo(new IDB()
		{
		});
		String last = null;
		for (String quote : quotes)
		{
			// a pair equal to the one before is not new, so the case doesn't see it
			if (quote.isBlank() || quote.equals(last))
				continue;
			last = quote;
			String[] pair = quote.split(",");
			double bid = Double.parseDouble(pair[0].trim());
			double ask = Double.parseDouble(pair[1].trim());
			int quantity = mathCase.newBidAsk(bid, ask);
			// a buy fills at the ask, a sell at the bid
			if (quantity != 0)
				mathCase.orderFilled(quantity, quantity > 0 ? ask : bid);
		}
		for (String name : algo.container.probes.keySet())
			System.out.println(name + " = " + algo.container.probes.get(name).value);
		return algo.container;
	}
}
