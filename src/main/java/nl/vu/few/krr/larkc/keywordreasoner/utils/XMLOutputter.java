package nl.vu.few.krr.larkc.keywordreasoner.utils;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes DOM documents to XML files.
 */
public class XMLOutputter {

	/**
	 * Saves a document to the file with the given name, replacing its content.
	 * 
	 * @param doc
	 *            the XML document
	 * @param filename
	 *            the name of the output file
	 */
	public void saveToFileNoAppend(Document doc, String filename) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(filename)));
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
}
