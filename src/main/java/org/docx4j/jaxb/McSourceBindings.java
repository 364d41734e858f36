package org.docx4j.jaxb;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.docx4j.mce.AlternateContent;
import org.w3c.dom.Element;

/**
 * The namespaces that the Requires prefixes of each mc:Choice had where the Choice was read,
 * so that a branch is selected by what its prefixes meant in the source.
 */
public final class McSourceBindings {

	private static final Map<AlternateContent.Choice, Map<String, String>> RECORDS =
			Collections.synchronizedMap(new WeakHashMap<AlternateContent.Choice, Map<String, String>>());

	private McSourceBindings() {}

	/**
	 * For an mc:Choice while the reader stands on that Choice's end tag, keeps the namespace of
	 * each Requires prefix from the reader's namespace context.
	 *
	 * @return whether the target was recorded
	 */
	public static boolean record(Object target, Object parent, XMLStreamReader reader) {
		if (!(target instanceof AlternateContent.Choice)
				|| reader.getEventType() != XMLStreamConstants.END_ELEMENT
				|| !McBranchSdt.MC_NS.equals(reader.getNamespaceURI())
				|| !"Choice".equals(reader.getLocalName())) {
			return false;
		}
		keep((AlternateContent.Choice) target, reader.getNamespaceContext()::getNamespaceURI);
		return true;
	}

	/** Records the Choices bound from the DOM element el, resolving their prefixes from el. */
	public static void recordFromDom(Object sdt, Element el, List<AlternateContent.Choice> choices) {
		for (AlternateContent.Choice choice : choices) {
			keep(choice, el::lookupNamespaceURI);
		}
	}

	private static void keep(AlternateContent.Choice choice, UnaryOperator<String> resolve) {
		Map<String, String> namespaces = new HashMap<String, String>();
		for (String prefix : McSelection.requires(choice)) {
			String ns = resolve.apply(prefix);
			if (ns != null && !ns.isEmpty()) {
				namespaces.put(prefix, ns);
			}
		}
		RECORDS.put(choice, namespaces);
	}

	/** The namespace recorded for a prefix of the Choice, else null. */
	static String namespace(AlternateContent.Choice choice, String prefix) {
		Map<String, String> namespaces = RECORDS.get(choice);
		return namespaces == null ? null : namespaces.get(prefix);
	}
}
