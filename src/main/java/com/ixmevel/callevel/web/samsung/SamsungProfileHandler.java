/*
 * SAX handler that fills a profile response with family name, given name, country calling code,
 * phone number and email address. Text is buffered between element events; each loginID is typed
 * by a loginIDTypeCode element that must come before it, held in currentTypeCode until the next
 * loginID consumes it.
 */
package com.ixmevel.callevel.web.samsung;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SamsungProfileHandler extends DefaultHandler {

    private SamsungProfileResponse samsungProfileResponse;
    private StringBuilder valueBuilder;

    /**
     * Null when no type code is pending; set by loginIDTypeCode and cleared by each loginID that
     * sees it.
     */
    private Integer currentTypeCode;

    @Override
    public void startDocument() throws SAXException {
        samsungProfileResponse = new SamsungProfileResponse();
        valueBuilder = new StringBuilder();
    }

    public SamsungProfileResponse getSamsungProfileResponse() {
        return samsungProfileResponse;
    }

    // Never load external entities referenced by the response
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        valueBuilder.delete(0, valueBuilder.length());
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            if (localName.equalsIgnoreCase("familyName")) {
                samsungProfileResponse.setLastName(valueBuilder.toString());
            }
            else if (localName.equalsIgnoreCase("givenName")) {
                samsungProfileResponse.setFirstName(valueBuilder.toString());
            }
            else if (localName.equalsIgnoreCase("countryCallingCode")) {
                // Integer.parseInt rejects surrounding whitespace, so a value of " 44" throws; the
                // exception is logged below and the code stays unset.
                samsungProfileResponse.setCountryCallingCode(Integer.parseInt(valueBuilder.toString()));
            }
            else if (localName.equalsIgnoreCase("loginIDTypeCode")) {
                // If this text is not a number the pending code keeps its previous value.
                currentTypeCode = Integer.parseInt(valueBuilder.toString());
            }
            else if (localName.equalsIgnoreCase("loginID") && currentTypeCode != null) {
                // Type 1 is stored as the phone number and 3 as the email; any other code, say 2,
                // drops this ID.
                if(currentTypeCode == 1) {
                    // Kept as text, so a leading plus or zero and numbers of any length survive.
                    samsungProfileResponse.setPhoneNumber(valueBuilder.toString());
                }
                else if(currentTypeCode == 3) {
                    samsungProfileResponse.setEmailAddress(valueBuilder.toString());
                }

                // Reset so a type code covers one loginID only; for the sequence code 3, ID a, ID
                // b, only a is stored as the email.
                currentTypeCode = null;
            }

        }
        catch (NumberFormatException e) {
            // Logged per element; parsing goes on with the next event.
            LogUtil.e("SamsungProfileHandler", "Error parsing a number from the Samsung profile response", e);
        }
        catch (Exception e) {
            LogUtil.e("SamsungProfileHandler", "Error parsing the Samsung profile response", e);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        valueBuilder.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
    }
}
