/*
 * Evaluates each command-line argument as a formula twice, first as a double and then as a
 * BigDecimal, and prints either the result or the exception's recommended message.
 */
import com.bravetia.formula.FormulaEvaluator;
import com.bravetia.formula.FormulaEvaluatorException;

public class Example {
	public static void main(String[] args) {
		FormulaEvaluator evaluator = new FormulaEvaluator();
		for (String formula : args) {
			try {
				System.out.println(evaluator.dEvaluate(formula));
			} catch (FormulaEvaluatorException e) {
				System.out.println(e.recommendedMessage());
			}
			try {
				System.out.println(evaluator.bdEvaluate(formula));
			} catch (FormulaEvaluatorException e) {
				System.out.println(e.recommendedMessage());
			}
		}
	}
}
