/*
 * Base class that turns a subclass's public methods into formula functions by reflection. At
 * construction, each public method with a valid function name whose return and parameter types are
 * all double is registered for double evaluation, and likewise for all-BigDecimal methods. argNums
 * records each name's arity and is what supports, names and numberOfArgs read. value looks the
 * method up by name, invokes it on this, and rethrows a FunctionEvalException thrown inside the
 * method as is.
 */
package com.bravetia.formula;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Hashtable;

public class FunctionAdaptor implements FunctionImplementation {

	private Hashtable<String, Integer> argNums;
	private Hashtable<String, Method> dMethods;
	private Hashtable<String, Method> bdMethods;

	protected FunctionAdaptor() {
		super();
		setCompatibleMethods();
	}

	public double value(String name, double[] args) throws FunctionEvalException {
		if (dMethods.containsKey(name)) {
			Object[] arg = new Double[args.length];

			for (int i = 0; i < arg.length; i++) {
				// Boxing is needed because Method.invoke takes Object arguments, and a double[]
				// could not be spread into separate parameters.
				arg[i] = new Double(args[i]);
			}
			try {
				Double d = (Double)dMethods.get(name).invoke(this, arg);
				return d.doubleValue();
			} catch (IllegalAccessException e) {
				throw (new FunctionException(e.getMessage(), name));
			} catch (IllegalArgumentException e) {
				throw (new FunctionException(e.getMessage(), name));
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof FunctionEvalException) {
					throw ((FunctionEvalException)e.getCause());
				} else {
					throw (new FunctionException(Messages.UNKOWN_EXCEPTION, e.getMessage()));
				}
			}
		}
		// Thrown when the name has no double-returning method, even if a BigDecimal one exists.
		throw (new FunctionEvalException(Messages.UNSUPPORT_DOUBLE));
	}

	public BigDecimal value(String name, BigDecimal[] args) throws FunctionEvalException {
		if (bdMethods.containsKey(name)) {
			try {
				// The BigDecimal[] is passed as the varargs array itself, so each element becomes
				// one parameter. Arity is not checked here, and a mismatch surfaces as
				// IllegalArgumentException.
				Object[] arg = args;
				return (BigDecimal)bdMethods.get(name).invoke(this, arg);
			} catch (IllegalAccessException e) {
				throw (new FunctionException(e.getMessage(), name));
			} catch (IllegalArgumentException e) {
				throw (new FunctionException(e.getMessage(), name));
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof FunctionEvalException) {
					throw ((FunctionEvalException)e.getCause());
				} else {
					throw (new FunctionException(Messages.UNKOWN_EXCEPTION, e.getMessage()));
				}
			}
		} else {
			throw (new FunctionEvalException(Messages.UNSUPPORT_DECIMAL));
		}
	}

	public String[] names() {
		return (argNums.keySet().toArray(new String[argNums.size()]));
	}

	public int numberOfArgs(String name) {
		return (argNums.get(name).intValue());
	}

	public boolean supports(String name) {
		return (argNums.containsKey(name));
	}

	private void setCompatibleMethods() {
		argNums = new Hashtable<String, Integer>();
		dMethods = new Hashtable<String, Method>();
		bdMethods = new Hashtable<String, Method>();
		Method[] methods = getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (Lex.isValidFuncName(methods[i].getName()) &&
					methods[i].getReturnType().getName().equals("double")) {

				Class[] argClasses = methods[i].getParameterTypes();
				int j;
				// The loop body is empty: j stops at the first non-double parameter, so j reaching
				// the length means every parameter is double, including when there are none.
				for (j = 0; j < argClasses.length && argClasses[j].getName().equals("double"); j++) {

				}
				if (j >= argClasses.length) {
					String name = methods[i].getName();
					// Overloads such as f(double) and f(double,double) both qualify, and the
					// second one seen throws SAME_NAME_USED.
					if (dMethods.containsKey(name)) {
						throw (new FunctionException(Messages.SAME_NAME_USED, name));
					}
					argNums.put(name, argClasses.length);
					dMethods.put(name, methods[i]);
				}
			}
		}
		for (int i = 0; i < methods.length; i++) {
			if (Lex.isValidFuncName(methods[i].getName()) &&
					methods[i].getReturnType().getName().equals("java.math.BigDecimal")) {

				Class[] argClasses = methods[i].getParameterTypes();
				int j;
				for (j = 0; j < argClasses.length && argClasses[j].getName().equals("java.math.BigDecimal"); j++) {

				}
				if (j >= argClasses.length) {
					String name = methods[i].getName();
					if (bdMethods.containsKey(name)) {
						throw (new FunctionException(Messages.SAME_NAME_USED, name));
					}
					// A name may have both a double and a BigDecimal method only if their
					// parameter counts agree, since argNums holds one arity per name.
					if (argNums.containsKey(name) && argNums.get(name).intValue() != argClasses.length) {
						throw (new FunctionException(Messages.ARG_NO_CONFLICT, name));
					}
					argNums.put(methods[i].getName(), argClasses.length);
					bdMethods.put(name, methods[i]);
				}
			}
		}
	}
}
