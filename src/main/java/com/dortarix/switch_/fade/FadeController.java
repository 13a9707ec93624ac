/*
 * Holds one shared set of full-screen overlays: two black fades and one white fade, each a
 * FadeSprite built on a 1x1 texture. The fade methods hand off between the black fadeOut and the
 * white overlay so that the visible opacity is kept: one sprite starts at the other's level, and
 * the other is reset.
 */
package com.dortarix.switch_.fade;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class FadeController
{
    private static FadeController instance = new FadeController();

    public static FadeController getInstance() 
    { 
        return instance; 
    }

    public static void releaseInstance() 
    { 
        instance = null; 
    }
    

    public FadeSprite fadeOut;
    public FadeSprite blackBar;
    public FadeSprite whiteOverlay;
    
    /**
     * The pixmaps are needed only to fill the textures and are disposed once uploaded. fadeOut and
     * blackBar share one black texture.
     */
    public FadeController()
    {
        Pixmap blackPixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        blackPixmap.drawPixel(0, 0, Color.rgba8888(Color.BLACK));
        Texture blackTexture = new Texture(blackPixmap);
        
        this.fadeOut = new FadeSprite(new Sprite(blackTexture));
        this.blackBar = new FadeSprite(new Sprite(blackTexture));

        blackPixmap.dispose();

        Pixmap whitePixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        whitePixmap.drawPixel(0, 0, Color.WHITE.toIntBits());
        Texture whiteTexture = new Texture(whitePixmap);

        this.whiteOverlay = new FadeSprite(new Sprite(whiteTexture));

        whitePixmap.dispose();
    }
    
    public final void setFaded(boolean paramBoolean)
    {
        fadeWithDuration(paramBoolean, 500);
    }

    /**
     * Can only raise blackBar's target, fading from its current alpha over 500; a lower request is
     * ignored.
     */
    public final void ensureBlackAlpha(int paramInt)
    {
        if (this.blackBar.targetAlpha < paramInt)
            this.blackBar.startFade(-1, paramInt, 500);
    }

    /**
     * Highest opacity among the three overlays, or 0 when none is visible.
     */
    public final int getMaxAlpha()
    {
        int max = 0;
        if (this.whiteOverlay.alpha > 0)
            max = this.whiteOverlay.alpha;

        if (this.fadeOut.alpha > max)
            max = this.fadeOut.alpha;

        if (this.blackBar.alpha > max)
            max = this.blackBar.alpha;

        return max;
    }

    /**
     * The white overlay takes over from whichever of fadeOut and itself is more opaque and fades
     * to clear, while fadeOut is hidden at once.
     */
    public final void fadeOutWhite(int duration)
    {
        int max = Math.max(this.fadeOut.alpha, this.whiteOverlay.alpha);
        this.whiteOverlay.startFade(max, 0, duration);
        this.fadeOut.reset();
    }

    /**
     * With paramBoolean true, the black fade starts at the higher of fadeOut and whiteOverlay (for
     * example 180 if white was at 180) and fades to clear. With false, it starts fully black at
     * 255. The white overlay is hidden either way.
     */
    public final void fadeWithDuration(boolean paramBoolean, int paramInt)
    {
        int alpha = 255;
        if (paramBoolean)
        {
            alpha = Math.max(this.fadeOut.alpha, this.whiteOverlay.alpha);
        }
        this.fadeOut.startFade(alpha, 0, paramInt);

        this.whiteOverlay.reset();
    }

    public final void fadeToBlack(int duration)
    {
        this.fadeOut.startFade(0, 255, duration);
    }
}
