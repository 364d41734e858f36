package org.docx4j.convert.out.common.writer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.docx4j.Docx4jProperties;

/**
 * Shared validation for hyperlink targets in the format writers.
 *
 * <p>A target is judged as written, and again after decoding character references.
 * A target failing on either form is refused; {@link #refusedMessage(String)} gives
 * the warning for writing the text without a link.
 *
 * <p>Accepted forms: scheme-less (relative, fragment), Windows drive paths, and the schemes
 * listed by {@link #DEFAULT_SCHEMES} or {@value #LINK_SCHEMES_PROPERTY}.
 */
public final class LinkTargets {

	private LinkTargets() {}

	/** Docx4j property holding a comma-separated list of additional URI schemes to accept. */
	public static final String LINK_SCHEMES_PROPERTY = "docx4j.convert.out.linkSchemes";

	private static final Set<String> DEFAULT_SCHEMES = Collections.unmodifiableSet(
			new LinkedHashSet<>(Arrays.asList("http", "https", "ftp", "mailto", "file", "news", "tel")));

	public static Set<String> defaultSchemes() {
		return DEFAULT_SCHEMES;
	}

	/** The accepted schemes: the defaults plus any configured via {@value #LINK_SCHEMES_PROPERTY}. */
	public static Set<String> schemes() {
		// The property is read on every call, so a changed value applies to the next check.
		String extra = Docx4jProperties.getProperty(LINK_SCHEMES_PROPERTY);
		if (extra == null || extra.trim().isEmpty()) {
			return DEFAULT_SCHEMES;
		}
		Set<String> set = new LinkedHashSet<>(DEFAULT_SCHEMES);
		for (String s : extra.split(",")) {
			s = s.trim().toLowerCase(Locale.ROOT);
			// A trailing colon is dropped and case is lowered, so "SMS:" matches the "sms" that
			// scheme() returns.
			if (s.endsWith(":")) {
				s = s.substring(0, s.length() - 1);
			}
			if (!s.isEmpty()) {
				set.add(s);
			}
		}
		return Collections.unmodifiableSet(set);
	}

	/**
	 * Whether a link target may be written into an output format, as-written and in its
	 * character-reference-decoded form (either failing refuses the link).
	 *
	 * <p>Unsafe if its normalised form (tabs and line breaks removed, leading controls and
	 * spaces removed) begins with a scheme that is not accepted. Anything without a
	 * recognisable scheme is treated as safe.
	 */
	public static boolean isSafe(String target) {
		if (target == null || target.isEmpty()) {
			return true;
		}
		if (!isSafeAsWritten(target)) {
			return false;
		}
		// Judge the character-reference-decoded form too.
		String decoded = decodeCharacterReferences(target);
		// Either form failing refuses the link. When decoding changed nothing, the same string has
		// already passed, so it is not judged twice.
		return decoded.equals(target) || isSafeAsWritten(decoded);
	}

	private static boolean isSafeAsWritten(String target) {
		String scheme = scheme(target);
		if (scheme == null) {
			return true;
		}
		if (scheme.length() == 1 && Character.isLetter(scheme.charAt(0))) {
			// A one-letter "scheme" is a Windows drive letter, not a scheme.
			String rest = normalise(target);
			// Reads the normalised form so leading spaces do not shift the index. For example "
			// C:\dir" becomes "C:\dir", where index 2 is '\'. "C:dir" has no separator there and
			// is refused.
			char next = rest.length() > 2 ? rest.charAt(2) : 0;
			return next == '\\' || next == '/';
		}
		return schemes().contains(scheme);
	}

	/**
	 * The scheme of the target (lower-cased), or {@code null} if the target has none. The
	 * scheme is taken from the normalised form, so leading controls and spaces, and embedded
	 * tabs and line breaks, do not hide a scheme.
	 */
	public static String scheme(String target) {
		if (target == null) {
			return null;
		}
		String s = normalise(target);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ':') {
				// A leading colon, as in ":x", yields no scheme rather than an empty one.
				return i == 0 ? null : s.substring(0, i).toLowerCase(Locale.ROOT);
			}
			// A '/', '?' or '#' before any colon puts that colon inside a path, query or fragment,
			// so "a/b:c" has no scheme.
			if (c == '/' || c == '?' || c == '#') {
				return null;
			}
		}
		return null;
	}

	// Named character references with ASCII values only.
	private static final Map<String, Character> ASCII_NAMED = new HashMap<>();
	static {
		for (String[] n : new String[][] {
				{"Tab", "\t"}, {"excl", "!"}, {"quot", "\""}, {"QUOT", "\""}, {"num", "#"},
				{"dollar", "$"}, {"percnt", "%"}, {"amp", "&"}, {"AMP", "&"}, {"apos", "'"},
				{"lpar", "("}, {"rpar", ")"}, {"ast", "*"}, {"midast", "*"}, {"plus", "+"},
				{"comma", ","}, {"period", "."}, {"sol", "/"}, {"colon", ":"}, {"semi", ";"},
				{"lt", "<"}, {"LT", "<"}, {"equals", "="}, {"gt", ">"}, {"GT", ">"},
				{"quest", "?"}, {"commat", "@"}, {"lbrack", "["}, {"lsqb", "["}, {"bsol", "\\"},
				{"rbrack", "]"}, {"rsqb", "]"}, {"Hat", "^"}, {"lowbar", "_"}, {"UnderBar", "_"},
				{"DiacriticalGrave", "`"}, {"grave", "`"}, {"lbrace", "{"}, {"lcub", "{"},
				{"verbar", "|"}, {"vert", "|"}, {"VerticalLine", "|"}, {"rbrace", "}"},
				{"rcub", "}"}, {"NewLine", "\n"}}) {
			ASCII_NAMED.put(n[0], n[1].charAt(0));
		}
	}

	/**
	 * Decodes numeric character references and the ASCII subset of the named references.
	 * Only references terminated by a semicolon are decoded.
	 */
	public static String decodeCharacterReferences(String target) {
		// Returns the same instance when there is no '&', so the equals check in isSafe succeeds.
		if (target == null || target.indexOf('&') < 0) {
			return target;
		}
		StringBuilder sb = new StringBuilder(target.length());
		for (int i = 0; i < target.length();) {
			char c = target.charAt(i);
			if (c != '&') {
				sb.append(c);
				i++;
				continue;
			}
			int semi = target.indexOf(';', i);
			// A numeric reference's leading zeros, which a browser reads past, are skipped: they
			// count toward neither the 40 characters below nor the digit count.
			int digitsAt = !target.startsWith("#", i + 1) ? semi
					: target.startsWith("x", i + 2) || target.startsWith("X", i + 2) ? i + 3 : i + 2;
			int zeros = 0;
			while (digitsAt + zeros + 1 < semi && target.charAt(digitsAt + zeros) == '0') {
				zeros++;
			}
			// A '&' with no ';' within 40 characters is kept literally, which bounds each
			// lookahead.
			if (semi < 0 || semi - i - zeros > 40) {
				sb.append(c);
				i++;
				continue;
			}
			String ref = target.substring(i + 1, digitsAt) + target.substring(digitsAt + zeros, semi);
			String out = null;
			if (ref.length() > 1 && ref.charAt(0) == '#') {
				boolean hex = ref.charAt(1) == 'x' || ref.charAt(1) == 'X';
				String digits = ref.substring(hex ? 2 : 1);
				// The digit count is bounded so the value cannot overflow int.
				if (!digits.isEmpty() && digits.length() <= (hex ? 6 : 7)
						&& digits.chars().allMatch(d -> Character.digit(d, hex ? 16 : 10) >= 0)) {
					int cp = Integer.parseInt(digits, hex ? 16 : 10);
					// NUL, surrogates and out-of-range code points become U+FFFD.
					out = (cp == 0 || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF))
							? "\uFFFD" : new String(Character.toChars(cp));
				}
			} else {
				Character named = ASCII_NAMED.get(ref);
				if (named != null) {
					out = named.toString();
				}
			}
			// An unrecognised reference keeps the '&' and resumes at the next character, so
			// "&x&amp;" still decodes the second reference.
			if (out == null) {
				sb.append(c);
				i++;
				continue;
			}
			sb.append(out);
			i = semi + 1;
		}
		return sb.toString();
	}

	/**
	 * Removes what is ignored when deciding a scheme: tabs and line breaks anywhere, and
	 * leading controls and spaces. Single pass, linear.
	 */
	static String normalise(String target) {
		StringBuilder sb = new StringBuilder(target.length());
		for (int i = 0; i < target.length(); i++) {
			char c = target.charAt(i);
			// The space-or-control test applies only while nothing has been appended, so interior
			// spaces are kept and only leading ones go.
			if (c == '\t' || c == '\n' || c == '\r' || (c <= ' ' && sb.length() == 0)) {
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** A bounded, control-free echo of a (possibly hostile) value, for warning messages. */
	public static String excerpt(String target) {
		if (target == null) {
			return "null";
		}
		// The result is at most 83 characters, and characters below space become spaces.
		String s = target.length() > 80 ? target.substring(0, 80) + "..." : target;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c < ' ' ? ' ' : c);
		}
		return sb.toString();
	}

	/** The warning recorded when a link target is refused and the anchor dropped. */
	public static String refusedMessage(String target) {
		return "Link target refused (scheme not in " + LINK_SCHEMES_PROPERTY
				+ "): the text is written without a link: " + excerpt(target);
	}
}
