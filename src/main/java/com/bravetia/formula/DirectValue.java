/*
 * A literal number from the formula, kept as its source text and parsed on demand, either as a
 * double or as an exact BigDecimal without rounding.
 */
package com.bravetia.formula;

import java.math.BigDecimal;

class DirectValue extends Value {
	String text;

	DirectValue(String formula, int location, String text) {
		super(formula, location);
		this.text = text;
	}

	@Override
	String strToken() {
		return text;
	}

	@Override
	double value() {
		return Double.parseDouble(text);
	}

	@Override
	BigDecimal value(Rounding rounding) {
		return new BigDecimal(text);
	}
}
