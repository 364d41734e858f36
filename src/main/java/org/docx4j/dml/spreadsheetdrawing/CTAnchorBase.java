/*
 * Base for the three spreadsheet drawing anchors. An anchor holds either a graphic frame directly
 * or an mc:AlternateContent whose branches may carry one, so either field may be null.
 */
package org.docx4j.dml.spreadsheetdrawing;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;

import org.docx4j.jaxb.AbstractChild;
import org.docx4j.mce.AlternateContent;

/** What the three anchors share: a graphic frame, or one in mc:AlternateContent. */
@XmlTransient
public abstract class CTAnchorBase extends AbstractChild {

	protected CTGraphicalObjectFrame graphicFrame;
	/**
	 * The AlternateContent element is in the markup-compatibility namespace, not this package's,
	 * so the namespace is given here explicitly.
	 */
	@XmlElement(name = "AlternateContent", namespace = "http://schemas.openxmlformats.org/markup-compatibility/2006")
	protected AlternateContent alternateContent;

	public CTGraphicalObjectFrame getGraphicFrame() {
		return graphicFrame;
	}

	public AlternateContent getAlternateContent() {
		return alternateContent;
	}
}
