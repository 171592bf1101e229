/*
 * Parse-tree node for a function call. bind adds argument subtrees, and close attaches its RPar.
 * Evaluation first evaluates every argument, then dispatches by name to the static system
 * functions or to the first matching user function in the environment's list. Failures from the
 * implementation are rewrapped as FormulaEvaluatorException at the call's location. The call is
 * complete only once closed and holding exactly numberOfArgs arguments.
 */
package com.bravetia.formula;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

public class Function extends Container {
	String name;

	int numberOfArgs;
	Vector<Token> args;
	Environments environments;

	final static String regex = "[a-zA-Z]\\w*\\(";

	Function(String formula, int location,
			 final String name, int numberOfArgs, Environments environments) {
		super(formula, location);
		this.name = name;
		this.numberOfArgs = numberOfArgs;
		this.environments = environments;
		this.args = new Vector<Token>();
	}

	@Override
	double value() throws FormulaEvaluatorException {
		double[] dArgs = new double[args.size()];
		for (int i = 0; i < dArgs.length; i++) {
			dArgs[i] = args.get(i).value();
		}
		try {
			// Same lookup order as Environments.functions: a system function wins over any user
			// function of the same name.
			if (Environments.systemFunctions.supports(name) ) {
				return (Environments.systemFunctions.value(name, dArgs));
			} else {
				Iterator<FunctionImplementation> iterator = environments.userFunctions.iterator();
				while (iterator.hasNext()) {
					FunctionImplementation fun = iterator.next();
					if (fun.supports(name)) {
						return (fun.value(name, dArgs));
					}
				}
			}
		} catch (FunctionEvalException e) {
			// FunctionEvalException keeps its cause and reports the whole formula as input, while
			// FunctionException reports the function name instead.
			throw (new FormulaEvaluatorException(e.getMessage(), e.getCause(), formula, location));
		} catch (FunctionException e) {
			throw (new FormulaEvaluatorException(e.getMessage(), e.getFunctionName(), location));
		}

		// Reached when no system or user function supports name. With location -1,
		// recommendedMessage places the caret at column 0.
		throw (new FormulaEvaluatorException(Messages.INTERNAL_ERROR, name, -1));
	}

	@Override
	BigDecimal value(Rounding rounding) throws FormulaEvaluatorException {
		BigDecimal[] bdArgs = new BigDecimal[args.size()];
		for (int i = 0; i < bdArgs.length; i++) {
			bdArgs[i] = args.get(i).value(rounding);
		}
		try {
			if (Environments.systemFunctions.supports(name) ) {
				return (Environments.systemFunctions.value(name, bdArgs));
			} else {
				Iterator<FunctionImplementation> iterator = environments.userFunctions.iterator();
				while (iterator.hasNext()) {
					FunctionImplementation fun = iterator.next();
					if (fun.supports(name)) {
						// Only user-function results pass through rounding.everyRound here;
						// system-function results are returned as they come.
						return (rounding.everyRound(fun.value(name, bdArgs)));
					}
				}
			}
		} catch (FunctionEvalException e) {
			throw (new FormulaEvaluatorException(e.getMessage(), e.getCause(), formula, location));
		} catch (FunctionException e) {
			throw (new FormulaEvaluatorException(e.getMessage(), e.getFunctionName(), location));
		}

		throw (new FormulaEvaluatorException(Messages.INTERNAL_ERROR, name, -1));
	}

	@Override
	String imcompleteMessage() {
		if (isOpen()) {
			return Messages.PAREN_INCOMPLETE;
		} else if (args.size() != numberOfArgs) {
			return Messages.INVALID_ARG_NO;
		} else {
			return null;
		}
	}

	@Override
	boolean isComplete() {
		if (isOpen() == false && args.size() == numberOfArgs) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	String normalized() {
		String s = "";
		for (Token arg : args) {
			if (s.equals("") == false) {
				s += ",";
			}
			s += arg.normalized();
		}
		return (name + "(" + s + ")");
	}

	@Override
	String strToken() {
		return (name + "(");
	}

	@Override
	boolean filled() {
		// Uses >=, while isComplete needs an exact count, so an over-filled call counts as filled
		// but not complete.
		if (args.size() >= numberOfArgs) {
			return true;
		} else {
			return false;
		}
	}

	void bind(Token token) {
		args.add(token);
		token.parent = this;
	}

	void reBind(Token token) {
		// Drops the last argument and binds token in its place. args must be non-empty, or
		// remove(-1) throws.
		args.remove(args.size() - 1);
		bind(token);
	}
}
