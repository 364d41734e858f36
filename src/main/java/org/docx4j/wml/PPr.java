/*
 * Adds an optional w:sectPr child to PPrBase; getSectPr is null when absent.
 */
package org.docx4j.wml;

public class PPr extends PPrBase {

	protected SectPr sectPr;

	public SectPr getSectPr() {
		return sectPr;
	}
}
