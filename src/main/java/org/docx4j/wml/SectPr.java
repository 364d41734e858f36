package org.docx4j.wml;

import org.docx4j.jaxb.AbstractChild;

/** Section properties; only their presence is read. */
public class SectPr extends AbstractChild {
}
