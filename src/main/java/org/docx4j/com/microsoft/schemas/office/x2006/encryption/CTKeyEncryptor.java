/*
 * JAXB binding for one key encryptor element in the Office encryption schema. Its single child is
 * held unbound as a DOM element, and the uri attribute as a string. The parent link is set after
 * unmarshalling, and copy builds a copy that shares no DOM node with this one.
 */
package org.docx4j.com.microsoft.schemas.office.x2006.encryption;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import org.docx4j.copy.Copyable;
import org.jvnet.jaxb.lang.Child;
import org.w3c.dom.Element;

/** One key encryptor; its encrypted key (password or certificate) is kept as a DOM element. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_KeyEncryptor", propOrder = {
    "encryptedKey"
})
public class CTKeyEncryptor
    implements Copyable, Child
{

    // Whatever single child element appears is stored as a raw DOM Element rather than as a bound
    // class.
    @XmlAnyElement
    protected Element encryptedKey;
    @XmlAttribute(name = "uri")
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // Kept out of marshalling; afterUnmarshal fills it in.
    @XmlTransient
    private Object parent;

    public Element getEncryptedKey() {
        return encryptedKey;
    }

    public String getUri() {
        return uri;
    }

    public Object getParent() {
        return this.parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public void afterUnmarshal(Unmarshaller u, Object parent) {
        setParent(parent);
    }

    // The encrypted key is cloned, so the copy shares no DOM node with this object.
    public Object copy() {
        // The copy's parent stays null until the copy is placed somewhere.
        CTKeyEncryptor copy = new CTKeyEncryptor();
        copy.uri = uri;
        copy.encryptedKey = encryptedKey == null ? null : (Element) encryptedKey.cloneNode(true);
        return copy;
    }
}
