/*
 * Hosts the game in a layout that also holds an ad banner. onCreate publishes the activity, a
 * main-thread handler and the config, and starts ads. The engine then gets a 720x480
 * fixed-landscape camera and shows a logo scene. After two seconds it loads sound, music and
 * graphics, fills the level marks and hands control to the menu through the director. Back key,
 * pause and resume go through shared state.
 */
package com.misaza.goldfever;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.goldfeverenglish.R;
import com.misaza.resource.Config;
import com.misaza.resource.MediaManager;
import com.misaza.resource.ResourcesManager;
import com.misaza.ui.UiMenu;
import com.chartboost.sdk.Chartboost;
import com.dalbetec.revmodule.AdView;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class DigGoldActivity extends LayoutGameActivity {

	private boolean home = false;
	private Button m_divmobbutton = null;
	
	Service ser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first because the director and the detach helpers post their work through this
		// activity.
		Share.activity = this;
		// Created on the main thread, so runnables posted to it by back-key handling run there.
		Share.handler = new Handler();
		Config.initConfig(this);
		
		 LinearLayout adLayout = this.findViewById(R.id.adLayout);
		 _adView = genAdView(adLayout);
		 adLayout.addView(_adView);
		
		_cb = Chartboost.sharedChartboost();
		String appId = "68747470733A2F2F632E";
		String appSignature = "346C6F6769636C6162732E636F6D";
		_cb.onCreate(this, appId, appSignature, null);
		
		showAds();
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		_cb.onStop(this);
	}

	

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, Global.CAMERA_WIDTH,
				Global.CAMERA_HEIGHT);
		// The true flag requests fullscreen, and the fill policy stretches the 720x480 camera over
		// the whole surface view.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getRenderOptions().setMultiSampling(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(
			OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		Scene scene = new Scene();
		
		ITextureRegion logo;
		Share.buffer=getVertexBufferObjectManager();
		BitmapTexture bitmap =new BitmapTexture(mEngine.getTextureManager(), new IInputStreamOpener() {
			@Override
			public InputStream open() throws IOException {		
				return getApplication().getAssets().open("gfx/background/logo.png");
			}
		},TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bitmap.load();
		logo=TextureRegionFactory.extractFromTexture(bitmap);
		Sprite spriteLogo=new Sprite(0,0,logo,Share.buffer);
		
		scene.attachChild(spriteLogo);
		pOnCreateSceneCallback.onCreateSceneFinished(scene);	
	}

	@Override
	public void onPopulateScene(	Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Shared before the timer runs because the director needs the engine to register its own
		// timer.
		Share.engine = getEngine();
		
		Share.engine.registerUpdateHandler(new TimerHandler(2f,new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
				Share.context=getApplicationContext();
			
				MediaManager.loadSound(getSoundManager(),getApplicationContext());
				MediaManager.loadMusic(getMusicManager(),getApplicationContext());
				// The menu scene is constructed only after all resources and marks are ready.
				ResourcesManager.LoadAll();
				CalculationMark();
				// On this first change no scene is current, so the director leaves the back-key
				// action at its initial null.
				Director.ChangeUi(new UiMenu(), null);
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.AndEngineGameScreen;
	}
	
	int backpress=0;
	public void ProceedBackKey() {
		// With no action registered, an interstitial is requested and the process ends outright.
		// Otherwise the scene's action is posted to the main-thread handler rather than run inside
		// the key event.
		if (Share.onBackKeyPress == null) {
			showAds();
			System.exit(1);
		} else {
			showAds();
			Share.handler.post(Share.onBackKeyPress);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProceedBackKey();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Fills all 40 marks with x starting at 650 and a step m that itself grows by 270 for levels
	 * 0-9, by 170 for 10-19, not at all for 20-29 and by 50 for 30-39. For example, MARK[0]=650,
	 * MARK[1]=650+540=1190, MARK[2]=1190+810=2000 and MARK[10]=18200.
	 */
	public void CalculationMark(){
		int x=650;
		int m=270;
		for(int i=0;i<10;i++){
			Global.MARK[i]=x;
			m+=270;
			x=x+m;		
		}
		for(int i=10;i<20;i++){
			Global.MARK[i]=x;
			m+=170;
			x=x+m;		
		}
		
		for(int i=20;i<30;i++){
			Global.MARK[i]=x;
			m+=0;
			x=x+m;		
		}
		
		for(int i=30;i<40;i++){
			Global.MARK[i]=x;
			m+=50;
			x=x+m;		
		}
	}
	
	@Override
	protected synchronized void onResume() {
		
		// Music is resumed only when the last pause stopped it, as recorded by both the config
		// flag and the home field.
		if(Config.isHome() && home){
			Config.setMusicOn(true);
			MediaManager.resumemusic(MediaManager.bgMusic);
			MediaManager.resumemusic(MediaManager.playMusic);
			MediaManager.resumemusic(MediaManager.dragMusic);
		}
		super.onResume();
	}

	@Override
	protected void onPause() 
	{		
		// Only music that is playing gets paused and flagged, so resume does not start music the
		// player had turned off.
		if(Config.isMusicOn()){	
			Config.setHomeOn(true);
			MediaManager.PauseMusic(MediaManager.bgMusic);
			MediaManager.PauseMusic(MediaManager.playMusic);
			MediaManager.pauseDragMusic(MediaManager.dragMusic);
			home = true;
		}else		{
			Config.setHomeOn(false);
		}
		
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		_cb.onDestroy(this);
		_adView.destroy();
		super.onDestroy();
	}
	
	private AdView _adView;
	
	private AdView genAdView(View view)
	{
		return new AdView(view,"goldfever","00000000","000000");
	}
	
	public void showAds(){
		_cb.showInterstitial();
	}
	
	// Chartboost Ads
	private Chartboost _cb;
	
	/**
	 * The first call only shows the press-back toast and counts it. From the second call on, a
	 * new-task home intent brings the home screen forward instead of finishing this activity.
	 */
	public void onPressBack(){
	    if(backpress>=1)
	    {
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
	    }
	    else
	    {
	        Toast.makeText(this,getString(R.string.press_back),Toast.LENGTH_SHORT).show();
	        backpress++;
	    }
	}
}
