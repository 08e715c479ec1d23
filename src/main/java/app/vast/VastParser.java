/*
 * Parses a VAST XML string with a namespace-aware SAX parser driven by a VastParser2 handler, and
 * returns the handler's currentAd. Every failure surfaces as a ManagedSessionException. Code 30
 * means no parser could be built, a VastSaxException carries the handler's own error, and code 16
 * with a shortened message covers other SAX or I/O failures.
 */
package app.vast;

import ads.ManagedSessionException;

import strings.StringUtils;

import com.brimevo.obtevik.ui.activity.ActionHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class VastParser {
    public static final TypedHandler logger = new TypedHandler(8);

    public static VastAd parse(final String xml, final boolean cacheBusting) throws ManagedSessionException {
        final SAXParserFactory instance = SAXParserFactory.newInstance();
        instance.setNamespaceAware(true);
        try {
            // External entity resolution is switched off where the factory supports it; an
            // unsupported feature is ignored and the factory's defaults apply.
            instance.setFeature("http://xml.org/sax/features/external-general-entities", false);
            instance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException | SAXException ignored) {
            // not every parser knows these features
        }
        SAXParser saxParser;
        try {
            saxParser = instance.newSAXParser();
        }
        catch (ParserConfigurationException ex) {
            throw new ManagedSessionException(30, ex.getMessage(), 0);
        }
        catch (SAXException ex2) {
            throw new ManagedSessionException(30, ex2.getMessage(), 0);
        }
        // The handler's fields are set before parsing starts, and cacheBusting takes the caller's
        // argument because that assignment comes last.
        final VastParser2 handler = new VastParser2();
        handler.context = new ActionHandler(2);
        handler.cacheBusting = true;
        handler.inWrapper = false;
        handler.inAdVerifications = false;
        handler.inExtensionVerifications = false;
        handler.verificationResources = new ArrayList<>();
        handler.creatives = new ArrayList<>();
        handler.mediaFiles = new ArrayList<>();
        handler.elementStack = new LinkedList<>();
        handler.cacheBusting = cacheBusting;
        try {
            saxParser.parse(new InputSource(new StringReader(xml)), handler);
        }
        catch (VastSaxException ex3) {
            throw ex3.error;
        }
        catch (SAXException | IOException ex4) {
            String message = ex4.getMessage();
            // reduce the parser's position message to the line number
            if (!message.matches("^At line 1, column 0:.*")) {
                final Matcher matcher = Pattern.compile("^At line (\\d+), column \\d+:.*").matcher(message);
                if (matcher.matches()) {
                    message = StringUtils.concat("Malformed XML on line ", matcher.group(1), ".");
                }
            } else {
                message = "Empty ticket.";
            }
            throw new ManagedSessionException(16, message, 0);
        }
        return handler.currentAd;
    }
}
