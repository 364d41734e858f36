package org.docx4j.openpackaging.parts.WordprocessingML;

import org.docx4j.openpackaging.parts.BinaryPart;

/** An image part (a bitmap or a metafile; an SVG image is an XmlPart). */
public class BinaryPartAbstractImage extends BinaryPart {
}
