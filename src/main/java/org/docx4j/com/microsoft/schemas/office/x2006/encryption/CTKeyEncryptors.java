/*
 * Holds the list of key encryptor elements JAXB binds to CT_KeyEncryptors, along with the object
 * that contains it, and copies itself element by element. JAXB fills the field directly and then
 * calls afterUnmarshal, which records the parent. copy builds a fresh instance and passes it to
 * copyTo, which gives each copied element the target as its parent.
 */
package org.docx4j.com.microsoft.schemas.office.x2006.encryption;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

import org.docx4j.copy.Copyable;
import org.docx4j.list.ArrayListDocx4j;
import org.jvnet.jaxb.lang.Child;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_KeyEncryptors", propOrder = {
    "keyEncryptor"
})
public class CTKeyEncryptors
    implements Copyable, Child
{

    @XmlElement(required = true)
    protected List<CTKeyEncryptor> keyEncryptor = new ArrayListDocx4j<CTKeyEncryptor>(this);
    @XmlTransient
    private Object parent;

    // Recreates the list if the field was set to null, so callers get a list they can add to.
    public List<CTKeyEncryptor> getKeyEncryptor() {
        if (keyEncryptor == null) {
            keyEncryptor = new ArrayListDocx4j<CTKeyEncryptor>(this);
        }
        return this.keyEncryptor;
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

    // Copies are appended to whatever the target's list already holds rather than replacing it. A
    // null target gets a new instance.
    public Object copyTo(Object target) {
        if (target == null) {
            target = new CTKeyEncryptors();
        }
        CTKeyEncryptors typedTarget = (CTKeyEncryptors) target;
        if (keyEncryptor!= null) {
            for (CTKeyEncryptor encryptor: this.keyEncryptor) {
                CTKeyEncryptor copyCtKeyEncryptor = (CTKeyEncryptor) encryptor.copy();
                copyCtKeyEncryptor.setParent(typedTarget);
                typedTarget.getKeyEncryptor().add(copyCtKeyEncryptor);
            }
        }
        return target;
    }

    public Object copy() {
        CTKeyEncryptors copy = new CTKeyEncryptors();
        return copyTo(copy);
    }


}
