/*
 * Public entry point. Each evaluation lexes the formula with Lex against this evaluator's
 * Environments, builds a tree with Parser, then asks the root for a double or a BigDecimal value.
 * The BigDecimal path passes the current Rounding into evaluation and rounds the result once more
 * at the end. Constants, user functions and rounding settings live in the Environments and affect
 * every later call. The package-private Param variants ask Lex to accept $n parameter names, for
 * FunctionInterpreter bodies.
 */
package com.bravetia.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Map;

public class FormulaEvaluator {
	private Environments environments;

	public FormulaEvaluator() {
		environments = new Environments();
	}

	public FormulaEvaluator(int scale) {
		this();
		environments.setScale(scale);
	}

	public FormulaEvaluator(RoundPoint roundPoint, int scale, RoundingMode rMode) throws FormulaEvaluatorException {
		this();
		environments.setRounding(roundPoint, scale, rMode);
	}

	/**
	 * Uses the given Environments as is, without cloning, so any settings changed through this
	 * evaluator land in it.
	 */
	FormulaEvaluator(Environments environments) {
		this.environments = environments;
	}

	public void parse(String formula) throws FormulaEvaluatorException {
		// Only lexes and parses; errors surface as FormulaEvaluatorException and nothing is
		// evaluated.
		new Parser(formula).parse((new Lex(environments)).analyze(formula));
	}

	public double dEvaluate(String formula) throws FormulaEvaluatorException {
		return (new Parser(formula).parse((new Lex(environments)).analyze(formula)).value());
	}

	double dEvaluateParam(String formula) throws FormulaEvaluatorException {
		return (new Parser(formula).parse((new Lex(environments)).analyze(formula, true)).value());
	}

	public BigDecimal bdEvaluate(String formula) throws FormulaEvaluatorException {
		BigDecimal bd = new Parser(formula).parse((new Lex(environments)).analyze(formula)).value(environments.rounding);
		return (environments.rounding.round(bd));
	}

	BigDecimal bdEvaluateParam(String formula) throws FormulaEvaluatorException {
		BigDecimal bd = new Parser(formula).parse((new Lex(environments)).analyze(formula, true)).value(environments.rounding);
		return (environments.rounding.round(bd));
	}

	public void setRounding(int scale, RoundingMode rMode) {
		environments.setRounding(scale, rMode);
	}

	public void setScale(int scale) {
		environments.setScale(scale);
	}

	public void setRounding(RoundPoint roundPoint, int scale, RoundingMode rMode) throws FormulaEvaluatorException {
		environments.setRounding(roundPoint, scale, rMode);
	}

	public void defineUserConstant(String name, String value, boolean override) throws FormulaEvaluatorException {
		environments.defineUserConstant(name, value, false, override);
	}

	public void defineUserConstant(String name, String value) throws FormulaEvaluatorException {
		environments.defineUserConstant(name, value);
	}

	public Map<String, String> getConstants() {
		// Builds a new table with predefined entries first and user entries second, so a user
		// constant of the same name (allowed with override) replaces the predefined value.
		Hashtable<String, String> h = new Hashtable<String, String>(Environments.predefine);
		h.putAll(environments.userDefine);
		return h;
	}

	public void defineUserFunction(FunctionImplementation func) throws FormulaEvaluatorException, FunctionException {
		environments.defineUserFunction(func);
	}

	public void checkUserFunction(String funcName, int numberOfArgs, String formula)  throws FormulaEvaluatorException {
		// Validates against a clone, so the $n placeholder constants it defines do not leak into
		// this evaluator.
		FunctionInterpreter.checkFormula(funcName, numberOfArgs, formula, environments.clone());
	}

	public void defineUserFunction(String funcName, int numberOfArgs, String formula) throws FormulaEvaluatorException {
		defineUserFunction(new FunctionInterpreter(funcName, numberOfArgs, formula, environments));
	}

	public void loadUserFunction(String className) throws FormulaEvaluatorException {
		environments.loadUserFunction(className);
	}

	public int getScale() {
		return environments.rounding.scale;
	}

	public RoundingMode getRoundingMode() {
		return environments.rounding.rMode;
	}

	public RoundPoint getRoundPoint() {
		return environments.rounding.roundPoint;
	}
}
