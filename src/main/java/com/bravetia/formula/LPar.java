/*
 * Parse-tree node for a grouping parenthesis holding one child expression. It evaluates and
 * normalizes to that child, and it is complete only when closed and the child itself is complete.
 */
package com.bravetia.formula;

import java.math.BigDecimal;

class LPar extends Container {
	Token child = null;

	LPar(String formula, int location) {
		super(formula, location);
	}

	@Override
	String strToken() {
		return "(";
	}

	@Override
	String normalized() {
		// The parentheses are dropped here. child must be set, or this throws
		// NullPointerException.
		return (child.normalized());
	}

	@Override
	boolean isComplete() {
		if (isOpen()) {
			return false;
		} else if (child == null) {
			return false;
		} else {
			return (child.isComplete());
		}
	}

	@Override
	String imcompleteMessage() {
		if (isOpen()) {
			return Messages.PAREN_INCOMPLETE;
		} else if (child == null) {
			return Messages.VALUE_EXPECT;
		} else {
			return (child.imcompleteMessage());
		}
	}

	void bind(Token token) {
		child = token;
		token.parent = this;
	}

	@Override
	double value() throws FormulaEvaluatorException{
		return (child.value());
	}

	BigDecimal value(Rounding rounding) throws FormulaEvaluatorException {
		return (child.value(rounding));
	}

	@Override
	boolean filled() {
		if (child != null) {
			return true;
		} else {
			return false;
		}
	}
}
