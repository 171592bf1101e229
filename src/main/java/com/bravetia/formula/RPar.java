/*
 * Token for ')': the Parser uses it to close the nearest open container, it adds nothing to the
 * normalized text and is never evaluated, so both value methods raise INTERNAL_ERROR.
 */
package com.bravetia.formula;

import java.math.BigDecimal;

class RPar extends Token {
	RPar(String formula, int location) {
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
	String strToken() {
		return String.valueOf(Lex.rPar);
	}

	@Override
	String normalized() {
		return "";
	}

	@Override
	double value() throws FormulaEvaluatorException {
		throw new FormulaEvaluatorException(Messages.INTERNAL_ERROR, strToken(),
				location);
	}

	@Override
	BigDecimal value(Rounding rounding) throws FormulaEvaluatorException {
		throw new FormulaEvaluatorException(Messages.INTERNAL_ERROR, strToken(),
				location);
	}

}
