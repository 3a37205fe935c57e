package com.britevel.maxed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches and reads the list server's replies: a catview root with one result element per
 * domain name, each holding id, name and score (the date the name expired).
 */
public class XMLfunctions {

	/*
	 * Returns the body of the reply to a GET of url, or "error" on any failure.
	 */
	public static String getXML(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder xml = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops each line ending. A '\n' is put back after every line, so a
				// nonempty body always ends in one.
				xml.append(line).append('\n');
			}
			reader.close();
			return xml.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// "error" is not well formed XML, so XMLfromString turns a failed fetch into null.
			return "error";
		}
	}

	/*
	 * Parses xml with the platform's DOM parser; null when it is not well formed.
	 */
	public static Document XMLfromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * The number of result elements in doc.
	 */
	public static int numResults(Document doc) {
		// Counts result elements at any depth, not only children of the root.
		return doc.getElementsByTagName("result").getLength();
	}

	/*
	 * The text of item's first element named name; null when it has none.
	 */
	public static String getValue(Element item, String name) {
		// Searches all descendants in document order, so a nested element of the same name can
		// come first.
		NodeList nodes = item.getElementsByTagName(name);
		if (nodes.getLength() == 0) {
			return null;
		}
		return nodes.item(0).getTextContent();
	}
}
