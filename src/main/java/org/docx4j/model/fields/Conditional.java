package org.docx4j.model.fields;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * {@code COMPARE} and {@code IF}: test two operands against an operator. The test is
 * numeric when both sides read as numbers, otherwise textual, and an operand can name a
 * bookmark instead of carrying a literal value.
 */
final class Conditional {

	/** The message shown when the operator is not a recognised comparison. */
	static final String UNKNOWN_OP = "Error! Unknown op code for conditional.";

	private Conditional() {}

	/**
	 * Evaluate {@code COMPARE}, returning {@code 1} or {@code 0}; {@code null} when the
	 * instruction is malformed, an error message for an unknown operator.
	 *
	 * @param ins  the field instruction ({@code left op right})
	 * @param ctx  the evaluation context
	 * @return the result, or {@code null}/{@code "Error! …"} when it cannot be read
	 */
	static String compare(final FieldInstruction ins, final FieldContext ctx) {
		final Boolean result = test(ins, ctx);
		if (result == null) {
			// test() returns null both when there are fewer than three parameters and when the
			// operator is unknown. Three or more parameters means the operator was the problem, so
			// the error message is shown; fewer means the instruction is malformed and the result
			// is null.
			return ins.getParameters().size() >= 3 ? UNKNOWN_OP : null;
		}
		return result ? "1" : "0";
	}

	/**
	 * Evaluate {@code IF}: the operands are tested, and the matching branch is returned.
	 * When the condition is true the fourth parameter is the result, otherwise the fifth;
	 * a missing branch, or one that is a switch (starts with a backslash), yields the
	 * empty string.
	 *
	 * @param ins  the field instruction ({@code left op right trueText falseText})
	 * @param ctx  the evaluation context
	 * @return the selected branch, {@code null} when it cannot be read, or an error message
	 */
	static String ifField(final FieldInstruction ins, final FieldContext ctx) {
		final List<String> p = ins.getParameters();
		final Boolean result = test(ins, ctx);
		if (result == null) {
			return p.size() >= 3 ? UNKNOWN_OP : null;
		}
		// Parameters 0 to 2 are left, operator and right, so the true branch is at index 3 and the
		// false branch at index 4.
		final int choice = result ? 3 : 4;
		// A branch that is absent or starts with a backslash is a switch, not result text, so it
		// yields the empty string.
		return choice < p.size() && !p.get(choice).startsWith("\\") ? FieldInstruction.unquote(p.get(choice)) : "";
	}

	/**
	 * Evaluate the {@code left op right} test common to {@code COMPARE} and {@code IF};
	 * {@code null} when the instruction has fewer than three parameters or the
	 * operator is unrecognised.
	 *
	 * @param ins the instruction
	 * @param ctx the evaluation context
	 */
	static Boolean test(final FieldInstruction ins, final FieldContext ctx) {
		final List<String> p = ins.getParameters();
		if (p.size() < 3) {
			return null;
		}
		final String op = p.get(1);
		if (!isOperator(op)) {
			return null;
		}
		final Formula.Symbols nums = ctx.numberSymbols();
		final Object left = operand(p.get(0), ctx, nums);
		final Object right = operand(p.get(2), ctx, nums);
		// The test is numeric only when both operands resolved to Double. A mixed pair falls
		// through to text, where a number compares as its Double text, so 5 becomes "5.0".
		if (left instanceof Double && right instanceof Double) {
			final double l = (Double) left;
			final double r = (Double) right;
			switch (op) {
				case "=": return l == r;
				case "<>": return l != r;
				case "<": return l < r;
				case "<=": return l <= r;
				case ">": return l > r;
				// isOperator has already limited op to six values, so the default branch can only
				// be ">=".
				default: return l >= r;
			}
		}
		final String l = left.toString();
		final String r = right.toString();
		switch (op) {
			// Equality treats the right operand as a wildcard pattern. Ordering is a plain
			// case-sensitive compareTo in UTF-16 code-unit order.
			case "=": return matches(l, r);
			case "<>": return !matches(l, r);
			case "<": return l.compareTo(r) < 0;
			case "<=": return l.compareTo(r) <= 0;
			case ">": return l.compareTo(r) > 0;
			default: return l.compareTo(r) >= 0;
		}
	}

	/** True for one of the six comparison operators. */
	static boolean isOperator(final String op) {
		return "=".equals(op) || "<>".equals(op) || "<".equals(op) || "<=".equals(op)
			|| ">".equals(op) || ">=".equals(op);
	}

	/**
	 * Resolve one operand: a quoted string is its text, anything reading as a number under the
	 * document's number symbols is the number, and any other bare word is looked up as a
	 * bookmark name (its value read as a number where possible); an unknown word stands for itself.
	 */
	static Object operand(final String token, final FieldContext ctx, final Formula.Symbols nums) {
		// Quotes are checked first, so a quoted "12" stays text and is never read as a number.
		if (token.startsWith("\"")) {
			return FieldInstruction.unquote(token);
		}
		final Double n = Formula.number(token, nums);
		if (n != null) {
			return n;
		}
		// Bookmark names are looked up lower-cased, so keys must be stored in lower case to be
		// found.
		final String bookmark = ctx.bookmarks().get(token.toLowerCase(Locale.ROOT));
		if (bookmark != null) {
			final Double value = Formula.number(bookmark, nums);
			return value != null ? value : bookmark;
		}
		return token;
	}

	/**
	 * Match a value against a pattern that may contain the wildcards {@code *} (any run)
	 * and {@code ?} (any one character); a pattern with no wildcard is compared exactly.
	 * Wildcards also match line breaks.
	 */
	static boolean matches(final String value, final String pattern) {
		if (pattern.indexOf('*') < 0 && pattern.indexOf('?') < 0) {
			return value.equals(pattern);
		}
		final StringBuilder regex = new StringBuilder();
		for (final char c : pattern.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				// Each literal character is quoted so that regex metacharacters such as "." or "("
				// match only themselves.
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		// DOTALL lets the wildcards span line breaks, and matches() requires the whole value to
		// fit the pattern.
		return Pattern.compile(regex.toString(), Pattern.DOTALL)
			.matcher(value).matches();
	}
}
