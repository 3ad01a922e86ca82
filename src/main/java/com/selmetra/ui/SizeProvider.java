package com.selmetra.ui;

public interface SizeProvider
{
	float getWidth();
	float getHeight();
}
