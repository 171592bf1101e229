/*
 * Holds BigDecimal rounding settings: everyRound rounds only in EVERYTIME mode, while round always
 * applies setScale, so 2.345 at scale 2 with HALF_UP gives 2.35.
 */
package com.bravetia.formula;

import java.math.BigDecimal;
import java.math.RoundingMode;

class Rounding {
	RoundPoint roundPoint;
	int scale;
	RoundingMode rMode;

	Rounding(RoundPoint roundPoint, int scale, RoundingMode rMode) {
		this.roundPoint = roundPoint;
		this.scale = scale;
		this.rMode = rMode;
	}

	boolean isEveryRounding() {
		if (roundPoint == RoundPoint.EVERYTIME) {
			return true;
		} else {
			return false;
		}
	}

	BigDecimal everyRound(BigDecimal bd) {
		if (this.isEveryRounding()) {
			return round(bd);
		} else {
			return bd;
		}
	}

	BigDecimal round(BigDecimal bd) {
		return bd.setScale(scale, rMode);
	}
}
