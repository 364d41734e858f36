/*
 * Checks CopyUtils.copyObjectAndSetParent. A parented JAXB object is copied and given the new
 * parent. A JAXBElement wrapping one is rebuilt under the same name around a copied value, and
 * anything else is returned as it is. A static copy listener records each copy, so it is cleared
 * after every test.
 */
package org.docx4j.copy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;

import org.docx4j.com.microsoft.schemas.office.x2006.encryption.CTKeyEncryptor;
import org.docx4j.com.microsoft.schemas.office.x2006.encryption.CTKeyEncryptors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CopyUtilsTest {

	final List<Object[]> seen = new ArrayList<>();

	@AfterEach
	void noListener() {
		CopyUtils.setCopyListener(null);
	}

	@Test
	void copiesSetsParentAndTellsTheListener() {
		// The copy's parent is read inside the listener, which shows the parent is set before the
		// listener is told.
		CopyUtils.setCopyListener((source, copy) -> seen.add(new Object[] {source, copy,
				((CTKeyEncryptor) copy).getParent()}));
		CTKeyEncryptor source = new CTKeyEncryptor();
		CTKeyEncryptors parent = new CTKeyEncryptors();

		Object copy = CopyUtils.copyObjectAndSetParent(source, parent);
		assertTrue(copy instanceof CTKeyEncryptor);
		assertNotSame(source, copy);
		assertSame(parent, ((CTKeyEncryptor) copy).getParent());
		assertEquals(1, seen.size());
		assertArrayEquals(new Object[] {source, copy, parent}, seen.get(0));

		QName name = new QName("urn:x", "k");
		JAXBElement<CTKeyEncryptor> wrapped = new JAXBElement<>(name, CTKeyEncryptor.class, source);
		Object rebuilt = CopyUtils.copyObjectAndSetParent(wrapped, parent);
		assertNotSame(wrapped, rebuilt);
		JAXBElement<?> r = (JAXBElement<?>) rebuilt;
		assertEquals(name, r.getName());
		assertNotSame(source, r.getValue());
		assertSame(parent, ((CTKeyEncryptor) r.getValue()).getParent());
		// For a wrapped object the listener sees the inner value and its copy, not the wrappers.
		assertSame(source, seen.get(1)[0]);
		assertSame(r.getValue(), seen.get(1)[1]);
	}

	@Test
	void anythingElseComesBackAsItIs() {
		// Neither a string nor a JAXBElement wrapping one can be parented, so both come back as
		// the same instance.
		Object plain = "w:tblGrid";
		JAXBElement<String> wrapped = new JAXBElement<>(new QName("k"), String.class, "v");
		assertSame(plain, CopyUtils.copyObjectAndSetParent(plain, null));
		assertSame(wrapped, CopyUtils.copyObjectAndSetParent(wrapped, null));
	}
}
