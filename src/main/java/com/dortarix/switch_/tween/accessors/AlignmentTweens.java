/*
 * Slides TWL widgets into or out of view along one edge by building short tween sequences on their
 * x or y through WidgetAccessor. slideIn snaps the widget one width or height beyond an aligned
 * spot and then tweens it to that spot. slideOut tweens the widget from wherever it is to one
 * width or height beyond the aligned spot. Both compute the aligned spot from a container size and
 * start the sequence on Globals.screenHost.tweenManager. The place and slide-out helpers pass the
 * widget's parent size and no callback. Only LEFT, RIGHT, TOP and BOTTOM push any tween; other
 * alignments move nothing.
 */
package com.dortarix.switch_.tween.accessors;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.dortarix.switch_.render.Globals;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Widget;

public class AlignmentTweens {

    public static void placeIn(Alignment enter, Widget to_) {
        placeInWithOffset(enter, to_, 0);
    }

    public static void placeInWithOffset(Alignment enter, Widget to_, int offset) {
        // Reads the parent's current width and height, so the widget must already have a parent
        // when this runs; a null parent throws NullPointerException here.
        slideIn(enter, to_, offset, to_.getParent().getWidth(), to_.getParent().getHeight(), null);
    }

    /**
     * Tweens from the widget's current x or y over a duration of 0.15, with pW and pH as the
     * container size the alignment is computed in. For RIGHT with aligned x 600 and width 200 the
     * target is 800; for LEFT with aligned x 0 it is -200. Unlike slideIn there is no offset and
     * no snapping step, so the slide starts from wherever the widget sits now.
     */
    public static void slideOut(Alignment enter, Widget to_, int pW, int pH, TweenCallback callback) {
        Timeline timeline = Timeline.createSequence();
        final int x;
        final int y;
        switch (enter) {
            case LEFT:
                x = enter.computePositionX(pW, to_.getWidth());
                timeline.push(Tween.to(to_, WidgetAccessor.KIND_X, 0.15f).target(x - to_.getWidth()));
                break;
            case RIGHT:
                x = enter.computePositionX(pW, to_.getWidth());
                timeline.push(Tween.to(to_, WidgetAccessor.KIND_X, 0.15f).target(x + to_.getWidth()));
                break;
            case TOP:
                y = enter.computePositionY(pH, to_.getHeight());
                timeline.push(Tween.to(to_, WidgetAccessor.KIND_Y, 0.15f).target(y - to_.getHeight()));
                break;
            case BOTTOM:
                y = enter.computePositionY(pH, to_.getHeight());
                timeline.push(Tween.to(to_, WidgetAccessor.KIND_Y, 0.15f).target(y + to_.getHeight()));
                break;
        }
        if (callback != null) {
            timeline.setCallback(callback);
        }
        // Runs on Globals.screenHost.tweenManager, so it only advances while that manager is updated.
        // The callback, if given, is attached to the whole sequence.
        timeline.start(Globals.screenHost.tweenManager);
    }

    /**
     * Each widget enters against its own parent's size; every sequence is started on the same
     * manager, so they run side by side.
     */
    public static void placeAll(Alignment enter, Widget... to_) {
        for (Widget widget : to_) {
            placeIn(enter, widget);
        }
    }

    /**
     * Tween.set first snaps the widget one width or height off its edge, then a tween moves it to
     * the aligned position plus offset. The sequence keeps that order. Only LEFT, RIGHT, TOP and
     * BOTTOM push tweens.
     */
    public static void slideIn(Alignment enter, Widget to_, int offset, int pW, int pH, TweenCallback callback) {
        Timeline timeline = Timeline.createSequence();
        final int x;
        final int y;
        switch (enter) {
            case LEFT:
                // The offset shifts both ends of the slide: with aligned x 0, offset 10 and width
                // 200, the widget is set to -190 and tweened to 10.
                x = enter.computePositionX(pW, to_.getWidth()) + offset;
                timeline
                    .push(Tween.set(to_, WidgetAccessor.KIND_X).target(x - to_.getWidth()))
                    .push(Tween.to(to_, WidgetAccessor.KIND_X, 0.15f).target(x));
                break;
            case RIGHT:
                // Starts past the aligned spot on the other side: aligned x 600, width 200 and
                // offset 0 give a start of 800 and an end of 600.
                x = enter.computePositionX(pW, to_.getWidth()) + offset;
                timeline
                    .push(Tween.set(to_, WidgetAccessor.KIND_X).target(to_.getWidth() + x))
                    .push(Tween.to(to_, WidgetAccessor.KIND_X, 0.15f).target(x));
                break;
            case TOP:
                // TOP subtracts the height for its start and BOTTOM adds it, mirroring LEFT and
                // RIGHT on the y axis.
                y = enter.computePositionY(pH, to_.getHeight()) + offset;
                timeline
                    .push(Tween.set(to_, WidgetAccessor.KIND_Y).target(y - to_.getHeight()))
                    .push(Tween.to(to_, WidgetAccessor.KIND_Y, 0.15f).target(y));
                break;
            case BOTTOM:
                y = enter.computePositionY(pH, to_.getHeight()) + offset;
                timeline
                    .push(Tween.set(to_, WidgetAccessor.KIND_Y).target(to_.getHeight() + y))
                    .push(Tween.to(to_, WidgetAccessor.KIND_Y, 0.15f).target(y));
                break;
        }
        if (callback != null) {
            timeline.setCallback(callback);
        }
        timeline.start(Globals.screenHost.tweenManager);
    }

    /**
     * Each widget slides out against its own parent's size with no callback, so nothing reports
     * when they finish.
     */
    public static void slideOutAll(Alignment enter, Widget... to_) {
        for (Widget widget : to_) {
            slideOutFromParent(enter, widget);
        }
    }

    public static void slideOutFromParent(Alignment enter, Widget to_) {
        // Like placeInWithOffset, this reads getParent() sizes and so needs the widget to have a
        // parent.
        slideOut(enter, to_, to_.getParent().getWidth(), to_.getParent().getHeight(), null);
    }
}
