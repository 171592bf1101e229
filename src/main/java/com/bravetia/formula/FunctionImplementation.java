/*
 * Contract for a set of named formula functions, each with a fixed arity and with both double and
 * BigDecimal evaluation.
 */
package com.bravetia.formula;

import java.math.BigDecimal;

public interface FunctionImplementation {
	public boolean supports(String name);

	public String[] names();

	public int numberOfArgs(String name);

	public double value(String name, double[] args) throws FunctionEvalException;

	public BigDecimal value(String name, BigDecimal[] args) throws FunctionEvalException;
}
