/*
 * Base for tokens that open a parenthesis. A Container stays open until close stores its RPar and
 * makes itself that RPar's parent.
 */
package com.bravetia.formula;

abstract class Container extends Token {
	RPar rPar = null;

	Container(String formula, int location) {
		super(formula, location);
	}

	void close(RPar rPar) {
		rPar.parent = this;
		this.rPar = rPar;
	}

	abstract boolean filled();

	boolean isOpen() {
		if (rPar == null) {
			return true;
		} else {
			return false;
		}
	}
}
