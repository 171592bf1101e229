package com.bravetia.formula;

import java.math.BigDecimal;

/**
 * Both the lexer's output unit and a parse-tree node. parent is set by the bind methods and stays
 * null for the root.
 */
abstract class Token {
	Token parent;
	String formula;
	int location; // index of the string

	Token(String formula, int location) {
		this.formula = formula;
		this.location = location;
		parent = null;
	}

	boolean isValue() {
		if (this instanceof Value) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Not Value Not Container operators, rpar, delimiter are NonValue
	 * 
	 * @return
	 */
	boolean isNonValue() {
		if (this.isOperator() || this.isRPar() || this.isDelimiter()) {
			return true;
		} else {
			return false;
		}
	}

	boolean isDirectValue() {
		if (this instanceof DirectValue) {
			return true;
		} else {
			return false;
		}
	}

	boolean isConstant() {
		if (this instanceof Constant) {
			return true;
		} else {
			return false;
		}
	}

	boolean isLPar() {
		if (this instanceof LPar) {
			return true;
		} else {
			return false;
		}
	}

	boolean isRPar() {
		if (this instanceof RPar) {
			return true;
		} else {
			return false;
		}
	}

	boolean isOperator() {
		if (this instanceof Operator) {
			return true;
		} else {
			return false;
		}
	}

	boolean isFunction() {
		if (this instanceof Function) {
			return true;
		} else {
			return false;
		}
	}

	boolean isContainer() {
		if (this instanceof Container) {
			return true;
		} else {
			return false;
		}
	}

	boolean isDelimiter() {
		if (this instanceof Delimiter) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns root of the expression, top level object.
	 * @return
	 */
	Token root() {
		// Walks up one parent per call, so the depth follows the formula's nesting.
		if (parent == null) {
			return this;
		} else {
			return parent.root();
		}
	}

	/**
	 * Returns most recently opened Container whose close is not yet bound
	 * 
	 * If current container is already closed, parent is returned 
	 * null if current is root
	 * @return
	 */
	Container recentOpenContainer() {
		if (parent == null) {
			return null;
		} else if (parent.isContainer() && ((Container) parent).isOpen()) {
			return (Container) parent;
		} else {
			return parent.recentOpenContainer();
		}
	}

	/**
	 * Returns most recently opened Function whose close is not yet bound
	 * 
	 * If current function is already closed, parent is returned 
	 * null if current is root
	 * @return
	 */
	Function recentOpenFunc() {
		if (parent == null) {
			return null;
		} else if (parent.isFunction() && ((Function) parent).isOpen()) {
			return (Function) parent;
		} else {
			return parent.recentOpenFunc();
		}
	}

	/**
	 * Returns the token which becomes the left operand of op
	 * 
	 * @param op
	 * @return
	 */
	Token getF1(Operator op) {
		// top element is root
		if (parent == null) {
			return this;
		} else if (parent.isContainer()
				&& ((Container) parent).isOpen()) {
			return this;
		} else if (parent.isOperator() && op.stronger((Operator) parent)) {
			return this;
		} else {
			return parent.getF1(op);
		}
	}

	/**
	 * Returns string representation of this token
	 * 
	 * @return
	 */
	abstract String strToken();

	/**
	 * Returns normalized string representation of the expression
	 * 
	 * @return
	 */
	abstract String normalized();

	/**
	 * True only when every operand slot below this token is bound. The Parser checks it on the
	 * root after the last token.
	 */
	abstract boolean isComplete();

	/**
	 * Returns error message if the expression is not complete, else null
	 * 
	 * @return
	 */
	abstract String imcompleteMessage();

	/**
	 * Returns value as double
	 * 
	 * @return
	 */
	abstract double value() throws FormulaEvaluatorException;

	/**
	 * Returns value as BigDecimal
	 * 
	 * @return
	 */
	abstract BigDecimal value(Rounding rounding)
			throws FormulaEvaluatorException;
}
