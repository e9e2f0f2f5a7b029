/*
 * SAX handler that copies the text of the authorizeCode, authorizeDesc and authenticateUserID
 * elements into a fresh auth response per document. Character data is buffered between element
 * events and read out when a matching element ends.
 */
package com.ixmevel.callevel.web.samsung;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SamsungAuthHandler extends DefaultHandler {

    private SamsungAuthResponse samsungAuthResponse;
    private StringBuilder valueBuilder;

    @Override
    public void startDocument() throws SAXException {
        samsungAuthResponse = new SamsungAuthResponse();
        valueBuilder = new StringBuilder();
    }

    public SamsungAuthResponse getSamsungAuthResponse() {
        return samsungAuthResponse;
    }

    // Never load external entities referenced by the response
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Every external entity resolves to empty input, so the parse never fetches it.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Clearing on each start means an element's text is what arrived after its last child
        // began; for a leaf like authorizeCode holding X that is just X.
        valueBuilder.delete(0, valueBuilder.length());
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // Names compare case-insensitively, so AuthorizeCode also matches; a repeated element
            // overwrites the earlier value.
            if (localName.equalsIgnoreCase("authorizeCode")) {
                samsungAuthResponse.setAuthCode(valueBuilder.toString());
            }
            else if (localName.equalsIgnoreCase("authorizeDesc")) {
                samsungAuthResponse.setAuthDesc(valueBuilder.toString());
            }
            else if (localName.equalsIgnoreCase("authenticateUserID")) {
                samsungAuthResponse.setUserId(valueBuilder.toString());
            }

        } catch (Exception e) {
            LogUtil.e("SamsungAuthHandler", "Error parsing the Samsung auth response", e);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node over several calls, so pieces are appended.
        valueBuilder.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
    }
}
