package app.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ads.AdEvent2;
import ads.ManagedSessionException;

import org.junit.Test;

public class VastAdTest {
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
