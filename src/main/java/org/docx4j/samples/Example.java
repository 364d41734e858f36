package org.docx4j.samples;

import java.io.File;

import org.docx4j.convert.out.common.preprocess.ResolveAlternateContent;
import org.docx4j.openpackaging.packages.OpcPackage;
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
	}
}
