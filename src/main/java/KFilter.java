import Jama.Matrix;

/**
 * Linear Kalman filter on a constant-acceleration model. The state is the column (position,
 * velocity, acceleration) and a measurement is the 1x1 position.
 */
public class KFilter
{
	Matrix F; // transition over one dt
	Matrix Q; // process noise covariance
	Matrix H; // measurement model
	Matrix R; // measurement noise covariance
	Matrix X; // state estimate
	Matrix P; // estimate covariance

	public static KFilter buildKF(double dt, double processNoise, double measurementNoise)
	{
		KFilter KF = new KFilter();
		// For dt = 1, F moves (p, v, a) to (p + v + a/2, v + a, a).
		KF.F = new Matrix(new double[][] { { 1, dt, dt * dt / 2 }, { 0, 1, dt }, { 0, 0, 1 } });
		// an acceleration disturbance moves each state entry by its share over dt
		Matrix G = new Matrix(new double[][] { { dt * dt / 2 }, { dt }, { 1 } });
		// Q has rank one: dt = 1 gives G = (0.5, 1, 1), so Q is processNoise times the rows (0.25,
		// 0.5, 0.5), (0.5, 1, 1), (0.5, 1, 1).
		KF.Q = G.times(G.transpose()).times(processNoise);
		KF.H = new Matrix(new double[][] { { 1, 0, 0 } });
		KF.R = new Matrix(new double[][] { { measurementNoise } });
		KF.X = new Matrix(3, 1);
		KF.P = Matrix.identity(3, 3);
		return KF;
	}

	public void setX(Matrix X)
	{
		this.X = X;
	}

	public Matrix getX()
	{
		return X;
	}

	// moves the state and its covariance one dt ahead
	public void predict()
	{
		X = F.times(X);
		P = F.times(P).times(F.transpose()).plus(Q);
	}

	// blends in a measured position through the Kalman gain
	public void correct(Matrix Z)
	{
		Matrix S = H.times(P).times(H.transpose()).plus(R);
		// S is 1x1, so its inverse is just 1 / S.
		Matrix K = P.times(H.transpose()).times(S.inverse());
		X = X.plus(K.times(Z.minus(H.times(X))));
		P = Matrix.identity(3, 3).minus(K.times(H)).times(P);
	}
}
