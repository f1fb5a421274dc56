/*
 * Runs a trading loop for one quoted instrument: each new bid/ask pair goes into a capped price
 * history and becomes an integer midpoint record. The records feed 5-, 10- and 20-step moving
 * averages, which are pushed with a mark-to-market profit figure to named probes before a buy or
 * sell quantity is returned. Fills reported through orderFilled update the net position and the
 * order list the profit figure is built from. initializeAlgo must run before the first quote,
 * since it creates the shared static lists.
 */
import com.optionscity.freeway.api.IDB;
import com.optionscity.freeway.api.IJobSetup;

import java.util.ArrayList;

import org.chicago.cases.AbstractMathCase;

/**
 * Implementation of abstract class {@link AbstractMathCase}
 * example case.
 */

public class ExampleMathCaseImplementation extends AbstractMathCase implements AbstractMathCase.MathCase
{
	int NOP;
	double[] e1;
	double[] e2;
	int contract=0;
	private IDB myDatabase;
	/**
	 * Static, so shared by every instance. Each entry is {midpoint, previous midpoint minus
	 * midpoint, midpoint minus bid}, all truncated to int. It stays in step with priceHist because
	 * both drop their oldest entry at 1000.
	 */
	static ArrayList<int[]> HMM;
	/**
	 * Each entry is {filled quantity, fill price}, appended once per fill and never removed.
	 */
	static ArrayList<double[]> orders;
	/**
	 * Each entry is {bid, ask}, capped at 1000 with the oldest removed first.
	 */
	static ArrayList<double[]> priceHist;
	
    public ExampleMathCaseImplementation() {}

    /**
     * Add any variables to the algorithm, you might require
     * @param setup optional algorithm parameters.
     */
    public void addVariables(IJobSetup setup) {
        setup.addVariable("someFactor", "factor used to adjust something", "int", "2");
    }

    /**
     * Initialize the algorithm container is automatically made available.
     * for usage in this class.
     * @param db  database to be used for any data persistence.
     */
    public void initializeAlgo(IDB db) {
        this.myDatabase = db;
        // Recreating the static lists here clears any history left by an earlier run, since these
        // fields are shared across instances.
        HMM = new ArrayList<int[]>(0);
        orders=new ArrayList<double[]>(0);
        priceHist=new ArrayList<double[]>(0);
        container.addProbe("_e1", "The current e1",true);
        container.addProbe("_e2", "The current e2",true);
        container.addProbe("_bid", "The current bid",true);
        container.addProbe("_ask", "The current ask",true);
        container.addProbe("_e1MA5", "The current e1MA5",true);
        container.addProbe("_e2MA5", "The current e2MA5",true);
        container.addProbe("_e1MA10", "The current e1MA10",true);
        container.addProbe("_e2MA10", "The current e2MA10",true);
        container.addProbe("_e1MA20", "The current e1MA20",true);
        container.addProbe("_e2MA20", "The current e2MA20",true);
        container.addProbe("_PnL", "The current PnL",true);
        container.addProbe("_contract", "The current position",true);
        container.addProbe("_marketPrice", "The current market price",true);
    }

    /**
     * This call is invoked <em>once</em> for every new and <em>unique</em> bid and ask price pair..
     * @param bid best available bid price.
     * @param ask best available ask price.
     * @return suggested transaction quantity
     */
    public int newBidAsk(double bid, double ask) {
    	
    	// The order matters: updateHMM reads the quote just stored, and drawGraph reads the new
    	// HMM entry. PnL runs last, so its figure replaces the 0.0 that drawGraph writes to the
    	// same probe.
    	updatePrice(bid, ask);
    	updateHMM();
    	drawGraph();
    	PnL();
        double[] price = priceHist.get(priceHist.size()-1);
        int[] hmm = HMM.get(HMM.size()-1);
        log("bid: "+price[0]+", ask: "+price[1]+", mi: "+hmm[0]+", e1: "+hmm[1]+", e2: "+hmm[2]);
        
        // When flat, buy 5 while the bid is under 10200, otherwise do nothing; any non-zero
        // position, long or short, asks to sell 5. The position changes only in orderFilled, so
        // the same answer repeats until a fill arrives.
        if (contract==0)
        {
        	if (price[0]<10200)
        	{
        		return 5;
        	}
        	else
        	{
        		return 0;
        	}
        }
        else
        {
        	return -5;
        }
    	
    }

    /**
     * This is if any orders were filled. If you want to keep track of your inventory.
     * You might want to know that your prior order went through.
     * @param quantity amount filled
     * @param price  at what price
     */
    public void orderFilled(int quantity, double price) {
        log("My order was filled with qty of " + quantity + " at a price of " + price);
        // Sell fills carry a negative quantity, so adding keeps contract as the net position.
        contract += quantity;
        orders.add(new double[]{quantity, price});
        log("My current position is: " + contract);
        container.getProbe("_contract").set(contract);
    }

    public void PnL()
    {
    	// Long entries are valued at the current ask and short entries at the current bid. For
    	// example, 5 bought at 10100 with ask 10150 adds 5*(10150-10100)=250. A zero quantity
    	// falls into the short branch and adds 0.
    	double PnL=0;
    	for (double[] order:orders)
    	{
    		double[] price=priceHist.get(priceHist.size()-1);
    		if (order[0]>0)
    		{
    			PnL+=order[0]*(price[1]-order[1]);
    		}
    		else{
    			PnL+=Math.abs(order[0])*(order[1]-price[0]);
    		}
    	}
    	container.getProbe("_PnL").set(PnL);
    }

    private void drawGraph()
    {
    	double[] price=priceHist.get(priceHist.size()-1);
    	double[] mavg1=new double[3];
    	double[] mavg2=new double[3];
    	int[] hmm=HMM.get(HMM.size()-1);
    	// Averages need more than 5 records; with 5 or fewer all stay 0. With 6 to 9 records only
    	// slot 0 (window 5) is filled, with 10 to 19 slots 0 and 1, and from 20 on all three. Each
    	// average divides each of the newest records by the window length and sums them.
    	if (HMM.size()>5)
    	{
    		if (HMM.size()<10)
    		{
    			for (int i=0; i<5; i++)
    			{
    				int[] temp = HMM.get(HMM.size()-i-1);
    				mavg1[0]+=(temp[1])/5.0;
    				mavg2[0]+=(temp[2])/5.0;
    			}
    		}
    		else if (HMM.size()<20)
    		{
    			for (int i=0; i<10; i++)
        		{
        			int[] temp = HMM.get(HMM.size()-i-1);
            		if (i<5)
            		{
            			mavg1[0]+=(temp[1])/5.0;
            			mavg2[0]+=(temp[2])/5.0;
            		}
            		mavg1[1]+=(temp[1])/10.0;
            		mavg2[1]+=(temp[2])/10.0;
        		}
    		}
    		else 
    		{
    			for (int i=0; i<20; i++)
        		{
        			int[] temp = HMM.get(HMM.size()-i-1);
            		if (i<5)
            		{
            			mavg1[0]+=(temp[1])/5.0;
            			mavg2[0]+=(temp[2])/5.0;
            		}
            		if (i<10)
            		{
            			mavg1[1]+=(temp[1])/10.0;
            			mavg2[1]+=(temp[2])/10.0;
            		}
            		mavg1[2]+=(temp[1])/20.0;
            		mavg2[2]+=(temp[2])/20.0;
        		}
    		}    		  		
    	}
    	
    	// Slots 0, 1 and 2 of e1 and e2 hold the 5-, 10- and 20-step averages of the midpoint
    	// difference and of midpoint minus bid.
    	e1=mavg1;
        e2=mavg2;

        container.getProbe("_marketPrice").set(hmm[0]);
        container.getProbe("_bid").set(price[0]);
        container.getProbe("_ask").set(price[1]);
        container.getProbe("_e2").set(hmm[2]);
        container.getProbe("_e1").set(hmm[1]);
        container.getProbe("_PnL").set(0.0);
        container.getProbe("_e1MA5").set(mavg1[0]);
        container.getProbe("_e2MA5").set(mavg2[0]);
        container.getProbe("_e1MA10").set(mavg1[1]);
        container.getProbe("_e2MA10").set(mavg2[1]);
        container.getProbe("_e1MA20").set(mavg1[2]);
        container.getProbe("_e2MA20").set(mavg2[2]);
    }
    
    public void updatePrice(double bid, double ask)
    {
    	// Once 1000 quotes are held, the oldest is removed before appending, so the size never
    	// exceeds 1000.
    	if (priceHist.size()<1000)
    	{
    		priceHist.add(new double[] {bid, ask});
    	}
    	else
    	{
    		priceHist.remove(0);
    		priceHist.add(new double[] {bid, ask});
    	}
    	
    }
    
    public void updateHMM()
    {
    	// The first quote has no predecessor, so its difference is 0 and its third value is half
    	// the spread with integer division. For bid 100 and ask 103, the midpoint is
    	// (int)101.5=101 and the third value is (int)3/2=1.
    	if (priceHist.size()==1)
    	{
    		double[] p_i=priceHist.get(priceHist.size()-1);
    		HMM.add(new int[] {(int) (p_i[0]+((p_i[1]-p_i[0])/2.0)), 0, (int) (p_i[1]-p_i[0])/2});
    	}
    	else
    	{
    		double[] p_i=priceHist.get(priceHist.size()-1);
    		double[] p_i_min1=priceHist.get(priceHist.size()-2);
    		
    		// Later quotes compare midpoints. For a previous midpoint of 101, then bid 102 and ask
    		// 104, mi=103, the difference is 101-103=-2 and mi minus bid is 1.
    		int mi=(int) (p_i[0]+((p_i[1]-p_i[0])/2.0));
    		int mi_min1=(int) (p_i_min1[0]+((p_i_min1[1]-p_i_min1[0])/2.0));
    		
    		if (HMM.size()<1000)
    		{
    			HMM.add(new int[] {mi, mi_min1-mi, (int)(mi-p_i[0])});
    		}
    		else
    		{
	    		HMM.remove(0);
	    		HMM.add(new int[] {mi, mi_min1-mi, (int) (mi-p_i[0])});
    		}
    	}
    }

    @Override
    public MathCase getMathCaseImplementation() {
        return this;
    }
}
