package com.selmetra.bstash.hud;

import com.badlogic.gdx.Gdx;

public enum FontSize {
    SMALL("BradBunR.ttf", 0.05f),
    MEDIUM("BradBunR.ttf", 0.1f),
    LARGE("BradBunR.ttf", 0.15f);

    private String fontFile;
    private float scale;

    FontSize(String fontFile, float scale) {
        this.fontFile = fontFile;
        this.scale = scale;
    }

    public String getFontFile() {
        return fontFile;
    }

    public int getFontSize() {
        // scale times Gdx.graphics.getWidth(), truncated by the int cast, so 0.05 × 1000 gives 50. All three
        // sizes share one font file.
        return (int) (scale*Gdx.graphics.getWidth());
    }
}
