/*
 * Binary operator node of the parse tree, holding a left operand f1 and a right operand f2, which
 * the Parser attaches through bindF1 and bindF2 so that the parent links stay in step. Precedence
 * comes from strength(), and stronger() lets the Parser decide where a new operator is placed in
 * the tree. Evaluation is recursive over both operands, in double or in BigDecimal, where the
 * Rounding object decides whether intermediate products, quotients and powers are rounded.
 */
package com.bravetia.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;

class Operator extends Token {
	Operator(String formula, int location, char operator) {
		super(formula, location);
		this.operator = operator;
		f1 = null;
		f2 = null;
	}

	char operator;
	Token f1, f2;

	/**
	 * Indexes in this array line up with strength.
	 */
	final static char operators[] = new char[] { '+', '-', '*', '/', '^' };
	// '^' shares the strength of '*' and '/' on purpose: 2*3^2 is (2*3)^2
	final static int strength[] = new int[] { 0, 0, 1, 1, 1 };

	@Override
	boolean isComplete() {
		// Complete only when both operands are present and each is itself complete.
		if (f1 == null) {
			return false;
		}
		if (f2 == null) {
			return false;
		}
		if (f1.isComplete() && f2.isComplete()) {
			return true;
		}
		return false;
	}

	@Override
	String imcompleteMessage() {
		if (f1 == null) {
			return Messages.VALUE_EXPECT;
		}
		// A left operand without a right one means the formula ended after the operator, as in "2
		// +".
		if (f2 == null) {
			return Messages.OPERATOR_INCOMPELETE;
		}
		String wk;
		wk = f1.imcompleteMessage();
		if (wk != null) {
			return wk;
		}
		return f2.imcompleteMessage();
	}

	void bindF1(Token f1) {
		this.f1 = f1;
		f1.parent = this;
	}

	void bindF2(Token f2) {
		this.f2 = f2;
		f2.parent = this;
	}

	/**
	 * Strictly greater, so equal strength is not stronger; the Parser then climbs past the
	 * previous operator, which gives left association: 8-3-2 is (8-3)-2.
	 */
	boolean stronger(Operator op) {
		if (this.strength() > op.strength()) {
			return true;
		} else {
			return false;
		}
	}

	int strength() {
		for (int i = 0; i < operators.length; i++) {
			if (operator == operators[i]) {
				return strength[i];
			}
		}
		// Never reached for tokens made by Lex, which builds operators only from the operators
		// array.
		return -1;
	}

	@Override
	String strToken() {
		return String.valueOf(operator);
	}

	@Override
	String normalized() {
		// Puts every operator in parentheses: "2+3*4" becomes "(2+(3*4))".
		return "(" + f1.normalized() + strToken() + f2.normalized() + ")";
	}

	@Override
	double value() throws FormulaEvaluatorException {
		switch (operator) {
		case '+':
			return f1.value() + f2.value();
		case '-':
			return f1.value() - f2.value();
		case '*':
			return f1.value() * f2.value();
		case '/':
			return f1.value() / f2.value();
		case '^':
			return Math.pow(f1.value(), f2.value());
		}

		// Can't come here
		throw new FormulaEvaluatorException(Messages.INTERNAL_ERROR,
				strToken(), location);
	}

	@Override
	BigDecimal value(Rounding rounding) throws FormulaEvaluatorException {
		BigDecimal ret;
		switch (operator) {
		case '+':
			// Addition and subtraction keep the exact sum and are not passed to everyRound.
			return f1.value(rounding).add(f2.value(rounding));
		case '-':
			return f1.value(rounding).subtract(f2.value(rounding));
		case '*':
			ret = f1.value(rounding).multiply(f2.value(rounding));
			return rounding.everyRound(ret);
		case '/': // divide by zero will occur exception
			// Quotients are kept to 20 decimal places first, so 1/3 gives 0.33333333333333333333
			// before everyRound applies.
			ret = f1.value(rounding).divide(f2.value(rounding), 20,
					RoundingMode.HALF_UP);
			return rounding.everyRound(ret);
		case '^':
			try {
				// intValueExact rejects an exponent with a fraction or outside the int range, and
				// BigDecimal.pow rejects a negative exponent; each of these becomes INVALID_POW.
				return rounding.everyRound(f1.value(rounding).pow(
						f2.value(rounding).intValueExact()));
			} catch (ArithmeticException e) {
				throw new FormulaEvaluatorException(Messages.INVALID_POW, e,
						formula, location);
			}
		}

		// Can't come here
		throw new FormulaEvaluatorException(Messages.INTERNAL_ERROR, formula,
				location);
	}
}
