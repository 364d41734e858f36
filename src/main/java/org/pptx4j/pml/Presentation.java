/*
 * Binds the presentation root down to its slide id list, each entry naming a slide by relationship
 * id.
 */
package org.pptx4j.pml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.docx4j.jaxb.AbstractChild;

@XmlRootElement(name = "presentation")
public class Presentation extends AbstractChild {

	protected Presentation.SldIdLst sldIdLst;

	public Presentation.SldIdLst getSldIdLst() {
		return sldIdLst;
	}

	public static class SldIdLst extends AbstractChild {

		protected List<SldId> sldId = new ArrayList<SldId>();

		public List<SldId> getSldId() {
			return sldId;
		}

		public static class SldId extends AbstractChild {

			/**
			 * Bound from r:id in the relationships namespace. The value is a relationship id to
			 * resolve against the presentation part's relationships, not a slide number.
			 */
			@XmlAttribute(name = "id", namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships", required = true)
			protected String rid;

			public String getRid() {
				return rid;
			}
		}
	}
}
