/*
 * Reads one 52-byte lighting record from the buffer's current position in the constructor, which
 * leaves the buffer just past the record. The raw shorts are kept as they are read, then five of
 * them are turned into Color objects through RenderUtil.toColor and three fixed-point offsets
 * become a negated Vector3. The public results are all computed once, at construction, so they
 * must be read only after the constructor finishes. The buffer's own byte order decides how each
 * short is read.
 */
package com.dortarix.client.assets.format.files.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.super_.F.default_.model.RenderUtil;

import java.nio.ByteBuffer;

public final class EnvironmentLight {
  /**
   * The buffer and the record's start position are stored here, but nothing in this class reads
   * them again.
   */
  private ByteBuffer source;
  private int offset;

  private short versionCode;
  private short paletteIndex0;
  private short paletteIndex1;
  private short paletteIndex2;
  private short colorIndex0;
  private short colorIndex1;
  private short flagsA;
  private short colorIndex2;
  private float offsetX;
  private float offsetY;
  private float offsetZ;
  private short flagsB;
  private short reserved1;
  private short reserved2;
  private short reserved3;
  private short reserved4;
  private short reserved5;
  private short reserved6;
  private short reserved7;
  private short reserved8;
  private short reserved9;
  private short reserved10;
  private short reserved11;
  private short reserved12;
  private short colorIndex3;
  private short colorIndex4;

  public final Color colorAmbient;

  public final Color colorDiffuse;

  public final Vector3 offsetVector;

  public final Color colorFog;

  public final Color colorSpecular;

  public final Color colorShadow;

  public EnvironmentLight (ByteBuffer buffer) {

                source = buffer;
                offset = buffer.position();

                versionCode = buffer.getShort();
                paletteIndex0 = buffer.getShort();
                paletteIndex1 = buffer.getShort();
                paletteIndex2 = buffer.getShort();
                colorIndex0 = buffer.getShort();
                colorIndex1 = buffer.getShort();
                flagsA = buffer.getShort();
                colorIndex2 = buffer.getShort();
                // A single byte is consumed without being stored, so each field after it sits at
                // an odd offset from the record start.
                buffer.get();
                short offsetXb = buffer.getShort();
                // The short is read as unsigned and divided by 65536, giving a value in [0, 1);
                // for example, 0x8000 gives 0.5 and 0xFFFF gives about 0.99998.
                offsetX = (float) (((int) offsetXb) & 0xFFFF) / 65536.0F;
                short offsetYb = buffer.getShort();
                offsetY = (float) (((int) offsetYb) & 0xFFFF) / 65536.0F;
                short offsetZb = buffer.getShort();
                offsetZ = (float) (((int) offsetZb) & 0xFFFF) / 65536.0F;
                // The single byte is sign-extended when it is widened, so a byte of 0xFF is stored
                // as -1.
                flagsB = (short)buffer.get();
                reserved1 = buffer.getShort();
                reserved2 = buffer.getShort();
                reserved3 = buffer.getShort();
                reserved4 = buffer.getShort();
                reserved5 = buffer.getShort();
                reserved6 = buffer.getShort();
                reserved7 = buffer.getShort();
                reserved8 = buffer.getShort();
                reserved9 = buffer.getShort();
                reserved10 = buffer.getShort();
                reserved11 = buffer.getShort();
                reserved12 = buffer.getShort();
                colorIndex3 = buffer.getShort();
                colorIndex4 = buffer.getShort();

                // init (after all fields are set).
                colorAmbient   = RenderUtil.toColor(colorIndex0);
                // The index-to-color mapping does not follow field order: diffuse comes from
                // colorIndex3, specular from colorIndex4, fog from colorIndex1 and shadow from
                // colorIndex2.
                colorDiffuse   = RenderUtil.toColor(colorIndex3);
                colorSpecular  = RenderUtil.toColor(colorIndex4);
                colorFog       = RenderUtil.toColor(colorIndex1);
                colorShadow    = RenderUtil.toColor(colorIndex2);

		                // Each component is the negated offset, so it falls in (-1, 0]; for
		                // example, offsetX 0.5 gives x = -0.5.
		                offsetVector = new Vector3(-offsetX, -offsetY, -offsetZ);
                }

}
