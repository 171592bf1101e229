/*
 * Base for operand tokens: always complete, with no error message, and normalized as its own token
 * text.
 */
package com.bravetia.formula;

public abstract class Value extends Token {
	Value(String formula, int location) {
		super(formula, location);
	}

	@Override
	boolean isComplete() {
		return true;
	}

	@Override
	String imcompleteMessage() {
		return null;
	}

	@Override
	String normalized() {
		return strToken();
	}
}
