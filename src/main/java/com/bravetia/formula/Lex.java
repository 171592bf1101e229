/*
 * Splits a formula string into a Vector of tokens by scanning left to right and switching between
 * expecting a value and expecting an operator. When a value is expected it accepts '(', a number,
 * a known function name with its '(', a known constant or ')'; when an operator is expected it
 * accepts ')', ',' or a character from Operator.operators. Function and constant names are checked
 * against the Environments held by this instance. Each token keeps the whole formula and the index
 * where it starts, so that errors can point at that index.
 */
package com.bravetia.formula;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Lex {
	Lex() {
		this.environments = new Environments();
	}

	Lex(Environments environments) {
		this.environments = environments;
	}

	/**
	 * A leading minus belongs to the number only where a value is expected, so "2 - -3" gives 2,
	 * -, -3, and "2-3" gives 2, -, 3 because '-' comes where an operator is expected.
	 */
	static Pattern figure = Pattern.compile("(-?\\d+(\\.\\d*)?)|(-?\\.\\d+)");

	static final char lPar = '(';
	static final char rPar = ')';
	static final char delim = ',';

	static final String spaceRegex = "\\s+";
	static Pattern space = Pattern.compile(spaceRegex);

	/**
	 * The '(' is part of the match, so a name counts as a function only when '(' follows it
	 * directly; "sin (" is not matched here.
	 */
	static Pattern function = Pattern.compile("[a-zA-Z]\\w*\\(");

	Environments environments;

	/**
	 * Try lexical analysis. If succeeded, returns Vector of Tokens
	 * 
	 * @param formula
	 *            eg. "2 + 3"
	 * @return eg. [ 2, +, 3 ]
	 * @throws FormulaEvaluatorException
	 *             if fails
	 */
	Vector<Token> analyze(String formula) throws FormulaEvaluatorException {
		return this.analyze(formula, false);
	}

	/**
	 * Try lexical analysis, optionally accepting parameter style constant
	 * names.
	 * 
	 * @param formula
	 *            eg. "2 + 3"
	 * @param allowParam
	 *            true to use the parameter pattern for constants
	 * @return tokens of the formula
	 * @throws FormulaEvaluatorException
	 *             if fails
	 */
	Vector<Token> analyze(String formula, boolean allowParam)
			throws FormulaEvaluatorException {
		// The pattern used for constant names depends on allowParam.
		Pattern constant;
		if (allowParam) {
			constant = Constant.patternParam;
		} else {
			constant = Constant.pattern;
		}
		int REQUEST_VALUE = 0;
		int REQUEST_OPERATOR = 1;
		// The state records what may come next: a value (or an opening token) or an operator.
		int status = REQUEST_VALUE;
		Vector<Token> tokens = new Vector<Token>();
		String wk = new String(formula);
		while (!wk.equals("")) {
			// The number of characters already consumed is the token's index in the original
			// formula; for "2 + 3" the '+' is at 5 - 3 = 2.
			int location = formula.length() - wk.length();
			Matcher matcher, spaceMatcher;
			spaceMatcher = space.matcher(wk);
			// Whitespace is dropped before each token and never changes the state.
			if (spaceMatcher.lookingAt()) {
				wk = wk.substring(spaceMatcher.end());
				continue;
			}
			if (status == REQUEST_VALUE) {
				if (wk.charAt(0) == lPar) {
					tokens.add(new LPar(formula, location));
					wk = wk.substring(1);
					// After '(' a value is still required.
					status = REQUEST_VALUE;
					continue;
				}
				matcher = figure.matcher(wk);
				if (matcher.lookingAt()) {
					tokens.add(new DirectValue(formula, location, wk.substring(
							0, matcher.end())));
					wk = wk.substring(matcher.end());
					status = REQUEST_OPERATOR;
					continue;
				}
				matcher = function.matcher(wk);
				if (matcher.lookingAt()) {
					// The name excludes the trailing '(', which this token consumes, so no LPar
					// token is added for a function call.
					String name = wk.substring(0, matcher.end() - 1);
					if (environments.isFunction(name)) {
						FunctionImplementation fun = environments
								.functions(name);
						tokens.add(new Function(formula, location, name, fun
								.numberOfArgs(name), environments));
						wk = wk.substring(matcher.end());
						// The state stays on value after a function so that an argument, or an
						// immediate ')' for an empty call, may follow.
						status = REQUEST_VALUE;
						continue;
					} else {
						throw new FormulaEvaluatorException(
								Messages.UNDKNOWN_FUNC, formula, location);
					}
				}
				// Constants are tried after functions, so "pi(" is read as a function even if "pi"
				// is also a constant.
				matcher = constant.matcher(wk);
				if (matcher.lookingAt()) {
					String name = wk.substring(0, matcher.end());
					if (environments.isConstant(name)) {
						tokens.add(new Constant(formula, location, name,
								environments));

						wk = wk.substring(matcher.end());
						status = REQUEST_OPERATOR;
						continue;
					} else {
						throw new FormulaEvaluatorException(
								Messages.UNDKNOWN_CONST, formula, location);
					}
				}
				if (wk.charAt(0) == rPar) {	// maybe empty parenthesis
					tokens.add(new RPar(formula, location));
					wk = wk.substring(1);
					status = REQUEST_OPERATOR;
					continue;
				}
				throw new FormulaEvaluatorException(Messages.VALUE_EXPECT,
						formula, location);
			}
			// closing parenthesis, delimiter or operator are ok
			if (wk.charAt(0) == rPar) {
				tokens.add(new RPar(formula, location));
				wk = wk.substring(1);
				status = REQUEST_OPERATOR;
				continue;
			}
			if (wk.charAt(0) == delim) {
				tokens.add(new Delimiter(formula, location));
				wk = wk.substring(1);
				status = REQUEST_VALUE;
				continue;
			}
			// Any character that is not ')' or ',' must be one of the operator characters; the
			// loop index tells whether one matched.
			char o = wk.charAt(0);
			int i;
			for (i = 0; i < Operator.operators.length; i++) {
				if (o == Operator.operators[i]) {
					tokens.add(new Operator(formula, location, o));
					wk = wk.substring(1);
					status = REQUEST_VALUE;
					break;
				}
			}
			// When the loop ran past the end, no operator matched.
			if (i >= Operator.operators.length) {
				throw new FormulaEvaluatorException(Messages.OPERATOR_EXPECT,
						formula, location);
			}
		}
		return tokens;
	}

	/**
	 * Returns true if function name is correct
	 * @param funcName
	 * @return
	 */
	static boolean isValidFuncName(String funcName) {
		// Adding '(' and using matches() requires the whole name to fit the pattern: "log10"
		// passes, while "1a" and "a b" fail.
		return function.matcher(funcName + "(").matches();
	}

}
