// Stand-in for the trading platform's base class of a math case: the platform can't be had.
// It keeps the probes a case adds and prints the case's log lines.
package org.chicago.cases;

import com.optionscity.freeway.api.IDB;
import com.optionscity.freeway.api.IJobSetup;

import java.util.LinkedHashMap;

public abstract class AbstractMathCase
{
	protected Container container = new Container();

	protected void log(String message)
	{
		System.out.println(message);
	}

	public abstract MathCase getMathCaseImplementation();

	public interface MathCase
	{
		void addVariables(IJobSetup setup);

		void initializeAlgo(IDB db);

		int newBidAsk(double bid, double ask);

		void orderFilled(int quantity, double price);
	}

	public static class Container
	{
		final LinkedHashMap<String, Probe> probes = new LinkedHashMap<String, Probe>();

		public void addProbe(String name, String description, boolean show)
		{
			probes.put(name, new Probe());
		}

		public Probe getProbe(String name)
		{
			return probes.get(name);
		}
	}

	public static class Probe
	{
		public double value;

		public void set(double value)
		{
			this.value = value;
		}
	}
}
