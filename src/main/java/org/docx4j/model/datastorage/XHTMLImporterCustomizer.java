package org.docx4j.model.datastorage;

import org.docx4j.wml.SdtPr;

/** Allows the user to intervene in content import at the SDT level.
 *
 */
public interface XHTMLImporterCustomizer {

	/**
	 * Called with an imported block-level element and the properties of its SDT.
	 */
	public void customize(Object blockLevelElt, SdtPr sdtPr, boolean conditionsApplied);
	
}
