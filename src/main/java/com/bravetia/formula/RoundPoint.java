/*
 * With EVERYTIME, Rounding.everyRound rounds intermediate results; with FINAL it does not.
 */
package com.bravetia.formula;

public enum RoundPoint {
	FINAL, EVERYTIME
}
