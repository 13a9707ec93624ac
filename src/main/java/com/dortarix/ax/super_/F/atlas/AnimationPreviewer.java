/*
 * Renders a multi-part animation from the six readers passed to the constructor, either live into
 * a small off-screen texture or ahead of time into a texture atlas. run is meant to be called each
 * frame. It turns elapsed time into a tick and checks whether any part's visible frame changed
 * since the last drawn tick. Only then does it rebuild the pooled draw list and render it through
 * the ModelBatch into the frame buffer. getFrameRegion lazily creates the buffer, camera and
 * per-block sprites that run needs, buildAtlas bakes sampled frames into pixmaps (after which run
 * stops drawing live), and dispose frees the atlases, frame buffer and model batch.
 */
package com.dortarix.ax.super_.F.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.util.Rng;
import com.dortarix.ax.super_.codec.case_.AttributeReader;
import com.dortarix.ax.super_.codec.case_.ChunkReader;
import com.dortarix.ax.super_.codec.case_.FrameReader;
import com.dortarix.ax.super_.codec.case_.FrameSetReader;
import com.dortarix.ax.super_.codec.case_.PaletteLoader;

public final class AnimationPreviewer implements Disposable, Runnable {
    /**
     * One sprite per block of renderState, indexed by block number; filled by buildFrameAtlas and
     * looked up through DrawEntry.frame in run.
     */
    private Sprite2[] frames;
    private OrthographicCamera camera;
    private FrameBuffer frameBuffer;
    private TextureAtlas fullAtlas;
    /**
     * Total duration of layout sequence 0 in ticks; the current tick wraps modulo this value.
     */
    private int frameCount;
    private TextureAtlas frameAtlas;
    private ModelBatch modelBatch;
    private TextureRegion frameRegion;
    /**
     * Set by the first dispose call, so later dispose calls and any later run calls do nothing.
     */
    private boolean disposed = false;
    /**
     * Tick at which the frame buffer was last drawn; run compares the current tick against it to
     * decide whether to redraw.
     */
    private int frameOffset = 0;
    /**
     * False until the first run call, which seeds a random start time and always draws.
     */
    private boolean animating = false;
    /**
     * Time in seconds; multiplied by 60 to give ticks.
     */
    private float elapsed = 0.0F;

    /**
     * 当前要绘制的帧列表
     */
    public Array<DrawEntry> drawList = new Array<>();

    /**
     * Reuses DrawEntry objects between redraws; the pool calls reset on each freed entry before
     * handing it out again.
     */
    public Pool<DrawEntry> entryPool = new Pool<DrawEntry>() {
        @Override
        protected final DrawEntry newObject() {
            return new DrawEntry();
        }
    };

    /**
     * Added to the layout anchor of the active frame; run sets it to zero before each redraw.
     */
    private Vector2 offset = new Vector2(0.0F, 0.0F);

    public FrameReader context;
    public ChunkReader palette;
    public PaletteLoader renderState;
    public FrameSetReader level;
    public AttributeReader model;
    public FrameSetReader layout;

    public AnimationPreviewer(FrameReader context, ChunkReader palette, PaletteLoader renderState, FrameSetReader level, AttributeReader model, FrameSetReader layout) {
        this.context = context;
        this.palette = palette;
        this.renderState = renderState;
        this.level = level;
        this.model = model;
        this.layout = layout;
    }

    /**
     * Lazily renders every block of renderState into its own pixmap, packs them into frameAtlas
     * and wraps each packed region in a sprite. The result is cached, so later calls return the
     * same atlas.
     */
    private TextureAtlas buildFrameAtlas() {
        if (this.frameAtlas != null) {
            return this.frameAtlas;
        } else {
            Vector2 size = new Vector2();
            Vector2 origin = new Vector2();
            int count = this.renderState.header.blockCount;
            Array<Rectangle> rects = new Array<>();

            for (int i = 0; i < this.renderState.header.blockCount; ++i) {
                this.renderState.readBounds(i, size, origin);
                rects.add(new Rectangle(0.0F, 0.0F, size.x, size.y));
            }

            int rowY = 0;
            int rowX = 0;
            int packedHeight = 0;
            int packedWidth = 0;

            // 按行模拟排布，估算打包页的尺寸
            for (int i = count - 1; i >= 0; --i) {
                Rectangle rect = rects.removeIndex(i);
                int width = (int) rect.width;
                int height = (int) rect.height;
                int paddedWidth = width + 4;
                int paddedHeight = height + 4;
                if (rowX + paddedWidth > 256) {
                    rowY += paddedHeight;
                    if (rowY > 1024 - paddedHeight) {
                        break;
                    }

                    rowX = 0;
                }

                rect.x = (float) rowX;
                rect.y = (float) rowY;
                rowX += paddedWidth;
                packedWidth = Math.max(packedWidth, rowX);
                packedHeight = Math.max(packedHeight, rowY + paddedHeight);
            }

            // The simulated size becomes the packer's page size, with 1 pixel of padding and no
            // duplicated border; blocks that do not fit go onto further pages.
            PixmapPacker packer = new PixmapPacker(packedWidth, packedHeight, Pixmap.Format.RGBA8888, 1, false);

            for (int i = 0; i < this.renderState.header.blockCount; ++i) {
                this.renderState.readBounds(i, size, origin);
                Pixmap pixmap = new Pixmap((int) size.x, (int) size.y, Pixmap.Format.RGBA8888);
                // Block i is drawn at its bounds origin using palette and context, packed under
                // its block number as the name, and its pixmap is disposed once the packer has
                // copied it into a page.
                this.renderState.draw(i, this.palette, this.context, pixmap, origin, null);
                packer.pack(Integer.toString(i), pixmap);
                pixmap.dispose();
            }

            Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
            this.frameAtlas = packer.generateTextureAtlas(filter, filter, false);
            packer.dispose();
            // Each packed region becomes a sprite. The z set here comes from rowX left over from
            // the row simulation, so all sprites start at the same depth until run repositions
            // them.
            this.frames = new Sprite2[this.getFrameCount()];

            for (int i = 0; i < this.getFrameCount(); ++i) {
                Sprite2 frame = Sprite2.createPlain((TextureRegion) this.frameAtlas.getRegions().get(i));
                frame.setPositionXyz(0.0F, 0.0F, (float) rowX * 0.05F);
                frame.updateTransform();
                this.frames[i] = frame;
            }

            return this.frameAtlas;
        }
    }

    private int getFrameCount() {
        return this.renderState.header.blockCount;
    }

    /**
     * On the first call, creates the 192x128 render target, the batch, the camera and the block
     * sprites; every call returns the same region. run calls this before drawing, so the frame
     * buffer exists whenever it is bound.
     */
    public final TextureRegion getFrameRegion() {
        if (this.frameBuffer == null) {
            this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 192, 128, false);
            Texture texture = this.frameBuffer.getColorBufferTexture();
            Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
            texture.setFilter(filter, filter);
            DefaultShader.Config config = new DefaultShader.Config();
            DefaultShaderProvider provider = new DefaultShaderProvider(config);
            // The sorter leaves renderables in submission order, so drawing follows the draw list
            // and later entries cover earlier ones.
            this.modelBatch = new ModelBatch(provider, new RenderableSorter() {
                public final void sort(Camera camera, Array<Renderable> renderables) {
                }
            });
            this.camera = new OrthographicCamera(192.0F, 128.0F);
            // Y-down orthographic view of 192x128 centred at (0, 48), so x spans -96 to 96 and y
            // spans -16 to 112.
            this.camera.setToOrtho(true, 192.0F, 128.0F);
            this.camera.position.set(0.0F, 48.0F, 0.1F);
            this.camera.lookAt(0.0F, 48.0F, 0.0F);
            this.camera.update();
            this.frameRegion = new TextureRegion(this.frameBuffer.getColorBufferTexture());
            this.frameRegion.flip(true, false);
            this.buildFrameAtlas();
        }

        return this.frameRegion;
    }

    /**
     * Bakes sampled frames of the given layout sequence into fullAtlas. Frame index
     * floor(step*0.6), with step rising by 10, gives 0, 6, 12 and so on below the total duration.
     * Each sample is drawn into a 192x128 pixmap around (96, 112) and packed under a running
     * number. Once built, the same atlas is returned for any sequence argument, and run stops
     * drawing to the frame buffer.
     */
    public final TextureAtlas buildAtlas(int sequence) {
        if (this.fullAtlas != null) {
            return this.fullAtlas;
        } else {
            // Pages are 1024x1024, with 2 pixels of padding and duplicated edge pixels around each
            // packed image.
            PixmapPacker packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, true);
            int frameTotal = this.layout.getTotalDuration(sequence);
            int profileId = 0;
            int step = 0;

            while (true) {
                int frameIdx = (int) Math.floor(step * 0.6F);
                // A total duration of zero or less ends the loop before any pixmap is packed.
                if (frameIdx >= frameTotal) {
                    break;
                }
                System.currentTimeMillis();
                Pixmap pixmap = new Pixmap(192, 128, Pixmap.Format.RGBA8888);
                this.layout.drawFrame(sequence, frameIdx, this.model, this.level, this.renderState, this.palette, this.context, pixmap, new Vector2(96.0F, 112.0F));
                System.currentTimeMillis();
                System.currentTimeMillis();
                packer.pack(Integer.toString(profileId), pixmap);
                System.currentTimeMillis();
                pixmap.dispose();
                ++profileId;
                step += 10;
            }

            this.renderState.flush();
            System.currentTimeMillis();
            Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
            this.fullAtlas = packer.generateTextureAtlas(filter, filter, false);
            packer.dispose();
            System.currentTimeMillis();
            return this.fullAtlas;
        }
    }

    /**
     * Bakes sequence 0, the same sequence that run animates.
     */
    public final TextureAtlas buildDefaultAtlas() {
        return this.buildAtlas(0);
    }

    /**
     * Frees whichever of the atlases, frame buffer and model batch were created; the disposed flag
     * makes a second call do nothing and also halts run.
     */
    public final void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            if (this.fullAtlas != null) {
                this.fullAtlas.dispose();
            }

            if (this.frameBuffer != null) {
                this.frameBuffer.dispose();
            }

            if (this.modelBatch != null) {
                this.modelBatch.dispose();
            }

            if (this.frameAtlas != null) {
                this.frameAtlas.dispose();
            }

        }
    }

    /**
     * Advances the animation by the Gdx delta time and redraws the frame buffer only when some
     * part would show a different frame than at the last drawn tick. It needs a GL context,
     * because the first redraw creates the frame buffer through getFrameRegion. It also needs a
     * positive total duration for sequence 0, because the tick is taken modulo it and a modulo by
     * zero throws ArithmeticException.
     */
    public final void run() {
        if (!this.disposed) {
            if (!this.animating) {
                // Runs only on the first call: the start time becomes a random whole number below
                // frameCount*60, which randomises the starting point within the loop.
                this.frameCount = this.layout.getTotalDuration(0);
                this.elapsed = (float) Rng.nextIntBelow(this.frameCount * 60);
            }
            this.elapsed += Gdx.graphics.getDeltaTime();
            // Ticks run at 60 per second and wrap at frameCount; e.g. elapsed 2.5 s with
            // frameCount 100 gives floor(150) % 100 = 50.
            int now = (int) Math.floor(this.elapsed * 60.0F) % this.frameCount;
            boolean redraw;
            if (this.animating) {
                // 仅当任一部件的可见帧发生变化时才重绘
                FrameSetReader layout = this.layout;
                int previous = this.frameOffset;
                AttributeReader model = this.model;
                FrameSetReader level = this.level;
                boolean unchanged;
                if (layout.header.sequenceCount > 0) {
                    FrameSetReader.Sequence sequence = layout.header.sequences[0];
                    FrameSetReader.Frame[] frames = sequence.frames;
                    short prevLayer = -1;
                    int k = 0;
                    int current = now;
                    int baseTime = 0;
                    unchanged = false;
                    // Both the last drawn tick and the current tick are reduced by each frame's
                    // duration while both lie past it. baseTime sums durations within a run of
                    // frames that share a layer and restarts when the layer changes. E.g.
                    // durations 10 then 20 on one layer, with previous 12 and current 18: both
                    // pass frame 0, leaving 2 and 8 with baseTime 10; both then fall in frame 1,
                    // so part times 12 and 18 are compared.
                    while (k < sequence.frameCount) {
                        short duration = frames[k].duration;
                        short layer = frames[k].glyph.layer;
                        if (layer != prevLayer) {
                            baseTime = 0;
                        }
                        if (previous >= duration && current >= duration) {
                            previous -= duration;
                            k = (short) (k + 1);
                            current -= duration;
                            baseTime += duration;
                            prevLayer = layer;
                            continue;
                        }
                        // When both ticks fall in the same frame, the redraw is skipped unless
                        // some part of that frame's layer maps the two times to different frames
                        // of its sequence. If the ticks fall in different frames, unchanged stays
                        // false and a redraw follows; running past the last frame also leads to a
                        // redraw.
                        if ((previous < duration) == (current < duration)) {
                            int previousTime = baseTime + previous;
                            int currentTime = baseTime + current;
                            unchanged = true;
                            if (layout.header.sequenceCount > 0) {
                                short specIndex = layout.header.sequences[0].frames[k].glyph.layer;
                                // An out-of-range layer has no parts to compare, so it counts as
                                // unchanged.
                                if (specIndex >= 0 && specIndex < model.header.layerCount) {
                                    AttributeReader.Layer spec = model.layers[specIndex];
                                    AttributeReader.Part[] parts = spec.parts;
                                    for (int i = 0; i < spec.partCount; ++i) {
                                        AttributeReader.Part part = parts[spec.partCount - 1 - i];
                                        if (level.findFrameIndex(part.sequenceIndex, previousTime) != level.findFrameIndex(part.sequenceIndex, currentTime)) {
                                            unchanged = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                } else {
                    // After the first draw, a layout with no sequences never triggers a redraw.
                    unchanged = true;
                }
                if (unchanged) {
                    redraw = false;
                } else {
                    this.animating = true;
                    // The new tick becomes the reference for later comparisons only when a redraw
                    // happens.
                    this.frameOffset = now;
                    redraw = true;
                }
            } else {
                this.animating = true;
                this.frameOffset = now;
                redraw = true;
            }
            // Once buildAtlas has produced fullAtlas, live drawing stops.
            if (redraw && this.fullAtlas == null) {
                this.getFrameRegion();
                this.frameBuffer.begin();
                Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                // Cleared to transparent black so that nothing from the previous tick remains in
                // the buffer.
                Gdx.gl.glClear(16384);
                this.modelBatch.begin(this.camera);

                // Entries from the previous redraw go back to the pool before the list is rebuilt.
                entryPool.freeAll(drawList);
                drawList.clear();
                offset.set(0.0F, 0.0F);

                // 按各部件在当前时间的帧收集绘制项
                FrameSetReader layout = this.layout;
                int remaining = this.frameOffset;
                Vector2 offset = this.offset;
                if (layout.header.sequenceCount > 0) {
                    FrameSetReader.Sequence sequence = layout.header.sequences[0];
                    FrameSetReader.Frame[] frames = sequence.frames;
                    short prevLayer = -1;
                    int k = 0;
                    int baseTime = 0;
                    // Finds the frame of sequence 0 that contains frameOffset. It uses the same
                    // layer-relative baseTime as the change check, so both agree on the part time.
                    // A tick past every frame draws nothing.
                    while (k < sequence.frameCount) {
                        short duration = frames[k].duration;
                        short layer = frames[k].glyph.layer;
                        if (layer != prevLayer) {
                            baseTime = 0;
                        }
                        if (remaining < duration) {
                            int time = baseTime + remaining;
                            // applyFrame fills frameState and anchor for frame k; when it returns
                            // true, frameState.value is used as the layer index and anchor as that
                            // layer's base position.
                            if (layout.header.sequenceCount > 0 && FrameSetReader.applyFrame(layout.header.sequences[0], k, layout.frameState, null, layout.anchor)) {
                                layout.anchor.x += offset.x;
                                layout.anchor.y += offset.y;
                                AttributeReader model = this.model;
                                int specIndex = layout.frameState.value;
                                float baseX = layout.anchor.x;
                                float baseY = layout.anchor.y;
                                if (specIndex >= 0 && specIndex < model.header.layerCount) {
                                    AttributeReader.Layer spec = model.layers[specIndex];
                                    AttributeReader.Part[] parts = spec.parts;
                                    for (int i = 0; i < spec.partCount; ++i) {
                                        // Parts are taken from last to first. The first part that
                                        // has no frame at this time, has an invalid sequence or
                                        // has a frame index out of range ends the walk, so the
                                        // parts after it are not drawn.
                                        AttributeReader.Part part = parts[spec.partCount - 1 - i];
                                        float partX = baseX + part.offsetX;
                                        float partY = baseY + part.offsetY;
                                        int frameIndex = this.level.findFrameIndex(part.sequenceIndex, time);
                                        if (frameIndex < 0) {
                                            break;
                                        }
                                        FrameSetReader level = this.level;
                                        short sequenceIndex = part.sequenceIndex;
                                        boolean added;
                                        if (sequenceIndex >= 0 && sequenceIndex < level.header.sequenceCount) {
                                            FrameSetReader.Sequence partSequence = level.header.sequences[sequenceIndex];
                                            DrawEntry entry = entryPool.obtain();
                                            boolean filled;
                                            if (frameIndex >= 0 && frameIndex < partSequence.frameCount) {
                                                FrameSetReader.Frame partFrame = partSequence.frames[frameIndex];
                                                FrameSetReader.Glyph glyph = partFrame.glyph;
                                                // animType 0 uses only the glyph's block, placed at
                                                // the part position. Type 1 also keeps the glyph,
                                                // for rotation and scale, and adds its offset. Type
                                                // 2 adds the offset without rotation or scale. Any
                                                // other type keeps the entry's reset values, so
                                                // block 0 is drawn at the part position.
                                                switch (partSequence.animType) {
                                                    case 0:
                                                        entry.frame = glyph.layer;
                                                        break;
                                                    case 1:
                                                        entry.frame = partFrame.glyph.layer;
                                                        entry.cell = glyph;
                                                        entry.x = glyph.offsetX;
                                                        entry.y = glyph.offsetY;
                                                        break;
                                                    case 2:
                                                        entry.frame = glyph.layer;
                                                        entry.x = glyph.offsetX;
                                                        entry.y = glyph.offsetY;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                filled = true;
                                            } else {
                                                filled = false;
                                            }
                                            if (!filled) {
                                                entryPool.free(entry);
                                                added = false;
                                            } else {
                                                // The part position is added and truncated to whole
                                                // pixels.
                                                entry.x = (int) (entry.x + partX);
                                                entry.y = (int) (entry.y + partY);
                                                // level's boundsSize and boundsOrigin serve as
                                                // scratch vectors. The offset is the block origin
                                                // measured from the block's centre; e.g. size 32x16
                                                // with origin (10, 12) gives (-6, 4).
                                                this.renderState.readBounds(entry.frame, level.boundsSize, level.boundsOrigin);
                                                entry.offsetX = level.boundsOrigin.x - level.boundsSize.x / 2.0F;
                                                entry.offsetY = level.boundsOrigin.y - level.boundsSize.y / 2.0F;
                                                entry.y = -entry.y;
                                                drawList.add(entry);
                                                added = true;
                                            }
                                        } else {
                                            added = false;
                                        }
                                        if (!added) {
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        remaining -= duration;
                        k = (short) (k + 1);
                        baseTime += duration;
                        prevLayer = layer;
                    }
                }

                for (int i = 0, n = drawList.size; i < n; i++) {
                    DrawEntry entry = drawList.get(i);
                    // Negative block numbers are skipped; any other value must be a valid index
                    // into frames.
                    if (entry.frame >= 0) {
                        PaletteLoader.activeIndex = -1;
                        Sprite2 drawable = this.frames[entry.frame];
                        // z grows by 0.0001 per entry, so each entry sits just in front of the one
                        // before it.
                        drawable.setPositionXyz(entry.x * 1.0F, entry.y * 1.0F, i * 0.0001F);
                        drawable.updateTransform();
                        if (entry.cell != null && entry.cell.angle != 0) {
                            // The angle is read as an unsigned 16-bit fraction of a full turn and
                            // negated; e.g. 16384 gives about -90 degrees.
                            drawable.setRotationZ((entry.cell.angle & 0xFFFF) / 65535.0F * -360.0F);
                        } else {
                            drawable.setRotationZ(0.0F);
                        }
                        drawable.updateTransform();
                        boolean flipY = false;
                        boolean flipX = false;
                        // Scale is fixed point, with 4096 as 1.0. A negative scale becomes a flip
                        // plus its magnitude; e.g. scaleX -2048 gives flipX with a scale of 0.5.
                        if (entry.cell != null && (entry.cell.scaleX != 4096 || entry.cell.scaleY != 4096)) {
                            drawable.scale.x = 1.0F * entry.cell.scaleX / 4096.0F;
                            drawable.scale.y = 1.0F * entry.cell.scaleY / 4096.0F;
                            flipX = drawable.scale.x < 0.0F;
                            flipY = drawable.scale.y < 0.0F;
                            drawable.setFlip(flipX, flipY);
                            if (flipX) {
                                drawable.scale.x *= -1.0F;
                            }
                            if (flipY) {
                                drawable.scale.y *= -1.0F;
                            }
                            drawable.setPosition(drawable.position);
                            drawable.updateTransform();
                        } else {
                            drawable.setFlip(false, false);
                            drawable.scale.x = 1.0F;
                            drawable.scale.y = 1.0F;
                            drawable.setPosition(drawable.position);
                            drawable.updateTransform();
                        }
                        // The origin offset is appended to the finished transform. Its sign is
                        // swapped on a flipped axis, so the offset mirrors together with the
                        // sprite.
                        drawable.worldTransform.translate((flipX ? 1 : -1) * entry.offsetX, (flipY ? -1 : 1) * entry.offsetY, 0.0F);
                        this.modelBatch.render(drawable);
                    }
                }
                // The batch is ended first so that its queued renderables are flushed while the
                // frame buffer is still bound.
                this.modelBatch.end();
                this.frameBuffer.end();
            }

        }
    }

    /**
     * Pooled record of one part to draw. frame is the block index into frames, x and y are the
     * pixel position, cell is the glyph supplying rotation and scale (set only for animType 1),
     * and offsetX and offsetY are the block origin relative to its centre.
     */
    public static final class DrawEntry implements Pool.Poolable {

        public int x;
        public int y;
        public FrameSetReader.Glyph cell;
        public float offsetX;
        public float offsetY;
        public int frame;

        /**
         * Called by the pool on free, so a reused entry carries no values from its previous use.
         */
        public void reset() {
            frame = 0;
            x = 0;
            y = 0;
            cell = null;
            offsetX = 0;
            offsetY = 0;
        }
    }


}
