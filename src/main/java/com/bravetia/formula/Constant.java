/*
 * A named value in a formula whose text is looked up only when it is evaluated. A user-defined
 * entry takes precedence over a predefined one, and the text is then parsed as a double or as a
 * BigDecimal.
 */
package com.bravetia.formula;

import java.math.BigDecimal;
import java.util.regex.Pattern;

class Constant extends Value {
	static Pattern pattern = Pattern.compile("[a-zA-Z]\\w*");
	/**
	 * Also matches parameter names such as $0 or $12, which are accepted only when allowParam is
	 * true.
	 */
	static Pattern patternParam = Pattern.compile("([a-zA-Z]\\w*)|(\\$\\d+)");

	String name;
	Environments environments;

	Constant(String formula, int location, String name, Environments environments) {
		super(formula, location);
		this.name = name;
		this.environments = environments;
	}

	static boolean isValidName(String name, boolean allowParam) {
		if (allowParam) {
			return patternParam.matcher(name).matches();
		} else {
			return pattern.matcher(name).matches();
		}
	}

	private String valueString() {
		if (environments.userDefine.containsKey(name)) {
			return environments.userDefine.get(name);
		} else {
			return Environments.predefine.get(name);
		}
	}

	@Override
	String strToken() {
		return name;
	}

	@Override
	double value() {
		return Double.parseDouble(valueString());
	}

	@Override
	BigDecimal value(Rounding rounding) {
		// Rounding is not applied here; the looked-up text is converted to a BigDecimal exactly as
		// written.
		return new BigDecimal(valueString());
	}
}
