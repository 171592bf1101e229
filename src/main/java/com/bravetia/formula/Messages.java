/*
 * Error message texts passed to FormulaEvaluatorException and FunctionEvalException; the constants
 * are the only content, and the protected constructor limits who can create an instance.
 */
package com.bravetia.formula;

public class Messages {
	/**
	 * Raised by Parser when the lexer produced no tokens, and reported at the end of the input.
	 */
	public static final String NULL_INPUT = "Null input"; 
	public static final String VALUE_EXPECT = "Value expected";
	public static final String NEXT_VALUE_EXPECT = "Next value expected";
	public static final String OPERATOR_EXPECT = "Operator expected";
	public static final String NO_CORR_PAREN = "No corresponding left parenthesis";
	public static final String PAREN_INCOMPLETE = "Incomplete parenthesis"; 
	public static final String OPERATOR_INCOMPELETE = "Incomplete operator"; 
	public static final String UNDKNOWN_CONST = "Unknown constant";
	public static final String UNDKNOWN_FUNC = "Unknown Function";
	/**
	 * The name conflict, name validity and argument count messages are for defining functions and
	 * constants, not for evaluating a formula.
	 */
	public static final String CONST_NAME_COMFLICT = "Name conflicts to pre-defined constants";
	public static final String FUNC_NAME_COMFLICT = "Name conflicts to pre-defined function";
	public static final String INVALID_ARG_NO = "Invalid argment number";
	public static final String INVALID_DELIM = "Invalid delimitter";	
	public static final String RPAR_EXPECT = "Right parenthesis expected";
	public static final String UNSUPPORT_DOUBLE = "Unsupported function (double)";
	public static final String UNSUPPORT_DECIMAL = "Unsupported function (BigDecimal)";
	public static final String ARG_NO_CONFLICT = "Different number of args between double and BigDecimal";
	public static final String SAME_NAME_USED = "Same name function is duplicate defined";
	public static final String INVALID_FUNC_NAME = "Invalid function name";
	public static final String INVALID_CONST_NAME = "Invalid constant name";
	public static final String INVALID_ROUNDING = "Unnecassary is not alllowed as rouding";
	public static final String INVALID_POW = "Invalid pow calculation";
	public static final String INVALID_ROUND = "2nd param of round/up/down should be integer";
	
	/**
	 * These three are for failures while loading or calling user functions.
	 */
	public static final String UNKOWN_EXCEPTION = "User function threw unknown Exception";
	public static final String CLASS_LOADING_ERROR = "Class loading / creating instance failed";
	public static final String CLASS_INCOMPATIBLE = "Class incompatible to user function";
	
	/**
	 * Raised from branches that a well formed token tree should not reach, such as evaluating an
	 * RPar.
	 */
	public static final String INTERNAL_ERROR = "Library internal error";
	
	protected Messages() {
	}
}
