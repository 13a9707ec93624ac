/*
 * Draws TWL widgets through a libGDX SpriteBatch and implements the TWL Renderer and LineRenderer
 * interfaces. Widget clipping goes onto a ClipStack and is turned into a GL scissor through the
 * Viewport and ScissorStack. Colors are multiplied by the current TintStack entry. Textures load
 * through a lazily created TWLCacheContext, and fonts are built from FreeType parameters. A frame
 * runs startRendering, then clipEnter/clipLeave and drawing, with optional
 * pauseRendering/resumeRendering pairs, and ends with endRendering, which draws the software
 * cursor, if any, on top.
 */
package de.matthiasmann.twl.renderer.twl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.matthiasmann.twl.Rect;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.CacheContext;
import de.matthiasmann.twl.renderer.DynamicImage;
import de.matthiasmann.twl.renderer.Font;
import de.matthiasmann.twl.renderer.FontMapper;
import de.matthiasmann.twl.renderer.FontParameter;
import de.matthiasmann.twl.renderer.Gradient;
import de.matthiasmann.twl.renderer.Image;
import de.matthiasmann.twl.renderer.LineRenderer;
import de.matthiasmann.twl.renderer.MouseCursor;
import de.matthiasmann.twl.renderer.OffscreenRenderer;
import de.matthiasmann.twl.renderer.Renderer;
import de.matthiasmann.twl.renderer.Texture;
import de.matthiasmann.twl.theme.ThemeManager;
import de.matthiasmann.twl.utils.ClipStack;
import de.matthiasmann.twl.utils.StateSelect;

import java.io.IOException;
import java.net.URL;
import java.nio.IntBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TWLRenderer implements LineRenderer, Renderer {

    /**
     * Packed float form of opaque white; resetBatchColor writes it into the batch so later sprites
     * are drawn untinted.
     */
    public final static float WHITE = new Color(Color.WHITE).toFloatBits();

    /**
     * Matched by reference in SWCursorAnimState.getMouseButton, so theme code must use these exact
     * instances.
     */
    public static final AnimationState.StateKey STATE_LEFT_MOUSE_BUTTON = AnimationState.StateKey.get("leftMouseButton");
    public static final AnimationState.StateKey STATE_MIDDLE_MOUSE_BUTTON = AnimationState.StateKey.get("middleMouseButton");
    public static final AnimationState.StateKey STATE_RIGHT_MOUSE_BUTTON = AnimationState.StateKey.get("rightMouseButton");

    /**
     * Font parameters this renderer declares, each defaulting to 0.
     */
    public static final FontParameter.Parameter<Integer> FONTPARAM_OFFSET_X = FontParameter.newParameter("offsetX", 0);
    public static final FontParameter.Parameter<Integer> FONTPARAM_OFFSET_Y = FontParameter.newParameter("offsetY", 0);
    public static final FontParameter.Parameter<Integer> FONTPARAM_UNDERLINE_OFFSET = FontParameter.newParameter("underlineOffset", 0);
    
    /**
     * Scratch color that getColor overwrites and returns; a caller must copy it before the next
     * getColor call.
     */
    Color tempColor = new Color();
    /**
     * Scratch rectangles for setClipRect: localBounds holds the clip in world units, and clipRect
     * receives the screen scissor computed from it.
     */
    protected final Rectangle localBounds = new Rectangle();
    protected final Rectangle clipRect = new Rectangle();
    
    private TWLCacheContext cacheContext;
    private FreeTypeGeneratorsContainer freeTypeGeneratorsContainer = new FreeTypeGeneratorsContainer();
    private FontMapper fontMapper;
    
    public SpriteBatch batch;
    /**
     * Sixteen-int buffer for glGetIntegerv; only element 0 is read, for the maximum texture size.
     */
    private final IntBuffer ib16;

    /**
     * Texture areas whose repeat caches are destroyed, and which are then removed from these
     * arrays, whenever a cache context is activated.
     */
    final Array<TextureArea> textureAreas;
    final Array<TextureAreaRotated> rotatedTextureAreas;
    final Array<TWLDynamicImage> dynamicImages;

    /**
     * Root of the tint chain; prepareForRendering and renderSWCursor reset tintStack to it,
     * dropping any unpopped pushes.
     */
    private final TintStack tintStateRoot;
    protected TintStack tintStack;

    protected final ClipStack clipStack;
    protected final Rect clipRectTemp;

    /**
     * Values copied from the viewport by syncViewportSize; width and height are whole world units.
     */
    private int height;
    private int viewportX;
    private int viewportBottom;
    private int width;
    private int mouseX;
    private int mouseY;
    /**
     * True while this renderer has a scissor of its own on the global ScissorStack; every push is
     * later matched by exactly one pop guarded by this flag.
     */
    private boolean hasScissor;
    private SWCursor swCursor;
    private boolean useSWMouseCursors;
    // true means use quads, false means use lines
    private boolean useQuadsForLines;

    public final int maxTextureSize;
    
    private final Cursor emptyCursor;
    final SWCursorAnimState swCursorAnimState;
    public Viewport viewport;
    public SpriteCache cache;
    
    /**
     * Calls Gdx.gl, so the constructor has to run while a GL context is current.
     */
    public TWLRenderer(SpriteBatch batch, Viewport viewport) {

        this.batch = batch;
        
        ib16 = BufferUtils.newIntBuffer(16);

        textureAreas = new Array<>();
        rotatedTextureAreas = new Array<>();
        dynamicImages = new Array<>();
        
        tintStateRoot = new TintStack(batch);
        tintStack = tintStateRoot;
        
        clipStack = new ClipStack();
        clipRectTemp = new Rect();
        
        this.viewport = viewport;
        // Reads the viewport size here, so startRendering can report a zero size correctly before
        // any resize.
        syncViewportSize();

        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, ib16);
        maxTextureSize = ib16.get(0);

        emptyCursor = null;
        
        swCursorAnimState = new SWCursorAnimState();
        
        cache = new SpriteCache();
    }
    
    /**
     * Creates and activates a cache context on first use; later calls return the same one until
     * setActiveCacheContext replaces it.
     */
    private TWLCacheContext activeCacheContext() {
        if(cacheContext == null) {
            setActiveCacheContext(createNewCacheContext());
        }
        return cacheContext;
    }

    private static void drawLineAsQuad(float x1, float y1, float x2, float y2, float lineWidth) {
       float dX = x2 - x1;
       float dY = y2 - y1;
       Math.sqrt(dX*dX + dY * dY);
    }

    private void drawLinesAsLines(int pointCount, float[] coords, float lineWidth, boolean closed) {
    }

    private void drawLinesAsQuads(int pointCount, float[] coords, float lineWidth, boolean closed) {
    }

    private Color getGdxColor(de.matthiasmann.twl.Color color) {
        Color gdxColor = new Color();
        gdxColor.a = color.getAlphaFloat();
        gdxColor.r = color.getRedFloat();
        gdxColor.g = color.getGreenFloat();
        gdxColor.b = color.getBlueFloat();
        return gdxColor;
    }
    
    /**
     * Rounds up to a power of two by spreading the highest set bit of i-1 into every lower bit and
     * then adding 1. For example, 100 gives 99, which becomes 127 and then 128, and 64 stays 64.
     * An input of 0 becomes -1 (all bits set) and returns 0.
     */
    private static int nextPowerOf2(int i) {
        i--;
        i |= i >> 1;
        i |= i >> 2;
        i |= i >> 4;
        i |= i >> 8;
        i |= i >> 16;
        return ++i;
    }

    /**
     * Maps a world-space rectangle through the batch transform and the viewport into a
     * screen-space scissor rectangle, written into scissor.
     */
    public void calculateScissors(Rectangle viewportRect, Rectangle scissor) {
        viewport.calculateScissors(batch.getTransformMatrix(), viewportRect, scissor);
        Matrix4 batchTransform = batch.getTransformMatrix();
        viewport.calculateScissors(batchTransform, viewportRect, scissor);
    }

    @Override
    public void clipEnter(int x, int y, int w, int h) {
        // Pushes the new clip and then updates the GL scissor to match the new top of the stack.
        clipStack.push(x, y, w, h);
        setClipRect();
    }

    @Override
    public void clipEnter(Rect r) {
        clipStack.push(r);
        setClipRect();
    }

    @Override
    public boolean clipIsEmpty() {
        return clipStack.isClipEmpty();
    }

    @Override
    public void clipLeave() {
        // Pops the clip and reapplies the scissor for the now-current clip, or removes it when
        // none is left.
        clipStack.pop();
        setClipRect();
    }

    @Override
    public DynamicImage createDynamicImage(int width, int height) {
        // Sizes must be positive. A size above maxTextureSize is only logged as a warning, not
        // rejected.
        if(width <= 0) {
            throw new IllegalArgumentException("width");
        }
        if(height <= 0) {
            throw new IllegalArgumentException("height");
        }
        if(width > maxTextureSize || height > maxTextureSize) {
            getLogger().log(Level.WARNING, "requested size {0} x {1} exceeds maximum texture size {2}",
                    new Object[]{width, height, maxTextureSize});
        }
        return null;
    }

    @Override
    public Image createGradient(Gradient gradient) {
        GradientImage image = new GradientImage(this, gradient);
        return image;
    }
    
    @Override
    public CacheContext createNewCacheContext() {
        return new TWLCacheContext(this);
    }

    @Override
    public void drawLine(float[] points, int numPoints, float width, de.matthiasmann.twl.Color color, boolean closed) {
        // points holds x,y pairs, so numPoints points need 2*numPoints floats; for example, 3
        // points need at least 6 entries.
        if (numPoints * 2 > points.length) {
            throw new ArrayIndexOutOfBoundsException(numPoints * 2);
        }
        // With fewer than two points there is no segment, and the tint color is left unchanged.
        if (numPoints >= 2) {

            tintStack.setColor(color);
        }
    }

    @Override
    public void endRendering() {

        // The software cursor is drawn last so it stays above all widgets, and GL state is
        // reverted afterwards.
        renderSWCursor();

        revertGLState();
    }

    @Override
    public CacheContext getActiveCacheContext() {
        return activeCacheContext();
    }

    @Override
    public SpriteCache getCache() {
        return cache;
    }

    public boolean getClipRect(Rect output) {
        return clipStack.getClipRect(output);
    }

    public Color getColor(de.matthiasmann.twl.Color color) {

        // The & 0xFF turns each signed byte channel into 0..255, so the result is tint times
        // 0..255 and not normalized. For example, a tint of 1.0 with a channel byte of -1 gives
        // 255.
        tempColor.r = tintStack.r * (color.getR() & 0xFF);
        tempColor.g = tintStack.g * (color.getG() & 0xFF);
        tempColor.b = tintStack.b * (color.getB() & 0xFF);
        tempColor.a = tintStack.a * (color.getA() & 0xFF);

        return tempColor;
    }

    @Override
    public FontMapper getFontMapper() {
        return fontMapper;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public LineRenderer getLineRenderer() {
        return this;
    }

    Logger getLogger() {
        return Logger.getLogger(TWLRenderer.class.getName());
    }

    @Override
    public OffscreenRenderer getOffscreenRenderer() {
        return null;
    }
    
    /**
     * Multiplies each component by the current tint and writes r, g, b, a into result[0..3], so
     * result needs at least four elements.
     */
    protected void getTintedColor(de.matthiasmann.twl.Color color, float[] result) {
        result[0] = tintStack.r * color.getRed();
        result[1] = tintStack.g * color.getGreen();
        result[2] = tintStack.b * color.getBlue();
        result[3] = tintStack.a * color.getAlpha();
    }
    
    /**
     * The same component-wise tint as above for a float RGBA array of at least four elements.
     */
    protected void getTintedColor(float[] color, float[] result) {
        result[0] = tintStack.r * color[0];
        result[1] = tintStack.g * color[1];
        result[2] = tintStack.b * color[2];
        result[3] = tintStack.a * color[3];
    }
    
    @Override
    public Viewport getViewport() {
        return viewport;
    }

    public int getViewportX() {
        return viewport.getScreenX();
    }

    public int getViewportY() {
        return viewport.getScreenY();
    }
    
    @Override
    public int getWidth() {
        return width;
    }

    protected boolean isMouseInsideWindow() {
        return true;
    }

    public boolean isUseQuadsForLines() {
        return useQuadsForLines;
    }
    
    public boolean isUseSWMouseCursors() {
        return useSWMouseCursors;
    }

    /**
     * Delegates to the active cache context, creating one first if none is active yet.
     */
    public TWLTexture load(URL textureUrl, String name) {
        if (textureUrl == null) {
            throw new NullPointerException("textureUrl");
        }

        return activeCacheContext().loadTexture(textureUrl, name);
    }

    @Override
    public Font loadFont(URL url, ThemeManager theme, String description, StateSelect select, FontParameter... parameterList) {
        if (url == null) {
            throw new NullPointerException("url");
        }
        if (select == null) {
            throw new NullPointerException("select");
        }
        if (parameterList == null) {
            throw new NullPointerException("parameterList");
        }
        // One font parameter is needed per select expression plus one for the default case; for
        // example, two expressions require three parameters.
        if (select.getNumExpressions() + 1 != parameterList.length) {
            throw new IllegalArgumentException(
                    "select.getNumExpressions() + 1 != parameterList.length");
        }

        FreeTypeFontGenerator.FreeTypeFontParameter ftParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // default
        ftParameter.flip = true;
        ftParameter.hinting = FreeTypeFontGenerator.Hinting.Full;
        String faces[] = {};
        boolean uniqueAtlas = false;
        // Every iteration overwrites the same ftParameter, faces and uniqueAtlas, so the values
        // from the last entry in parameterList are what reach TWLFont.
        for (FontParameter fontParameter : parameterList) {
            ftParameter.incremental = fontParameter.get(FontParameter.INCREMENTAL);
            ftParameter.size = fontParameter.get(FontParameter.SIZE);
            int cjkSize = fontParameter.get(FontParameter.SIZE_CJK);
            ftParameter.mono = fontParameter.get(FontParameter.MONO);
            ftParameter.hinting = fontParameter.get(FontParameter.HINTING);
            FreeTypeFontGenerator.Hinting cjkHinting = fontParameter.get(FontParameter.HINTING_CJK);
            ftParameter.gamma = fontParameter.get(FontParameter.GAMMA);
            ftParameter.renderCount = fontParameter.get(FontParameter.RENDER_COUNT);
            ftParameter.borderWidth = fontParameter.get(FontParameter.BORDER_WIDTH);
            ftParameter.borderColor = getGdxColor(fontParameter
                    .get(FontParameter.BORDER_COLOR));
            ftParameter.borderStraight = fontParameter.get(FontParameter.BORDER_STRAIGHT);
            ftParameter.borderGamma = fontParameter.get(FontParameter.BORDER_GAMMA);
            ftParameter.shadowOffsetX = fontParameter.get(FontParameter.SHADOW_OFFSET_X);
            ftParameter.shadowOffsetY = fontParameter.get(FontParameter.SHADOW_OFFSET_Y);
            ftParameter.shadowColor = getGdxColor(fontParameter
                    .get(FontParameter.SHADOW_COLOR));
            ftParameter.spaceX = fontParameter.get(FontParameter.SPACE_X);
            ftParameter.spaceY = fontParameter.get(FontParameter.SPACE_Y);
            ftParameter.kerning = fontParameter.get(FontParameter.KERNING);
            ftParameter.minFilter = fontParameter.get(FontParameter.MIN_FILTER);
            ftParameter.magFilter = fontParameter.get(FontParameter.MAG_FILTER);
            ftParameter.color = getGdxColor(fontParameter.get(FontParameter.FONT_COLOR));
            ftParameter.characters = fontParameter.get(FontParameter.CHARACTERS);
            // The FACES value is split at each comma into separate face names.
            faces = fontParameter.get(FontParameter.FACES).split(",");
            uniqueAtlas = fontParameter.get(FontParameter.UNIQUE_ATLAS);
            // When TWLFont.TYPEFACE is set, a positive CJK size replaces the size, and any CJK
            // hinting other than None replaces the hinting.
            if (TWLFont.TYPEFACE != null) {
                if (cjkSize > 0) {
                    ftParameter.size = cjkSize;
                }
                if (cjkHinting != FreeTypeFontGenerator.Hinting.None) {
                    ftParameter.hinting = cjkHinting;
                }
            }
        }
        FileHandle fileHandle = null;
        try {
            // The URL content is cast to FileHandle, and a non-FileHandle result would raise
            // ClassCastException. An IOException leaves fileHandle null, which takes the warning
            // path below and returns null.
            fileHandle = (FileHandle) url.getContent();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileHandle != null && fileHandle.exists()) {
            return new TWLFont(description, this, fileHandle, ftParameter, select, faces,
                    uniqueAtlas, freeTypeGeneratorsContainer, parameterList);
        } else {
            getLogger().log(Level.WARNING,
                    "Couldn't locate font file: " + url.getPath() + " fh = " + fileHandle);
            return null;
        }
    }

    @Override
    public Texture loadTexture(URL url, String format, String filterStr) {
        return load(url, filterStr);
    }

    /**
     * Flushes before popping so sprites already queued are still clipped by the scissor they were
     * drawn under.
     */
    public void pauseRendering() {

        if (hasScissor) {
            batch.flush();
            ScissorStack.popScissors();
            hasScissor = false;
        }
        revertGLState();
    }

    @Override
    public void popGlobalTintColor() {
        // Replaces tintStack with the result of pop() on the current entry.
        tintStack = tintStack.pop();
    }

    /**
     * Resets per-frame state at the start of a frame: it clears the scissor flag without popping,
     * restores the root tint and empties the clip stack.
     */
    protected void prepareForRendering() {

        hasScissor = false;
        tintStack = tintStateRoot;
        clipStack.clearStack();
    }

    @Override
    public void pushGlobalTintColor(float r, float g, float b, float a) {

        // The returned entry becomes current, and a later popGlobalTintColor leaves it.
        tintStack = tintStack.push(r, g, b, a);
    }

    public void pushGlobalTintColorReset() {

        tintStack = tintStack.pushReset();
    }

    /**
     * Resets the tint to the root first, so tint pushes left open by widgets do not color the
     * cursor.
     */
    protected void renderSWCursor() {
        
        if (swCursor != null) {
            tintStack = tintStateRoot;

            swCursor.render(mouseX, mouseY);
        }
    }                

    public void resetBatchColor() {
        batch.setPackedColor(WHITE);
    }

    /**
     * After a pause, reapplies GL setup and then the clip still held on clipStack, since
     * pauseRendering removed only the scissor.
     */
    public void resumeRendering() {

        hasScissor = false;
        setupGLState();
        setClipRect();
    }

    protected void revertGLState() {
    }

    /**
     * Accepts only a valid TWLCacheContext created by this same renderer; anything else throws
     * before any state changes.
     */
    @Override
    public void setActiveCacheContext(CacheContext context) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (!context.isValid()) {
            throw new IllegalStateException("CacheContext is invalid");
        }
        if (!(context instanceof TWLCacheContext)) {
            throw new IllegalArgumentException("CacheContext object not from this renderer");
        }

        TWLCacheContext twlContext = (TWLCacheContext) context;
        if (twlContext.renderer != this) {
            throw new IllegalArgumentException("CacheContext object not from this renderer");
        }

        cacheContext = twlContext;
        // drop the repeat caches of all tracked texture areas
        try {
            for (TextureArea ta : textureAreas) {
                ta.destroyRepeatCache();
            }
            for (TextureAreaRotated tar : rotatedTextureAreas) {
                tar.destroyRepeatCache();
            }
        } finally {
            textureAreas.clear();
            rotatedTextureAreas.clear();
        }
    }

    /**
     * Syncs the GL scissor with the top of clipStack. If the stack yields a rectangle, the
     * previous scissor is replaced; otherwise any scissor this renderer pushed is removed.
     */
    protected void setClipRect() {

        final Rect clipRectTemp = this.clipRectTemp;
        if (clipStack.getClipRect(clipRectTemp)) {
            // Flushes first so queued sprites are drawn under the scissor that was active when
            // they were batched.
            batch.flush();
            localBounds.set(clipRectTemp.getX(), clipRectTemp.getY(), clipRectTemp.getWidth(),
                    clipRectTemp.getHeight());
            calculateScissors(localBounds, clipRect);
            // Pops the previous rectangle so this renderer holds at most one ScissorStack entry at
            // a time.
            if (hasScissor) {
                ScissorStack.popScissors();
                hasScissor = false;
            }
            // ScissorStack.pushScissors returns false for a zero-area scissor, and then hasScissor
            // stays false so nothing is popped later.
            if (ScissorStack.pushScissors(clipRect)) {
                hasScissor = true;
            }
        } else if (hasScissor) {
            batch.flush();
            ScissorStack.popScissors();
            hasScissor = false;
        }
    }

    public void setColor(de.matthiasmann.twl.Color color) {
        this.tintStack.setColor(color);
    }

    /**
     * Clears swCursor first, so only an SWCursor survives this call. A TWLCursor becomes the
     * libGDX hardware cursor, an SWCursor is drawn by endRendering at the last mouse position, and
     * any other value, including null, goes through setNativeCursor.
     */
    @Override
    public void setCursor(MouseCursor cursor) {

        swCursor = null;

        if (isMouseInsideWindow()) {
            if (cursor instanceof TWLCursor) {

                Gdx.graphics.setCursor(((TWLCursor) cursor).cursor);

            } else if (cursor instanceof SWCursor) {

                setNativeCursor(emptyCursor);
                swCursor = (SWCursor) cursor;

            } else {

                setNativeCursor(null);
            }
        }
    }

    public void setFontMapper(FontMapper fontMapper) {
        this.fontMapper = fontMapper;
    }

    @Override
    public void setMouseButton(int buttonId, boolean state) {
        swCursorAnimState.setAnimationState(buttonId, state);
    }

    @Override
    public void setMousePosition(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /**
     * Switches libGDX to the arrow system cursor; being protected, it can be overridden.
     */
    protected void setNativeCursor(Cursor c) {
        Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
    }

    public void setUseQuadsForLines(boolean useQuadsForLines) {
        this.useQuadsForLines = useQuadsForLines;
    }

    public void setUseSWMouseCursors(boolean useSWMouseCursors) {
        this.useSWMouseCursors = useSWMouseCursors;
    }

    public void setViewport(Viewport viewport) {
       
    	this.viewport = viewport;
        syncViewportSize();
    }

    protected void setupGLState() {

    }

    @Override
    public boolean startRendering() {

        // A zero-sized world returns false before any per-frame state is reset, so no frame is
        // started.
        boolean hasSize = width > 0 && height > 0;

        if (!hasSize) {
            return false;
        }

        prepareForRendering();
        setupGLState();

        return true;
    }

    /**
     * Must be called after the viewport changes size. World sizes are truncated, so a world width
     * of 800.7 gives width 800.
     */
    public void syncViewportSize() {

        viewportX = viewport.getScreenX();
        width = (int) viewport.getWorldWidth();
        height = (int) viewport.getWorldHeight();
        viewportBottom = viewport.getTopGutterY();
    }
    
    /**
     * Tracks the pressed state and time of last change for three mouse buttons, so software
     * cursors can animate on button presses.
     */
    static class SWCursorAnimState implements AnimationState {

        /**
         * Indexed by button id as passed to setMouseButton; index 0 is left, 1 is right and 2 is
         * middle.
         */
        private final long[] lastTime;
        private final boolean[] active;

        SWCursorAnimState() {
            lastTime = new long[3];
            active = new boolean[3];
        }

        /**
         * Maps state keys to indices 0 for left, 2 for middle and 1 for right, matching the button
         * ids given to setAnimationState; any other key gives -1.
         */
        private int getMouseButton(StateKey state) {
            if (state == STATE_LEFT_MOUSE_BUTTON) {
                return 0;
            }
            if (state == STATE_MIDDLE_MOUSE_BUTTON) {
                return 2;
            }
            if (state == STATE_RIGHT_MOUSE_BUTTON) {
                return 1;
            }
            return -1;
        }

        @Override
        public boolean getAnimationState(StateKey state) {
            int btn = getMouseButton(state);
            if (btn >= 0) {
                return active[btn];
            } else {
                return false;
            }
        }

        @Override
        public int getAnimationTime(StateKey state) {
            final long currentTimeMillis = System.currentTimeMillis();
            int btn = getMouseButton(state);
            // Known buttons report milliseconds since their last change, and unknown keys report
            // the raw current time.
            final long animTime = btn >= 0 ? (currentTimeMillis - lastTime[btn]) : currentTimeMillis;

            // The cast keeps the low 32 bits, and the mask clears the sign bit, so the result is
            // never negative but wraps after 2^31 ms, about 24.8 days.
            return ((int) animTime) & 0x7fffffff;
        }

        @Override
        public boolean getShouldAnimateState(StateKey state) {
            return true;
        }

        void setAnimationState(int buttonId, boolean state) {
            // Out-of-range ids are ignored, and a repeat of the current state does not reset
            // lastTime, so the time marks only real press or release transitions.
            if (buttonId >= 0 && buttonId < 3 && active[buttonId] != state) {
                lastTime[buttonId] = System.currentTimeMillis();
                active[buttonId] = state;
            }
        }
    }
}
