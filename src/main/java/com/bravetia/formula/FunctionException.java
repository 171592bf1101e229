/*
 * An unchecked exception that carries the name of the function it concerns; only code in this
 * package can create it.
 */
package com.bravetia.formula;

public class FunctionException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String functionName;

	/* package */ FunctionException(String msg, String functionName) {
		super(msg);
		this.functionName = functionName;
	}

	public String getFunctionName() {
		return functionName;
	}
}
