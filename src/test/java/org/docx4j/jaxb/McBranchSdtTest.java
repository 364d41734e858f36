/*
 * Checks McBranchSdt, which renames w:sdt elements found directly inside mc:AlternateContent
 * branches into its own namespace. Each can then be bound as the content-control class its
 * container needs: row, cell, block or run. rename works on a DOM and wrap on a SAX stream, and
 * both must pick out the same elements. bind turns a renamed element into an object, and restore
 * gives renamed elements back their w:sdt name.
 */
package org.docx4j.jaxb;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.Unmarshaller;

import org.docx4j.XmlUtils;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.CTSdtRow;
import org.docx4j.wml.P;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tr;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class McBranchSdtTest {

	/**
	 * Builds an AlternateContent with a single branch; a Choice requires w, which is declared, so
	 * it is understood.
	 */
	static String ac(String branch, String content) {
		return "<mc:AlternateContent><mc:" + branch + (branch.equals("Choice") ? " Requires='w'>" : ">")
				+ content + "</mc:" + branch + "></mc:AlternateContent>";
	}

	static String sdt(String content) {
		return "<w:sdt><w:sdtContent>" + content + "</w:sdtContent></w:sdt>";
	}

	/**
	 * Five branch sdts sit where different kinds are needed: among a table's rows, inside a row,
	 * in the body, inside that body sdt's paragraph, and in a paragraph's Fallback. The final
	 * w:sdt lies outside any branch.
	 */
	static final String BODY = "<w:tbl>" + ac("Choice", sdt("<w:tr/>"))
			+ "<w:tr>" + ac("Fallback", sdt("<w:tc><w:p/></w:tc>")) + "</w:tr></w:tbl>"
			+ ac("Choice", sdt("<w:p>" + ac("Choice", sdt("<w:r/>")) + "</w:p>"))
			+ "<w:p>" + ac("Fallback", sdt("<w:r/>")) + "<w:sdt/></w:p>";

	/**
	 * Takes the first branch's first item and checks that the bound sdt's parent is that branch
	 * rather than the AlternateContent.
	 */
	static Object branchSdt(Object ac) {
		AlternateContent a = (AlternateContent) ac;
		Object branch = McSelection.branches(a, McMode.ALL).get(0);
		Object sdt = XmlUtils.unwrap(McSplice.contentOf(branch).get(0));
		assertSame(branch, ((org.jvnet.jaxb.lang.Child) sdt).getParent());
		return sdt;
	}

	@Test
	void bindsABranchSdtAsTheKindItsContainerNeeds() throws Exception {
		WordprocessingMLPackage pkg = load(docx(BODY));
		List<Object> body = pkg.getMainDocumentPart().getContent();
		Tbl tbl = (Tbl) body.get(0);
		assertTrue(branchSdt(tbl.getContent().get(0)) instanceof CTSdtRow);
		assertTrue(branchSdt(((Tr) tbl.getContent().get(1)).getContent().get(0)) instanceof CTSdtCell);
		SdtBlock block = (SdtBlock) branchSdt(body.get(1));
		P inner = (P) block.getSdtContent().getContent().get(0);
		// This sdt lies inside another branch sdt, so it can only be bound once its container has
		// been.
		assertTrue(branchSdt(inner.getContent().get(0)) instanceof SdtRun, "bound in a later round");
		P p = (P) body.get(2);
		assertTrue(branchSdt(p.getContent().get(0)) instanceof SdtRun);
		// The ordinary sdt stays a JAXBElement from normal unmarshalling.
		assertTrue(((JAXBElement<?>) p.getContent().get(1)).getValue() instanceof SdtRun, "ordinary binding");
	}

	@Test
	void leavesAnSdtThatCannotBeBoundAsADomElement() throws Exception {
		// The bogus child makes the outer sdt impossible to bind, and the outer sdt holds a nested
		// branch sdt that rename also renames.
		Document doc = parse("<w:body" + NS + ">" + ac("Choice", "<w:sdt><w:bogus/>" + ac("Choice", "<w:sdt/>") + "</w:sdt>") + "</w:body>");
		Element el = McBranchSdt.rename(doc).get(0);
		Unmarshaller u = McBranchSdt.unmarshaller(Context.jc);
		// Returning false from the event handler stops unmarshalling at the unknown child, which
		// is what makes bind fail.
		u.setEventHandler(e -> false);
		Object bound = McBranchSdt.bind(el, new Tbl(), u);
		// When binding fails, bind hands back the DOM element itself, renamed to w:sdt in the
		// WordprocessingML namespace, with the nested sdt restored too.
		assertSame(el, bound);
		assertEquals(W, el.getNamespaceURI());
		assertEquals("w:sdt", el.getTagName());
		assertEquals(0, doc.getElementsByTagNameNS(McBranchSdt.NAMESPACE, "*").getLength(), "nested sdt restored");
	}

	@Test
	void saxAndDomRenameTheSame() throws Exception {
		String xml = "<w:body" + NS + ">" + BODY + "</w:body>";
		List<Element> renamed = McBranchSdt.rename(parse(xml));
		// Five, matching the branch sdts in BODY; the ordinary w:sdt keeps its name.
		assertEquals(5, renamed.size());
		for (Element e : renamed) {
			assertEquals(McBranchSdt.NAMESPACE, e.getNamespaceURI());
		}
		List<String> sax = new ArrayList<>();
		SAXParserFactory f = SAXParserFactory.newInstance();
		f.setNamespaceAware(true);
		XMLReader reader = f.newSAXParser().getXMLReader();
		reader.setContentHandler(McBranchSdt.wrap(new DefaultHandler() {
			public void startElement(String uri, String local, String qName, Attributes atts) {
				if (McBranchSdt.NAMESPACE.equals(uri)) {
					sax.add(qName);
				}
			}
		}));
		reader.parse(new InputSource(new StringReader(xml)));
		// The SAX filter reports each renamed element with the qualified name mcsdt:sdt.
		assertEquals(List.of("mcsdt:sdt", "mcsdt:sdt", "mcsdt:sdt", "mcsdt:sdt", "mcsdt:sdt"), sax);

		McBranchSdt.restore(renamed);
		assertEquals(W, renamed.get(0).getNamespaceURI());
	}

	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
