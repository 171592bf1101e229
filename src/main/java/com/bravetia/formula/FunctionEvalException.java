/*
 * Checked exception a user function throws to report an evaluation failure, optionally with a
 * cause.
 */
package com.bravetia.formula;

public class FunctionEvalException extends Exception {
    private static final long serialVersionUID = 1L;

    public FunctionEvalException(String msg) {
		super(msg);
	}

	public FunctionEvalException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
