package org.docx4j.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.Style;
import org.docx4j.wml.Styles;

/** The paragraph properties in effect, from the document defaults, the styles and the paragraph. */
public class PropertyResolver {

	private final Styles styles;

	public PropertyResolver(StyleDefinitionsPart styles) {
		this.styles = styles == null ? null : styles.getJaxbElement();
	}

	/**
	 * The indentation in effect for a paragraph: the document defaults, then its pStyle's basedOn
	 * chain from the root down, then its own pPr; each sets the leading indent it gives.
	 */
	public PPr getEffectivePPr(PPr direct) {
		List<PPr> layers = new ArrayList<PPr>();
		if (direct != null && direct.getPStyle() != null && styles != null) {
			Set<Style> seen = new HashSet<Style>();
			for (Style s = style(direct.getPStyle().getVal()); s != null && seen.add(s);
					s = s.getBasedOn() == null ? null : style(s.getBasedOn().getVal())) {
				layers.add(0, s.getPPr());
			}
		}
		if (styles != null && styles.getDocDefaults() != null && styles.getDocDefaults().getPPrDefault() != null) {
			layers.add(0, styles.getDocDefaults().getPPrDefault().getPPr());
		}
		layers.add(direct);
		// left and start name the same indent (start is its newer name): a layer giving either
		// overrides what the layers below gave.
		BigInteger indent = null;
		for (PPr layer : layers) {
			if (layer != null && layer.getInd() != null) {
				PPrBase.Ind ind = layer.getInd();
				indent = ind.getLeft() != null ? ind.getLeft() : ind.getStart() != null ? ind.getStart() : indent;
			}
		}
		PPr effective = new PPr();
		if (indent != null) {
			effective.setInd(new PPrBase.Ind());
			effective.getInd().setLeft(indent);
			effective.getInd().setStart(indent);
		}
		return effective;
	}

	private Style style(String styleId) {
		for (Style s : styles.getStyle()) {
			if (s.getStyleId() != null && s.getStyleId().equals(styleId)) {
				return s;
			}
		}
		return null;
	}
}
