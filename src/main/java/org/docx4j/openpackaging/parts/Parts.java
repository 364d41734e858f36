package org.docx4j.openpackaging.parts;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parts of a package, by name. */
public class Parts {

	private final Map<PartName, Part> parts = new LinkedHashMap<PartName, Part>();

	public Map<PartName, Part> getParts() {
		return parts;
	}
}
