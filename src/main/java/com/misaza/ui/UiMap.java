/*
 * Loads map n from the app assets, so map 3 reads map/map3.xml, parses it with DOM and adds one
 * Items entry per item element, built from its X, Y and name attributes.
 */
package com.misaza.ui;

import com.misaza.common.Share;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UiMap {
	ArrayList<Items> items = new ArrayList<Items>();
	public UiMap(int map) throws IOException, ParserConfigurationException, SAXException {
		InputStream in = Share.activity.getAssets().open("map/map" + map +".xml");
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc;
		try {
			doc = db.parse(in, null);
		} finally {
			// The stream is closed even when parsing throws.
			in.close();
		}
		
		NodeList item = doc.getElementsByTagName("item");
		for (int i = 0; i < item.getLength(); i++) {
			
			// An absent or non-numeric X or Y makes parseFloat throw NumberFormatException out of
			// the constructor.
			float x = Float.parseFloat(((Element) item.item(i)).getAttribute("X"));
			float y = Float.parseFloat(((Element) item.item(i)).getAttribute("Y"));
			String name = ((Element) item.item(i)).getAttribute("name");
			
			items.add(new Items(x, y,name));
		}
	}
}
