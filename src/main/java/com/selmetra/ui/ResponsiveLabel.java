/*
 * Wraps a single scene2d Label in a Container so it can be placed by an external SizeProvider and
 * resized when its text changes. Getting and setting the colour goes to the inner label, so
 * tinting changes the text rather than the container.
 */
package com.selmetra.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ResponsiveLabel extends Container<Label>
{
	private SizeProvider sizeProvider;

	public ResponsiveLabel(CharSequence text, Skin skin, String styleName)
	{
		super(new Label(text, skin, styleName));
	}

	public void setSizeProvider(SizeProvider sizeProvider)
	{
		this.sizeProvider = sizeProvider;
	}

	public ResponsiveLabel setLabelText(CharSequence text)
	{
		getActor().setText(text);
		// pack resizes the label to its new text, so getLabelWidth and getLabelHeight reflect it
		// right away.
		getActor().pack();
		return this;
	}

	public void applyPosition()
	{
		// setSizeProvider has to be called first, since the provider field starts out null.
		setPosition(sizeProvider.getX(), sizeProvider.getY());
	}

	public float getLabelWidth()
	{
		return getActor().getWidth();
	}

	public float getLabelHeight()
	{
		return getActor().getHeight();
	}

	public Label.LabelStyle getLabelStyle()
	{
		return getActor().getStyle();
	}

	@Override
	public Color getColor()
	{
		return getActor().getColor();
	}

	@Override
	public void setColor(Color color)
	{
		getActor().setColor(color);
	}
}
