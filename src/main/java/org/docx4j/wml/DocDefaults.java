/*
 * Binds w:docDefaults, whose run and paragraph defaults sit one level deeper: rPrDefault wraps an
 * rPr and pPrDefault wraps a pPr. Either level may be null.
 */
package org.docx4j.wml;

import org.docx4j.jaxb.AbstractChild;

public class DocDefaults extends AbstractChild {

	protected DocDefaults.RPrDefault rPrDefault;
	protected DocDefaults.PPrDefault pPrDefault;

	public DocDefaults.RPrDefault getRPrDefault() {
		return rPrDefault;
	}

	public DocDefaults.PPrDefault getPPrDefault() {
		return pPrDefault;
	}

	public static class PPrDefault extends AbstractChild {

		protected PPr pPr;

		public PPr getPPr() {
			return pPr;
		}
	}

	public static class RPrDefault extends AbstractChild {

		protected RPr rPr;

		public RPr getRPr() {
			return rPr;
		}
	}
}
