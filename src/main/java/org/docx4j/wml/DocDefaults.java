package org.docx4j.wml;

import org.docx4j.jaxb.AbstractChild;

public class DocDefaults extends AbstractChild {

	protected DocDefaults.RPrDefault rPrDefault;

	public DocDefaults.RPrDefault getRPrDefault() {
		return rPrDefault;
	}

	public static class RPrDefault extends AbstractChild {

		protected RPr rPr;

		public RPr getRPr() {
			return rPr;
		}
	}
}
