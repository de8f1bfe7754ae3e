// Stand-in for AndEngine's Entity: a node of the scene graph with position, rotation and scale
// about their centres, children, update handlers and entity modifiers. Nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation = 0, mRotationCenterX = 0, mRotationCenterY = 0;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0, mScaleCenterY = 0;
	private boolean mVisible = true;
	private int mZIndex = 0;
	private Object mUserData;
	private Entity mParent;
	private List<Entity> mChildren;
	private List<IUpdateHandler> mUpdateHandlers;
	private List<IEntityModifier> mEntityModifiers;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() { return mX; }

	public float getY() { return mY; }

	public void setX(final float pX) { mX = pX; }

	public void setY(final float pY) { mY = pY; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setRotation(final float pRotation) { mRotation = pRotation; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() { return mScaleX; }

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public boolean isVisible() { return mVisible; }

	public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

	public Object getUserData() { return mUserData; }

	public void setUserData(final Object pUserData) { mUserData = pUserData; }

	public Entity getParent() { return mParent; }

	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		if (mChildren == null) {
			mChildren = new ArrayList<Entity>();
		}
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public boolean detachChild(final Entity pEntity) {
		if (mChildren == null || !mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	public void detachChildren() {
		if (mChildren != null) {
			for (Entity child : mChildren) {
				child.mParent = null;
			}
			mChildren.clear();
		}
	}

	/** Stable sort by z-index, so equal indexes keep their attach order. */
	public void sortChildren() {
		if (mChildren != null) {
			Collections.sort(mChildren, new Comparator<Entity>() {
				@Override
				public int compare(Entity pA, Entity pB) {
					return Integer.compare(pA.mZIndex, pB.mZIndex);
				}
			});
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (mUpdateHandlers == null) {
			mUpdateHandlers = new ArrayList<IUpdateHandler>();
		}
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers != null && mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		if (mUpdateHandlers != null) {
			mUpdateHandlers.clear();
		}
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (mEntityModifiers == null) {
			mEntityModifiers = new ArrayList<IEntityModifier>();
		}
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		if (mEntityModifiers != null) {
			mEntityModifiers.clear();
		}
	}

	public void dispose() {
		clearUpdateHandlers();
		clearEntityModifiers();
	}

	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Runs the modifiers, then the update handlers, then the children. Each list is walked as it was
	 * when the step began; what is removed meanwhile is skipped.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mEntityModifiers != null && !mEntityModifiers.isEmpty()) {
			for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (mUpdateHandlers != null && !mUpdateHandlers.isEmpty()) {
			for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (mChildren != null && !mChildren.isEmpty()) {
			for (Entity child : mChildren.toArray(new Entity[mChildren.size()])) {
				if (child.mParent == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/** Local to parent: scale about the scale centre, rotate about the rotation centre, translate. */
	private void localToParent(final float[] pPoint) {
		float x = (pPoint[0] - mScaleCenterX) * mScaleX + mScaleCenterX;
		float y = (pPoint[1] - mScaleCenterY) * mScaleY + mScaleCenterY;
		if (mRotation != 0) {
			final double rad = Math.toRadians(mRotation);
			final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			final float rx = x - mRotationCenterX, ry = y - mRotationCenterY;
			x = rx * cos - ry * sin + mRotationCenterX;
			y = rx * sin + ry * cos + mRotationCenterY;
		}
		pPoint[0] = x + mX;
		pPoint[1] = y + mY;
	}

	private void parentToLocal(final float[] pPoint) {
		float x = pPoint[0] - mX, y = pPoint[1] - mY;
		if (mRotation != 0) {
			final double rad = Math.toRadians(-mRotation);
			final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			final float rx = x - mRotationCenterX, ry = y - mRotationCenterY;
			x = rx * cos - ry * sin + mRotationCenterX;
			y = rx * sin + ry * cos + mRotationCenterY;
		}
		pPoint[0] = mScaleX == 0 ? Float.NaN : (x - mScaleCenterX) / mScaleX + mScaleCenterX;
		pPoint[1] = mScaleY == 0 ? Float.NaN : (y - mScaleCenterY) / mScaleY + mScaleCenterY;
	}

	/**
	 * Returns a new array on each call; AndEngine's Entity fills and returns one shared array,
	 * which the next conversion overwrites.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = { pX, pY };
		for (Entity entity = this; entity != null; entity = entity.mParent) {
			entity.localToParent(point);
		}
		return point;
	}

	/**
	 * As above, a fresh array here, where AndEngine reuses a shared one.
	 */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		if (mParent == null) {
			final float[] point = { pX, pY };
			parentToLocal(point);
			return point;
		}
		final float[] point = mParent.convertSceneToLocalCoordinates(pX, pY);
		parentToLocal(point);
		return point;
	}
}
