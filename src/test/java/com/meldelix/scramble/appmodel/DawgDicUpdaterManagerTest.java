package com.meldelix.scramble.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.game.WordLookup;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.standin.GameServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Dictionary update: a config naming a newer version fetches it from the server, stores it
 * under updated_dictionaries/N/ and uses it; a failed fetch keeps the one in use until a later
 * check fetches the version.
 */
@RunWith(RobolectricTestRunner.class)
public class DawgDicUpdaterManagerTest {

    /** A dictionary of one word, in Dawg's file format: a chain of nodes, the last one a word end. */
    private static byte[] oneWordDawg(String word) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(word.length() + 1);
        for (int i = 0; i < word.length(); i++) {
            out.writeByte(0);
            out.writeByte(1);
            out.writeByte(word.charAt(i));
            out.writeInt(i + 1);
        }
        out.writeByte(1);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    private static WordLookup fetchVersion(int version, String path) throws InterruptedException {
        String url = GameServerStandIn.start() + path;
        GameServerStandIn.setConfig("dawg_dic_versioning", "{\"en\":{\"version\":" + version + ",\"url\":\"" + url + "\"}}");
        DawgDicUpdaterManager dictionaries = ScrambleServices.getDictionaryCenter();
        ScrambleServices.getUtilityCenter().fetchConfig(ThreadMode.CurrentThread);
        for (int i = 0; i < 200 && dictionaries.getDawgDicVersion() != version; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(version, dictionaries.getDawgDicVersion());
        return new WordLookup(RuntimeEnvironment.getApplication(), dictionaries.getDawgDicInputStream());
    }

    @After
    public void tearDown() {
        // the stand-in outlives the test: later config fetches must not name these versions
        GameServerStandIn.setConfig("dawg_dic_versioning", "{}");
    }

    @Test
    public void usesANewerDictionaryAndKeepsItWhenAFetchFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GameServerStandIn.putFile("/dictionaries/en/2/dictionary.dawg", oneWordDawg("ZORBLAX"));

        WordLookup updated = fetchVersion(2, "/dictionaries/en/2/dictionary.dawg");
        assertTrue(new File(context.getFilesDir(), "updated_dictionaries/2/dictionary.dawg").isFile());
        assertTrue(updated.isWord("ZORBLAX"));
        assertFalse(updated.isWord("HOUSE"));

        // a failed fetch keeps the dictionary in use, and the next check fetches the version again
        DawgDicUpdaterManager dictionaries = ScrambleServices.getDictionaryCenter();
        GameServerStandIn.setConfig("dawg_dic_versioning", "{\"en\":{\"version\":3,\"url\":\"" + GameServerStandIn.start() + "/dictionaries/en/3/dictionary.dawg\"}}");
        ScrambleServices.getUtilityCenter().fetchConfig(ThreadMode.CurrentThread);
        for (int i = 0; i < 200 && !(ScrambleAppConfig.getDawgDicVersioning().contains("\"version\":3") && !dictionaries.handlingUpdates.get()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(2, dictionaries.getDawgDicVersion());
        assertTrue(new WordLookup(context, dictionaries.getDawgDicInputStream()).isWord("ZORBLAX"));
        GameServerStandIn.putFile("/dictionaries/en/3/dictionary.dawg", oneWordDawg("QUIBBLE"));
        assertTrue(fetchVersion(3, "/dictionaries/en/3/dictionary.dawg").isWord("QUIBBLE"));
    }

    @Test
    public void aNewerVersionWithoutAUrlLetsALaterOneBeFetched() throws Exception {
        GameServerStandIn.putFile("/dictionaries/en/9/dictionary.dawg", oneWordDawg("QUUXEL"));
        GameServerStandIn.start();
        GameServerStandIn.setConfig("dawg_dic_versioning", "{\"en\":{\"version\":9,\"url\":\"\"}}");
        ScrambleServices.getUtilityCenter().fetchConfig(ThreadMode.CurrentThread);

        assertTrue(fetchVersion(9, "/dictionaries/en/9/dictionary.dawg").isWord("QUUXEL"));
        // the app keeps the fetched config: a later test's start must not fetch version 9 again
        GameServerStandIn.setConfig("dawg_dic_versioning", "{}");
        ScrambleServices.getUtilityCenter().fetchConfig(ThreadMode.CurrentThread);
    }
}
