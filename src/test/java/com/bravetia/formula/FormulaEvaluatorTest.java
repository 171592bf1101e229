/*
 * JUnit tests for the formula evaluator, covering double and BigDecimal evaluation, rounding
 * settings, parse errors with their locations, built-in functions, user constants, formula-defined
 * functions and Java-class functions. JUnit creates a new instance for each test method, so every
 * test starts with a fresh evaluator field. The helpers assert the exception type and the exact
 * message, and under dEvaluate they also check the reported location.
 */
package com.bravetia.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class FormulaEvaluatorTest {
	/**
	 * The tests call these methods by name inside formulas: dEvaluate uses the double overload of
	 * tax and bdEvaluate uses the BigDecimal one, while fail has only a double form.
	 */
	public static class Tax extends FunctionAdaptor {
		public double tax(double d) {
			return d * 1.1;
		}

		public BigDecimal tax(BigDecimal bd) {
			return bd.multiply(new BigDecimal("1.1"));
		}

		public double fail(double d) throws FunctionEvalException {
			throw new FunctionEvalException("Fail called");
		}
	}

	private FormulaEvaluator evaluator = new FormulaEvaluator();

	/**
	 * Asserts that run throws FormulaEvaluatorException with exactly msg, and returns the
	 * exception so callers can inspect its location or input.
	 */
	private static FormulaEvaluatorException error(String msg, ThrowingRunnable run) {
		FormulaEvaluatorException e = assertThrows(FormulaEvaluatorException.class, run);
		assertEquals(msg, e.getMessage());
		return e;
	}

	/**
	 * Checks the error only under dEvaluate; location is a character offset into formula, for
	 * example 5 for "1+(2*", which is the end of the input.
	 */
	private void assertError(String msg, int location, final String formula) {
		assertEquals(location, error(msg, () -> evaluator.dEvaluate(formula)).getErrorLocation());
	}

	@Test
	public void evaluatesDouble() throws Exception {
		assertEquals(7.0, evaluator.dEvaluate("1+2*3"), 0);
		// Expects 36 = (2*3)^2 rather than 2*9, so in this formula the * is asserted to be applied
		// before ^.
		assertEquals(36.0, evaluator.dEvaluate("2*3^2"), 0);
		// Subtraction is left-associative: (1-2)-3 = -4, not 1-(2-3) = 2.
		assertEquals(-4.0, evaluator.dEvaluate("1-2-3"), 0);
		assertEquals(1.0, evaluator.dEvaluate("(-1.5 + .5) * 3. + 4"), 0);
		assertEquals(Math.PI * Math.E, evaluator.dEvaluate("PI*E"), 1e-12);
	}

	@Test
	public void evaluatesBigDecimal() throws Exception {
		// The defaults are scale 10, HALF_UP and rounding once at the end, so 1/3 gives ten
		// digits.
		assertEquals(new BigDecimal("0.3333333333"), evaluator.bdEvaluate("1/3"));
		assertEquals(10, evaluator.getScale());
		assertEquals(RoundingMode.HALF_UP, evaluator.getRoundingMode());
		assertEquals(RoundPoint.FINAL, evaluator.getRoundPoint());
		assertEquals(new BigDecimal("0.33"), new FormulaEvaluator(2).bdEvaluate("1/3"));
	}

	@Test
	public void roundsFinalOrEverytime() throws Exception {
		FormulaEvaluator every = new FormulaEvaluator(RoundPoint.EVERYTIME, 2, RoundingMode.HALF_UP);
		// EVERYTIME rounds after every step, so 1/3 becomes 0.33 and then 0.99; FINAL keeps full
		// precision until the end and gives 1.00.
		assertEquals(new BigDecimal("0.99"), every.bdEvaluate("1/3*3"));
		every.setRounding(RoundPoint.FINAL, 2, RoundingMode.HALF_UP);
		assertEquals(new BigDecimal("1.00"), every.bdEvaluate("1/3*3"));
		every.setRounding(2, RoundingMode.DOWN);
		assertEquals(new BigDecimal("0.66"), every.bdEvaluate("2/3"));
		// setScale changes only the scale; the DOWN mode set above still applies, which is why the
		// result is 0.666 and not 0.667.
		every.setScale(3);
		assertEquals(new BigDecimal("0.666"), every.bdEvaluate("2/3"));
		error("Unnecassary is not alllowed as rouding",
				() -> evaluator.setRounding(RoundPoint.FINAL, 2, RoundingMode.UNNECESSARY));
		// Under bdEvaluate, both negative and fractional exponents are asserted to be rejected.
		error("Invalid pow calculation", () -> evaluator.bdEvaluate("2^-1"));
		error("Invalid pow calculation", () -> evaluator.bdEvaluate("2^0.5"));
	}

	@Test
	public void checksWithoutEvaluating() throws Exception {
		// parse only checks syntax, so division by zero raises nothing here.
		evaluator.parse("1/0");
		FormulaEvaluatorException e = error("No corresponding left parenthesis", () -> evaluator.parse("1)"));
		assertEquals("1)", e.getInput());
		// The recommended message is the message, then the input, then a caret under offset 1.
		assertEquals("No corresponding left parenthesis\n1)\n ^", e.recommendedMessage());
	}

	@Test
	public void reportsParseErrors() {
		assertError("Null input", 0, "");
		assertError("Incomplete parenthesis", 5, "1+(2*");
		assertError("Incomplete operator", 2, "1+");
		assertError("Invalid delimitter", 1, "1,2");
		assertError("Next value expected", 5, "max(1)");
		assertError("Value expected", 1, "(*1)");
		assertError("Operator expected", 2, "2 3");
		assertError("Unknown constant", 0, "X+1");
	}

	@Test
	public void callsSystemFunctions() throws Exception {
		assertEquals(8.0, evaluator.dEvaluate("max(1+2,min(4,5))*2"), 0);
		// round gives 2.35, and the final scale of 10 then pads it with zeros.
		assertEquals(new BigDecimal("2.3500000000"), evaluator.bdEvaluate("round(2.345,2)"));
		// max takes two arguments, so the second comma, at offset 7, is rejected.
		assertError("Right parenthesis expected", 7, "max(1,2,3)");
		assertError("Unsupported function (double)", 0, "round(2.345,2)");
		error("Unsupported function (BigDecimal)", () -> evaluator.bdEvaluate("sqrt(4)"));
		error("2nd param of round/up/down should be integer", () -> evaluator.bdEvaluate("up(1,0.5)"));
		assertError("Unknown Function", 2, "1+foo(1)");
	}

	@Test
	public void definesUserConstants() throws Exception {
		evaluator.defineUserConstant("TAX", "0.08");
		assertEquals(108.0, evaluator.dEvaluate("100*(1+TAX)"), 1e-9);
		assertEquals("0.08", evaluator.getConstants().get("TAX"));
		error("Name conflicts to pre-defined constants", () -> evaluator.defineUserConstant("PI", "3"));
		// The true flag allows overriding a predefined constant, and the user value wins because
		// Constant checks user definitions first.
		evaluator.defineUserConstant("PI", "3", true);
		assertEquals(new BigDecimal("6.0000000000"), evaluator.bdEvaluate("2*PI"));
		error("Invalid constant name", () -> evaluator.defineUserConstant("1x", "3"));
	}

	@Test
	public void definesFormulaFunctions() throws Exception {
		// $0 and $1 name the arguments in order, and 2 is the parameter count.
		evaluator.defineUserFunction("area", 2, "$0*$1/2");
		assertEquals(7.0, evaluator.dEvaluate("area(3,4)+1"), 0);
		assertEquals(new BigDecimal("7.0000000000"), evaluator.bdEvaluate("area(3,4)+1"));
		error("Name conflicts to pre-defined function", () -> evaluator.defineUserFunction("sin", 1, "$0"));
		// With one parameter only $0 exists, so $1 is reported as an unknown constant.
		error("Unknown constant", () -> evaluator.defineUserFunction("h", 1, "$1"));
	}

	@Test
	public void checksFormulaFunctionWithoutDefining() throws Exception {
		// checkUserFunction validates the definition without registering it, so g stays unknown
		// and no $ names remain in the constants.
		evaluator.checkUserFunction("g", 2, "$1+$0");
		error("Unknown Function", () -> evaluator.dEvaluate("g(1,2)"));
		error("Unknown constant", () -> evaluator.defineUserFunction("h", 1, "$1"));
		for (String name : evaluator.getConstants().keySet()) {
			assertFalse(name, name.startsWith("$"));
		}
	}

	@Test
	public void definesJavaFunctions() throws Exception {
		evaluator.defineUserFunction(new Tax());
		assertEquals(110.0, evaluator.dEvaluate("tax(100)"), 1e-9);
		assertEquals(new BigDecimal("110.0000000000"), evaluator.bdEvaluate("tax(100)"));
		// The function's own exception message surfaces as an evaluator error at offset 0, where
		// the call starts.
		assertError("Fail called", 0, "fail(1)");
	}

	@Test
	public void loadsJavaFunctionsByName() throws Exception {
		evaluator.loadUserFunction(Tax.class.getName());
		assertEquals(new BigDecimal("220.0000000000"), evaluator.bdEvaluate("tax(200)"));
		// A missing class and a class that cannot serve as a function class both fail with the
		// same message.
		error("Class loading / creating instance failed", () -> evaluator.loadUserFunction("com.bravetia.formula.Missing"));
		error("Class loading / creating instance failed", () -> evaluator.loadUserFunction("java.lang.Object"));
	}
}
