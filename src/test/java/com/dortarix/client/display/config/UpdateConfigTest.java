/*
 * Checks UpdateConfig.load against a feed file and a detached SHA1withRSA signature. The fields
 * stay at their reset values when the signature does not match the file's bytes, and are filled
 * from the XML when it does. The test generates its own RSA key pair, and the shadow makes
 * RsaSignature.getPublicKey return its public half. GameConfig.testFeed and testSig point load at
 * the file and the Base64 signature, and the @After hook clears them again.
 */
package com.dortarix.client.display.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.util.Base64;
import com.dortarix.client.config.GameConfig;
import com.dortarix.crypto.RsaSignature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The update feed fills the update settings only when its signature verifies against the server
 * key (here a key of this test's own, trusted only by its shadow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateConfigTest.ShadowRsaSignature.class, instrumentedPackages = "com.dortarix.crypto")
public class UpdateConfigTest {

    @Implements(RsaSignature.class)
    public static class ShadowRsaSignature {
        /**
         * The test sets this before calling load; getPublicKey returns whatever is stored here,
         * which is null until then.
         */
        static PublicKey trusted;

        @Implementation
        public static PublicKey getPublicKey() {
            return trusted;
        }
    }

    /**
     * The feed has a revision, an enabled flag, an updater with a hash and one location, and an
     * apk with a hash, a size and two mirrors; it has no patch element.
     */
    private static final String FEED = "<update><revision>12300</revision><enabled>true</enabled>"
        + "<updater><hash>ab12</hash><location>http://127.0.0.1:9/updater</location></updater>"
        + "<apk><hash>cd34</hash><size>10</size><mirror>http://127.0.0.1:9/a.apk</mirror><mirror>http://127.0.0.1:9/b.apk</mirror></apk>"
        + "</update>";

    @After
    public void reset() {
        GameConfig.testFeed = "";
        GameConfig.testSig = "";
        UpdateConfig.enabled = false;
        UpdateConfig.revision = 0;
    }

    /**
     * Writes FEED to a temporary file but signs the bytes it is given, so FEED's exact bytes yield
     * a matching signature and anything else a mismatch.
     */
    private static void serve(byte[] signed, KeyPair key) throws Exception {
        File feed = File.createTempFile("update", ".xml");
        Files.write(feed.toPath(), FEED.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.getPrivate());
        signature.update(signed);
        GameConfig.testFeed = feed.toURI().toString();
        GameConfig.testSig = Base64.encode(signature.sign());
    }

    @Test
    public void signedFeedFillsTheUpdateAndABadlySignedOneIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new key is generated on every run, so nothing depends on a stored key.
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair();
        ShadowRsaSignature.trusted = key.getPublic();

        // FEED plus one space is signed while the file holds FEED alone, so the signature check
        // fails.
        serve((FEED + " ").getBytes(StandardCharsets.UTF_8), key);
        UpdateConfig.load();
        // loaded is set even for the refused feed, while enabled and revision keep their reset
        // values.
        assertTrue(UpdateConfig.loaded);
        assertFalse(UpdateConfig.enabled);
        assertEquals(0, UpdateConfig.revision);

        // The signed bytes now equal the file's bytes, so load fills every field from the XML.
        serve(FEED.getBytes(StandardCharsets.UTF_8), key);
        UpdateConfig.load();
        assertTrue(UpdateConfig.enabled);
        assertEquals(12300, UpdateConfig.revision);
        // The single location element becomes a one-element array, and the two mirror elements
        // keep their document order.
        assertArrayEquals(new String[] {"http://127.0.0.1:9/updater"}, UpdateConfig.updaterLocations);
        assertEquals("ab12", UpdateConfig.updaterHash);
        assertArrayEquals(new String[] {"http://127.0.0.1:9/a.apk", "http://127.0.0.1:9/b.apk"}, UpdateConfig.apkUpdate.mirrors);
        assertEquals("cd34", UpdateConfig.apkUpdate.hash);
        assertEquals(10, UpdateConfig.apkUpdate.size);
        // The feed has no patch element, so patchUpdate stays null.
        assertNull(UpdateConfig.patchUpdate);
    }
}
