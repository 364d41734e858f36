package org.docx4j.model.datastorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.docx4j.Docx4jProperties;
import org.docx4j.jaxb.NamespacePrefixMappings;
import org.docx4j.openpackaging.parts.CustomXmlDataStoragePart;
import org.docx4j.openpackaging.parts.CustomXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Resolves a storeItemID to the custom XML part which carries the element
 * matching a {@code w:dataBinding} XPath.
 * 
 * <p>First tries a part declaring that storeItemID. When none does, and
 * resolution isn't strict, repairs by the XPath:</p>
 * 
 * <ul>
 *   <li>Parts whose root element fits the XPath's first step are
 *       candidates; every readable part is one if the first step names no
 *       single element.</li>
 *   <li>A single candidate is used;</li>
 *   <li>otherwise the first candidate, by part name, whose XPath selects a node is used,</li>
 *   <li>the first candidate if none do,</li>
 *   <li>and the binding stays unresolved if no part fits at all.</li>
 * </ul>
 * 
 * <p>Repairs are memoised per part map.</p>
 */
public final class StoreItemResolver {
	
	private static final Logger log = LoggerFactory.getLogger(StoreItemResolver.class);
	
	/**
	 * The {@link Docx4jProperties} switch which turns resolution strict;
	 * lenient if unset.
	 */
	public static final String STRICT_PROPERTY = "docx4j.model.datastorage.BindingHandler.strictStoreItemIds";
	
	/**
	 * Whether repair is refused.
	 * 
	 * @return the {@link #STRICT_PROPERTY} switch; false if unset
	 */
	public static boolean isStrict() {
		return Docx4jProperties.getProperty(STRICT_PROPERTY, false);
	}
	
	/*
	 * Per part map (weakly held), the key each lowercased storeItemId and xpath
	 * were repaired to; null where no part fits.
	 */
	private static final Map<Map<?, ?>, Map<String, String>> RESOLVED = Collections.synchronizedMap(new WeakHashMap<Map<?, ?>, Map<String, String>>());
	
	/*
	 * The strict refusal last thrown on this thread, until cleared.
	 */
	private static final ThreadLocal<InputIntegrityException> STRICT_FAILURE = new ThreadLocal<InputIntegrityException>();
	
	
	/**
	 * Which custom XML part a binding belongs to, by storeItemID, else by
	 * xpath unless {@link #isStrict()}.
	 * 
	 * @param parts from the package, keyed by lowercased storeItemID
	 * @param storeItemId may be null
	 * @param xpath what's bound
	 * @param prefixMappings for the xpath
	 * @return the part, or null if none resolves
	 */
	public static CustomXmlPart resolve(Map<String, ? extends CustomXmlPart> parts, String storeItemId,
			String xpath, String prefixMappings) {
		return resolve(parts, storeItemId, xpath, prefixMappings, isStrict());
	}
	
	/**
	 * Which custom XML part a binding belongs to, by storeItemID, else by
	 * xpath unless strict.
	 * 
	 * @param parts
	 * @param storeItemId may be null
	 * @param xpath
	 * @param prefixMappings
	 * @param strict if so, an unknown storeItemID throws an InputIntegrityException
	 * @return the part, or null if none resolves
	 */
	public static CustomXmlPart resolve(Map<String, ? extends CustomXmlPart> parts, String storeItemId,
			String xpath, String prefixMappings, boolean strict) {
		
		if (parts==null || storeItemId==null) {
			return null;
		}
		
		// Lowercased to match the map's keys. Locale.ROOT keeps the casing the same under any
		// default locale.
		String key = storeItemId.toLowerCase(Locale.ROOT);
		CustomXmlPart named = parts.get(key);
		if (named!=null) {
			return named;
		}
		
		// Strict mode throws only after the direct lookup misses; a null map or id still returns
		// null.
		if (strict) {
			
			InputIntegrityException e = new InputIntegrityException(
				"Couldn't locate part by storeItemId " + storeItemId
				+ " (" + STRICT_PROPERTY + "=true)");
			// Recorded before throwing, so a caller that catches broadly can still read it from
			// strictFailure() on this thread until it is cleared.
			STRICT_FAILURE.set(e);
			throw e;
			
		} else {
			
			String resolvedKey = resolvedKey(parts, key, storeItemId, xpath, prefixMappings);
			return resolvedKey==null ? null : parts.get(resolvedKey);
		}
	}
	
	/**
	 * Whether the binding resolves to a part.
	 * 
	 * @param parts
	 * @param storeItemId
	 * @param xpath
	 * @param prefixMappings
	 * @return true for no storeItemID, for two well-known ones, or if {@link #resolve} reaches a part
	 */
	public static boolean resolvable(Map<String, ? extends CustomXmlPart> parts, String storeItemId,
			String xpath, String prefixMappings) {
		
		if (storeItemId==null || storeItemId.isEmpty()) {
			// No id -> nothing to resolve
			return true;
		}
		
		// These two storeItemIDs count as resolvable without a part
		String upper = storeItemId.toUpperCase(Locale.ROOT);
		// Compared upper-cased, so these ids match in any case.
		if (upper.equals("{6C3C8BC8-F283-45AE-878A-BAB7291924A1}")
				|| upper.equals("{6668398D-A668-4E3E-A5EB-62B293D839F1}")) {
			return true;
		}
		     
		return resolve(parts, storeItemId, xpath, prefixMappings)!=null;
	}
	
	/**
	 * The id the binding resolves to.
	 * 
	 * @param parts
	 * @param storeItemId may be null
	 * @param xpath
	 * @param prefixMappings
	 * @return storeItemId itself if a part declares it or nothing fits; else the
	 *         repaired part's item id (or key), upper-cased
	 */
	public static String resolvedStoreItemId(Map<String, ? extends CustomXmlPart> parts, String storeItemId,
			String xpath, String prefixMappings) {
		
		if (parts==null || storeItemId==null || storeItemId.isEmpty()) {
			return storeItemId;
		}
		
		String key = storeItemId.toLowerCase(Locale.ROOT);
		if (parts.containsKey(key)) {
			// A declared id comes back exactly as given; only repaired ids are upper-cased.
			return storeItemId;
		}
		
		String resolvedKey = resolvedKey(parts, key, storeItemId, xpath, prefixMappings);
		if (resolvedKey==null) {
			return storeItemId;
		}
		
		CustomXmlPart part = parts.get(resolvedKey);
		String id = part==null ? null : part.getItemId();
		if (id==null || id.isEmpty()) {
			// If the part has no item id, its map key stands in.
			id = resolvedKey;
		}
		return id.toUpperCase(Locale.ROOT);
	}
	
	/*
	 * The strict refusal last thrown on this thread, or null.
	 */
	public static InputIntegrityException strictFailure() {
		return STRICT_FAILURE.get();
	}
	
	/** Forgets this thread's strict refusal. */
	public static void clearStrictFailure() {
		STRICT_FAILURE.remove();
	}
	
	/*
	 * Repairs once per part map, lowercased id and xpath.
	 */
	private static String resolvedKey(Map<String, ? extends CustomXmlPart> parts, String key, 
			String storeItemId, String xpath, String prefixMappings) {
		
		Map<String, String> memo;
		// Lookup and insert happen under one lock, so two threads can't create separate memos for
		// the same map.
		synchronized (RESOLVED) {
			memo = RESOLVED.get(parts);
			if (memo==null) {
				// only ever reached one thread at a time
				memo = Collections.synchronizedMap(new HashMap<String, String>());
				RESOLVED.put(parts, memo);
			}
		}
		
		// For example "{ab12}|/items/item". A null result is stored too, and containsKey tells "no
		// part fits" apart from "not tried yet".
		String memoKey = key + "|" + xpath;
		if (memo.containsKey(memoKey)) {
			return memo.get(memoKey);
		}
		
		String resolved = repair(parts, storeItemId, xpath, prefixMappings);
		memo.put(memoKey, resolved);
		return resolved;
	}
	
	private static String repair(Map<String, ? extends CustomXmlPart> parts, String storeItemId,
			String xpath, String prefixMappings) {
		
		/*
		 * With no element name in the first step, every readable part fits.
		 */
		String[] step = firstStep(xpath, prefixMappings);
		
		/*
		 * Keep the key, not just the part: the key is what's returned.
		 */
		List<Map.Entry<String, ? extends CustomXmlPart>> fitting = new ArrayList<Map.Entry<String, ? extends CustomXmlPart>>();
		for (Map.Entry<String, ? extends CustomXmlPart> e : parts.entrySet()) {
			
			// Only data storage parts hold a DOM to compare the root against.
			if (!(e.getValue() instanceof CustomXmlDataStoragePart)) {
				// Nothing to compare against
				continue;
			}
			CustomXmlDataStoragePart part = (CustomXmlDataStoragePart)e.getValue();
			
			Element root;
			try {
				if (part.getData()==null || part.getData().getDocument()==null) {
					continue;
				}
				root = part.getData().getDocument().getDocumentElement();
			} catch (Exception unreadable) {
				// An unreadable part isn't one we can fit
				log.debug(partName(part) + ": " + unreadable.getMessage());
				continue;
			}
			if (root==null) {
				continue;
			}
			
			if (step!=null) {
				String ns = root.getNamespaceURI()==null ? "" : root.getNamespaceURI();
				// The local name is null for a DOM built without namespace awareness, so the node
				// name is used instead.
				String local = root.getLocalName()==null ? root.getNodeName() : root.getLocalName();
				// An unprefixed step has namespace "", so it only fits a root that has no
				// namespace.
				if (!step[0].equals(ns) || !step[1].equals(local)) {
					continue;
				}
			}
			fitting.add(e);
		}
		
		if (fitting.isEmpty()) {
			log.warn("Store item " + storeItemId + " names no custom XML part, and none fits "
					+ xpath + ": the binding is unresolved");
			return null;
		}
		// Sorting by part name keeps the choice independent of the map's iteration order.
		Collections.sort(fitting, new java.util.Comparator<Map.Entry<String, ? extends CustomXmlPart>>() {
			public int compare(Map.Entry<String, ? extends CustomXmlPart> a, Map.Entry<String, ? extends CustomXmlPart> b) {
				return partName(a.getValue()).compareTo(partName(b.getValue()));
			}
		});
		// A single candidate is used without evaluating the XPath.
		if (fitting.size()==1) {
			log.info("Store item " + storeItemId + " names no custom XML part; "
					+ partName(fitting.get(0).getValue()) + " fits " + xpath + " and is used, as Word repairs it");
			return fitting.get(0).getKey();
		}
		
		for (Map.Entry<String, ? extends CustomXmlPart> e : fitting) {
			// Every entry in the list is a CustomXmlDataStoragePart, because the others were
			// skipped above.
			if (selectsANode((CustomXmlDataStoragePart)e.getValue(), xpath, prefixMappings)) {
				log.warn("Store item " + storeItemId + " names no custom XML part; "
						+ fitting.size() + " fit " + xpath + ", and " + partName(e.getValue())
						+ ", the first whose XPath selects a node, is used, as Word repairs it");
				return e.getKey();
			}
		}
		
		log.warn("Store item " + storeItemId + " names no custom XML part; "
				+ fitting.size() + " fit " + xpath + " and none selects a node; "
				+ partName(fitting.get(0).getValue()) + ", the first, is used");
		return fitting.get(0).getKey();
	}
	
	private static String partName(CustomXmlPart part) {
		try {
			return ((Part)part).getPartName().getName();
		} catch (Exception e) {
			// Falls back to the object's string form, so logging and sorting still get a name if
			// the part name can't be read.
			return String.valueOf(part);
		}
	}
	
	private static boolean selectsANode(CustomXmlDataStoragePart part, String xpath, String prefixMappings) {
		try {
			List<Node> nodes = part.xpathGetNodes(xpath, prefixMappings);
			return nodes!=null && !nodes.isEmpty();
		} catch (Exception e) {
			log.debug(xpath + " on " + partName(part) + ": " + e.getMessage());
			// An XPath that fails to evaluate counts as selecting nothing.
			return false;
		}
	}
	
	/*
	 * The namespace and local name of the xpath's first step, or null where
	 * that step names no single element.
	 */
	static String[] firstStep(String xpath, String prefixMappings) {
		
		if (xpath==null) {
			return null;
		}
		String s = xpath.trim();
		if (s.startsWith("//")) {
			// A "//" start can match at any depth, so it says nothing about the root.
			return null;
		}
		if (s.startsWith("/")) {
			s = s.substring(1);
		}
		
		// The first step ends at '/', a predicate, '(' or whitespace: `items` in `/items[@category]/item`
		int end = s.length();
		for (int i = 0; i<s.length(); i++) {
			char c = s.charAt(i);
			if (c=='/' || c=='[' || c=='(' || Character.isWhitespace(c)) {
				end = i;
				break;
			}
		}
		String step = s.substring(0, end);
		// Wildcards, self or parent steps, explicit axes and attributes name no single root
		// element.
		if (step.isEmpty()
				|| step.equals("*")
				|| step.equals(".") || step.equals("..")
				|| step.contains("::")
				|| step.startsWith("@")) {
			return null;
		}
		
		String prefix = "", local = step;
		int colon = step.indexOf(':');
		if (colon>=0) {
			prefix = step.substring(0, colon);
			local = step.substring(colon + 1);
		}
		if (local.isEmpty() || local.equals("*")) {
			return null;
		}
		
		/*
		 * The prefix is looked up in the binding's prefix mappings, else
		 * among the well-known prefixes.
		 */
		String ns = "";
		if (!prefix.isEmpty()) {
			// The binding's own mappings take precedence over the well-known prefixes.
			ns = NamespacePrefixMappings.parse(prefixMappings).get(prefix);
			if (ns==null) {
				ns = new NamespacePrefixMappings().getNamespaceURI(prefix);
			}
			if (ns==null) {
				// An unknown prefix becomes "", so only a root with no namespace fits.
				ns = "";
			}
		}
		return new String[] { ns, local };
	}
}
