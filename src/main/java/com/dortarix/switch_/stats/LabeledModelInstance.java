/*
 * A ModelInstance that carries a display label and computes its bounding-box centre, dimensions
 * and radius once, at construction. The three constructors differ only in how the label text is
 * built.
 */
package com.dortarix.switch_.stats;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.dortarix.client.data.format.map.pointdata.geometry.Line;
import com.dortarix.client.data.format.map.pointdata.geometry.Point;

public final class LabeledModelInstance extends ModelInstance
{
   /**
    * Shared scratch box reused by every constructor to avoid allocation, so instances must not be
    * constructed from several threads at once.
    */
   private static final BoundingBox BOUNDS = new BoundingBox();
   
   public String label;
   
   public final Vector3 center = new Vector3();
   public final Vector3 dimensions = new Vector3();
   
   public final float radius;
   
   public LabeledModelInstance(Model model, String label)
   {
      super(model);

      this.label = label;
      
      this.calculateBoundingBox(BOUNDS);
      BOUNDS.getCenter(this.center);
      BOUNDS.getDimensions(this.dimensions);
      
      // Half the box diagonal: dimensions 2, 2, 1 give a length of 3 and a radius of 1.5.
      this.radius = this.dimensions.len() / 2f;
   }
   
   public LabeledModelInstance(Model model, Line line)
   {
      super(model);
      
      // Multi-line label built from the line's fields; layer is cast to int for display.
      this.label = "Line ID: " + (int) line.layer + " (" + line.name + ")\nRef ID1: "+ line.firstIndex + "\nRef ID2: " + line.secondIndex + "\nCurve ID:" + line.width;
      
      this.calculateBoundingBox(BOUNDS);
      BOUNDS.getCenter(this.center);
      BOUNDS.getDimensions(this.dimensions);
      
      this.radius = this.dimensions.len() / 2f;
   }
   
   public LabeledModelInstance(Model model, Point point)
   {
      super(model);
      
      this.label = "Point ID: " + point.index + " (" + point.name + ")\n" + point.position + "\nCamera1: " + point.flags;
      
      this.calculateBoundingBox(BOUNDS);
      BOUNDS.getCenter(this.center);
      BOUNDS.getDimensions(this.dimensions);
      
      this.radius = this.dimensions.len() / 2f;
   }
}
