/*
 * Token for a comma in the formula. It is always complete and adds nothing to normalized text. It
 * throws an internal-error exception if asked for a value, so it must never be evaluated directly.
 */
package com.bravetia.formula;

import java.math.BigDecimal;

class Delimiter extends Token {
	Delimiter(String formula, int location) {
		super(formula, location);
	}

	void bindToParent(Token parent) {
		this.parent = parent;
	}

	String imcompleteMessage() {
		return null;
	}

	boolean isComplete() {
		return true;
	}

	String normalized() {
		return "";
	}

	@Override
	String strToken() {
		return ",";
	}

	@Override
	double value() throws FormulaEvaluatorException {
		throw (new FormulaEvaluatorException(Messages.INTERNAL_ERROR, strToken(), location));
	}

	@Override
	BigDecimal value(Rounding rounding) throws FormulaEvaluatorException {
		throw (new FormulaEvaluatorException(Messages.INTERNAL_ERROR, strToken(), location));
	}
}
