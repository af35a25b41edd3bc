package com.belvotix.util.el;

public class MathFunc {
	/**
	 * Throws ArithmeticException when b is 0; truncates toward zero.
	 */
	public static int intDiv(int a, int b) {
		return a / b;
	}

	/**
	 * Rounds the quotient up, toward positive infinity: 7/2 gives 4 and -7/2 gives -3.
	 */
	public static int intDivUp(int a, int b) {
		return a % b == 0 || (a < 0) != (b < 0) ? a / b : a / b + 1;
	}

	public static int makeInt(double d) {
		return new Double(d).intValue();
	}

	public static int makeIntUp(double d) {
		int i = makeInt(d);
		return d > i ? i + 1 : i;
	}
}
