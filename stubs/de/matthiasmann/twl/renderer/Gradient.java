// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import de.matthiasmann.twl.Color;
import java.util.ArrayList;

/** A colour gradient: stops of (position, colour) along one direction. */
public class Gradient {

    public enum Type { HORIZONTAL, VERTICAL }

    public static final class Stop {
        final float pos;
        final Color color;

        public Stop(float pos, Color color) {
            this.pos = pos;
            this.color = color;
        }

        public float getPos() {
            return pos;
        }

        public Color getColor() {
            return color;
        }
    }

    private final Type type;
    private final ArrayList<Stop> stops = new ArrayList<Stop>();

    public Gradient(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void addStop(float pos, Color color) {
        stops.add(new Stop(pos, color));
    }

    public Stop[] getStops() {
        return stops.toArray(new Stop[stops.size()]);
    }
}
