/*
 * Holds a custom XML item parsed into a DOM that CustomXmlDataStorage wraps, finds its item id
 * through a related item-properties part, and runs XPath queries over the item. data is set only
 * in read, which Part.load calls, so a part must be loaded before xpathGetNodes is used. Query
 * prefixes resolve first from the binding's declared mappings and then from
 * NamespacePrefixMappings. WordprocessingMLPackage calls getItemId to index these parts by id.
 */
package org.docx4j.openpackaging.parts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.NamespacePrefixMappings;
import org.docx4j.model.datastorage.CustomXmlDataStorage;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A custom XML item, with its item id from its itemProps part. */
public class CustomXmlDataStoragePart extends Part implements CustomXmlPart {

	/**
	 * Namespace of the properties root and of its itemID attribute, as looked up by getItemId.
	 */
	static final String DS = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";

	private CustomXmlDataStorage data;

	public CustomXmlDataStorage getData() {
		return data;
	}

	@Override
	protected void read(byte[] bytes) throws Exception {
		data = new CustomXmlDataStorage(XmlUtils.parse(bytes));
	}

	/** The ds:itemID of the item's ds:datastoreItem; null if it has none. */
	public String getItemId() {
		// The first related XmlPart is taken as the item properties; a part with no relationships,
		// or none to an XmlPart, has no id.
		XmlPart props = relatedPart(XmlPart.class);
		if (props == null) {
			return null;
		}
		Element item = props.getDocument().getDocumentElement();
		// Checking hasAttributeNS first keeps a missing attribute as null, which
		// WordprocessingMLPackage then skips when indexing items.
		return item.hasAttributeNS(DS, "itemID") ? item.getAttributeNS(DS, "itemID") : null;
	}

	/**
	 * The nodes an XPath selects; its prefixes are those of the binding's {@code xmlns:p='uri'}
	 * list, then the well-known ones.
	 */
	public List<Node> xpathGetNodes(String xpath, String prefixMappings) throws XPathExpressionException {
		// Prefixes declared by the binding win over a well-known prefix of the same name.
		Map<String, String> declared = NamespacePrefixMappings.parse(prefixMappings);
		XPath xp = XPathFactory.newInstance().newXPath();
		xp.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				// Undeclared prefixes go to a new NamespacePrefixMappings on each lookup; a null
				// from either source becomes NULL_NS_URI, as the NamespaceContext contract asks
				// for an unbound prefix.
				String ns = declared.containsKey(prefix) ? declared.get(prefix)
						: new NamespacePrefixMappings().getNamespaceURI(prefix);
				return ns == null ? XMLConstants.NULL_NS_URI : ns;
			}

			// Only prefix-to-URI lookups are answered; the reverse lookups here return null.
			public String getPrefix(String namespaceURI) {
				return null;
			}

			public Iterator<String> getPrefixes(String namespaceURI) {
				return null;
			}
		});
		// The expression runs on the item's whole document; one whose result is not a node set
		// makes the NODESET evaluation throw XPathExpressionException.
		NodeList selected = (NodeList) xp.evaluate(xpath, data.getDocument(), XPathConstants.NODESET);
		List<Node> nodes = new ArrayList<Node>();
		// The NodeList is copied into a plain List, but the entries are the DOM's own nodes, so
		// changing them changes the item.
		for (int i = 0; i < selected.getLength(); i++) {
			nodes.add(selected.item(i));
		}
		return nodes;
	}
}
