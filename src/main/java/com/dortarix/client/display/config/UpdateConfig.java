/*
 * Holds the client's update state in static fields that other code reads after load. load fetches
 * the feed from the configured URL and checks its signature over the raw bytes before any parsing.
 * It then parses the XML with text, texts and readUpdate and only afterwards stores the results.
 * loaded means that load has run, not that it succeeded.
 */
package com.dortarix.client.display.config;

import com.dortarix.ax.util.Base64;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.client.config.GameConfig;
import com.dortarix.crypto.RsaSignature;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * What the updater knows about the newest client: its revision, whether updating is enabled, and
 * where the updater, the APK and the patch can be fetched. The login server's response fills in
 * the server name; load() fills the rest from the update feed.
 */
public final class UpdateConfig {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateConfig.class);

    /**
     * Set by load whatever the outcome, including when no feed is configured or when reading the
     * feed fails.
     */
    public static boolean loaded = false;
    public static boolean enabled = false;
    public static int revision = 0;
    /**
     * load never writes name or authToken; they keep whatever other code stores in them.
     */
    public static String name = "";
    public static String authToken = "";
    public static String[] updaterLocations = new String[0];
    public static String updaterHash = "";
    public static UpdateInfo apkUpdate = null;
    public static UpdateInfo patchUpdate = null;

    /**
     * Reads the update feed named by GameConfig.testFeed (a URL); the maker's own feed is not part
     * of this build, so without testFeed updates stay disabled. The feed is used only when
     * GameConfig.testSig (Base64 of its SHA1withRSA signature) verifies against the built-in key;
     * otherwise, or when it cannot be read, nothing changes. The feed is XML:
     * {@code <update><revision/><enabled/><updater><hash/><location/>...</updater>
     * <apk><hash/><size/><mirror/>...</apk><patch>...</patch></update>}; apk and patch are optional.
     */
    public static void load() {
        loaded = true;
        // With no feed configured every field keeps its current value, including enabled.
        if (GameConfig.testFeed.isEmpty()) {
            return;
        }
        try {
            InputStream inStream = BufferUtils2.openUrl(GameConfig.testFeed);
            byte[] data = BufferUtils2.readAll(inStream);
            inStream.close();
            // The signature covers exactly the bytes fetched and is checked before they are
            // parsed. A mismatch returns here with nothing changed.
            if (!RsaSignature.verifySha1(data, Base64.decode(GameConfig.testSig), RsaSignature.getPublicKey())) {
                LOG.error("Update feed " + GameConfig.testFeed + " is not signed by the server key; updates stay disabled.");
                return;
            }

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // As for the news feed: no external entities and no DOCTYPE.
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                //ignore
            }
            // The bytes are turned into text as UTF-8 before parsing, so an encoding named in the
            // XML declaration plays no part.
            Element feed = dbFactory.newDocumentBuilder().parse(new InputSource(new StringReader(new String(data, "UTF-8")))).getDocumentElement();
            // A feed without an updater element leaves updater null. The next text call on it then
            // throws, and the catch below turns that into a warning.
            Element updater = (Element) feed.getElementsByTagName("updater").item(0);
            // The revision, the updater data and both update entries are parsed into locals first.
            // A missing or malformed element among them therefore throws before any field is
            // changed.
            int feedRevision = Integer.parseInt(text(feed, "revision"));
            String[] locations = texts(updater, "location");
            String hash = text(updater, "hash");
            UpdateInfo apk = readUpdate(feed, "apk");
            UpdateInfo patch = readUpdate(feed, "patch");

            revision = feedRevision;
            updaterLocations = locations;
            updaterHash = hash;
            apkUpdate = apk;
            patchUpdate = patch;
            // parseBoolean gives true only for the text "true" in any letter case; any other text
            // turns updates off.
            enabled = Boolean.parseBoolean(text(feed, "enabled"));
        } catch (Exception e) {
            LOG.warn("Unable to load update feed", e);
        }
    }

    /**
     * Returns null when the feed has no such element, which is how an absent apk or patch entry is
     * represented. A present entry must carry a hash and a numeric size, or the whole load fails.
     */
    private static UpdateInfo readUpdate(Element feed, String tag) {
        Element element = (Element) feed.getElementsByTagName(tag).item(0);
        if (element == null) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.mirrors = texts(element, "mirror");
        info.hash = text(element, "hash");
        info.size = Integer.parseInt(text(element, "size"));
        return info;
    }

    /** The text of the first element with this tag; a missing one throws. */
    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static String[] texts(Element parent, String tag) {
        // Collects every descendant with the tag in document order, trimmed; the result is an
        // empty array when there is none.
        NodeList list = parent.getElementsByTagName(tag);
        String[] result = new String[list.getLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.item(i).getTextContent().trim();
        }
        return result;
    }

    public static final class UpdateInfo {
        public String[] mirrors = new String[0];
        public String hash = "";
        public int size;
    }
}
