import Jama.Matrix;

import java.util.ArrayList;

import org.apache.commons.math3.fitting.HarmonicFitter;
import org.apache.commons.math3.optim.nonlinear.vector.jacobian.LevenbergMarquardtOptimizer;

public class Strategy
{
	HarmonicFitter fitter = new HarmonicFitter(new LevenbergMarquardtOptimizer());	
	public static KFilter KF;
	public static KFilter temp;
	public ArrayList<double[][]> mavgs = new ArrayList<double[][]>(0);
	public ArrayList<double[][]> mean15= new ArrayList<double[][]>(0);
	public ArrayList<double[][]> spread = new ArrayList<double[][]>(0);
	public ArrayList<double[][]> SampleStd = new ArrayList<double[][]>(0);
	public ArrayList<double[][]> MarketPrice = new ArrayList<double[][]>(0);
	ArrayList<double[][]> prices = new ArrayList<double[][]>(0);
	ArrayList<double[]> RobotPrices = new ArrayList<double[]>(0);
	ArrayList<double[]> SnowPrices = new ArrayList<double[]>(0);
	
	static double[][] deisredQuotes;
    int position;

	public static void main(String args[])
	{
		
	}

	//replace the price history with the retrieved list
	public void setPrice(ArrayList<double[][]> retrieved_price)
	{
		prices = retrieved_price;
	}
	
	public void setMavgs(ArrayList<double[][]> retrieved_mavgs)
	{
		mavgs = retrieved_mavgs;
	}

	public void setSTD(ArrayList<double[][]> retrieved_std)
	{
		SampleStd = retrieved_std;
	}
	
	/**
	 * Only the call with t == 0 builds the filter and seeds its state; a first call with any other
	 * t finds KF unset.
	 */
	public static double KalmanPrediction(double dt, int t, double processNoiseStdev, double measurementNoiseStdev, double CurrentX, double CurrentY, double CurrentZ)
	{
		// build the Kalman filter on the first step
		if (t == 0)
		{
			KF = KFilter.buildKF(dt, Math.pow(processNoiseStdev, 2) / 2, Math.pow(measurementNoiseStdev, 2));
			temp = KFilter.buildKF(dt, Math.pow(processNoiseStdev, 2) / 2, Math.pow(measurementNoiseStdev, 2));
			KF.setX(new Matrix(new double[][] { { CurrentX }, { CurrentY }, { CurrentZ } }));
			temp.setX(new Matrix(new double[][] { { CurrentX }, { CurrentY }, { CurrentZ } }));
		}
		KF.predict();
		KF.correct(new Matrix(new double[][] { { CurrentX } }));
		temp.setX(KF.getX().copy());
		// roll the filter forward by feeding back its own estimate
		for (int i = 0; i < 5 / dt; i++)
		{
			temp.predict();
			temp.correct(new Matrix(new double[][] { { temp.getX().get(0, 0) } }));
		}
		temp.predict();
		return temp.getX().get(0, 0);

	}
	
	/**
	 * Needs at least 15 entries in prices. Mid sums for groups of 3 are accumulated into running
	 * totals, giving averages over the latest 3, 6, 9, 12 and 15 mids for each asset.
	 */
	public void InitiateMavgs()
	{
		double[] mavgR = new double[5];
		double[] mavgS = new double[5];
		for (int t = 0; t < 15; t++)
		{
			mavgR[t/3] += (prices.get(prices.size() - t - 1)[0][0] + prices.get(prices.size() - t - 1)[0][1]) / 2;
			mavgS[t/3] += (prices.get(prices.size() - t - 1)[1][0] + prices.get(prices.size() - t - 1)[1][1]) / 2;
		}
		for (int t = 1; t < 5; t++) {
			mavgR[t] += mavgR[t-1];
			mavgS[t] += mavgS[t-1];
		}
		mavgs.add(new double[][]{{mavgR[0]/3,mavgR[1]/6,mavgR[2]/9,mavgR[3]/12,mavgR[4]/15},{mavgS[0]/3,mavgS[1]/6,mavgS[2]/9,mavgS[3]/12,mavgS[4]/15}});
	}
	
	/**
	 * Updates the arrays of the last mavgs entry in place and adds them again, so earlier list
	 * entries share these arrays. Reads back 16 entries, so prices must hold at least 16.
	 */
	public void UpdateMavgs()
	{
		double mavgR[] = mavgs.get(mavgs.size()-1)[0];	
		double mavgS[] = mavgs.get(mavgs.size()-1)[1];		
		double[][] NewPrice = prices.get(prices.size() - 1);	
		for (int t = 1; t <= 5; t++)
		{			
			// Rolling update: average times window, minus the mid that leaves, plus the newest
			// mid, divided by the window. Window 3 with average 10, leaving 9 and newest 12 gives
			// (30-9+12)/3 = 11.
			mavgR[t-1] = (mavgR[t-1]* (t*3) - 
					(prices.get(prices.size() - t*3 - 1)[0][0] + prices.get(prices.size() - t*3 - 1)[0][1]) / 2+
					(NewPrice[0][0]+NewPrice[0][1]) / 2)/(t*3);
			mavgS[t-1] = (mavgS[t-1]* (t*3) - 
					(prices.get(prices.size() - t*3 - 1)[1][0] + prices.get(prices.size() - t*3 - 1)[1][1]) / 2+
					(NewPrice[1][0]+NewPrice[1][1]) / 2)/(t*3);
		}
		
		mavgs.add(new double[][]{mavgR,mavgS});	
	}
	
	//detect the robot price trend based on moving average
	public int robotTrend()
	{	//2-all averages falling with length, 1-mostly falling,
		//-1-balanced or mostly rising, 0-all rising
		int trend = 0;
		for (int i = 0; i < 4; i++)
		{
			if (mavgs.get(mavgs.size()-1)[0][i] > mavgs.get(mavgs.size()-1)[0][i+1]) {trend++;}
			else trend--;
		}
			
		// With four comparisons trend is always even (-4 to 4), so the trend >= -3 branch can only
		// be reached by -2... and thus -2 is never returned.
		if (trend >= 3) return 2;
		else if (trend >= 2) return 1;
		else if (trend >= -2) return -1;
		else if (trend >= -3) return -2;
		else return 0;		
	}
	
	//detect the snow computer price trend based on moving average
	public int snowTrend()
	{
		//2-all averages falling with length, 1-mostly falling,
		//-1-balanced or mostly rising, 0-all rising
		int trend = 0;
		for (int i = 0; i < 4; i++)
		{
			if (mavgs.get(mavgs.size()-1)[1][i] > mavgs.get(mavgs.size()-1)[1][i+1]) trend++;
			else trend--;
			
		}
			
		if (trend >= 3) return 2;
		else if (trend >= 2) return 1;
		else if (trend >= -2) return -1;
		else if (trend >= -3) return -2;
		else return 0;		
	}
	
	//calculating the sample volatility and add to list SampleStd
	//calculating the sample mean for five prices
	public void UpateSampleVol()
	{
		double[] snow = new double[5];
		double[] robot = new double[5];
		double sigmaR = 0, sigmaS = 0, muR = 0, muS = 0;
		for (int t = 0; t < 5; t++)
		{
			robot[t] = (prices.get(prices.size() - t - 1)[0][0] + prices.get(prices.size() - t-1)[0][1]) / 2;
			snow[t] = (prices.get(prices.size() - t-1)[1][0] + prices.get(prices.size() - t-1)[1][1]) / 2;
			muR += robot[t] / 5;
			muS += snow[t] / 5;
		}	
		for (int i = 0; i < 5; i++)
		{
			sigmaR += (robot[i] - muR) * (robot[i] - muR) / 5;
			sigmaS += (snow[i] - muS) * (snow[i] - muS) / 5;
		}
		mean15.add(new double[][] {{muR},{muS}});
		SampleStd.add(new double[][]{{Math.sqrt(sigmaR)},{Math.sqrt(sigmaS)}});
	}
	
	//return true if the recent volatility is mostly increasing, false if not
	//measure the moving average volatility regression for robot computer
	public boolean vol_regress_r()
	{
		double vol_trend=0;
		// Compares the last four volatility values pairwise; returns true only when all three
		// steps are non-decreasing.
		for (int t = 1; t < 4; t++)
		{
			if (SampleStd.get(SampleStd.size()-t-1)[0][0] <= SampleStd.get(SampleStd.size()-t)[0][0])
				vol_trend += 1;
			else vol_trend -= 1;
		}
		if (vol_trend > 1) return true;
		else return false;
	}
	
	//measure the moving average volatility regression for snow computer
	public boolean vol_regress_s()
	{
		//SampleStd.get(t)[1][0] stores the snow computer volatility
		double vol_trend=0;
		// Needs at least 15 entries in SampleStd; true when more than 10 of 14 consecutive steps
		// are non-decreasing.
		for (int t = 1; t < 15; t++)
		{
			if (SampleStd.get(SampleStd.size()-t-1)[1][0] <= SampleStd.get(SampleStd.size()-t)[1][0])
				vol_trend += 1;
			else vol_trend -= 1;
		}
		if (vol_trend > 6) return true;
		else return false;
	}
	
	public static double harmonicFit(double[] prices, int t)
	{
		HarmonicFitter fitter = new HarmonicFitter(new LevenbergMarquardtOptimizer());	
		// prices is our price history, either go back x min or
		// equal time intervals
		for (int i = 0; i < prices.length; i++)
		{
			fitter.addObservedPoint(i, prices[i]);
		}
		// Fewer than six time steps returns the latest price unfitted.
		if (t<6) return prices[prices.length-1];
		double[] vals = fitter.fit();
		// Evaluates the fitted amplitude, frequency and phase five steps past t.
		return vals[0] * Math.cos(vals[1] * (t+5) + vals[2]);
	}

	


}
