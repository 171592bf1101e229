/*
 * Checked error that carries the offending input and a character offset into it.
 * recommendedMessage renders the message, the input, and a caret under that offset.
 */
package com.bravetia.formula;

public class FormulaEvaluatorException extends Exception {
	private static final long serialVersionUID = 1L;
	String input;
	int errorLocation;

	/* package */ FormulaEvaluatorException(String msg, String input, int errorLocation) {
		super(msg);
		this.input = input;
		this.errorLocation = errorLocation;
	}

	/* package */ FormulaEvaluatorException(String msg, Throwable throwable, String input, int errorLocation) {
		super(msg, throwable);
		this.input = input;
		this.errorLocation = errorLocation;
	}

	public String getInput() {
		return input;
	}

	public int getErrorLocation() {
		return errorLocation;
	}

	public String recommendedMessage() {
		String s = this.getMessage();
		s += "\n" + input + "\n";
		// Example: with input "1+*2" and location 2, this prints two spaces and then ^ under the
		// '*'.
		for (int i = 0; i < getErrorLocation(); i++) {
			s += " ";
		}
		s += "^";
		return s;
	}
}
