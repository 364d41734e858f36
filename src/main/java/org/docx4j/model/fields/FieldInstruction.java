package org.docx4j.model.fields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** A field instruction: its name and its parameters. */
public final class FieldInstruction {

	/** The general switches, each kept with its argument as one parameter. */
	private static final Set<String> GENERAL_SWITCHES = Set.of("\\*", "\\#", "\\@");

	private final String name;
	private final List<String> parameters;

	private FieldInstruction(String name, List<String> parameters) {
		this.name = name;
		this.parameters = Collections.unmodifiableList(parameters);
	}

	/**
	 * The name is the first word, upper-cased; the parameters are the remaining tokens, split at
	 * white space. A quoted token keeps its quotes (and any escaped quote within), and a general
	 * switch ({@code \*}, {@code \#}, {@code \@}) and its argument, such as {@code \* MERGEFORMAT},
	 * are one parameter; other switches, such as {@code \l 2}, give a token each.
	 */
	public static FieldInstruction parse(String instr) {
		List<String> tokens = new ArrayList<String>();
		String s = instr == null ? "" : instr;
		int i = 0;
		while (i < s.length()) {
			if (Character.isWhitespace(s.charAt(i))) {
				i++;
				continue;
			}
			int start = i;
			if (s.charAt(i) == '"') {
				for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
					if (s.charAt(i) == '\\' && i + 1 < s.length()) {
						i++;
					}
				}
				i = Math.min(i + 1, s.length());
			} else {
				while (i < s.length() && !Character.isWhitespace(s.charAt(i))) {
					i++;
				}
			}
			int last = tokens.size() - 1;
			if (last > 0 && GENERAL_SWITCHES.contains(tokens.get(last))) {
				tokens.set(last, tokens.get(last) + " " + s.substring(start, i));
			} else {
				tokens.add(s.substring(start, i));
			}
		}
		String name = tokens.isEmpty() ? "" : tokens.remove(0).toUpperCase(Locale.ROOT);
		return new FieldInstruction(name, tokens);
	}

	public String getName() {
		return name;
	}

	public List<String> getParameters() {
		return parameters;
	}

	/**
	 * A quoted token's text, without its quotes and with the escapes {@code \\} and {@code \"}
	 * undone; any other token as it is.
	 */
	public static String unquote(String token) {
		if (token == null || token.length() < 2 || !token.startsWith("\"") || !token.endsWith("\"")) {
			return token;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < token.length() - 1; i++) {
			char c = token.charAt(i);
			if (c == '\\' && i + 2 < token.length() && (token.charAt(i + 1) == '\\' || token.charAt(i + 1) == '"')) {
				c = token.charAt(++i);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
