/*
 * Checks framework basics: ResourceFactory reports initialized, MRUCache evicts by recent use, the
 * message catalog is looked up by code, and ParameterFactory reads XML parameters from the folder
 * named by NJ.ConfigDir, while IS parameters fill in their defaults.
 */
package jp.co.prinera.nj.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;

import jp.co.prinera.nj.transaction.ResourceFactory;
import jp.co.prinera.nj.util.cache.MRUCache;
import jp.co.prinera.nj.util.config.IsParameter;
import jp.co.prinera.nj.util.config.Parameter;
import jp.co.prinera.nj.util.config.ParameterFactory;
import jp.co.prinera.nj.util.config.PropertyAccess;
import jp.co.prinera.nj.util.message.MessageCatalogLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FoundationTest {

	@TempDir
	File dir;

	@Test
	void serviceIsInitialisedWhenRegistered() {
		assertEquals("initialized", ResourceFactory.getFactory().getStatus());
	}

	@Test
	void mruCacheDropsTheLeastRecentlyUsedEntry() {
		MRUCache cache = new MRUCache(2);
		cache.add("a", "1");
		cache.add("b", "2");
		// Reading "a" makes it recent, so adding "c" to the full cache of 2 drops "b".
		cache.get("a");
		cache.add("c", "3");
		assertEquals("1", cache.get("a"));
		assertNull(cache.get("b"));
		assertEquals("3", cache.get("c"));
	}

	@Test
	void messagesComeFromTheCatalogAndUnknownCodesStillGiveOne() {
		IsParameter isp = (IsParameter) ParameterFactory.getParameter("IS");
		assertEquals("データベースのコミットに失敗しました。", MessageCatalogLoader.getErrorMessage("Db_002", isp).getMessage());
		// An unknown code still produces a message, and the message contains that code.
		assertTrue(MessageCatalogLoader.getErrorMessage("Xx_999", isp).getMessage().indexOf("Xx_999") >= 0);
	}

	@Test
	void parametersAreReadFromTheConfigFolderAndIsFillsDefaults() throws Exception {
		// The file is named after the system code plus ".xml", so "FT1" finds it in the configured
		// folder.
		FileWriter w = new FileWriter(new File(dir, "FT1.xml"));
		w.write("<parameter><param name=\"color\" value=\"blue\"/></parameter>");
		w.close();
		PropertyAccess.set("NJ.ConfigDir", dir.getPath());
		try {
			Parameter param = ParameterFactory.getParameter("FT1");
			assertEquals("FT1", param.getSystemCode());
			assertEquals("blue", param.get("color"));
			assertEquals(param, ParameterFactory.getParameter("FT1"));
		} finally {
			// Setting null removes the property, as the next assertion shows, so later lookups use
			// the default config location again.
			PropertyAccess.set("NJ.ConfigDir", null);
		}
		assertNull(PropertyAccess.get("NJ.ConfigDir"));
		IsParameter isp = (IsParameter) ParameterFactory.getParameter("IS");
		assertEquals(1, isp.PoolRetryCount());
		assertEquals("nj.sql", isp.getSQLLogCategoryName());
		assertEquals("[0x2460, #2461]", isp.getHOSTSpecialChar().toString());
		// A system code with no file gives an empty parameter map, not null.
		assertTrue(ParameterFactory.getParameter("NOFILE").get().isEmpty());
	}
}
