/*
 * Extends the libGDX perspective camera with a base position plus orbit, zoom, damping and shake
 * values that other code drives. The drawn position is the base cameraPosition plus the offset
 * vector, except after setDistance, which sets both to the same point. lookAt records its point
 * for setDistance to orbit around, so lookAt must come before setDistance. Changes reach the view
 * matrices only when update() runs, which aimAt always does and setZoom and setDistance do when
 * apply is true.
 */
package com.dortarix.client.ui.scene.actor;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * The 3D camera of the battle, title, model and overworld scenes. CameraAccessor tweens its
 * position (cameraPosition), look-at point, focus point, zoom, damping and shake; scenes set the
 * orbit values (target, distance, yaw, pitch, tilt) and the screen offsets directly.
 */
public class BattleActor extends PerspectiveCamera {
    public final Vector3 cameraPosition = new Vector3();
    public final Vector3 lookAtPoint = new Vector3();
    public final Vector3 focusPoint = new Vector3();
    public final Vector3 target = new Vector3();
    public final Vector3 offset = new Vector3();
    public final Vector3 cameraOffset = new Vector3();
    public float zoom = 1f;
    public float damping;
    public float shake;
    public float overrideMoveData;
    public float distance;
    public float yaw;
    public float pitch;
    public float tilt;
    public float offsetX;
    public float offsetY;
    public float viewScale = 1f;

    public BattleActor() {
        // A 67 degree vertical field of view over an 800 by 480 viewport, as the libGDX
        // constructor takes them.
        super(67f, 800f, 480f);
    }

    /** Places the camera; offset (a shake or nudge) is added on top. */
    public void setPosition(float x, float y, float z) {
        this.cameraPosition.set(x, y, z);
        this.position.set(this.cameraPosition).add(this.offset);
    }

    public void moveTo(float x, float y, float z) {
        this.setPosition(x, y, z);
    }

    @Override
    public void lookAt(float x, float y, float z) {
        this.lookAtPoint.set(x, y, z);
        super.lookAt(x, y, z);
    }

    /** Looks at the point from cameraOffset away, scaled by viewScale. */
    public void aimAt(float x, float y, float z) {
        this.target.set(x, y, z);
        // Example: target (1, 0, 0), cameraOffset (0, 5, 10) and viewScale 2 put the camera at (1,
        // 10, 20).
        this.setPosition(x + this.cameraOffset.x * this.viewScale, y + this.cameraOffset.y * this.viewScale,
                z + this.cameraOffset.z * this.viewScale);
        this.lookAt(x, y, z);
        this.update();
    }

    public void setZoom(float zoom, boolean apply) {
        this.zoom = zoom;
        if (apply) {
            this.update();
        }
    }

    public void setDamping(float damping, boolean apply) {
        this.damping = damping;
    }

    public void setShake(float shake, boolean apply) {
        this.shake = shake;
        if (apply) {
            // Picks a fresh random nudge in [-shake, shake] on x and y, none on z; update() is not
            // called, so the matrices follow at the next update.
            this.offset.set(MathUtils.random(-shake, shake), MathUtils.random(-shake, shake), 0f);
            this.position.set(this.cameraPosition).add(this.offset);
        }
    }

    /** Moves the camera along its view direction to the given distance from the look-at point. */
    public void setDistance(float distance, boolean apply) {
        this.distance = distance;
        // position = lookAtPoint - direction * distance. Example: direction (0, 0, -1), look-at
        // point at the origin and distance 10 give (0, 0, 10). The shake offset is not added here,
        // since cameraPosition takes the final position.
        this.position.set(this.direction).scl(-distance).add(this.lookAtPoint);
        this.cameraPosition.set(this.position);
        if (apply) {
            this.update();
        }
    }
}
