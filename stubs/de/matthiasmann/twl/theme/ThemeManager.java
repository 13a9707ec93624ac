// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.theme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;

import de.matthiasmann.twl.Border;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.AnimationState.StateKey;
import de.matthiasmann.twl.renderer.Font;
import de.matthiasmann.twl.renderer.FontParameter;
import de.matthiasmann.twl.renderer.Gradient;
import de.matthiasmann.twl.renderer.Image;
import de.matthiasmann.twl.renderer.Renderer;
import de.matthiasmann.twl.renderer.twl.FileHandleURL;
import de.matthiasmann.twl.utils.StateSelect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the plain theme file the widgets need and answers their theme lookups. The file holds
 * fonts and nested themes with parameters and solid-colour images:
 *
 * <pre>
 * &lt;themes&gt;
 *   &lt;font name="normal" file="fonts/font.ttf" size="16" color="#FFFFFFFF" default="true"/&gt;
 *   &lt;theme name="button"&gt;
 *     &lt;param name="minWidth" value="40"/&gt;           (int, true/false, #AARRGGBB colour, or text)
 *     &lt;param name="border" value="4,4,4,4"/&gt;        (top,left,bottom,right)
 *     &lt;param name="font" value="normal"/&gt;
 *     &lt;image name="background" color="#FF404060" hover="#FF5050A0" pressed="#FF202040"
 *            selected="#FF6060C0" disabled="#FF303030"/&gt;
 *     &lt;theme name="child"&gt;...&lt;/theme&gt;
 *   &lt;/theme&gt;
 * &lt;/themes&gt;
 * </pre>
 *
 * A widget's theme path is the dotted chain of theme names from the root; a path whose nested
 * theme is missing falls back to the top-level theme of its last name.
 */
public class ThemeManager {

    private static final String[] IMAGE_STATES = { "disabled", "pressed", "armed", "selected", "hover", "keyboardFocus" };

    private final Renderer renderer;
    private final URL baseUrl;
    private final HashMap<String, Font> fonts = new HashMap<String, Font>();
    private final HashMap<String, Element> themes = new HashMap<String, Element>();
    private final HashMap<String, ThemeInfo> infoCache = new HashMap<String, ThemeInfo>();
    private Font defaultFont;
    private PixmapPacker fontPacker;

    ThemeManager(Renderer renderer, URL baseUrl) {
        this.renderer = renderer;
        this.baseUrl = baseUrl;
    }

    /** Loads the theme file at url for the given renderer. */
    public static ThemeManager createThemeManager(URL url, Renderer renderer) throws IOException {
        if (url == null) {
            throw new NullPointerException("url");
        }
        ThemeManager tm = new ThemeManager(renderer, url);
        InputStream in = url.openStream();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            tm.load(root);
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException("Can't parse theme " + url, ex);
        } finally {
            in.close();
        }
        return tm;
    }

    private void load(Element root) throws IOException {
        for (Element e : children(root)) {
            if ("font".equals(e.getTagName())) {
                Font font = loadFont(e);
                if (font != null) {
                    fonts.put(e.getAttribute("name"), font);
                    if (defaultFont == null || "true".equals(e.getAttribute("default"))) {
                        defaultFont = font;
                    }
                }
            } else if ("theme".equals(e.getTagName())) {
                themes.put(e.getAttribute("name"), e);
            }
        }
    }

    private Font loadFont(Element e) throws IOException {
        FontParameter param = new FontParameter();
        if (e.hasAttribute("size")) {
            param.put(FontParameter.SIZE, Integer.parseInt(e.getAttribute("size")));
        }
        if (e.hasAttribute("color")) {
            param.put(FontParameter.COLOR, parseColor(e.getAttribute("color")));
        }
        Font font = renderer.loadFont(resolve(e.getAttribute("file")), this, e.getAttribute("name"), new StateSelect(), param);
        if (font != null) {
            font.init(this);
        }
        return font;
    }

    /**
     * A URL for a file next to the theme file. With a gdxfile base (FileHandleURL) its content is
     * the libGDX FileHandle, which is how the renderer reads fonts and textures; a file: base is
     * turned into one first.
     */
    URL resolve(String relative) throws IOException {
        URL base = baseUrl;
        if ("file".equals(base.getProtocol())) {
            String path = new File(base.getPath()).getPath();
            base = FileHandleURL.toURL(Gdx.files != null ? Gdx.files.absolute(path) : new FileHandle(new File(path)));
        }
        return new URL(base, relative);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /** The atlas that incremental fonts share, made on first use. */
    public PixmapPacker getFontPacker() {
        if (fontPacker == null) {
            fontPacker = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 1, false);
        }
        return fontPacker;
    }

    public void destroy() {
        for (Font f : fonts.values()) {
            f.destroy();
        }
        fonts.clear();
        if (fontPacker != null) {
            fontPacker.dispose();
            fontPacker = null;
        }
    }

    /** The theme entries for a dotted theme path; a missing theme gives only defaults. */
    public ThemeInfo findThemeInfo(String path) {
        ThemeInfo info = infoCache.get(path);
        if (info == null) {
            info = new Info(path, findTheme(path));
            infoCache.put(path, info);
        }
        return info;
    }

    private Element findTheme(String path) {
        if (path.isEmpty()) {
            return null;
        }
        String[] names = path.split("\\.");
        Element cur = themes.get(names[0]);
        for (int i = 1; i < names.length && cur != null; i++) {
            cur = childTheme(cur, names[i]);
        }
        return cur != null ? cur : themes.get(names[names.length - 1]);
    }

    private static Element childTheme(Element parent, String name) {
        for (Element e : children(parent)) {
            if ("theme".equals(e.getTagName()) && name.equals(e.getAttribute("name"))) {
                return e;
            }
        }
        return null;
    }

    private static java.util.List<Element> children(Element parent) {
        java.util.ArrayList<Element> list = new java.util.ArrayList<Element>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static Color parseColor(String s) {
        s = s.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        long v = Long.parseLong(s, 16);
        return new Color(s.length() <= 6 ? (int) (v | 0xFF000000L) : (int) v);
    }

    private Image solidImage(Color color) {
        Gradient g = new Gradient(Gradient.Type.VERTICAL);
        g.addStop(0, color);
        g.addStop(1, color);
        return renderer.createGradient(g);
    }

    /** Chooses the image of the first state of IMAGE_STATES that is set. */
    static final class StateImage implements Image {
        final StateKey[] keys;
        final Image[] images;
        final Image base;

        StateImage(StateKey[] keys, Image[] images, Image base) {
            this.keys = keys;
            this.images = images;
            this.base = base;
        }

        Image pick(AnimationState as) {
            if (as != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (as.getAnimationState(keys[i])) {
                        return images[i];
                    }
                }
            }
            return base;
        }

        public int getWidth() { return base.getWidth(); }
        public int getHeight() { return base.getHeight(); }
        public void draw(AnimationState as, int x, int y) { pick(as).draw(as, x, y); }
        public void draw(AnimationState as, int x, int y, int w, int h) { pick(as).draw(as, x, y, w, h); }
        public void draw(AnimationState as, int x, int y, float sx, float sy) { pick(as).draw(as, x, y, sx, sy); }
        public void draw(AnimationState as, int x, int y, int w, int h, float sx, float sy) { pick(as).draw(as, x, y, w, h, sx, sy); }

        public com.badlogic.gdx.graphics.g2d.TextureRegion getTextureRegion() {
            return base.getTextureRegion();
        }

        public Image createTintedVersion(Color color) {
            Image[] tinted = new Image[images.length];
            for (int i = 0; i < images.length; i++) {
                tinted[i] = images[i].createTintedVersion(color);
            }
            return new StateImage(keys, tinted, base.createTintedVersion(color));
        }
    }

    private final class Info implements ThemeInfo {
        private final String path;
        private final HashMap<String, String> params = new HashMap<String, String>();
        private final HashMap<String, Element> images = new HashMap<String, Element>();
        private final HashMap<String, Image> imageCache = new HashMap<String, Image>();

        Info(String path, Element theme) {
            this.path = path;
            if (theme != null) {
                for (Element e : children(theme)) {
                    if ("param".equals(e.getTagName())) {
                        params.put(e.getAttribute("name"), e.getAttribute("value"));
                    } else if ("image".equals(e.getTagName())) {
                        images.put(e.getAttribute("name"), e);
                    }
                }
            }
        }

        public String getThemePath() {
            return path;
        }

        public ThemeInfo getChildTheme(String theme) {
            return findThemeInfo(path.isEmpty() ? theme : path + "." + theme);
        }

        public Image getImage(String name) {
            if (imageCache.containsKey(name)) {
                return imageCache.get(name);
            }
            Element e = images.get(name);
            Image img = null;
            if (e != null && e.hasAttribute("color")) {
                Image base = solidImage(parseColor(e.getAttribute("color")));
                java.util.ArrayList<StateKey> keys = new java.util.ArrayList<StateKey>();
                java.util.ArrayList<Image> imgs = new java.util.ArrayList<Image>();
                for (String state : IMAGE_STATES) {
                    if (e.hasAttribute(state)) {
                        keys.add(StateKey.get(state));
                        imgs.add(solidImage(parseColor(e.getAttribute(state))));
                    }
                }
                img = keys.isEmpty() ? base
                        : new StateImage(keys.toArray(new StateKey[0]), imgs.toArray(new Image[0]), base);
            }
            imageCache.put(name, img);
            return img;
        }

        public Font getFont(String name) {
            String fontName = params.get(name);
            Font f = fontName != null ? fonts.get(fontName) : null;
            return f != null ? f : defaultFont;
        }

        public int getParameter(String name, int defaultValue) {
            String v = params.get(name);
            try {
                return v != null ? Integer.parseInt(v.trim()) : defaultValue;
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        }

        public boolean getParameter(String name, boolean defaultValue) {
            String v = params.get(name);
            return v != null ? Boolean.parseBoolean(v.trim()) : defaultValue;
        }

        public float getParameter(String name, float defaultValue) {
            String v = params.get(name);
            try {
                return v != null ? Float.parseFloat(v.trim()) : defaultValue;
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        }

        public String getParameter(String name, String defaultValue) {
            String v = params.get(name);
            return v != null ? v : defaultValue;
        }

        public Color getParameter(String name, Color defaultValue) {
            String v = params.get(name);
            try {
                return v != null ? parseColor(v) : defaultValue;
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        }

        public <E extends Enum<E>> E getParameter(String name, E defaultValue) {
            String v = params.get(name);
            if (v != null) {
                for (E e : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (e.name().equalsIgnoreCase(v.trim())) {
                        return e;
                    }
                }
            }
            return defaultValue;
        }

        /**
         * warnIfNotPresent is ignored, and a missing name just gives null; TWL reports a missing
         * parameter when it is true.
         */
        public <T> T getParameterValue(String name, boolean warnIfNotPresent, Class<T> clazz) {
            String v = params.get(name);
            if (v == null) {
                return null;
            }
            if (clazz == Border.class) {
                String[] p = v.split(",");
                int[] n = new int[p.length];
                for (int i = 0; i < p.length; i++) {
                    n[i] = Integer.parseInt(p[i].trim());
                }
                Border b = n.length == 1 ? new Border(n[0]) : n.length == 2 ? new Border(n[0], n[1]) : new Border(n[0], n[1], n[2], n[3]);
                return clazz.cast(b);
            }
            if (clazz == String.class) {
                return clazz.cast(v);
            }
            if (clazz == Integer.class) {
                return clazz.cast(Integer.valueOf(v.trim()));
            }
            if (clazz == Boolean.class) {
                return clazz.cast(Boolean.valueOf(v.trim()));
            }
            if (clazz == Color.class) {
                return clazz.cast(parseColor(v));
            }
            // Types other than Border, String, Integer, Boolean and Color give null here, while
            // TWL returns a stored value of any class that matches.
            return null;
        }
    }
}
