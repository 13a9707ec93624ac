/*
 * Animates one sprite's opacity on a 0..255 scale by linear interpolation against the shared tick
 * counter TimingCounters.tickStampA. startFade records the start point, and update, called each
 * frame, recomputes alpha until it reaches the target. draw skips sprites that are fully clear.
 */
package com.dortarix.switch_.fade;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dortarix.ax.util.TimingCounters;

public final class FadeSprite
{
    private final Sprite sprite;
    
    public int alpha;
    public int targetAlpha;
    private long startTime;
    private int startAlpha;
    private int durationMs;

    public FadeSprite(Sprite paramSprite)
    {
        this.startTime = TimingCounters.tickStampA;
        this.durationMs = 500;
        
        this.sprite = paramSprite;
        this.sprite.setAlpha(0.0F);
        
        this.targetAlpha = 0;
    }

    /**
     * Example: a fade from 0 to 255 over 500 with 250 ticks elapsed gives f 0.5 and alpha 127.
     * Past the duration, f is held at 1, and a duration of 0 jumps straight to the target once any
     * tick has passed.
     */
    public final void update()
    {
        if (this.targetAlpha != this.alpha)
        {
            float f = (float)(TimingCounters.tickStampA - this.startTime) / this.durationMs;
            this.alpha = (int)MathUtils.lerp(this.startAlpha, this.targetAlpha, (f > 1.0F) ? 1.0F : f);
            this.sprite.setAlpha(this.alpha / 255.0F);
        }
    }

    /**
     * paramInt1 is the start alpha, or -1 to continue from the current one. paramInt2 is the
     * target, clamped to 0..255, and paramInt3 is the duration in ticks.
     */
    public final void startFade(int paramInt1, int paramInt2, int paramInt3)
    {
        if (paramInt2 > 255)
            paramInt2 = 255;
        else if (paramInt2 < 0)
            paramInt2 = 0;

        this.durationMs = paramInt3;
        this.startTime = TimingCounters.tickStampA;
        this.targetAlpha = paramInt2;
        
        if (paramInt1 == -1)
        {
            this.startAlpha = this.alpha;
        }
        else
        {
            this.alpha = paramInt1;
            this.startAlpha = paramInt1;
            
            // Update the sprite color immediately
            this.sprite.setAlpha(this.alpha / 255.0F);
        }
    }

    public final void draw(SpriteBatch paramSpriteBatch)
    {
        if (this.alpha > 0)
            this.sprite.draw(paramSpriteBatch);
    }

    /**
     * Sets the overlay colour from 0..255 components; the alpha stays as the fade left it.
     */
    public final void setRgb(int red, int green, int blue)
    {
        this.sprite.setColor(red / 255.0F, green / 255.0F, blue / 255.0F, this.alpha / 255.0F);
    }

    public final void setSize(int paramInt1, int paramInt2)
    {
        this.sprite.setSize(paramInt1, paramInt2);
    }

    /**
     * The sprite's own colour alpha is left as it was, but draw checks the alpha field, so the
     * sprite stops drawing at once.
     */
    public final void reset()
    {
        this.alpha = 0;
        this.targetAlpha = 0;
    }
}
