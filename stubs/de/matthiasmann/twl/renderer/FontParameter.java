// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import de.matthiasmann.twl.Color;
import java.util.HashMap;

/**
 * Typed settings for one font state. The defaults of the FreeType keys are libGDX's
 * FreeTypeFontParameter defaults, so an empty parameter set generates the library's default font.
 */
public final class FontParameter {

    private static final FreeTypeFontGenerator.FreeTypeFontParameter FT = new FreeTypeFontGenerator.FreeTypeFontParameter();

    public static final Parameter<Color> COLOR = newParameter("color", Color.WHITE);
    public static final Parameter<Boolean> UNDERLINE = newParameter("underline", false);
    public static final Parameter<Boolean> LINETHROUGH = newParameter("linethrough", false);

    public static final Parameter<Boolean> INCREMENTAL = newParameter("incremental", FT.incremental);
    public static final Parameter<Integer> SIZE = newParameter("size", FT.size);
    public static final Parameter<Integer> SIZE_CJK = newParameter("sizeCJK", 0);
    public static final Parameter<Boolean> MONO = newParameter("mono", FT.mono);
    public static final Parameter<FreeTypeFontGenerator.Hinting> HINTING = newParameter("hinting", FT.hinting);
    public static final Parameter<FreeTypeFontGenerator.Hinting> HINTING_CJK = newParameter("hintingCJK", FreeTypeFontGenerator.Hinting.None);
    public static final Parameter<Float> GAMMA = newParameter("gamma", FT.gamma);
    public static final Parameter<Integer> RENDER_COUNT = newParameter("renderCount", FT.renderCount);
    public static final Parameter<Float> BORDER_WIDTH = newParameter("borderWidth", FT.borderWidth);
    public static final Parameter<Color> BORDER_COLOR = newParameter("borderColor", Color.BLACK);
    public static final Parameter<Boolean> BORDER_STRAIGHT = newParameter("borderStraight", FT.borderStraight);
    public static final Parameter<Float> BORDER_GAMMA = newParameter("borderGamma", FT.borderGamma);
    public static final Parameter<Integer> SHADOW_OFFSET_X = newParameter("shadowOffsetX", FT.shadowOffsetX);
    public static final Parameter<Integer> SHADOW_OFFSET_Y = newParameter("shadowOffsetY", FT.shadowOffsetY);
    public static final Parameter<Color> SHADOW_COLOR = newParameter("shadowColor", new Color(0xC0000000));
    public static final Parameter<Integer> SPACE_X = newParameter("spaceX", FT.spaceX);
    public static final Parameter<Integer> SPACE_Y = newParameter("spaceY", FT.spaceY);
    public static final Parameter<Boolean> KERNING = newParameter("kerning", FT.kerning);
    public static final Parameter<TextureFilter> MIN_FILTER = newParameter("minFilter", FT.minFilter);
    public static final Parameter<TextureFilter> MAG_FILTER = newParameter("magFilter", FT.magFilter);
    public static final Parameter<Color> FONT_COLOR = newParameter("fontColor", Color.WHITE);
    public static final Parameter<String> CHARACTERS = newParameter("characters", FT.characters);
    public static final Parameter<String> FACES = newParameter("faces", "");
    public static final Parameter<Boolean> UNIQUE_ATLAS = newParameter("uniqueAtlas", false);

    private final HashMap<Parameter<?>, Object> values = new HashMap<Parameter<?>, Object>();

    public FontParameter() {
    }

    public FontParameter(FontParameter base) {
        values.putAll(base.values);
    }

    public <T> void put(Parameter<T> param, T value) {
        values.put(param, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Parameter<T> param) {
        return values.containsKey(param) ? (T) values.get(param) : param.defaultValue;
    }

    /**
     * Each call makes a new key and records it nowhere, so a name used twice gives two distinct
     * keys and no key can be found by its name; TWL's FontParameter registers its keys by name so
     * they can be looked up.
     */
    public static <T> Parameter<T> newParameter(String name, T defaultValue) {
        return new Parameter<T>(name, defaultValue);
    }

    public static final class Parameter<T> {
        final String name;
        final T defaultValue;

        Parameter(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String getName() {
            return name;
        }
    }
}
