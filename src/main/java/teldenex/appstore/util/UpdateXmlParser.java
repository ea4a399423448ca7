/*
 * Parses an update descriptor XML stream into a flat map of strings. Every data element in the
 * document is scanned, and each recognised child element stores its first child's text under a
 * fixed key. detail is renamed to details, imgcode to imageversioncode and imgurl to imageurl.
 * Unrecognised children are skipped, and parse failures propagate as the declared exceptions.
 */
package teldenex.appstore.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class UpdateXmlParser
{
	
	public static HashMap parseVersionInfo(InputStream newData)
			throws IOException, ParserConfigurationException, SAXException
	{
		HashMap map = new HashMap();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// refuse document type declarations so no external entities are resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e)
		{
			// the platform parser does not support this feature
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(newData);

		Element elementRoot = document.getDocumentElement();

		// getElementsByTagName matches data elements at any depth, not only direct children of the
		// root.
		NodeList list = elementRoot.getElementsByTagName("data");
		// Keys are overwritten in document order, so with two data elements whose versioncode is 3
		// and then 5, the map ends up holding 5.
		for (int i = 0; i < list.getLength(); ++i)
		{
			Element element = (Element) list.item(i);
			NodeList fac = element.getChildNodes();

			Element facchild = null;

			for (int j = 0; j < fac.getLength(); ++j)
			{
				Node node = (Node) fac.item(j);
				// Skips whitespace text, comments and other non-element children.
				if (node.getNodeType() != Node.ELEMENT_NODE)
					continue;
				facchild = (Element) node;

				if ("versioncode".equals(facchild.getNodeName()))
				{
					try
					{
						// An empty element has no first child, so the resulting
						// NullPointerException is swallowed and the key is left unset or keeps an
						// earlier value.
						map.put("versioncode", facchild.getFirstChild()
								.getNodeValue());
					}
					catch (Exception localException)
					{
					}
				} else if ("name".equals(facchild.getNodeName()))
				{
					try
					{
						map.put("name", facchild.getFirstChild()
								.getNodeValue());
					}
					catch (Exception localException)
					{
					}
				} else if ("url".equals(facchild.getNodeName()))
				{
					try
					{
						map.put("url", facchild.getFirstChild()
								.getNodeValue());
					}
					catch (Exception localException)
					{
					}
				} else if ("detail".equals(facchild.getNodeName()))
				{
					try
					{
						map.put("details", facchild.getFirstChild()
								.getNodeValue());
					}
					catch (Exception localException)
					{
					}
				}
				else if ("imgcode".equals(facchild.getNodeName()))
				{
					try
					{
						map.put("imageversioncode", facchild.getFirstChild().getNodeValue());
					} catch (Exception e) {
						
					}
				} else if("imgurl".equals(facchild.getNodeName()))
				{
					try
					{
						map.put("imageurl", facchild.getFirstChild().getNodeValue());
					} catch(Exception e){
						
					}
				}

			}
		}

		// A document with no data element yields an empty map.
		return map;
	}
}
