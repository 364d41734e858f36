package org.docx4j.jaxb;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.mce.AlternateContent;

/** Which branches of an mc:AlternateContent count. */
public final class McSelection {

	private McSelection() {}

	/** ALL: the Choices in order, then the Fallback. */
	public static List<Object> branches(AlternateContent ac, McMode mode) {
		List<Object> branches = new ArrayList<Object>(ac.getChoice());
		if (ac.getFallback() != null) {
			branches.add(ac.getFallback());
		}
		return branches;
	}
}
