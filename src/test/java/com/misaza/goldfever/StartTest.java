/*
 * Checks the boot: the banner sits in the ad layout at once, the logo gives way to the menu
 * between 1.9 and 2.2 s of game time, and level targets are filled in. It then reads
 * ResourcesManager's source, finds every texture region it creates, and checks each region's size
 * against its PNG header and that its texture is loaded.
 */
package com.misaza.goldfever;

import android.widget.LinearLayout;

import com.dalbetec.revmodule.AdView;
import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.goldfeverenglish.R;
import com.misaza.resource.ResourcesManager;
import com.misaza.ui.UiMenu;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void bootsThroughTheLogoToTheMenuWithEverythingLoaded() throws Exception {
		GameDriver driver = new GameDriver();
		LinearLayout adLayout = driver.activity.findViewById(R.id.adLayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		driver.advance(1.9f);
		assertFalse(GameDriver.scene() instanceof UiMenu);

		driver.advance(0.3f);
		assertTrue(GameDriver.scene() instanceof UiMenu);
		assertEquals(650, Global.MARK[0]);
		assertEquals(1190, Global.MARK[1]);
		assertEquals(18200, Global.MARK[10]);

		// Every texture LoadAll makes is loaded has the size of its image, tiled ones that size split by the grid.
		String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/misaza/resource/ResourcesManager.java")), "UTF-8");
		// Two alternatives: groups 1 to 5 match a tiled load (field, optional single-digit index,
		// path, columns, rows) and groups 6 to 8 a plain one; name[4] =
		// createTiledTextureRegion("p.png", 2, 1) gives field name, element 4, a 2 by 1 grid.
		Matcher load = Pattern.compile("(\\w+)(\\[\\d\\])? = createTiledTextureRegion\\(\\s*\"([^\"]+)\",\\s*(\\d+),\\s*(\\d+)\\)"
				+ "|(\\w+)(\\[\\d\\])? = createTextureRegion\\(\"([^\"]+)\"\\)").matcher(source);
		int checked = 0;
		while (load.find()) {
			// Group 1 is set only when the tiled alternative matched.
			boolean tiled = load.group(1) != null;
			String name = tiled ? load.group(1) : load.group(6);
			String index = tiled ? load.group(2) : load.group(7);
			String path = tiled ? load.group(3) : load.group(8);
			Object value = ResourcesManager.class.getField(name).get(null);
			// The index group holds one digit in brackets, so charAt(1) is that digit: "[4]" gives
			// 4.
			ITextureRegion region = (ITextureRegion) (index == null ? value : ((Object[]) value)[index.charAt(1) - '0']);
			int[] size = pngSize(driver, path);
			// A 128 by 64 image split 4 by 2 must give a 32 by 32 region.
			int columns = tiled ? Integer.parseInt(load.group(4)) : 1, rows = tiled ? Integer.parseInt(load.group(5)) : 1;
			assertEquals(path, size[0] / (float) columns, region.getWidth(), 0.001f);
			assertEquals(path, size[1] / (float) rows, region.getHeight(), 0.001f);
			assertTrue(path, Share.engine.getTextureManager().isTextureLoaded(region.getTexture()));
			checked++;
		}
		// A fixed count, so a load the pattern stops matching is noticed.
		assertEquals(81, checked);
		for (int i = 0; i < 10; i++) {
			assertEquals(20, ResourcesManager.number[i].getWidth(), 0.001f);
		}
		for (BitmapFont font : new BitmapFont[] { ResourcesManager.bitmapFontGame, ResourcesManager.bitmapFontGame1 }) {
			// Wider text for more digits shows the glyphs for 0 and 4 have width.
			assertTrue(font.measureText("$204") > font.measureText("$2"));
		}
	}

	private static int[] pngSize(GameDriver pDriver, String pPath) throws Exception {
		try (InputStream in = pDriver.activity.getAssets().open(pPath)) {
			byte[] header = new byte[24];
			assertEquals(24, in.read(header));
			// A PNG starts with an 8-byte signature and the IHDR chunk's length and type, so width
			// and height are the big-endian ints at bytes 16 and 20; ByteBuffer reads big-endian
			// by default.
			return new int[] { ByteBuffer.wrap(header, 16, 8).getInt(), ByteBuffer.wrap(header, 20, 4).getInt() };
		}
	}
}
