/*
 * Checks level select with stages 0 to 3 unlocked: open stages show tile 0 and locked ones tile 2,
 * a tap on a locked stage does nothing, a drag pages between the two pages of 20 without starting
 * the stage it ends on, and a tap on an open stage enters it. Taps follow GameDriver's grid: (85,
 * 190) is stage 5, column 0, row 1, and (490, 70) is stage 3.
 */
package com.misaza.ui;

import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.resource.Config;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelSceneTest {
	@Test
	public void lockedStagesPagesAndATapStartsAnOpenStage() {
		GameDriver driver = GameDriver.launchToMenu();
		Config.setLevel(3);
		driver.tap(595, 250);
		driver.advance(0.1f);
		SelectLevelScene select = (SelectLevelScene) GameDriver.scene();
		ButtonSprite[] stages = GameDriver.get(select, "btnStage");
		for (int i = 0; i < 40; i++) {
			assertEquals("stage " + i, i <= 3 ? 0 : 2, stages[i].getCurrentTileIndex());
		}
		driver.tap(85, 190);
		driver.advance(0.1f);
		assertSame("locked stage 5", select, GameDriver.scene());
		assertEquals(2, stages[5].getCurrentTileIndex());

		Entity page = ((Entity[]) GameDriver.get(select, "mHolder"))[0];
		Sprite dot = GameDriver.get(select, "circleBig");
		driver.drag(130, 70, 70, 70);
		driver.advance(0.6f);
		assertSame("a drag ending on stage 0", select, GameDriver.scene());
		assertEquals(0, Global.LEVEL);
		// The second page shifts the first to -720 and moves the page dot from 334 to 349.
		assertEquals(-720, page.getX(), 0);
		assertEquals(349, dot.getX(), 0);
		driver.drag(200, 240, 600, 240);
		driver.advance(0.6f);
		assertEquals(0, page.getX(), 0);
		assertEquals(334, dot.getX(), 0);

		driver.tap(490, 70);
		driver.advance(0.1f);
		assertEquals(3, Global.LEVEL);
		assertTrue(GameDriver.scene() instanceof UiGamePlay);
	}
}
