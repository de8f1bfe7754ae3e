/*
 * Handles an item mark: a mark of 3 puts the player in the SUCMANH pose, and any other value ends
 * the heavy pull, shows the normal pose at frame 0 and flies a bomb sprite across the scene for
 * 1.5 seconds.
 */
package com.misaza.ui;

import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.common.Util;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class TuiMayMan {
	public static boolean isNemBoom = false;
	public Sprite boom;
	
	public TuiMayMan(int pMarkItem, Player pPlayer, final ExtendScene scene) {
		if (pMarkItem == 3) {
			pPlayer.ChangeState(100, Player.StatePlayer.SUCMANH);
			
		} else {
			pPlayer.StopAnimation(Player.StatePlayer.KEO_NANG);
			pPlayer.ChangeCurrentTileIndex(0, Player.StatePlayer.KEO_BINHTHUONG);
			
			boom = new Sprite(0, 0, ResourcesManager.boom, Share.buffer);
			
			boom.registerEntityModifier(new MoveModifier(1.5f, 350, 450, 110, 65, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// When the flight ends the bomb count goes up, the sprite is detached and
					// UiGamePlay is flagged to create a bomb; boom stays null on the SUCMANH path.
					Global.boom++;
					Util.SafeDetach(boom);
					UiGamePlay.isCreateBoom = true;
				}
			}));
			scene.attachChild(boom);
		}
	}
}
