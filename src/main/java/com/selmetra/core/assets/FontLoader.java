/*
 * Loads FreeType fonts, taking the pixel size from the parameter's fontSize field. This class's
 * FontParameters subclass is the parameter type that loads expect.
 */
package com.selmetra.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

public class FontLoader extends FreetypeFontLoader {

    public FontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public BitmapFont loadSync(AssetManager manager, String fileName, FileHandle file, FreeTypeFontLoaderParameter parameter) {
        // The cast requires the parameter to be a FontParameters; any other type throws, and so
        // does a null one. The size must be set before super generates the font.
        parameter.fontParameters.size = ((FontParameters) parameter).fontSize;
        return super.loadSync(manager, fileName, file, parameter);
    }

    public static class FontParameters extends FreeTypeFontLoaderParameter {
        public String fontName;
        public int fontSize;
    }
}
