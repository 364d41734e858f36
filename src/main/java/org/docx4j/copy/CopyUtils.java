package org.docx4j.copy;

import jakarta.xml.bind.JAXBElement;

import org.jvnet.jaxb.lang.Child;

public class CopyUtils {

	/** Optional listener notified when an object is copied, with the source
	 *  and the copy. A single global setting. */
	public interface CopyListener {
		void copied(Object source, Object copy);
	}

	private static volatile CopyListener copyListener;

	public static void setCopyListener(CopyListener listener) {
		copyListener = listener;
	}

	public static CopyListener getCopyListener() {
		return copyListener;
	}

	private static void notifyCopied(Object source, Object copy) {
		// Reads the volatile field once so the null check and the call use the same listener.
		CopyListener l = copyListener;
		if (l != null) {
			l.copied(source, copy);
		}
	}

	/**
	 * Objects that are neither Copyable nor wrap a Copyable are returned as they are, shared
	 * rather than copied.
	 */
	public static Object copyObjectAndSetParent(Object o, Object parent) {

		// The parent is set before the listener is notified, so the listener sees the copy already
		// attached.
		if (o instanceof Copyable) {
			Object copy = ((Copyable)o).copy();
			setParentIfObjectIsChild(copy, parent);
			notifyCopied(o, copy);
			return copy;
		} else if (o instanceof JAXBElement<?>) {
			// NB: this type of object isn't Copyable
			JAXBElement<?> jaxbElement = (JAXBElement<?>)o;
			// The wrapper is rebuilt around the copy with the same name, declared type and scope.
			// The listener receives the inner value, not the wrapper.
			if (jaxbElement.getValue() instanceof Copyable) {
				Object copy = ((Copyable)jaxbElement.getValue()).copy();
				setParentIfObjectIsChild(copy, parent);
				notifyCopied(jaxbElement.getValue(), copy);
				return new JAXBElement(jaxbElement.getName(),
						jaxbElement.getDeclaredType(),
						jaxbElement.getScope(),
						copy);
			}
		}

		// If not, something like w:tblGrid...
		return o;
	}

	private static Object setParentIfObjectIsChild(Object o, Object parent) {

		if (o instanceof Child) {
			((Child)o).setParent(parent);
		}
		return o;
	}

	
}
