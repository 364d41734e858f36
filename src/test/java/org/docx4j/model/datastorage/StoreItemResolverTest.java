/*
 * Builds a package whose main document relates to three custom XML parts and checks how
 * StoreItemResolver picks one for a store item ID and an XPath. A known ID wins, in any letter
 * case. Otherwise the resolver falls back in order: the one part whose root fits, then the first
 * part whose XPath selects, then the first by part name, and null when no root fits. In strict
 * mode an unknown ID throws instead, and the exception stays readable until cleared.
 */
package org.docx4j.model.datastorage;

import static org.docx4j.Docs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.CustomXmlPart;
import org.junit.jupiter.api.Test;

class StoreItemResolverTest {

	/**
	 * A is the itemID of item1; UNKNOWN matches no part, so it forces the repair path.
	 */
	static final String A = "{AAAAAAAA-0000-0000-0000-000000000001}";
	/**
	 * Binds ns0 to urn:a, the default namespace of items 1 and 2, so XPaths with the ns0 prefix
	 * can select into them.
	 */
	static final String NS0 = "xmlns:ns0='urn:a'";
	static final String UNKNOWN = "{FFFFFFFF-0000-0000-0000-00000000000F}";

	/**
	 * Returns three path/content pairs, flattened into one array: the data part, its relationships
	 * pointing to an itemProps part, and the itemProps part that carries the ds:itemID.
	 */
	static String[] item(int n, String id, String xml) {
		return new String[] {"customXml/item" + n + ".xml", xml,
				"customXml/_rels/item" + n + ".xml.rels", rels("customXmlProps", "itemProps" + n + ".xml"),
				"customXml/itemProps" + n + ".xml", "<ds:datastoreItem ds:itemID='" + id
						+ "' xmlns:ds='http://schemas.openxmlformats.org/officeDocument/2006/customXml'/>"};
	}

	static Map<String, CustomXmlPart> parts() throws Exception {
		// The relationships list item3 before item1 and item2, so the last fallback below, which
		// picks item1, is shown to follow part name rather than relationship order.
		String[] entries = Stream.of(new String[] {"word/_rels/document.xml.rels",
				rels("customXml", "../customXml/item3.xml", "customXml", "../customXml/item1.xml",
						"customXml", "../customXml/item2.xml")},
				item(1, A, "<items xmlns='urn:a'><item>1</item></items>"),
				item(2, "{BBBBBBBB-0000-0000-0000-000000000002}", "<items xmlns='urn:a'><other/></items>"),
				item(3, "{CCCCCCCC-0000-0000-0000-000000000003}", "<note/>")).flatMap(Arrays::stream).toArray(String[]::new);
		WordprocessingMLPackage pkg = load(docx("<w:p/>", entries));
		return pkg.getCustomXmlDataStorageParts();
	}

	static String name(CustomXmlPart p) {
		return ((org.docx4j.openpackaging.parts.Part) p).getPartName().getName();
	}

	@Test
	void resolvesByIdElseRepairsByTheXPath() throws Exception {
		Map<String, CustomXmlPart> parts = parts();
		assertEquals(3, parts.size());
		// Once the ID matches, the XPath "/x" plays no part even though it fits no root.
		assertEquals("/customXml/item1.xml", name(StoreItemResolver.resolve(parts, A.toLowerCase(), "/x", null)));
		assertEquals("/customXml/item3.xml", name(StoreItemResolver.resolve(parts, UNKNOWN, "/note", null)),
				"the one root that fits");
		// Items 1 and 2 share the root ns0:items, so the root alone cannot decide; only item2 has
		// an other child.
		assertEquals("/customXml/item2.xml", name(StoreItemResolver.resolve(parts, UNKNOWN, "/ns0:items/ns0:other", NS0)),
				"the first whose XPath selects");
		// Both ns0:items roots fit but neither XPath selects, so item1 wins as first by part name.
		assertEquals("/customXml/item1.xml", name(StoreItemResolver.resolve(parts, UNKNOWN, "/ns0:items/ns0:gone", NS0)),
				"none selects: the first by part name");
		assertNull(StoreItemResolver.resolve(parts, UNKNOWN, "/nothing", null));

		assertFalse(StoreItemResolver.resolvable(parts, UNKNOWN, "/nothing", null));
		assertTrue(StoreItemResolver.resolvable(parts, UNKNOWN, "/note", null));
		// The ID of the part the repair found is returned; with no fit, the given ID comes back
		// unchanged.
		assertEquals("{BBBBBBBB-0000-0000-0000-000000000002}",
				StoreItemResolver.resolvedStoreItemId(parts, UNKNOWN.toLowerCase(), "/ns0:items/ns0:other", NS0));
		assertEquals(UNKNOWN, StoreItemResolver.resolvedStoreItemId(parts, UNKNOWN, "/nothing", null));
	}

	@Test
	void strictResolutionRefusesAnUnknownId() throws Exception {
		Map<String, CustomXmlPart> parts = parts();
		// The property is set for the whole JVM; the finally block clears it so later tests see
		// the lenient default.
		System.setProperty(StoreItemResolver.STRICT_PROPERTY, "true");
		try {
			// A known ID still resolves under strict mode, even though its root does not fit
			// "/note".
			assertNotNull(StoreItemResolver.resolve(parts, A, "/note", null));
			InputIntegrityException e = assertThrows(InputIntegrityException.class,
					() -> StoreItemResolver.resolve(parts, UNKNOWN, "/note", null));
			assertSame(e, StoreItemResolver.strictFailure());
			StoreItemResolver.clearStrictFailure();
			assertNull(StoreItemResolver.strictFailure());
		} finally {
			System.clearProperty(StoreItemResolver.STRICT_PROPERTY);
		}
	}
}
