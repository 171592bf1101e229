/*
 * Builds a token tree from the lexer output in one pass, treating each token as the successor of
 * the previous one. The kind of the previous token decides which kinds may follow and where the
 * new token is attached: into an LPar, into a Function argument, as an operator's right operand,
 * or as a new operator placed by precedence. Parent links are updated at every step, so the root
 * is found at the end by walking up from the last token. The input string is used only for error
 * messages.
 */
package com.bravetia.formula;

import java.util.Iterator;
import java.util.Vector;

class Parser {
	private String input; // just used for throwing exception

	Parser(String input) {
		this.input = input;
	}

	/**
	 * Try parse. If succeeded, returns root of tokens. <br>
	 * Tokens are applied one by one; each next token may be a Value, Operator,
	 * Delimiter, LPar or RPar.
	 * 
	 * @param vec
	 *            Result of lexical analysis
	 * @return Root of parsed tokens
	 * @throws FormulaEvaluatorException
	 *             if invalid formula
	 */
	Token parse(Vector<Token> vec) throws FormulaEvaluatorException {
		Token current = null;
		Iterator<Token> it = vec.iterator();
		while (it.hasNext()) {
			Token next = it.next();
			if (current == null) {
				// The first token may be a value, an LPar or a Function.
				if (next.isNonValue()) {
					error(next, Messages.VALUE_EXPECT);
				}
			} else if (current.isValue() || current.isRPar()) {
				if (next.isValue() || next.isContainer()) {
					error(next, Messages.OPERATOR_EXPECT);
				}
				if (next.isOperator()) {
					Operator op = (Operator) next;
					// getF1 climbs from the last value while the new operator is not stronger than
					// the parent operator. For 2*3+4, '+' climbs past '*', takes the whole product
					// as its left operand and becomes the root. For 2+3*4, '*' takes only 3.
					Token f1 = current.getF1(op);
					// The new operator takes f1's place in f1's former parent before it adopts f1;
					// the order matters because bindF1 overwrites f1.parent.
					if (f1.parent == null) {
						op.parent = null; // op becomes root
					} else if (f1.parent.isLPar()) {
						((LPar) f1.parent).bind(op);
					} else if (f1.parent.isFunction()) {
						((Function) f1.parent).reBind(op);
					} else if (f1.parent.isOperator()) {
						((Operator) f1.parent).bindF2(op);
					}
					op.bindF1(f1);
				} else if (next.isRPar()) {
					Container container = current.recentOpenContainer();
					// error always throws, so container is not null after this check.
					if (container == null) {
						error(next, Messages.NO_CORR_PAREN);
					}
					// A container that still needs operands cannot be closed, as in "(2+)" or a
					// function missing arguments.
					if (!container.filled()) {
						if (container.isLPar()) {
							error(next, Messages.VALUE_EXPECT);
						} else {
							error(next, Messages.NEXT_VALUE_EXPECT);
						}
					}
					container.close((RPar) next);
				} else if (next.isDelimiter()) {
					// A ',' is valid only inside a function call that still expects more
					// arguments.
					Function func = current.recentOpenFunc();
					if (func == null) {
						error(next, Messages.INVALID_DELIM);
					}
					if (func.filled()) {
						error(next, Messages.RPAR_EXPECT);
					}
					((Delimiter) next).bindToParent(current);
				}
			} else if (current.isLPar()) { // next must be value
				if (next.isNonValue()) {
					error(next, Messages.VALUE_EXPECT);
				}
				((LPar) current).bind(next);
			} else if (current.isFunction()) { // next must be value or closing parenthesis
				if (next.isOperator() || next.isDelimiter()) {
					error(next, Messages.VALUE_EXPECT);
				}
				if (next.isRPar()) {
					if (!((Function) current).filled()) {
						error(next, Messages.VALUE_EXPECT);
					}
					((Function) current).close((RPar) next);
				} else {
					if (((Function) current).filled()) {
						error(next, Messages.RPAR_EXPECT);
					}
					((Function) current).bind(next);
				}
			} else if (current.isOperator()) {
				if (next.isNonValue()) {
					error(next, Messages.VALUE_EXPECT);
				}
				((Operator) current).bindF2(next);
			} else if (current.isDelimiter()) {
				if (next.isNonValue()) {
					error(next, Messages.VALUE_EXPECT);
				}
				Function func=current.recentOpenFunc();
				func.bind(next);
			}
			// The new token becomes the anchor for the next step, whatever kind it is.
			current = next;
		}
		if ( current == null ) {
			throw new FormulaEvaluatorException(Messages.NULL_INPUT, input,
					input.length());
		}
		Token root = current.root();
		// The tree can still be open, as in "(2" or "2*", so completeness is checked from the root
		// and reported at the end of the input.
		if (!root.isComplete()) {
			throw new FormulaEvaluatorException(root.imcompleteMessage(), input,
					input.length());
		}
		return root;
	}

	private void error(Token token, String msg) throws FormulaEvaluatorException {
		throw new FormulaEvaluatorException(msg, input, token.location);
	}
}
