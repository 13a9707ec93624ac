/*
 * Parses a skeletal animation block and samples per-bone tracks by frame. parseModel checks the
 * outer and inner section tags, reads the model name and sets the static base and table offsets.
 * It then builds a Bone for every bone-table entry, and each Bone reads translation, rotation and
 * three extra channels in that order. Track constructors resolve key offsets against the static
 * jacBase and the shared scale and rotation tables, so they work only after parseModel has set
 * those, and each later parse replaces them. The getValue and getMatrix methods expand half-rate
 * or quarter-rate keys back to frames by combining neighbouring keys.
 */
package com.dortarix.client.graphics.format.data.block.skeleton;

import com.badlogic.gdx.math.Matrix4;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.game.graphics.math.MatrixUtils;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkeletalModel extends Block {

  /**
   * Rotation or scale keys for one bone, as a single key in compact form or one key per frame
   * otherwise. Each key comes from the shared scale table (6-byte entries) or rotation table
   * (10-byte entries) through a 16-bit reference whose bit 15 picks the table.
   */
  public static final class BoneTransformTrack {

    public long compactRef;
    public long keyFlags;
    public int keyOffset;

    public PackedRotation[] rotationKeys;
    public ScaleKey[] scaleKeys;

    public ScaleKey scaleKey;
    public PackedRotation rotation;

    private final long typeMask;
    private final long linearFlag;
    private final long stepFlag;
    private final long rangeMask;

    public BoneTransformTrack(ByteBuffer buffer, boolean compact, int frames) {
      typeMask = 0xC0000000L;
      linearFlag = 0x40000000L;
      stepFlag = 0x80000000L;
      rangeMask = 0x1FFF0000L;

      // The compact form reads one 32-bit reference and returns the buffer to just after it, so
      // the Bone's next fields are read in order.
      if (compact) {
        compactRef = buffer.getInt();
        int old = buffer.position();

        // The scale table is picked only when the value shifted by 15 equals exactly 1; e.g.
        // 0x8003 reads scale entry 3 at scaleTableOffset + 18, and 0x0003 reads rotation entry 3
        // at rotationTableOffset + 30.
        if (compactRef >> 15 == 1) {
          buffer.position(scaleTableOffset + (int) (0x6 * (compactRef & 0x7FFF)));
          scaleKey = new ScaleKey(buffer);
        } else {
          buffer.position(rotationTableOffset + (int) (0xA * (compactRef & 0x7FFF)));
          rotation = new PackedRotation(buffer);
        }
        buffer.position(old);
      } else {
        // Masked to unsigned so the top type bits test as positive longs.
        keyFlags = buffer.getInt() & 0xFFFFFFFFL;
        keyOffset = buffer.getInt();
        
        int oldPos = buffer.position();
        scaleKeys = new ScaleKey[frames];
        rotationKeys = new PackedRotation[frames];

        // Each frame fills exactly one of scaleKeys[i] or rotationKeys[i] and the other stays
        // null; getMatrix relies on that null to choose.
        for (int i = 0; i < frames; i++) {
          buffer.position(keyOffset + jacBase + i * 2);
          int index = buffer.getShort() & 0xFFFF;
          
          if (index >> 15 == 1) {
            // When the scale entry lies at or past the limit, the position is not moved and the
            // key is read from just after the index.
            if (buffer.limit() > scaleTableOffset + (index & 0x7FFF) * 6) {
              buffer.position((index & 0x7FFF) * 6 + scaleTableOffset);
            }
            scaleKeys[i] = new ScaleKey(buffer);
          } else {
            buffer.position((index & 0x7FFF) * 10 + rotationTableOffset);
            rotationKeys[i] = new PackedRotation(buffer);
          }
        }
        // Restores the position after the flags and offset so the following tracks read in
        // sequence.
        buffer.position(oldPos);
      }
    }

    /**
     * Compact tracks ignore index and return their single key. Keyed tracks decode bits 30 and 31
     * of keyFlags: with neither set it reads key[index], bit 30 (checked first) stores every
     * second frame, and bit 31 every fourth.
     */
    public final Matrix4 getMatrix(int index) {
      Matrix4 matrix = null;

      if ((rotationKeys == null) && (scaleKeys == null)) {
        if (scaleKey == null) {
          matrix = rotation.toMatrix();
        } else {
          matrix = scaleKey.toMatrix();
        }
      } else {
        // Bits 16 to 28 hold the frame limit; an index past it reads the tail keys instead of
        // combining neighbours.
        int frames = (int) ((keyFlags & rangeMask) >> 16);

        if ((keyFlags & typeMask) == 0L) {
          matrix = (scaleKeys[index] == null)
              ? rotationKeys[index].toMatrix()
              : scaleKeys[index].toMatrix();
              
        } else if ((keyFlags & linearFlag) != 0L) {

          // Odd frames fall between keys index/2 and index/2 + 1 and combine both through
          // addMatrices; e.g. frame 5 uses keys 2 and 3, and frame 4 uses key 2 alone.
          if ((index & 1) != 0) {
            if (index > frames) {              
              matrix = (scaleKeys[(frames >> 1) + 1] == null)
                  ? rotationKeys[(frames >> 1) + 1].toMatrix()
                  : scaleKeys[(frames >> 1) + 1].toMatrix();
            } else {
              matrix = new Matrix4(
                MatrixUtils.addMatrices((scaleKeys[(index >> 1)] == null
                  ? rotationKeys[(index >> 1)].toMatrix().val
                  : scaleKeys[(index >> 1)].toMatrix().val),
                              (scaleKeys[(index >> 1) + 1] == null
                  ? rotationKeys[(index >> 1) + 1].toMatrix().val
                  : scaleKeys[(index >> 1) + 1].toMatrix().val)));
            }
          } else {
            matrix = (scaleKeys[(index >> 1)] == null)
                ? rotationKeys[(index >> 1)].toMatrix()
                : scaleKeys[(index >> 1)].toMatrix();
          }
        } else if ((keyFlags & stepFlag) != 0L) {
          // Frames that are multiples of 4 map to key index/4, frames that are 2 mod 4 add keys
          // index/4 and index/4 + 1, and odd frames blend them.
          if ((index & 3) != 0) {
            if (index > frames) {
              // Past the range, frame f reads key frames/4 + f mod 4; e.g. with frames 8, frame 9
              // reads key 3.
              matrix = (scaleKeys[(frames >> 2) + (index & 3)] == null)
                  ? rotationKeys[(frames >> 2) + (index & 3)].toMatrix()
                  : scaleKeys[(frames >> 2) + (index & 3)].toMatrix();
            } else {
              if ((index & 1) != 0) {
                Matrix4 sender;
                Matrix4 receiver;
                int sendIndex;
                int recvIndex;
                
                // Frame 3 mod 4 puts key index/4 + 1 first and frame 1 mod 4 puts key index/4
                // first, so the first argument to blendMatrices is always the key nearer the
                // frame.
                if ((index & 2) != 0) {
                  sendIndex = index >> 2;
                  recvIndex = index >> 2;
                  recvIndex = recvIndex + 1;
                } else {
                  recvIndex = index >> 2;
                  sendIndex = index >> 2;
                  sendIndex = sendIndex + 1;
                }
                
                sender = (scaleKeys[recvIndex] == null)
                    ? rotationKeys[recvIndex].toMatrix()
                    : scaleKeys[recvIndex].toMatrix();
                
                receiver = (scaleKeys[sendIndex] == null)
                    ? rotationKeys[sendIndex].toMatrix()
                    : scaleKeys[sendIndex].toMatrix();
                
                matrix = MatrixUtils.blendMatrices(sender.val, receiver.val);
                
              } else {
                matrix = new Matrix4(
                  MatrixUtils.addMatrices((scaleKeys[(index >> 2)] == null
                                      ? rotationKeys[(index >> 2)].toMatrix().val
                                      : scaleKeys[(index >> 2)].toMatrix().val),
                                              (scaleKeys[(index >> 2) + 1] == null
                                      ? rotationKeys[(index >> 2) + 1].toMatrix().val
                                      : scaleKeys[(index >> 2) + 1].toMatrix().val)));
              }
            }
          } else {
            matrix = (scaleKeys[(index >> 2)] == null)
                ? rotationKeys[(index >> 2)].toMatrix()
                : scaleKeys[(index >> 2)].toMatrix();
          }
        } else {
          matrix = new Matrix4().idt();
        }
      }
      return matrix;
    }
  }

  /**
   * Two signed 32-bit fixed-point values with 12 fraction bits: 4096 reads as 1.0 and -2048 as
   * -0.5.
   */
  public static final class IntFixedPair {

    public float first;
    public float second;

    public IntFixedPair(ByteBuffer buffer) {
      first = buffer.getInt() / 4096.0f;
      second = buffer.getInt() / 4096.0f;
    }
  }

  /**
   * Same 12-fraction-bit scaling on signed 16-bit shorts, so values range from -8.0 to just under
   * 8.0.
   */
  public static final class ShortFixedPair {

    public float first;
    public float second;

    public ShortFixedPair(ByteBuffer buffer) {
      first = buffer.getShort() / 4096.0f;
      second = buffer.getShort() / 4096.0f;
    }
  }

  /**
   * A scalar channel stored as value pairs, of which getValue uses only the first. The constant
   * form reads two fixed-point ints inline. Otherwise it reads one pair per frame from jacBase
   * plus keyOffset, as shorts when bit 29 of keyFlags is set and as ints when it is clear.
   */
  public static final class FloatChannel {

    public long keyFlags;
    public int keyOffset;

    public ShortFixedPair[] shortKeys;
    public IntFixedPair[] intKeys;
    public float constantValue;
    public float constantBias;

    private final long typeMask;
    private final long linearFlag;
    private final long stepFlag;
    private final long constantFlag;
    private final long rangeMask;

    public FloatChannel(ByteBuffer buffer, boolean constant, int frames) {
      typeMask = 0xC0000000L;
      linearFlag = 0x40000000L;
      stepFlag = 0x80000000L;
      constantFlag = 0x20000000L;
      rangeMask = 0x1FFF0000L;

      if (constant) {
        constantValue = buffer.getInt() / 4096.0f;
        constantBias = buffer.getInt() / 4096.0f;
      } else {
        keyFlags = buffer.getInt() & 0xFFFFFFFFL;
        keyOffset = buffer.getInt();
        int oldPos = buffer.position();
        buffer.position(keyOffset + jacBase);

        if ((keyFlags & constantFlag) != 0L) {
          shortKeys = new ShortFixedPair[frames];
          for (int i = 0; i < frames; i++) {
            shortKeys[i] = new ShortFixedPair(buffer);
          }
        } else {
          intKeys = new IntFixedPair[frames];
          for (int i = 0; i < frames; i++) {
            intKeys[i] = new IntFixedPair(buffer);
          }
        }
        buffer.position(oldPos);
      }
    }

    /**
     * Returns constantValue when no keys were loaded; otherwise it uses the same frame mapping as
     * FloatTrack.getValue, applied to the first value of each pair.
     */
    public final float getValue(int index) {
      float value = 1.0f;

      if ((shortKeys == null) && (intKeys == null)) {
        value = constantValue;
      } else {
        int frames = (int) ((keyFlags & rangeMask) >> 16);

        if ((keyFlags & typeMask) == 0L) {
          value = (shortKeys == null) ? intKeys[index].first : shortKeys[index].first;
        } else if ((keyFlags & linearFlag) != 0L) {
          if ((index & 1) != 0) {
            if (index > frames) {              
              value = (shortKeys == null)
                  ? intKeys[(frames >> 1) + 1].first
                  : shortKeys[(frames >> 1) + 1].first;
            } else {
              value = (shortKeys == null)
                  ? (intKeys[(index >> 1)].first + intKeys[(index >> 1) + 1].first) / 2.0F
                  : (shortKeys[(index >> 1)].first + shortKeys[(index >> 1) + 1].first) / 2.0F;
            }
          } else {
            value = (shortKeys == null) ? intKeys[(index >> 1)].first : shortKeys[(index >> 1)].first;
          }
        } else if ((keyFlags & stepFlag) != 0L) {

          if ((index & 3) != 0) {
            if (index > frames) {
              value = (shortKeys == null)
                  ? intKeys[(frames >> 2) + (index & 3)].first
                  : shortKeys[(frames >> 2) + (index & 3)].first;
            } else {
              if ((index & 1) != 0) {
                float returnVal;
                int recvIndex, sendIndex;
                if ((index & 2) != 0) {
                  sendIndex = index >> 2;
                  recvIndex = index >> 2;
                  recvIndex = recvIndex + 1;
                } else {
                  recvIndex = index >> 2;
                  sendIndex = index >> 2;
                  sendIndex = sendIndex + 1;
                }
                
                if (shortKeys != null) {
                  returnVal = shortKeys[recvIndex].first;
                  value = (returnVal + (returnVal * 2) + shortKeys[sendIndex].first) / 4.0f;
                } else {
                  returnVal = intKeys[recvIndex].first;
                  // The int path computes the same 3:1 weighting in double before narrowing to
                  // float.
                  value = (float) ((intKeys[sendIndex].first + ((double) returnVal + returnVal + returnVal)) / 4.0);
                }
              } else {
                value = (shortKeys == null)
                    ? intKeys[(index >> 2)].first / 2.0f + intKeys[(index >> 2) + 1].first / 2.0f
                    : (shortKeys[(index >> 2)].first + shortKeys[(index >> 2) + 1].first) / 2.0f;
              }
            }
          } else {
            value = (shortKeys == null) ? intKeys[(index >> 2)].first : shortKeys[(index >> 2)].first;
          }
        }
      }
      return value;
    }
  }

  /**
   * A scalar track; Bone uses three of them for translation. The constant form reads one
   * fixed-point int, otherwise keyFlags and keyOffset are followed by frames keys read from
   * jacBase plus keyOffset.
   */
  public static final class FloatTrack {

    private final long typeMask;
    private final long linearFlag;
    private final long stepFlag;
    private final long constantFlag;
    private final long rangeMask;

    public long keyFlags;
    public long keyOffset;
    public boolean isConstant;
    public float constantValue;
    public float[] values;

    public FloatTrack(ByteBuffer buffer, boolean constant, int frames) {
      typeMask = 0xC0000000L;
      linearFlag = 0x40000000L;
      stepFlag = 0x80000000L;
      constantFlag = 0x20000000L;
      rangeMask = 0x1FFF0000L;
      isConstant = false;
      constantValue = 0f;

      if (constant) {
        // e.g. 6144 / 4096 = 1.5.
        constantValue = buffer.getInt() / 4096.0f;
        isConstant = true;
      } else {
        keyFlags = buffer.getInt() & 0xFFFFFFFFL;
        keyOffset = buffer.getInt() & 0xFFFFFFFFL;

        int oldPos = buffer.position();
        buffer.position((int) (keyOffset + jacBase));

        // Bit 29 set means 16-bit keys and clear means 32-bit keys; both are divided by 4096.
        if ((keyFlags & constantFlag) != 0L) {
          values = new float[frames];

          for (int j = 0; j < values.length; j++) {
            values[j] = buffer.getShort() / 4096.0f;
          }
        } else {

          values = new float[frames];
          for (int j = 0; j < values.length; j++) {
              // Once the buffer has no bytes left, it steps back four bytes and rereads the last
              // int, so the remaining frames repeat that value.
              if (buffer.hasRemaining()) {
                values[j] = buffer.getInt() / 4096.0f;
              }
              else {
                buffer.position(buffer.position() - 4);
                values[j] = buffer.getInt() / 4096.0f;
              }
          }
        }
        buffer.position(oldPos);
      }
    }

    /**
     * Constant tracks return constantValue. Otherwise bits 30 and 31 of keyFlags pick direct,
     * half-rate or quarter-rate lookup, and bits 16 to 28 give the frame limit beyond which tail
     * keys are used.
     */
    public final float getValue(int index) {
      float xAxe = 0f;

      if (values == null) {
        xAxe = constantValue;
      } else {
        int frames = (int) ((keyFlags & rangeMask) >> 16);
        if ((keyFlags & typeMask) == 0L) {
          xAxe = values[index];
        } else if ((keyFlags & linearFlag) != 0L) {
          // At half rate, frame 4 reads values[2], frame 5 averages values[2] and values[3], and
          // an odd frame past the range reads values[frames/2 + 1].
          if ((index & 1) != 0) {
            if (index > frames) {
              xAxe = values[(frames >> 1) + 1];
            } else {
              xAxe = values[(index >> 1)] / 2.0f + values[(index >> 1) + 1] / 2.0f;
            }
          } else {
            xAxe = values[(index >> 1)];
          }
        } else if ((keyFlags & stepFlag) != 0L) {
          if ((index & 3) != 0) {
            if (index > frames) {
              xAxe = values[(frames >> 2) + (index & 3)];
            } else {
              // Odd quarter-rate frames weight the nearer key 3:1; e.g. with values[1] = 1.0 and
              // values[2] = 2.0, frame 5 gives (3*1.0 + 2.0)/4 = 1.25 and frame 7 gives (3*2.0 +
              // 1.0)/4 = 1.75.
              if ((index & 1) != 0) {
                float returnVal;
                int recvIndex;
                int sendIndex;
                if ((index & 2) != 0) {
                  sendIndex = index >> 2;
                  recvIndex = index >> 2;
                  recvIndex = recvIndex + 1;
                } else {
                  recvIndex = index >> 2;
                  sendIndex = index >> 2;
                  sendIndex = sendIndex + 1;
                }

                returnVal = values[recvIndex];
                xAxe = (returnVal + (returnVal * 2) + values[sendIndex]) / 4.0f;
              } else {
                // Frames that are 2 mod 4 take the plain mean of the surrounding keys.
                xAxe = values[(index >> 2)] / 2.0f + values[(index >> 2) + 1] / 2.0f;
              }
            }
          } else {
            xAxe = values[(index >> 2)];
          }
        }
      }
      return xAxe;
    }
  }

  /**
   * One bone's tracks, read in fixed order from the buffer: three translation tracks, one rotation
   * track, then three extra channels. Each group is present only when its two disable bits are
   * clear.
   */
  public static final class Bone {

    private final long flags;
    public FloatTrack translateX = null;
    public FloatTrack translateY = null;
    public FloatTrack translateZ = null;
    public BoneTransformTrack rotation = null;
    public FloatChannel firstChannel = null;
    public FloatChannel secondChannel = null;
    public FloatChannel thirdChannel = null;

    public Bone(ByteBuffer buffer, int frames) {
      flags = buffer.getInt() & 0xFFFFFFFFL;

      // Bit 0 set leaves every track null.
      if ((flags & 0x0001L) == 0L) {
        
        // Bits 1 and 2 disable translation, and bits 3, 4 and 5 make each translation track
        // constant.
        if (((flags & 0x0002L) == 0L) && ((flags & 0x0004L) == 0L)) {
          
          translateX = new FloatTrack(buffer, (flags & 0x0008L) != 0L, frames);
          translateY = new FloatTrack(buffer, (flags & 0x0010L) != 0L, frames);
          translateZ = new FloatTrack(buffer, (flags & 0x0020L) != 0L, frames);
          
        }
        
        // Bits 6 and 7 disable rotation, and bit 8 selects the compact single-key form.
        if (((flags & 0x0040L) == 0L) && ((flags & 0x0080L) == 0L)) {
          rotation = new BoneTransformTrack(buffer, (flags & 0x0100L) != 0L, frames);
        }
        
        // Bits 9 and 10 disable the extra channels, and bits 11, 12 and 13 make each one constant.
        if (((flags & 0x0200L) == 0L) && ((flags & 0x0400L) == 0L)) {
          firstChannel = new FloatChannel(buffer, (flags & 0x0800L) != 0L, frames);
          secondChannel = new FloatChannel(buffer, (flags & 0x1000L) != 0L, frames);
          thirdChannel = new FloatChannel(buffer, (flags & 0x2000L) != 0L, frames);
        }
      }
    }

    /**
     * True only when bits 0, 9 and 10 of the flags were all clear, so the three channels were
     * read.
     */
    public final boolean hasAllChannels() {
      return (firstChannel != null) && (secondChannel != null) && (thirdChannel != null);
    }
  }

  /**
   * Five signed shorts (10 bytes, matching the rotation table stride) turned into a matrix by
   * MatrixUtils.decodeMatrix.
   */
  public static final class PackedRotation {

    public short[] values;

    public PackedRotation(ByteBuffer buffer) {
      values = new short[5];
      for (int i = 0; i < values.length; i++) {
        values[i] = buffer.getShort();
      }
    }

    public final Matrix4 toMatrix() {
      return new Matrix4(MatrixUtils.decodeMatrix(values));
    }
  }

  /**
   * A 6-byte entry: an unsigned 16-bit axis word and two 4.12 fixed-point values.
   */
  public static final class ScaleKey {

    public int packedAxes;
    public float x;
    public float y;

    public ScaleKey(ByteBuffer buffer) {
      packedAxes = buffer.getShort() & 0xFFFF;
      x = buffer.getShort() / 4096.0f;
      y = buffer.getShort() / 4096.0f;
    }

    /**
     * The low nibble and the next nibble of packedAxes go to signedPermutation as its two
     * selectors; e.g. 0x0021 passes 1 and 2.
     */
    public final Matrix4 toMatrix() {
      return new Matrix4(MatrixUtils.signedPermutation(
          new float[] { x, y }, packedAxes & 15, (packedAxes >> 4) & 15));
    }
  }

  /**
   * Absolute positions of the shared rotation and scale key tables, set by parseModel and read by
   * the track constructors during the same parse.
   */
  private static int rotationTableOffset;
  private static int scaleTableOffset;

  private static final Logger log2 = LoggerFactory.getLogger(SkeletalModel.class.getName());
  /**
   * Absolute position of the block after the model name; key offsets, table offsets and bone
   * offsets are all relative to it.
   */
  private static int jacBase;

  public Bone[] bones;
  public int boneCount;
  public String name;

  /**
   * Returns null if the outer tag differs, if the buffer limit is below the declared file size, or
   * if either inner tag differs; each case but the first prints a message. On success it leaves
   * the buffer at the start plus the declared size.
   */
  public static SkeletalModel parseModel(ByteBuffer buffer) {
    SkeletalModel mesh = null;

    int start = buffer.position();
    int bca0 = buffer.getInt();

    // "BCA0" magic
    if (bca0 == 0x30414342) {
      buffer.getShort();
      buffer.getShort();
      
      int filesize = buffer.getInt();
      
      if (buffer.limit() < filesize) {
        System.out.println("BCA0: wrong filesize");
      } else {
        
        buffer.getShort();
        
        // Section count, followed by that many 32-bit positions that must be consumed to reach the
        // next tag.
        int sections = buffer.getShort();
        int[] positions = new int[sections];

        for (int i = 0; i < sections; i++) {
          positions[i] = buffer.getInt();
        }
        
        buffer.position();
        int jnt0 = buffer.getInt();
        
        if (jnt0 != 0x30544E4A) {
          System.out.println("Expected JNT0 section.");
        } else {
          // skip the remaining JNT0 header fields
          buffer.getInt();
          buffer.get();
          buffer.get();
          buffer.getShort();
          buffer.getShort();
          buffer.getShort();
          buffer.getInt();
          buffer.getShort();
          buffer.getShort();
          buffer.getShort();
          buffer.getShort();
          buffer.getShort();
          buffer.getShort();

          mesh = new SkeletalModel();
          // The 16-byte name is decoded with the platform default charset and trimmed of leading
          // and trailing whitespace and control characters.
          byte[] nameBytes = new byte[16];
          buffer.get(nameBytes);
          mesh.name = new String(nameBytes).trim();
          // Captured before the next tag so every later offset resolves against this point.
          jacBase = buffer.position();
          
          if (buffer.getInt() != 0x4341004A) {
            System.out.println("Expected JAC section.");
          } else {
            mesh.boneCount = buffer.getShort();
            // The second short gives the number of bone-table entries, which sizes bones; the
            // first, boneCount, is passed to each Bone as its frames argument.
            int boneTableOffset = buffer.getShort();
            
            buffer.getInt();
            // Both table offsets are stored relative to jacBase and made absolute here, before any
            // Bone reads keys from them.
            scaleTableOffset = (buffer.getInt() + jacBase);
            rotationTableOffset = (buffer.getInt() + jacBase);
            int[] boneTable = new int[boneTableOffset];
            
            for (int j = 0; j < boneTableOffset; j++) {
              // Entries are signed shorts, each a bone offset from jacBase.
              boneTable[j] = buffer.getShort();
            }
            buffer.position();
            
            mesh.bones = new Bone[boneTableOffset];
            
            for (int j = 0; j < boneTableOffset; j++) {
              // Each bone seeks to its own entry, so bones need not be contiguous.
              buffer.position(jacBase + boneTable[j]);
              mesh.bones[j] = new Bone(buffer, mesh.boneCount);
            }            
            buffer.position(start + filesize);
            return mesh;
          }
        }
      }
    }
    return null;
  }

  @Override
  public boolean isRecord() {
    return true;
  }
  
}
