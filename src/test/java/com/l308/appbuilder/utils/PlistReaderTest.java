/*
 * Feeds complete XML property lists through PlistReader. It checks the Java values PlistReader
 * builds and how its typed getters fall back to their defaults.
 */
package com.l308.appbuilder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.l308.appbuilder.model.AppBuilderFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlistReaderTest {

	private static Map<String, Object> read(String body) {
		// Each body is wrapped in the standard plist header, DOCTYPE and root element.
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">"
				+ "<plist version=\"1.0\">" + body + "</plist>";
		return new PlistReader().readPlist(new ByteArrayInputStream(plist.getBytes()));
	}

	@Test
	public void readsEveryValueKind() {
		Map<String, Object> dict = read("<dict><key>s</key><string> a b </string><key>i</key><integer>42</integer>"
				+ "<key>r</key><real>1.5</real><key>t</key><true/><key>f</key><false/>"
				+ "<key>d</key><date>1970-01-01T00:00:10Z</date>"
				+ "<key>a</key><array><integer>1</integer><string>x</string></array>"
				+ "<key>font</key><dict><key>color</key><string>FF0000</string><key>size</key><integer>20</integer></dict></dict>");

		// Strings keep their spaces untrimmed. Integers become Long, reals Double, true and false
		// Boolean, and arrays a List of those same kinds.
		assertEquals(" a b ", dict.get("s"));
		assertEquals(42L, dict.get("i"));
		assertEquals(1.5, dict.get("r"));
		assertEquals(Boolean.TRUE, dict.get("t"));
		assertEquals(Boolean.FALSE, dict.get("f"));
		// Dates are read as UTC: 10 seconds after the epoch is Date(10000) in milliseconds.
		assertEquals(new Date(10000), dict.get("d"));
		assertEquals(Arrays.asList(1L, "x"), dict.get("a"));
		// A nested dict becomes a font. Color FF0000 gains a leading #, size 20 is taken as given,
		// and the missing name comes from the default font.
		AppBuilderFont font = PlistReader.getFont(dict, "font", AppBuilderFont.defaultFont);
		assertEquals("#FF0000", font.getHtmlColor());
		assertEquals(20, font.getSize());
		assertEquals(AppBuilderFont.defaultFont.getName(), font.getName());
	}

	@Test
	public void gettersFallBackToTheirDefaults() {
		Map<String, Object> dict = read("<dict><key>n</key><string>12</string><key>bad</key><string>twelve</string></dict>");

		// A numeric string is parsed by both the int and the Long getter: "12" gives 12.
		assertEquals(12, PlistReader.getInteger(dict, "n", 0));
		assertEquals(Long.valueOf(12), PlistReader.getLong(dict, "n", -1L));
		// Text that can't be parsed falls back to the default, just as a missing key does.
		assertEquals(7, PlistReader.getInteger(dict, "bad", 7));
		assertEquals(Long.valueOf(-1), PlistReader.getLong(dict, "missing", -1L));
		assertEquals("d", PlistReader.getString(dict, "missing", "d"));
		assertEquals(true, PlistReader.getBoolean(dict, "missing", true));
		// A key whose value is not a dict gives back the very default font object.
		assertSame(AppBuilderFont.defaultFont, PlistReader.getFont(dict, "n", AppBuilderFont.defaultFont));
	}

	@Test
	public void anUnreadableListGivesNull() {
		// A plist cut off after a key can't be read, and readPlist gives null instead of throwing.
		assertNull(read("<dict><key>open</key>"));
	}
}
