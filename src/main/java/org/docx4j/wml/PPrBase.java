/*
 * Holds two paragraph properties, the style reference and the indentation. Each has a getter and a
 * setter and is null when its element is absent.
 */
package org.docx4j.wml;

import java.math.BigInteger;

import jakarta.xml.bind.annotation.XmlAttribute;

import org.docx4j.jaxb.AbstractChild;

/** Paragraph properties, as a style or a paragraph gives them. */
public class PPrBase extends AbstractChild {

	protected PPrBase.PStyle pStyle;
	protected PPrBase.Ind ind;

	public PPrBase.PStyle getPStyle() {
		return pStyle;
	}

	public void setPStyle(PPrBase.PStyle value) {
		this.pStyle = value;
	}

	public PPrBase.Ind getInd() {
		return ind;
	}

	public void setInd(PPrBase.Ind value) {
		this.ind = value;
	}

	public static class PStyle extends AbstractChild {

		/**
		 * Names the applied paragraph style by its id, the value a Style gives as its styleId.
		 */
		@XmlAttribute(name = "val", required = true)
		protected String val;

		public String getVal() {
			return val;
		}

		public void setVal(String value) {
			this.val = value;
		}
	}

	/** The indentation; of it, the left (or start) indent is read, in twips. */
	public static class Ind extends AbstractChild {

		/**
		 * Both attributes are BigInteger and null when missing, so a reader must check left and
		 * then start. For example, left="720" is 720 twips, half an inch.
		 */
		@XmlAttribute(name = "left")
		protected BigInteger left;
		@XmlAttribute(name = "start")
		protected BigInteger start;

		public BigInteger getLeft() {
			return left;
		}

		public void setLeft(BigInteger value) {
			this.left = value;
		}

		public BigInteger getStart() {
			return start;
		}

		public void setStart(BigInteger value) {
			this.start = value;
		}
	}
}
