/*
 * Under Robolectric, reads XML for android.util.Xml.parse(InputStream, Encoding, ContentHandler)
 * with the JDK's SAX parser and passes its events to the same handler.
 */
package com.cydavia.module.rssparser;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/** Robolectric has no native Expat behind android.util.Xml.parse: the JDK's SAX parser reads here. */
@Implements(Xml.class)
public class ShadowXmlSax {
    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespaces on, the handler receives prefixed elements such as itunes:duration as a
        // namespace URI plus a local name.
        factory.setNamespaceAware(true);
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            InputSource source = new InputSource(in);
            // Xml.Encoding constants use underscores, as in UTF_8, while InputSource expects
            // charset names such as UTF-8.
            source.setEncoding(encoding.name().replace('_', '-'));
            reader.parse(source);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            // Wrapped so that only the IOException and SAXException declared by parse leave this
            // method.
            throw new SAXException(e);
        }
    }
}
