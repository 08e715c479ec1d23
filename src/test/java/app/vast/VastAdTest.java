package app.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ads.AdEvent2;
import ads.ManagedSessionException;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import stubs.StubServer;

public class VastAdTest {
    @Test
    public void preRollFromTheAdServerIsParsedAndItsImpressionTracked() throws Exception {
        StubServer server = StubServer.start(0);
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/ads/vast?contentId=c1").openStream()) {
            VastAd ad = VastParser.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), false);
            MediaCreative creative = (MediaCreative) ad.impressions.get(0);
            assertTrue(creative.skipOffset > 0);
            assertTrue(((MediaSource) creative.mediaFiles.get(0)).uri.toString().endsWith(".wav"));
            new TypedHandler(7).trackEvent(AdEvent2.AD_IMPRESSION, ad);
            for (int i = 0; i < 50 && server.adHits().isEmpty(); i++) Thread.sleep(100);
            assertEquals("impression " + ad.id, server.adHits().get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrapperWithoutAdTagAndBrokenXmlAreRejected() {
        assertCode(14, "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><AdSystem>x</AdSystem></Wrapper></Ad></VAST>");
        assertCode(16, "<VAST version=\"3.0\"><Ad id=\"a\"><InLine></Ad></VAST>");
    }

    @Test
    public void wrapperCarriesTheNextAdTagAndKeepsItsOwnImpression() throws Exception {
        VastAd ad = VastParser.parse("<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><AdSystem>x</AdSystem><VASTAdTagURI><![CDATA[http://127.0.0.1/ads/vast?contentId=m1]]></VASTAdTagURI>"
                + "<Impression><![CDATA[http://127.0.0.1/ads/track?event=impression]]></Impression></Wrapper></Ad></VAST>", false);
        assertEquals("http://127.0.0.1/ads/vast?contentId=m1", ad.clickThrough.toString());
        assertEquals(1, ad.trackingList.getEvent(AdEvent2.AD_IMPRESSION).pending.size());
    }

    private static void assertCode(int code, String xml) {
        try {
            VastParser.parse(xml, false);
            fail();
        } catch (ManagedSessionException e) {
            assertEquals(code, e.error.code);
        }
    }
}
