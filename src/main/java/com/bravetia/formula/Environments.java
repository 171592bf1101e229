/*
 * Holds the context that evaluation runs in: constants, user functions and the rounding policy,
 * handed to Lex for each formula. Constants are name-to-string maps. PI and E sit in a static
 * table shared by every instance, and user entries are kept per instance. Function lookup checks
 * the static system functions first, then the per-instance user list, newest first. clone gives a
 * separate constant table, function list and Rounding, so a FunctionInterpreter can bind its $n
 * parameters without touching the caller's constants.
 */
package com.bravetia.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

class Environments implements Cloneable {
	static Hashtable<String, String> predefine = new Hashtable<String, String>();
	static {
		// Stored as the string of new BigDecimal(double), so the exact binary expansion of the
		// double is kept rather than Double.toString's shorter form.
		predefine.put("PI", new BigDecimal(Math.PI).toString());
		predefine.put("E", new BigDecimal(Math.E).toString());
	}
	Hashtable<String, String> userDefine = new Hashtable<String, String>();

	static SystemFunctions systemFunctions = new SystemFunctions();
	Vector<FunctionImplementation> userFunctions = new Vector<FunctionImplementation>();

	protected Environments() {
	}

	@Override
	public Environments clone() {
		Environments cloned = new Environments();
		// These are shallow copies: the Hashtable and Vector are new, but the
		// FunctionImplementation objects inside are shared with the original.
		cloned.userDefine = (Hashtable<String, String>) userDefine.clone();
		cloned.userFunctions = (Vector<FunctionImplementation>) userFunctions.clone();
		cloned.rounding = new Rounding(rounding.roundPoint, rounding.scale, rounding.rMode);
		return cloned;
	}

	/**
	 * The default rounds at the FINAL point with scale 10 and HALF_UP. The setters below replace
	 * this Rounding object rather than change its fields.
	 */
	Rounding rounding = new Rounding(RoundPoint.FINAL, 10, RoundingMode.HALF_UP);
	void setScale(int scale) {
		rounding = new Rounding(rounding.roundPoint, scale, rounding.rMode);
	}

	void setRounding(int scale, RoundingMode rMode) {
		rounding = new Rounding(rounding.roundPoint, scale, rMode);
	}

	void setRounding(RoundPoint roundPoint, int scale, RoundingMode rMode) throws FormulaEvaluatorException {
		// Only this overload rejects UNNECESSARY; the other two setters accept any mode.
		if (rMode == RoundingMode.UNNECESSARY) {
			throw (new FormulaEvaluatorException(Messages.INVALID_ROUNDING, "UNNECESSARY", 0));
		}
		rounding = new Rounding(roundPoint, scale, rMode);
	}

	void defineUserConstant(String name, String value, boolean allowParam, boolean override) throws FormulaEvaluatorException {
		if (Constant.isValidName(name, allowParam) == false) {
			throw (new FormulaEvaluatorException(Messages.INVALID_CONST_NAME, name, 0));
		}
		// Without override, a name already in the predefined table (PI, E) is refused. Redefining
		// an existing user constant is allowed and simply overwrites it.
		if (override == false && predefine.containsKey(name)) {
			throw (new FormulaEvaluatorException(Messages.CONST_NAME_COMFLICT, name, 0));
		}
		userDefine.put(name, value);
	}

	void defineUserConstant(String name, String value) throws FormulaEvaluatorException {
		defineUserConstant(name, value, false, false);
	}

	boolean isConstant(String name) {
		if (predefine.containsKey(name) || userDefine.containsKey(name)) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("unused")
	void defineUserFunction(FunctionImplementation func) throws FormulaEvaluatorException {
		String[] names = func.names();
		for (int i = 0; i < names.length; i++) {
			if (Lex.isValidFuncName(names[i]) == false) {
System.out.println(names[i]);
				throw (new FormulaEvaluatorException(Messages.INVALID_FUNC_NAME, names[i], 0));
			}
			if (systemFunctions.supports(names[i]) == true) {
				throw (new FormulaEvaluatorException(Messages.FUNC_NAME_COMFLICT, names[i], 0));
			}
		}
		// Inserted at index 0, so the most recently added function supporting a name is found
		// before earlier ones by functions().
		userFunctions.add(0, func);
	}

	void loadUserFunction(String className) throws FormulaEvaluatorException {
		FunctionImplementation func = null;
		try {
			@SuppressWarnings("rawtypes")
			Class c = ClassLoader.getSystemClassLoader().loadClass(className);
			Object o = c.newInstance();
			if (o instanceof FunctionImplementation == false) {
				throw (new FormulaEvaluatorException(Messages.CLASS_INCOMPATIBLE, className, 0));
			}
			func = (FunctionImplementation) o;
			defineUserFunction(func);
		} catch (Exception e) {
			throw (new FormulaEvaluatorException(Messages.CLASS_LOADING_ERROR, e, className, 0));
		}
	}

	boolean isFunction(String name) {
		if (functions(name) != null) {
			return true;
		}
		return false;
	}

	FunctionImplementation functions(String name) {
		if (systemFunctions.supports(name)) {
			return systemFunctions;
		} else {
			Iterator<FunctionImplementation> iterator = userFunctions.iterator();
			while (iterator.hasNext()) {
				FunctionImplementation fun = iterator.next();
				if (fun.supports(name)) {
					return fun;
				}
			}
			return null;
		}
	}
}
