/*
 * Mutable Dimension2D that stores width and height as plain doubles; setSize replaces both in
 * place, and no value is range-checked, so negatives and NaN are kept.
 */
package org.docx4j.org.apache.poi.util;

import java.awt.geom.Dimension2D;

/** A width and height in doubles. */
public class Dimension2DDouble extends Dimension2D {

	private double width;
	private double height;

	public Dimension2DDouble(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	/**
	 * Dimension2D's setSize(Dimension2D) delegates here, so this is the only place the size
	 * changes.
	 */
	@Override
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
