/*
 * Command-line demo that loads the package named by the first argument and prints each part's name
 * and class in the parts map's insertion order. For a word-processing package it then prints the
 * result of resolving mc:AlternateContent. Last, it prints each chart that Charts.in finds, with
 * its name, its host part, whether it sits in an mc:Choice, its axis kinds and, for spreadsheets
 * only, its size at 96 dpi. Running it without an argument throws ArrayIndexOutOfBoundsException.
 */
package org.docx4j.samples;

import java.awt.geom.Dimension2D;
import java.io.File;

import org.docx4j.convert.out.common.preprocess.ResolveAlternateContent;
import org.docx4j.model.chart.ChartAxis;
import org.docx4j.model.chart.ChartRef;
import org.docx4j.model.chart.Charts;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;

/** Loads the file named on the command line and prints what the library finds in it. */
public class Example {

	public static void main(String[] args) throws Exception {
		OpcPackage pkg = OpcPackage.load(new File(args[0]));
		for (Part p : pkg.getParts().getParts().values()) {
			System.out.println(p.getPartName().getName() + "\t" + p.getClass().getSimpleName());
		}
		if (pkg instanceof WordprocessingMLPackage) {
			System.out.println("mc:AlternateContent resolved: "
					+ ResolveAlternateContent.process((WordprocessingMLPackage) pkg, false));
		}
		for (ChartRef chart : Charts.in(pkg)) {
			StringBuilder axes = new StringBuilder();
			for (ChartAxis axis : chart.getAxes()) {
				// Each kind gets a leading space, which also separates the first kind from
				// "axes:".
				axes.append(' ').append(axis.getKind());
			}
			// Size is requested only for spreadsheet packages; for any other package the null
			// drops the size text from the line.
			Dimension2D size = pkg instanceof SpreadsheetMLPackage ? chart.getSize(96) : null;
			System.out.println("chart " + chart.getName() + " in " + chart.getHost().getPartName().getName()
					+ (chart.isInChoice() ? " (in an mc:Choice)" : "") + ", axes:" + axes
					+ (size == null ? "" : ", " + size.getWidth() + " x " + size.getHeight() + " pt at 96 dpi"));
		}
	}
}
