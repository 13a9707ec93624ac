/*
 * Builds a layered animated backdrop as an effect group: scrolling background copies, cloud and
 * pedestal rows that drift along a diagonal, a line of glow sprites, rain and back-glow movers,
 * and two full-screen black overlays. The overlays fade in at the start and fade out at the end.
 * Every effect is added in init before super.init, and all looping movers share one duration. The
 * mirrored flag swaps each diagonal's start and end, so the drift runs the other way.
 */
package com.dortarix.switch_.u.l.animation;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.game.color.Color2;
import com.dortarix.ax.super_.tiles.TileSetLoader;
import com.dortarix.switch_.movement2.LevelSequencer;
import com.dortarix.switch_.movement2.LinearMover;
import com.dortarix.switch_.movement2.LinearSpriteMover;
import com.dortarix.switch_.movement2.SlowMover;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.sprite.Sprite2;

public class SlideScene extends EffectGroup {
    private final boolean mirrored;

    public SlideScene(boolean mirrored) {
        super(null, null);

        this.mirrored = mirrored;
    }

    @Override
    public EffectGroup init(boolean force) {
        // Shared by every looping mover; it is also where the closing overlay finishes (5500 +
        // 1000).
        final int duration = 6500;

        Sprite2
            _background = new Sprite2(TileSetLoader.getInstance().pixmapSources[2])
                , _background2 = new Sprite2(TileSetLoader.getInstance().pixmapSources[1])
                ,_opponentShadow = new Sprite2(TileSetLoader.getInstance().tileRegions[0])
                , _playerShadow = new Sprite2(TileSetLoader.getInstance().tileRegions[1])
                , _opponent = new Sprite2(TileSetLoader.getInstance().tileRegions[2])
                , _player = new Sprite2(TileSetLoader.getInstance().tileRegions[3]);


        addEffect(new SlowMover(_background, 0, duration, -1, 0, new Vector2(0,0)));

        // A second copy of the same background is placed one background width to the right, so the
        // two copies sit side by side.
        addEffect(new SlowMover(_background, 0, duration, -1, 0, new Vector2(_background.getWidth2(),0)));

        // clouds
        {
            Vector2 pos = new Vector2(-150, 50);
            // Unmirrored, clouds move from (-150,50) to (50,140); mirrored, they move from
            // (50,140) back to (-150,50).
            Vector2 dest = new Vector2(pos.x + 200, pos.y + 90);
            // Copies are placed one cloud-image width apart, at -1, 0 and +1 widths.
            Vector2 offset = new Vector2(_background2.getWidth2(),0);

            if( mirrored ) {
                Vector2 temp = pos.cpy();
                pos = dest.cpy();
                dest = temp;
            }

            // middle row
            addEffect(new LinearMover(_background2, 0, duration, -1, 0, pos,  dest).setStepSize( 1f ).setTickInterval(10));
            // New vectors are built from pos and dest because libGDX Vector2.add and sub change
            // the vector they are called on, which would shift pos and dest for the later copies.
            addEffect(new LinearMover(_background2, 0, duration, -1, 0, new Vector2(pos.x,pos.y).add(offset),  new Vector2(dest.x,dest.y).add(offset)).setStepSize( 1f ).setTickInterval(10));
            addEffect(new LinearMover(_background2, 0, duration, -1, 0, new Vector2(pos.x,pos.y).sub(offset),  new Vector2(dest.x,dest.y).sub(offset)).setStepSize( 1f ).setTickInterval(10));
        }

        // opponent and players pedestals
        {
            Vector2 pos = new Vector2(-100, 110);
            Vector2 dest = new Vector2(pos.x + 200, pos.y + 70);

            if( mirrored ) {
                Vector2 temp = pos.cpy();
                pos = dest.cpy();
                dest = temp;
            }

            // The y difference between the two shadow heights minus one; subtracting it moves the
            // player shadow and both figures on y relative to the opponent shadow row.
            Vector2 neg0 = new Vector2(0,_opponentShadow.getHeight2() - _playerShadow.getHeight2() - 1);
            // Spacing step: opponent shadows sit at -2, -1, 0, +1 and +2 steps of (95,23), and the
            // figures reuse the +1, +2 and -1 positions.
            Vector2 posx = new Vector2(95,23);
            Vector2 posxx = new Vector2(95*2,23*2);

            addEffect(new LinearMover(_opponentShadow, 0, duration, -1, 0, pos            ,dest  ).setStepSize(1f).setTickInterval(10));
            addEffect(new LinearMover(_opponentShadow, 0, duration, -1, 0, new Vector2(pos.x,pos.y).add(posx) ,new Vector2(dest.x,dest.y).add(posx)).setStepSize(1f).setTickInterval(10));
            addEffect(new LinearMover(_opponentShadow, 0, duration, -1, 0, new Vector2(pos.x,pos.y).sub(posx) ,new Vector2(dest.x,dest.y).sub(posx)).setStepSize(1f).setTickInterval(10));

            addEffect(new LinearMover(_opponentShadow, 0, duration, -1, 0, new Vector2(pos.x,pos.y).add(posxx) ,new Vector2(dest.x,dest.y).add(posxx)).setStepSize(1f).setTickInterval(10));
            addEffect(new LinearMover(_opponentShadow, 0, duration, -1, 0, new Vector2(pos.x,pos.y).sub(posxx) ,new Vector2(dest.x,dest.y).sub(posxx)).setStepSize(1f).setTickInterval(10));

            addEffect(new LinearMover(_playerShadow, 0, duration, -1, 0, new Vector2(pos.x,pos.y).sub(neg0),new Vector2(dest.x,dest.y).sub(neg0)).setStepSize(1f).setTickInterval(10));

            addEffect(new LinearMover(_opponent, 0, duration, -1, 0, new Vector2(pos.x,pos.y).add(posx).sub(neg0),new Vector2(dest.x,dest.y).add(posx).sub(neg0)).setStepSize(1f).setTickInterval(10));

            addEffect(new LinearMover(_player, 0, duration, -1, 0, new Vector2(pos.x,pos.y).add(posxx).sub(neg0),new Vector2(dest.x,dest.y).add(posxx).sub(neg0)).setStepSize(1f).setTickInterval(10));
            addEffect(new LinearMover(_player, 0, duration, -1, 0, new Vector2(pos.x,pos.y).sub(posx).sub(neg0),new Vector2(dest.x,dest.y).sub(posx).sub(neg0)).setStepSize(1f).setTickInterval(10));
        }

        Sprite2
                _rain = new Sprite2(TileSetLoader.getInstance().iconPixmap),
                _backGlow = new Sprite2(TileSetLoader.getInstance().backPixmap),
                _backGlow2 = new Sprite2(TileSetLoader.getInstance().weaponPixmap);

        for(int i=0;i<11;i++) {
            // Eleven fixed copies along a diagonal at x = 88 + 16i and y = 8i - 16, so i = 0 is at
            // (88,-16) and i = 10 at (248,64).
            addEffect(new SlowMover(_backGlow2, 0, duration, -1, 0, new Vector2((i*16) + (8*11),((i*8) - 16)) ));
        }

        // rain
        // back glow
        {

            // Rain runs from (186,44) to (88,0), swapped when mirrored, with step size 0.5 and
            // tick interval 15.
            Vector2 pos = new Vector2(186, 44);
            Vector2 dest = new Vector2(88, 0);

            if( mirrored ) {
                Vector2 temp = pos.cpy();
                pos = dest.cpy();
                dest = temp;
            }

            Vector2 offset = new Vector2(24, 56);
            Vector2 offset2 = new Vector2(24, 30);

            addEffect(new LinearMover(_rain, 0, duration, -1, 0, pos,dest).setStepSize(0.5f).setTickInterval(15));
            // pos.cpy() leaves pos and dest unchanged so the back glow below can add its own
            // offset.
            addEffect(new LinearSpriteMover(0, duration, pos.cpy().add(offset2),dest.cpy().add(offset2)).setSpeed(0.5f).setTickInterval(15));

            addEffect(new LinearMover(_backGlow, 0, duration, -1, 0, pos.cpy().add(offset),dest.cpy().add(offset)).setStepSize(0.5f).setTickInterval(15));
        }



        Sprite2 _screenOverlay = new Sprite2(Skin.getInstance().blankRegion), _screenCloser = new Sprite2(Skin.getInstance().blankRegion);
        // The opening overlay starts fully opaque and the closing one fully transparent; both
        // cover 256 by 256.
        _screenOverlay.setAlpha(255);
        _screenOverlay.setSize(256, 256);

        _screenCloser.setAlpha(0);
        _screenCloser.setSize(256, 256);

        {
            final int slideDuration = 1700;

            addEffect(new SlowMover(_screenOverlay, 0, slideDuration, -1, 0, new Vector2(0, 0)));
            // The level goes from 255 to 0 in steps of -5, which is 51 steps within 1700.
            addEffect(new LevelSequencer(_screenOverlay, 0, slideDuration, new Color2(0, 0, 0), 255, 0, -5));

            // Closing starts at 1700 + 3800 = 5500 and lasts 1000, so it ends at 6500, the same as
            // the looping duration.
            final int slideInDelay = slideDuration + 3800;

            addEffect(new SlowMover(_screenCloser, slideInDelay, 1000, -1, 0, new Vector2(0, 0)));
            // Mirror of the opening fade: the level rises from 0 to 255 in steps of 5.
            addEffect(new LevelSequencer(_screenCloser, slideInDelay, 1000, new Color2(0, 0, 0), 0, 255, 5));
        }

        return super.init(force);
    }
}
