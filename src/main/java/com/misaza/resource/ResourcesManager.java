/*
 * Loads every texture, tiled texture and bitmap font the game uses into public static fields
 * through one call to LoadAll, which needs Share.engine, Share.context and Share.activity set
 * beforehand. Each image becomes its own BitmapTexture, read from assets by path and loaded into
 * the engine's texture manager at once. Tiled images are cut into an even grid. Numbered series
 * come from a base path plus an index. Asset failures in the texture helpers become
 * RuntimeExceptions, so LoadAll stops at the first missing image.
 */
package com.misaza.resource;

import android.graphics.Color;

import com.misaza.common.Share;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class ResourcesManager {


	// Button
	public static ITiledTextureRegion btnQuaCua,btnPlay, btnPauseGame, btnResumeGame, btnHelp, btnStage,
			btnBack, btnBuy, btnSkipLevel, btnAbout, btnVoteGame,
			btnMoreGames, btnBackToMenu, btnPlayAgain, btnBackToMenuFinish, BtnSound,
			BtnMusic;
	/**
	 * The three-element cheers array created here is replaced in LoadAll by the array returned
	 * from createTextureRegions, so its final size comes from the count passed there.
	 */
	public static ITextureRegion cheers[] = new ITextureRegion[3],bgPauseScene, tablePrice, bgShop, dialogFinish, helpDialog,
			aboutDialog, dialogWin,dialogLose, bgMenu, bgLevel, bgGamePlay;
	public static ITiledTextureRegion seller;
	/**
	 * LoadAll fills items in place at indexes 0 to 5, while texts is replaced by a new six-element
	 * array.
	 */
	public static ITextureRegion items[] = new ITextureRegion[6], texts[] = new ITextureRegion[6];
	// Animal
	public static ITextureRegion watch,hokimcuong1,hokimcuong2,hokimcuong3,hovangsieulon,hovangnho,hovangvua,hovanglon,hoxuonglon,hoxuongnho,hodalon,hodanho,circleSmall, circleBig, money, finish,
			grass, boom, tuiMayMan, daNho, daLon, xuongLon, xuongNho, tnt,hotuimayman,hotnt;
	public static ITiledTextureRegion dongHo;
	public static ITiledTextureRegion mouse, mouse1, mouse2, light, vangNho, vangVua, vangLon, vangSieuLon,
			kimCuong1, kimCuong2, kimCuong3, nhanvat_keoBinhThuong,nhanvat_nemboom, singleHook,
			nhanvat_keoNang, nhanvat_sucManh, no, nemboom_no;
	public static ITextureRegion effectSucManh;

	public static BitmapFont bitmapFontGame,bitmapFontGame1;

	/**
	 * Replaced in LoadAll, where number[i] is loaded from gfx/number/number<i>.png for i from 0 to
	 * 9.
	 */
	public static ITextureRegion[] number = new ITextureRegion[10];

	public static void LoadAll() {
		bgMenu = createTextureRegion("gfx/background/bg_menu.png");
		// Tiled sizes are given as columns then rows, so 1, 2 makes one column of two tiles
		// stacked vertically.
		btnPlay = createTiledTextureRegion("gfx/button/btn_play.png", 1, 2);
		// mouse.png is cut into 2 columns by 7 rows, giving 14 tiles, each half the image width
		// and one seventh of its height.
		mouse = createTiledTextureRegion("gfx/animal/mouse.png", 2, 7);
		light = createTiledTextureRegion("gfx/effect/light.png", 4, 2);
		btnMoreGames = createTiledTextureRegion(
				"gfx/button/btn_moregames.png", 1, 2);
		btnVoteGame = createTiledTextureRegion("gfx/button/btn_votegame.png",
				1, 2);
		btnAbout = createTiledTextureRegion("gfx/button/btn_about.png", 1, 2);
		btnHelp = createTiledTextureRegion("gfx/button/btn_help.png", 1, 2);
		BtnSound = createTiledTextureRegion("gfx/button/btn_sound.png", 1, 2);
		BtnMusic = createTiledTextureRegion("gfx/button/btn_music.png", 1, 2);
		aboutDialog = createTextureRegion("gfx/background/about_dialog.png");
		helpDialog = createTextureRegion("gfx/background/help_dialog.png");
		btnBack = createTiledTextureRegion("gfx/button/btn_back.png", 1, 2);
		bgLevel = createTextureRegion("gfx/background/bg_level.png");
		// btnStage is split into three side-by-side tiles instead of the two stacked tiles most
		// buttons use.
		btnStage = createTiledTextureRegion("gfx/button/btn_stage.png", 3, 1);
		circleSmall = createTextureRegion("gfx/animal/circle_small.png");
		circleBig = createTextureRegion("gfx/animal/circle_big.png");
		dialogWin = createTextureRegion("gfx/background/dialog_win.png");
		dialogLose = createTextureRegion("gfx/background/dialog_lose.png");
		bgGamePlay = createTextureRegion("gfx/background/bg_gameplay.png");
		singleHook = createTiledTextureRegion(
				"gfx/background/singlehook.png", 2, 1);
		vangNho = createTiledTextureRegion("gfx/animal/vangnho.png", 5, 1);
		vangVua = createTiledTextureRegion("gfx/animal/vangvua.png", 5, 1);
		vangLon = createTiledTextureRegion("gfx/animal/vanglon.png", 5, 1);
		vangSieuLon = createTiledTextureRegion("gfx/animal/vangsieulon.png",
				5, 1);
		kimCuong1 = createTiledTextureRegion("gfx/animal/kimcuong1.png", 4, 2);
		kimCuong2 = createTiledTextureRegion("gfx/animal/kimcuong2.png", 4, 2);
		kimCuong3 = createTiledTextureRegion("gfx/animal/kimcuong3.png", 4, 2);
		xuongNho = createTextureRegion("gfx/animal/xuongnho.png");
		xuongLon = createTextureRegion("gfx/animal/xuonglon.png");
		tuiMayMan = createTextureRegion("gfx/animal/tuimayman.png");
		tnt = createTextureRegion("gfx/animal/tnt.png");
		daNho = createTextureRegion("gfx/animal/danho.png");
		daLon = createTextureRegion("gfx/animal/dalon.png");
		nhanvat_keoBinhThuong = createTiledTextureRegion(
				"gfx/animal/nhanvat_keo.png", 7, 1);
		nhanvat_keoNang = createTiledTextureRegion(
				"gfx/animal/nhanvat_nang.png", 4, 3);
		nhanvat_sucManh = createTiledTextureRegion(
				"gfx/animal/nhanvat_sucmanh.png", 1, 7);
		nhanvat_nemboom = createTiledTextureRegion("gfx/animal/nhanvat_nemboom.png", 3, 1);
		grass = createTextureRegion("gfx/background/grass.png");
		money = createTextureRegion("gfx/animal/money.png");
		finish = createTextureRegion("gfx/animal/finish.png");
		watch = createTextureRegion("gfx/animal/watch.png");
		btnBuy = createTiledTextureRegion("gfx/button/btn_buy.png", 1, 2);
		no = createTiledTextureRegion("gfx/effect/no.png", 2, 2);
		boom = createTextureRegion("gfx/animal/boom.png");
		nemboom_no = createTiledTextureRegion("gfx/animal/nemboom_no.png", 2, 2);
		hotuimayman = createTextureRegion("gfx/animal/hotuimayman.png");
		hotnt = createTextureRegion("gfx/animal/hotnt.png");
		hoxuonglon = createTextureRegion("gfx/animal/hoxuonglon.png");
		hoxuongnho = createTextureRegion("gfx/animal/hoxuongnho.png");
		hodalon = createTextureRegion("gfx/animal/hodalon.png");
		hodanho = createTextureRegion("gfx/animal/hodanho.png");
		hokimcuong1 = createTextureRegion("gfx/animal/hokimcuong1.png");
		hokimcuong2 = createTextureRegion("gfx/animal/hokimcuong2.png");
		hokimcuong3 = createTextureRegion("gfx/animal/hokimcuong3.png");
		hovangnho = createTextureRegion("gfx/animal/hovangnho.png");
		hovangvua = createTextureRegion("gfx/animal/hovangvua.png");
		hovanglon = createTextureRegion("gfx/animal/hovanglon.png");
		hovangsieulon = createTextureRegion("gfx/animal/hovangsieulon.png");
		effectSucManh = createTextureRegion("gfx/effect/effectSucManh.png");
		btnPauseGame = createTiledTextureRegion(
				"gfx/button/btn_pausegame.png", 1, 2);
		dongHo = createTiledTextureRegion("gfx/animal/clock.png", 4, 3);
		number = createTextureRegions("gfx/number/number", 10);
		mouse1 = createTiledTextureRegion("gfx/animal/mouse1.png", 4, 1);
		mouse2 = createTiledTextureRegion("gfx/animal/mouse2.png", 4, 1);
		btnPlayAgain = createTiledTextureRegion(
				"gfx/button/btn_playagain.png", 1, 2);
		btnBackToMenuFinish = createTiledTextureRegion(
				"gfx/button/btn_backtomenufinish.png", 1, 2);
		dialogFinish = createTextureRegion("gfx/background/dialog_finish.png");
		bgShop = createTextureRegion("gfx/background/bg_shop.png");
		// Shop images take slots 0 to 5 in this fixed order, so any code that indexes items relies
		// on it.
		items[0] = createTextureRegion("gfx/animal/shop_boom.png");
		items[1] = createTextureRegion("gfx/animal/giatrida.png");
		items[2] = createTextureRegion("gfx/animal/sucmanh.png");
		items[3] = createTextureRegion("gfx/animal/dongho.png");
		items[4] = createTextureRegion("gfx/animal/giatrikimcuong.png");
		items[5] = createTextureRegion("gfx/animal/mayman.png");
		seller = createTiledTextureRegion("gfx/animal/seller.png", 1, 3);
		texts = createTextureRegions("gfx/background/text", 6);
		btnQuaCua = createTiledTextureRegion("gfx/button/btn_quacua.png", 1, 2);
		tablePrice = createTextureRegion("gfx/background/table_price.png");
		cheers = createTextureRegions("gfx/background/cheer", 3);
		bgPauseScene = createTextureRegion("gfx/background/pause_scene.png");
		btnResumeGame = createTiledTextureRegion("gfx/button/btn_resumegame.png", 1, 2);
		btnSkipLevel = createTiledTextureRegion("gfx/button/btn_skiplevel.png", 1, 3);
		btnBackToMenu = createTiledTextureRegion("gfx/button/btn_backtomenu.png", 1, 2);
		
		bitmapFontGame = createBitmapFont("font/bitmapFontGame.fnt");
		bitmapFontGame1 = createBitmapFont("font/bitmapFontGame1.fnt");
	}

	/**
	 * Each call makes a separate texture whose region covers the whole image, so images are not
	 * packed together.
	 */
	public static ITextureRegion createTextureRegion(final String pPath) {
		ITextureRegion textureRegion = null;
		try {
			BitmapTexture texture = new BitmapTexture(
					Share.engine.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return Share.context.getAssets().open(pPath);
						}
					}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			texture.load();
			textureRegion = TextureRegionFactory
					.extractFromTexture(texture);
		} catch (IOException e) {
			// Only the message text of the IOException is kept, so callers need no try block but
			// lose the original exception as the cause.
			throw new RuntimeException(e.toString());
		}
		return textureRegion;
	}

	public static ITextureRegion[] createTextureRegions(String pPath,
			int pCount) {
		// Names are pPath, then the index, then .png, so gfx/background/cheer with a count of 3
		// loads cheer0.png, cheer1.png and cheer2.png. A count of 0 returns an empty array.
		ITextureRegion[] textureRegions = new ITextureRegion[pCount];
		for (int i = 0; i < pCount; i++) {
			textureRegions[i] = createTextureRegion(pPath + i + ".png");
		}
		return textureRegions;
	}

	public static ITiledTextureRegion createTiledTextureRegion(
			final String pPath, int pColumn, int pRow) {
		ITiledTextureRegion textureRegion = null;
		try {
			BitmapTexture texture = new BitmapTexture(
					Share.engine.getTextureManager(), new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return Share.context.getAssets().open(pPath);
						}
					}, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			texture.load();
			// The grid spans the whole texture from its origin, so a 400×100 image with 5 columns
			// and 1 row gives five tiles of 80×100.
			textureRegion = TiledTextureRegion.create(
					texture, 0, 0, texture.getWidth(), texture.getHeight(),
					pColumn, pRow);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		return textureRegion;
	}

	public static ITiledTextureRegion[] createTiledTextureRegions(
			final String pPath, int pColumn, int pRow, int pCount) {
		ITiledTextureRegion[] textureRegions = new TiledTextureRegion[pCount];
		for (int i = 0; i < pCount; i++) {
			// Uses the same index naming as createTextureRegions, and every file is cut into the
			// same grid.
			textureRegions[i] = createTiledTextureRegion(pPath + i + ".png",
					pColumn, pRow);
		}
		return textureRegions;
	}

	/**
	 * The atlas is a fixed 256×256 whatever pFontSize is. The true flag turns on antialiasing, and
	 * the text is opaque white.
	 */
	public static Font createFont(String pPath, float pFontSize) {
		// Unlike the texture helpers, fonts read their assets through Share.activity rather than
		// Share.context.
		ITexture fontTexture = new BitmapTextureAtlas(
				Share.engine.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font font = FontFactory.createFromAsset(Share.engine.getFontManager(),
				fontTexture, Share.activity.getAssets(), pPath, pFontSize,
				true, Color.WHITE);
		font.load();
		return font;
	}
	public static BitmapFont createBitmapFont(
			String pPath) {
		// The .fnt file is read from assets by the BitmapFont constructor. No exception is caught
		// here, unlike in the texture helpers, so a failure propagates to the caller as thrown.
		BitmapFont font = new BitmapFont(Share.engine.getTextureManager(), Share.activity.getAssets(), pPath,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font.load();
		return font;
	}

	/**
	 * Reads an image from a filesystem path rather than from assets and places it at the top-left
	 * of a new atlas of pWidth by pHeight, so the atlas must be at least as large as the image.
	 * The atlas is loaded through the texture manager instead of by a load call on the texture.
	 */
	public static ITextureRegion createTextureRegionFromPath(int pWidth,
			int pHeight, String pPath) {
		BitmapTextureAtlas bitmap = new BitmapTextureAtlas(
				Share.engine.getTextureManager(), pWidth, pHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FileBitmapTextureAtlasSource source = FileBitmapTextureAtlasSource
				.create(new File(pPath));
		ITextureRegion texture = BitmapTextureAtlasTextureRegionFactory
				.createFromSource(bitmap, source, 0, 0);
		Share.engine.getTextureManager().loadTexture(bitmap);
		return texture;
	}

	/**
	 * Works like createTextureRegionFromPath, but places a caller-supplied bitmap source at (0, 0)
	 * in a new atlas of the given size.
	 */
	public static ITextureRegion createTextureRegionFromGallery(int pWidth,
			int pHeight, IBitmapTextureAtlasSource pSource) {
		BitmapTextureAtlas bitmap = new BitmapTextureAtlas(
				Share.engine.getTextureManager(), pWidth, pHeight,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion texture = BitmapTextureAtlasTextureRegionFactory
				.createFromSource(bitmap, pSource, 0, 0);
		Share.engine.getTextureManager().loadTexture(bitmap);
		return texture;
	}
}
