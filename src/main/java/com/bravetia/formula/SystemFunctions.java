package com.bravetia.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Functions for this library, mostly delegating to java.lang.Math. <br>
 * See the Math documentation for details.
 * <ul>
 * <li>abs, max, min, pow: double and BigDecimal variations. The BigDecimal
 * pow needs an integer exponent</li>
 * <li>cbrt, ceil, cos, exp, floor, log, log10, rint, sin, sqrt, tan: Has no
 * BigDecimal variation</li>
 * <li>down, round, up: Original. Scaling BigDecimal; the second argument must
 * be an integer</li>
 * </ul>
 */
public class SystemFunctions extends FunctionAdaptor {
	/**
	 * Package-private, so instances are only created within this package.
	 */
	SystemFunctions() {
	}

	// functions for double
	public double abs(double d) {
		return Math.abs(d);
	}

	public double cbrt(double d) {
		return Math.cbrt(d);
	}

	public double ceil(double d) {
		return Math.ceil(d);
	}

	public double cos(double d) {
		return Math.cos(d);
	}

	public double exp(double d) {
		return Math.exp(d);
	}

	public double floor(double d) {
		return Math.floor(d);
	}

	public double log(double d) {
		return Math.log(d);
	}

	public double log10(double d) {
		return Math.log10(d);
	}

	public double max(double x, double y) {
		return Math.max(x, y);
	}

	public double min(double x, double y) {
		return Math.min(x, y);
	}

	public double pow(double x, double y) {
		return Math.pow(x, y);
	}

	public double rint(double x) {
		return Math.rint(x);
	}

	public double sin(double d) {
		return Math.sin(d);
	}

	public double sqrt(double d) {
		return Math.sqrt(d);
	}

	public double tan(double d) {
		return Math.tan(d);
	}

	// Functions for BigDecimal
	public BigDecimal abs(BigDecimal bd) {
		return bd.abs();
	}

	public BigDecimal max(BigDecimal bd1, BigDecimal bd2) {
		// When the two are equal by compareTo, bd1 is returned. For example, max(2.0, 2.00) gives
		// 2.0.
		return bd1.max(bd2);
	}

	public BigDecimal min(BigDecimal bd1, BigDecimal bd2) {
		return bd1.min(bd2);
	}

	public BigDecimal pow(BigDecimal bd1, BigDecimal bd2)
			throws FunctionEvalException {
		try {
			// The exponent must be an exact int that BigDecimal.pow accepts. 2.5, a negative
			// value, or one beyond int range gives INVALID_POW.
			return bd1.pow(bd2.intValueExact());
		} catch (ArithmeticException e) {
			throw new FunctionEvalException(Messages.INVALID_POW, e);
		}
	}

	/**
	 * With scale 1 on -1.25, round gives -1.3, down gives -1.2 (toward zero) and up gives -1.3
	 * (away from zero).
	 */
	public BigDecimal round(BigDecimal bd1, BigDecimal bd2)
			throws FunctionEvalException {
		return setScale(bd1, bd2, RoundingMode.HALF_UP);
	}

	public BigDecimal down(BigDecimal bd1, BigDecimal bd2)
			throws FunctionEvalException {
		return setScale(bd1, bd2, RoundingMode.DOWN);
	}

	public BigDecimal up(BigDecimal bd1, BigDecimal bd2)
			throws FunctionEvalException {
		return setScale(bd1, bd2, RoundingMode.UP);
	}

	private BigDecimal setScale(BigDecimal bd1, BigDecimal bd2,
			RoundingMode rMode) throws FunctionEvalException {
		try {
			// A negative scale is allowed: round(1250, -2) gives 1.3E+3. A non-integer scale gives
			// INVALID_ROUND.
			return bd1.setScale(bd2.intValueExact(), rMode);
		} catch (ArithmeticException e) {
			throw new FunctionEvalException(Messages.INVALID_ROUND, e);
		}
	}
}
