/*
 * User function defined by a formula string whose parameters appear as $0, $1 and so on. It keeps
 * its own clone of the environment and checks it once at construction by binding each parameter to
 * 0 and parsing the body. Each call rebinds the $n constants in that clone to the argument values.
 * It then evaluates the body through a FormulaEvaluator sharing the clone, so constants or
 * functions the caller defines afterwards are not seen.
 */
package com.bravetia.formula;

import java.math.BigDecimal;

class FunctionInterpreter implements FunctionImplementation {
	private String funcName;
	private int numberOfArgs;
	private String formula;

	private Environments environments;
	
	FunctionInterpreter(String funcName, int numberOfArgs,
			String formula, Environments environments) throws FormulaEvaluatorException {
		this.funcName = funcName;
		this.numberOfArgs = numberOfArgs;
		this.formula = formula;
		this.environments = environments.clone();
		
		checkFormula(funcName, numberOfArgs, formula, this.environments);
	}

	static void checkFormula(String funcName, int numberOfArgs,
			String formula, Environments environments) throws FormulaEvaluatorException {
		if (Lex.isValidFuncName(funcName) == false) {
			throw (new FormulaEvaluatorException(Messages.INVALID_FUNC_NAME, funcName, 0));
		}
		if (Environments.systemFunctions.supports(funcName) == true) {
			throw (new FormulaEvaluatorException(Messages.FUNC_NAME_COMFLICT, funcName, 0));
		}
		for (int i = 0; i < numberOfArgs; i++) {
			// A dummy value of 0 is enough because the body is only lexed and parsed here, not
			// evaluated.
			environments.defineUserConstant("$" + Integer.toString(i), "0", true, false);
		}
		new Parser(formula).parse((new Lex(environments)).analyze(formula, true));
	}

	@Override
	public boolean supports(String name) {
		return (funcName.equals(name));
	}

	@Override
	public String[] names() {
		String[] ns = new String[1];
		ns[0] = funcName;
		return ns;
	}

	@Override
	public int numberOfArgs(String name) {
		return numberOfArgs;
	}

	@Override
	public double value(String name, double[] args) throws FunctionEvalException {
		try {
			for (int i = 0; i < numberOfArgs; i++) {
				// Only the first numberOfArgs entries are read, so a shorter args array throws
				// ArrayIndexOutOfBoundsException. Each double is stored as its Double.toString
				// text.
				environments.defineUserConstant("$" + Integer.toString(i), Double.toString(args[i]), true, false);
			}
			FormulaEvaluator formulaEvaluator = new FormulaEvaluator(environments);
			return (formulaEvaluator.dEvaluateParam(formula));
		} catch (FormulaEvaluatorException e) {
			throw (new FunctionEvalException(e.getMessage(), e));
		}
	}

	@Override
	public BigDecimal value(String name, BigDecimal[] args) throws FunctionEvalException {
		try {
			for (int i = 0; i < numberOfArgs; i++) {
				environments.defineUserConstant("$" + Integer.toString(i), args[i].toString(), true, false);
			}
			FormulaEvaluator formulaEvaluator = new FormulaEvaluator(environments);
			return (formulaEvaluator.bdEvaluateParam(formula));
		} catch (FormulaEvaluatorException e) {
			throw (new FunctionEvalException(e.getMessage(), e));
		}
	}
}
