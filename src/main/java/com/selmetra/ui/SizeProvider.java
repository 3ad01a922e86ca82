/*
 * Supplies the coordinates that ResponsiveLabel.applyPosition moves its container to.
 */
package com.selmetra.ui;

public interface SizeProvider
{
	float getX();
	float getY();
}
