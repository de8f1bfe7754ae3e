/*
 * Static holders for the engine, context, main-thread handler, activity, vertex buffer manager and
 * back-key action. The activity and the scene director assign them at startup and on scene
 * changes.
 */
package com.misaza.common;

import android.content.Context;
import android.os.Handler;

import com.misaza.goldfever.DigGoldActivity;

import org.andengine.engine.Engine;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Share {
	public static Engine engine;
	public static Context context;
	public static Handler handler;
	public static Runnable onBackKeyPress;
	public static DigGoldActivity activity;
	public static VertexBufferObjectManager buffer;
}
