// Stand-in for AndEngine's IEntity: the members that the game and the modifiers of this stand-in use.
package org.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	void setRotation(float pRotation);

	void setScale(float pScale);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);
}
