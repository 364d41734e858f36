/*
 * Checks that key encryptor lists unmarshal with their parent links set, that copy builds a deep
 * copy whose children point at the new list, and that copyTo appends reparented copies after the
 * target's existing entries. read parses the same fixed XML text on each call, so every use gets
 * fresh objects.
 */
package org.docx4j.com.microsoft.schemas.office.x2006.encryption;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

import jakarta.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class CTKeyEncryptorsTest {

	/**
	 * Two encryptors: the first carries a password-namespace encryptedKey with a spinCount
	 * attribute, and the second has only a uri, which covers the case of an absent child.
	 */
	static final String XML = "<keyEncryptors xmlns='http://schemas.microsoft.com/office/2006/encryption'"
			+ " xmlns:p='http://schemas.microsoft.com/office/2006/keyEncryptor/password'>"
			+ "<keyEncryptor uri='http://schemas.microsoft.com/office/2006/keyEncryptor/password'>"
			+ "<p:encryptedKey spinCount='100000'/></keyEncryptor>"
			+ "<keyEncryptor uri='urn:second'/></keyEncryptors>";

	static CTKeyEncryptors read() throws Exception {
		return JAXBContext.newInstance(CTKeyEncryptors.class).createUnmarshaller()
				.unmarshal(new StreamSource(new StringReader(XML)), CTKeyEncryptors.class).getValue();
	}

	@Test
	void readsWithParentsAndCopiesDeeplyReparented() throws Exception {
		CTKeyEncryptors read = read();
		assertEquals(2, read.getKeyEncryptor().size());
		CTKeyEncryptor first = read.getKeyEncryptor().get(0);
		assertSame(read, first.getParent());
		// The encryptedKey comes back as a DOM element and is read through getLocalName and
		// getAttribute.
		assertEquals("encryptedKey", first.getEncryptedKey().getLocalName());

		CTKeyEncryptors copy = (CTKeyEncryptors) read.copy();
		assertEquals(2, copy.getKeyEncryptor().size());
		CTKeyEncryptor copied = copy.getKeyEncryptor().get(0);
		assertNotSame(first, copied);
		assertSame(copy, copied.getParent());
		assertEquals(first.getUri(), copied.getUri());
		// The element itself is copied rather than shared, yet it keeps its attributes.
		assertNotSame(first.getEncryptedKey(), copied.getEncryptedKey());
		assertEquals("100000", copied.getEncryptedKey().getAttribute("spinCount"));
		assertNull(copy.getKeyEncryptor().get(1).getEncryptedKey());
	}

	@Test
	void copyToAppendsAfterTheTargetsEntries() throws Exception {
		CTKeyEncryptors target = read();
		// A second read gives a separate source. Two entries plus two makes four, and the source's
		// second entry lands at index 3 with the target as its parent.
		read().copyTo(target);
		assertEquals(4, target.getKeyEncryptor().size());
		assertEquals("urn:second", target.getKeyEncryptor().get(3).getUri());
		assertSame(target, target.getKeyEncryptor().get(3).getParent());
	}
}
