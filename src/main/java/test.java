/*
 * Drives Strategy with 100 synthetic quotes of the form {{random, i},{i,i}}. The second
 * instrument's midpoint therefore rises by exactly 1 per step, while the first's is (random+i)/2.
 * Sample volatility starts at step 15. The moving averages are seeded at step 30 and updated on
 * each step after that, and the latest averages and volatility trend are printed.
 */
import java.util.ArrayList;

public class test {

	private final static String g="Omega";
	private final static String h="Alpha";
	private final static String i="Beta";
	private final static Strategy Strategy = null;
	
	public static void main(String[] args)
	{
		// Fills d with 100 uniform values in [0,1) and accumulates their mean in muV.
		double[] d = new double[100];
		double muA = 0;
		double muV = 0;
		for (int i = 0; i < 100; i++)
		{
			d[i] = Math.random();
			muV+=d[i]/100;
		}
		
		double noise = 0.0;
		double dt = .1;
		double measurementNoise = 0;
		double accelNoise = 0.2;

		ArrayList<double[][]> prices = new ArrayList<double[][]>(0);
		Strategy strategy = new Strategy();
		ArrayList<double[][]> mavgs=new ArrayList<double[][]>(0);
		ArrayList<double[][]> STD=new ArrayList<double[][]>(0);
		for (int i = 1; i <= 100; i++)
		{
			prices.add(new double[][]{{Math.random(),i},{i,i}});
			// setPrice stores the list reference, so the strategy sees each quote added here
			// without being passed it again.
			strategy.setPrice(prices);
			strategy.setMavgs(mavgs);
			
			if (i>=15)
			{
				// Starting at 15 gives the five quotes the volatility needs. By step 30 SampleStd
				// holds 16 entries, more than the four that vol_regress_r reads.
				strategy.UpateSampleVol();
				STD=strategy.SampleStd;
				System.out.println(STD.size()+" "+strategy.SampleStd.size());
			}
			if (i==30)
			{	
				// InitiateMavgs reads the last 15 quotes. From step 31 UpdateMavgs reaches 16
				// quotes back, which 31 quotes cover.
				strategy.InitiateMavgs();
				mavgs=strategy.mavgs;
				System.out.println( mavgs.get(mavgs.size()-1)[0][0]+" "+
									mavgs.get(mavgs.size()-1)[0][1]+" "+
									mavgs.get(mavgs.size()-1)[0][2]+" "+
									mavgs.get(mavgs.size()-1)[0][3]+" "+
									mavgs.get(mavgs.size()-1)[0][4]+" "+
									mavgs.get(mavgs.size()-1)[1][0]+" "+
									mavgs.get(mavgs.size()-1)[1][1]+" "+
									mavgs.get(mavgs.size()-1)[1][2]+" "+
									mavgs.get(mavgs.size()-1)[1][3]+" "+
									mavgs.get(mavgs.size()-1)[1][4]+"\n");
				if (strategy.vol_regress_r()==true) System.out.println("True");
				else System.out.println("False");
				
			}
			if (i>30)
			{	
				strategy.UpdateMavgs();
				mavgs=strategy.mavgs;
				System.out.println( mavgs.get(mavgs.size()-1)[0][0]+" "+
									mavgs.get(mavgs.size()-1)[0][1]+" "+
									mavgs.get(mavgs.size()-1)[0][2]+" "+
									mavgs.get(mavgs.size()-1)[0][3]+" "+
									mavgs.get(mavgs.size()-1)[0][4]+" "+
									mavgs.get(mavgs.size()-1)[1][0]+" "+
									mavgs.get(mavgs.size()-1)[1][1]+" "+
									mavgs.get(mavgs.size()-1)[1][2]+" "+
									mavgs.get(mavgs.size()-1)[1][3]+" "+
									mavgs.get(mavgs.size()-1)[1][4]+"\n");
				if (strategy.vol_regress_r()==true) System.out.println("True");
				else System.out.println("False");
			}
		}
		
	}
}
