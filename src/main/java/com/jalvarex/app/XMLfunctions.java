package com.jalvarex.app;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches and reads the server's XML lists: {@code <results count="N"><result>...</result></results>}.
 */
public class XMLfunctions {

	/** The body of a GET of url; the point is already in the url. */
	public static String getXML(double lat, double lon, String url) {
		String xml = null;
		try {
			xml = LoginActivity.getStringFromUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/** The parsed answer; no answer, or one that is not XML, gives an empty document. */
	public static Document XMLfromString(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			try {
				return db.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				System.out.println("XML parse error: " + e.getMessage());
				return db.newDocument();
			}
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	/** How many results the document holds. */
	public static int numResults(Document doc) {
		return doc.getElementsByTagName("result").getLength();
	}

	/** The text of the child tag of item, or "" when it has none. */
	public static String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0) return "";
		Node child = n.item(0).getFirstChild();
		return child == null ? "" : child.getNodeValue();
	}
}
