/*
 * Tests Strategy's indicators directly on built histories. Each price entry holds two {bid, ask}
 * rows, robot first and snow second, and setters inject prices, averages or volatilities. The
 * tests cover moving averages and their rolling update, volatility of the last five mids, trend
 * scores, volatility regression, Kalman prediction and harmonic extrapolation.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class StrategyTest
{
	// prices whose robot mids are robot[k] and snow mids snow[k], with bid == ask
	private static ArrayList<double[][]> prices(double[] robot, double[] snow)
	{
		ArrayList<double[][]> prices = new ArrayList<double[][]>();
		for (int k = 0; k < robot.length; k++)
			prices.add(new double[][] { { robot[k], robot[k] }, { snow[k], snow[k] } });
		return prices;
	}

	@Test
	public void movingAveragesOverTheLatestMidsAndTheirRollingUpdate()
	{
		double[] robot = new double[16];
		double[] snow = new double[16];
		for (int k = 0; k < 16; k++)
		{
			robot[k] = k + 1;
			snow[k] = 2 * (k + 1);
		}
		ArrayList<double[][]> history = prices(robot, snow);
		Strategy s = new Strategy();
		s.setPrice(new ArrayList<double[][]>(history.subList(0, 15)));
		s.InitiateMavgs();
		// Over mids 1..15, the last 3, 6, 9, 12 and 15 mids average 14, 12.5, 11, 9.5 and 8.
		assertArrayEquals(new double[] { 14, 12.5, 11, 9.5, 8 }, s.mavgs.get(0)[0], 1e-9);
		assertArrayEquals(new double[] { 28, 25, 22, 19, 16 }, s.mavgs.get(0)[1], 1e-9);

		s.setPrice(history);
		// The rolling update after a 16th quote must match a fresh computation over quotes 2..16.
		s.UpdateMavgs();
		Strategy fresh = new Strategy();
		fresh.setPrice(new ArrayList<double[][]>(history.subList(1, 16)));
		fresh.InitiateMavgs();
		assertArrayEquals(fresh.mavgs.get(0)[0], s.mavgs.get(s.mavgs.size() - 1)[0], 1e-9);
		assertArrayEquals(fresh.mavgs.get(0)[1], s.mavgs.get(s.mavgs.size() - 1)[1], 1e-9);
	}

	@Test
	public void sampleVolatilityOfTheLastFiveMids()
	{
		Strategy s = new Strategy();
		// Only the last five mids count, so the leading 100 and 0 are ignored.
		s.setPrice(prices(new double[] { 100, 1, 2, 3, 4, 5 }, new double[] { 0, 10, 10, 10, 10, 10 }));
		s.UpateSampleVol();
		assertArrayEquals(new double[] { 3 }, s.mean15.get(0)[0], 1e-9);
		assertArrayEquals(new double[] { 10 }, s.mean15.get(0)[1], 1e-9);
		// The squared deviations of 1..5 from 3 sum to 10, and dividing by the count of five gives
		// 2.
		assertEquals(Math.sqrt(2), s.SampleStd.get(0)[0][0], 1e-9);
		assertEquals(0, s.SampleStd.get(0)[1][0], 1e-9);
	}

	private static int[] trends(double[] robot, double[] snow)
	{
		Strategy s = new Strategy();
		ArrayList<double[][]> mavgs = new ArrayList<double[][]>();
		// There is one averages entry, with robot in row 0 and snow in row 1.
		mavgs.add(new double[][] { robot, snow });
		s.setMavgs(mavgs);
		return new int[] { s.robotTrend(), s.snowTrend() };
	}

	@Test
	public void trendsFromTheOrderOfTheAverages()
	{
		double[] falling = { 5, 4, 3, 2, 1 };
		double[] mostlyFalling = { 5, 4, 3, 1, 2 };
		double[] balanced = { 2, 1, 2, 1, 2 };
		double[] rising = { 1, 2, 3, 4, 5 };
		// Four steps down score 2 and four steps up score 0. Three down and one up score 1, and
		// two of each score -1.
		assertArrayEquals(new int[] { 2, 0 }, trends(falling, rising));
		assertArrayEquals(new int[] { 0, 2 }, trends(rising, falling));
		assertArrayEquals(new int[] { 1, -1 }, trends(mostlyFalling, balanced));
		assertArrayEquals(new int[] { -1, 1 }, trends(balanced, mostlyFalling));
	}

	// 15 volatilities of each asset, rising over the last robotRises and snowRises of the 14
	// steps and falling before them
	private static Strategy withVolatilities(int robotRises, int snowRises)
	{
		ArrayList<double[][]> std = new ArrayList<double[][]>();
		double r = 20, v = 20;
		for (int k = 0; k < 15; k++)
		{
			if (k > 0)
			{
				// For example, robotRises 3 makes steps 12 to 14 rise and steps 1 to 11 fall, so r
				// goes from 20 down to 9 and back up to 12.
				r += k > 14 - robotRises ? 1 : -1;
				v += k > 14 - snowRises ? 1 : -1;
			}
			std.add(new double[][] { { r }, { v } });
		}
		Strategy s = new Strategy();
		s.setSTD(std);
		return s;
	}

	@Test
	public void volatilityRegressionThresholds()
	{
		// The regression flags switch on between 2 and 3 rising robot steps and between 10 and 11
		// rising snow steps.
		Strategy above = withVolatilities(3, 11);
		assertTrue(above.vol_regress_r());
		assertTrue(above.vol_regress_s());
		Strategy below = withVolatilities(2, 10);
		assertFalse(below.vol_regress_r());
		assertFalse(below.vol_regress_s());
	}

	@Test
	public void kalmanPredictionStaysFiveTimeUnitsAheadOfARisingPosition()
	{
		for (int t = 0; t < 8; t++)
		{
			double x = 0.2 * t;
			// Each call gets the next t while x grows by 0.2, and the result must stay within 0.3
			// of x + 10.2.
			assertEquals("call " + t, x + 10.2, Strategy.KalmanPrediction(0.1, t, 0.2, 0.1, x, 2, 0), 0.3);
		}
	}

	@Test
	public void harmonicFitFiveStepsAheadAndTooShortAHistory()
	{
		double[] prices = new double[40];
		for (int i = 0; i < 40; i++)
			prices[i] = 3 * Math.sin(0.5 * i + 0.3);
		// A pure sinusoid of amplitude 3, fitted up to index 39, must be extended to index 44
		// within 1e-3.
		assertEquals(3 * Math.sin(0.5 * 44 + 0.3), Strategy.harmonicFit(prices, 39), 1e-3);
		// With only three prices, the last price, 7, comes back unchanged.
		assertEquals(7, Strategy.harmonicFit(new double[] { 4, 5, 7 }, 2), 0);
	}
}
