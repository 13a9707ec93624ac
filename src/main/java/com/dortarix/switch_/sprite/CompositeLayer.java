/*
 * Wraps several same-sized Sprite2 layers so they draw, tint and fade as one sprite. Every call is
 * forwarded to each layer in array order, so later layers are drawn over earlier ones.
 */
package com.dortarix.switch_.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.game.color.Color2;

/**
 * 用于多个同尺寸图形层叠加使用的包装
 */
public final class CompositeLayer extends Sprite2 {

    /**
     * 数组,包含的x, y的坐标都没有用
     */
    private Sprite2[] layers;

    /**
     * The size comes from the first layer only. An empty array leaves the size unchanged and turns
     * every forwarded call into a no-op.
     */
    public CompositeLayer(Sprite2[] layers) {
        this.layers = layers;

        if(layers.length > 0)
            setSize(layers[0].getWidth2(), layers[0].getHeight2());
    }

    @Override
    public final void draw(SpriteBatch batch) {
        // Every layer is drawn at the composite's own offsetX and offsetY, so each layer's own position is
        // ignored.
        for (Sprite2 _layer : layers) {
            // 使用对应坐标的结果
            _layer.drawAt(batch, offsetX, offsetY);
        }
    }





    @Override
    public final void setTint(Color2 color) {
        for (Sprite2 _layer : layers) {
            _layer.setTint(color);
        }
    }


    @Override
    public final void drawAt(SpriteBatch batch, int x, int y) {
        for (Sprite2 _layer : layers) {
            _layer.drawAt(batch, x, y);
        }
    }

    @Override
    public final void setTintAlpha(float alpha) {
        for (Sprite2 _layer : layers) {
           _layer.setTintAlpha(alpha);
        }
    }
}
