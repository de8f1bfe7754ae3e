package com.misaza.goldfever;

import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.ui.UiMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void bootsThroughTheLogoToTheMenu() {
		GameDriver driver = new GameDriver();
		System.out.println("surface " + driver.surface().getWidth() + "x" + driver.surface().getHeight());
		driver.advance(2.5f);
		assertTrue(GameDriver.scene() instanceof UiMenu);
		assertEquals(650, Global.MARK[0]);
		assertEquals(18200, Global.MARK[10]);
	}
}
