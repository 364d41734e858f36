package org.docx4j.wml;

import org.docx4j.jaxb.AbstractChild;

/** Paragraph properties, as a style or a paragraph gives them. */
public class PPrBase extends AbstractChild {
}
