/*
 * Collects a ChartRef for each drawing, graphic frame or anchor in a package for which ChartRef.of
 * returns one, choosing the walk by package type. A docx has its body walked first, then the
 * headers, footers, footnotes, endnotes and comments related to the main document part. A pptx has
 * its slides walked, then each distinct layout, then each distinct master, descending through
 * groups and mc:AlternateContent. An xlsx has each sheet followed to its drawing parts, where
 * anchors are tried directly and then through their Choice branches. Every helper appends to the
 * one list that in() finally wraps read-only.
 */
package org.docx4j.model.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.docx4j.TraversalUtil;
import org.docx4j.XmlUtils;
import org.docx4j.dml.spreadsheetdrawing.CTAbsoluteAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTDrawing;
import org.docx4j.dml.spreadsheetdrawing.CTOneCellAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTTwoCellAnchor;
import org.docx4j.jaxb.McMode;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.PresentationMLPackage;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PresentationML.SlideLayoutPart;
import org.docx4j.openpackaging.parts.PresentationML.SlideMasterPart;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.docx4j.openpackaging.parts.SpreadsheetML.ChartsheetPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.WordprocessingML.CommentsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.EndnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FootnotesPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.wml.Comments;
import org.docx4j.wml.Drawing;
import org.jvnet.jaxb.lang.Child;
import org.pptx4j.Pptx4jException;
import org.pptx4j.pml.CTGraphicalObjectFrame;
import org.pptx4j.pml.GroupShape;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.xlsx4j.sml.Sheet;

/**
 * Discovers the charts that a package renders - the part that draws, the native chart part,
 * and the Choice/Fallback branch.
 * 
 */
public final class Charts {
	
	private static final Logger log = LoggerFactory.getLogger(Charts.class);
	
	/**
	 * Only static methods are offered, so instances are refused.
	 */
	private Charts() {}
	
	/**
	 * Every chart the package carries - the embedded charts of a <code>docx</code>; the charts on
	 * the slides, layouts, and masters of a <code>pptx</code>; the charts in the drawings of the
	 * sheets of a <code>xlsx</code>.
	 * 
	 * @param pkg
	 *            any package; anything but WordprocessingML, PresentationML and SpreadsheetML yields nothing.
	 * @return the refs, as an unmodifiable list.
	 * @throws Docx4JException
	 *             if the slides of a <code>pptx</code> or a sheet of a <code>xlsx</code> can't be read.
	 */
	public static List<ChartRef> in(OpcPackage pkg) throws Docx4JException {
		
		// The single accumulator all helpers append to, so refs come out in walk order.
		List<ChartRef> refs = new ArrayList<ChartRef>();
		
		// A package of any other type matches no branch and yields an empty list.
		if (pkg instanceof WordprocessingMLPackage) {
			docx((WordprocessingMLPackage)pkg, refs);
		} else if (pkg instanceof PresentationMLPackage) {
			pptx((PresentationMLPackage)pkg, refs);
		} else if (pkg instanceof SpreadsheetMLPackage) {
			// A chart lives in the sheet that draws it
			xlsx((SpreadsheetMLPackage)pkg, refs);
		}
		
		// Callers get a read-only view, so adding to or removing from it throws
		// UnsupportedOperationException.
		return Collections.unmodifiableList(refs);
	}
	
	private static void docx(WordprocessingMLPackage wpkg, final List<ChartRef> refs) {
		
		MainDocumentPart mdp = wpkg.getMainDocumentPart();
		// The body is walked before related parts, so its refs come first.
		walkWml(mdp, mdp.getJaxbElement().getBody(), refs);
		
		// Headers, footers, footnotes, endnotes and comments carry drawing
		// charts too
		RelationshipsPart rp = mdp.getRelationshipsPart();
		// Without a relationships part, the body is the only source of charts.
		if (rp==null) {
			return;
		}
		for (Relationship r : rp.getRelationships().getRelationship()) {
			// A part of any type not tested below, or a null part, leaves content null and is
			// skipped.
			Part p = rp.getPart(r);
			Object content = null;
			if      (p instanceof HeaderPart)    content = ((HeaderPart)p).getJaxbElement();
			else if (p instanceof FooterPart)    content = ((FooterPart)p).getJaxbElement();
			else if (p instanceof FootnotesPart) content = new ArrayList<Object>(((FootnotesPart)p).getJaxbElement().getFootnote());
			else if (p instanceof EndnotesPart)  content = new ArrayList<Object>(((EndnotesPart)p).getJaxbElement().getEndnote());
			else if (p instanceof CommentsPart) {
				// Each comment's block content is appended in turn, so the CommentsPart is walked
				// as one flat list and is the host of those refs.
				List<Object> l = new ArrayList<Object>();
				for (Comments.Comment c : ((CommentsPart)p).getJaxbElement().getComment()) {
					l.addAll(c.getContent());
				}
				content = l;
			}
			
			if (content!=null) {
				walkWml(p, content, refs);
			}
		}
	}
	
	private static void walkWml(final Part host, Object content, final List<ChartRef> refs) {
		
		// TraversalUtil descends into every nested object, and apply acts only on w:drawing
		// elements.
		TraversalUtil.visit(content, new TraversalUtil.CallbackImpl() {
			@Override
			public List<Object> apply(Object o) {
				if (o instanceof Drawing) {
					// Each anchor or inline of the drawing is offered to ChartRef.of, and the
					// Choice flag is taken from the drawing's ancestors, not the anchor's.
					for (Object a : ((Drawing)o).getAnchorOrInline()) {
						ChartRef r = ChartRef.of(host, a, Charts.inChoice(o));
						if (r!=null) {
							refs.add(r);
						}
					}
				}
				return null;
			}
		}, McMode.ALL);
	}
	
	/*
	 * Whether o sits within an mc:Choice, looking at most 50 ancestors up.
	 */
	private static boolean inChoice(Object o) {
		// The climb starts at the parent, so o itself being a Choice would not count.
		Object p = (o instanceof Child) ? ((Child)o).getParent() : null;
		// The cap of 50 ends a long or looping parent chain, and a non-Child ancestor ends the
		// climb with false; for a drawing inside a run inside a paragraph inside a Choice, the
		// third step returns true.
		for (int i = 0; p!=null && i<50; i++, p = (p instanceof Child) ? ((Child)p).getParent() : null) {
			if (p instanceof AlternateContent.Choice) {
				return true;
			}
		}
		return false;
	}
	
	private static void pptx(PresentationMLPackage ppkg, List<ChartRef> refs) throws Docx4JException {
		
		// Layouts and masters are kept in first-seen order and deduplicated with contains, so a
		// layout shared by ten slides is walked once.
		List<SlideLayoutPart> layouts = new ArrayList<SlideLayoutPart>();
		List<SlideMasterPart> masters = new ArrayList<SlideMasterPart>();
		
		List<SlidePart> slides;
		try {
			slides = ppkg.getMainPresentationPart().getSlideParts();
		} catch (Pptx4jException e) {
			// The Pptx4jException is wrapped so that in() only declares Docx4JException.
			throw new Docx4JException("Couldn't list the slides: " + e.getMessage(), e);
		}
		
		for (SlidePart slide : slides) {
			walkShapes(slide, slide.getJaxbElement().getCSld().getSpTree().getSpOrGrpSpOrGraphicFrame(), false, refs);
			
			SlideLayoutPart layout = slide.getSlideLayoutPart();
			if (layout!=null && !layouts.contains(layout)) {
				layouts.add(layout);
			}
		}
		
		// Layouts are walked after all slides and masters after all layouts, so slide refs precede
		// layout refs, which precede master refs.
		for (SlideLayoutPart layout : layouts) {
			walkShapes(layout, layout.getJaxbElement().getCSld().getSpTree().getSpOrGrpSpOrGraphicFrame(), false, refs);
			
			SlideMasterPart master = layout.getSlideMasterPart();
			if (master!=null && !masters.contains(master)) {
				masters.add(master);
			}
		}
		
		for (SlideMasterPart master : masters) {
			walkShapes(master, master.getJaxbElement().getCSld().getSpTree().getSpOrGrpSpOrGraphicFrame(), false, refs);
		}
	}
	
	/*
	 * Content of an mc:Choice branch is flagged; Fallback content keeps the caller's flag.
	 */
	private static void walkShapes(Part host, List<Object> shapes, boolean inChoice, List<ChartRef> refs) {
		
		if (shapes==null) {
			return;
		}
		
		for (Object o : shapes) {
			
			// A JAXBElement wrapper is removed so the instanceof tests see the content type.
			Object u = XmlUtils.unwrap(o);
			
			if (u instanceof CTGraphicalObjectFrame) {
				ChartRef r = ChartRef.of(host, u, inChoice);
				if (r!=null) {
					refs.add(r);
				}
			} else if (u instanceof GroupShape) {
				// A group keeps the same host and flag, so a frame nested in groups is reported as
				// if it were top level.
				walkShapes(host, ((GroupShape)u).getSpOrGrpSpOrGraphicFrame(), inChoice, refs);
			} else if (u instanceof Element) {
				// Content held as a DOM element is offered to ChartRef.of too.
				ChartRef r = ChartRef.of(host, u, inChoice);
				if (r!=null) {
					refs.add(r);
				}
			} else if (u instanceof AlternateContent) {
				AlternateContent ac = (AlternateContent)u;
				for (AlternateContent.Choice c : ac.getChoice()) {
					// Every Choice branch is walked, not just the first, each with the flag set.
					walkShapes(host, c.getAny(), true, refs);
				}
				if (ac.getFallback()!=null) {
					// A Fallback nested inside a Choice therefore still reports true, while a
					// top-level Fallback reports false.
					walkShapes(host, ac.getFallback().getAny(), inChoice, refs);
				}
			}
		}
	}
	
	private static void xlsx(SpreadsheetMLPackage spkg, List<ChartRef> refs) throws Docx4JException {
		
		RelationshipsPart wbRels = spkg.getWorkbookPart().getRelationshipsPart();
		// Sheets are visited in workbook order, so refs follow that order.
		for (Sheet sheet : spkg.getWorkbookPart().getContents().getSheets().getSheet()) {
			
			// The sheet's id is looked up among the workbook relationships; a target that is
			// neither a worksheet nor a chartsheet is skipped.
			Part p = wbRels.getPart(sheet.getId());
			if (!(p instanceof WorksheetPart) && !(p instanceof ChartsheetPart)) {
				continue;
			}
			
			RelationshipsPart rp = p.getRelationshipsPart();
			if (rp==null) {
				continue;
			}
			for (Relationship r : rp.getRelationships().getRelationship()) {
				
				// Only relationships of the drawing type are followed; other related parts can't
				// hold anchors.
				if (!"http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing".equals(r.getType())) {
					continue;
				}
				Part d = rp.getPart(r);
				if (d instanceof org.docx4j.openpackaging.parts.DrawingML.Drawing) {
					walkAnchors((org.docx4j.openpackaging.parts.DrawingML.Drawing)d, refs);
				}
			}
		}
	}
	
	private static void walkAnchors(org.docx4j.openpackaging.parts.DrawingML.Drawing drawing,
			List<ChartRef> refs) throws Docx4JException {
		
		CTDrawing root = drawing.getContents();
		if (root==null) {
			return;
		}
		for (Object o : root.getEGAnchor()) {
			
			Object a = XmlUtils.unwrap(o);
			// The anchor itself is tried first with the flag false, and a hit skips the Choice
			// search for that anchor.
			ChartRef r = ChartRef.of(drawing, a, false);
			if (r!=null) {
				refs.add(r);
				continue;
			}
			
			// Otherwise, look for charts in the mc:Choice branches of the anchor
			AlternateContent ac;
			// Only these three anchor kinds expose AlternateContent here; any other kind gets null
			// and is skipped.
			if (a instanceof CTTwoCellAnchor) {
				ac = ((CTTwoCellAnchor)a).getAlternateContent();
			} else if (a instanceof CTOneCellAnchor) {
				ac = ((CTOneCellAnchor)a).getAlternateContent();
			} else if (a instanceof CTAbsoluteAnchor) {
				ac = ((CTAbsoluteAnchor)a).getAlternateContent();
			} else {
				ac = null;
			}
			if (ac==null) {
				continue;
			}
			// Only Choice branches are searched here, never the Fallback.
			for (AlternateContent.Choice c : ac.getChoice()) {
				for (Object f : c.getAny()) {
					ChartRef cr = ChartRef.of(drawing, f, true);
					if (cr!=null) {
						// The ref built from the Choice content gets the enclosing anchor attached
						// through withAnchor.
						refs.add(cr.withAnchor(a));
					}
				}
			}
		}
	}
}
