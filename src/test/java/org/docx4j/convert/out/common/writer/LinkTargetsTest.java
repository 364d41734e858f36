package org.docx4j.convert.out.common.writer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LinkTargetsTest {

	@Test
	void acceptsKnownSchemesRelativeTargetsAndDrivePaths() {
		for (String ok : new String[] {"https://example.org/a", "MAILTO:a@b.c", "#bookmark", "docs/a:b",
				"C:\\dir\\f.docx", " C:/dir", "", null}) {
			assertTrue(LinkTargets.isSafe(ok), ok);
		}
	}

	@Test
	void refusesOtherSchemesHoweverHidden() {
		for (String bad : new String[] {"javascript:alert(1)", "C:dir", "\u0001 javascript:x", "java\tscript:x",
				"java&#x73;cript:x", "javascript&colon;x", "&#106;avascript:x",
				"javascript&#0000000058;x", "javascript&#x" + "0".repeat(40) + "3a;x"}) {
			assertFalse(LinkTargets.isSafe(bad), bad);
		}
		assertEquals("javascript", LinkTargets.scheme("\n jav\rascript:x"));
		assertTrue(LinkTargets.refusedMessage("a\u0002b").endsWith("a b"));
	}

	@Test
	void addsSchemesFromTheProperty() {
		assertFalse(LinkTargets.isSafe("sms:123"));
		System.setProperty(LinkTargets.LINK_SCHEMES_PROPERTY, " SMS: , tg");
		try {
			assertTrue(LinkTargets.isSafe("sms:123"));
			assertTrue(LinkTargets.isSafe("tg:x"));
			assertFalse(LinkTargets.isSafe("javascript:x"));
		} finally {
			System.clearProperty(LinkTargets.LINK_SCHEMES_PROPERTY);
		}
		assertFalse(LinkTargets.isSafe("sms:123"));
	}
}
