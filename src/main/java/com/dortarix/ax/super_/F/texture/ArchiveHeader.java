/*
 * Parses the fixed little-endian header at the start of an archive file, and on request the two
 * tables of 32-byte entries it points to. The constructor reads the first 0x800 bytes straight
 * from the file and decodes fields in a fixed order, so each field's byte position follows from
 * the sizes of the fields read before it. loadBlocks uses the table offsets and byte counts the
 * constructor stored, so it must run after construction; it fills primaryBlocks and
 * secondaryBlocks.
 */
package com.dortarix.ax.super_.F.texture;

import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArchiveHeader {
   public byte majorFlag;
   public byte minorFlag;
   /**
    * Derived as two to the power of (stored byte plus 17): a stored 0 gives 131072 and a stored 1
    * gives 262144.
    */
   public int blockSize;
   public byte flags;
   public byte flagP;
   public String revision;
   /**
    * Holds the first three of the four revision bytes; SoundArchive compares it with a literal to
    * tell formats apart.
    */
   public String shortRevision;
   public String magic;
   public String trailer;
   public byte[] reserved;
   public int sizeA, sizeB, sizeC, sizeD;
   public int offsetE, offsetF, offsetG, offsetH, offsetI, offsetJ, offsetK,
           offsetL;
   /**
    * The counts hold byte lengths, not entry numbers; loadBlocks divides them by 32.
    */
   public int primaryOffset, primaryCount;
   public int secondaryOffset, secondaryCount;
   public int offsetM, offsetN, offsetO;
   public short shortA, shortB;
   public int intA, intB;
   public long longA;
   public int intC, intD;
   public byte[] tail;

   // Entry tables filled by loadBlocks
   public ArchiveEntry[] primaryBlocks;
   public ArchiveEntry[] secondaryBlocks;

   public short shortC, shortD;
   public int intE, intF, intG, intH;

   public ArchiveHeader(BaseArchive archive) {
      try {
         // Read 0x800 header bytes using RandomAccessFile directly
         RandomAccessFile raf = new RandomAccessFile(archive.file, "r");
         byte[] headerBuf = new byte[0x800];
         raf.read(headerBuf, 0, 0x800);
         raf.close();
         ByteBuffer buf = ByteBuffer.wrap(headerBuf).order(ByteOrder.LITTLE_ENDIAN);

         byte[] magicBytes = new byte[12];
         byte[] revisionBytes = new byte[4];
         byte[] trailerBytes = new byte[2];
         buf.get(magicBytes);
         buf.get(revisionBytes);
         buf.get(trailerBytes);
         magic = new String(magicBytes);
         revision = new String(revisionBytes);
         shortRevision = new String(revisionBytes, 0, 3);
         trailer = new String(trailerBytes);

         // Byte positions so far are magic 0-11, revision 12-15 and trailer 16-17; these two flags
         // sit at 18 and 19, and the block-size exponent sits at 20.
         majorFlag = buf.get();
         minorFlag = buf.get();
         // buf.get() is signed, so a stored byte above 127 becomes negative; Math.pow then returns
         // a fraction, which the int cast truncates to 0.
         int blockVal = buf.get();
         blockSize = (int) Math.pow(2, blockVal + 17);
         byte[] reservedBytes = new byte[9];
         buf.get(reservedBytes);
         reserved = reservedBytes;

         flags = buf.get();
         flagP = buf.get();
         sizeA = buf.getInt();
         sizeB = buf.getInt();
         sizeC = buf.getInt();
         sizeD = buf.getInt();
         offsetE = buf.getInt();
         offsetF = buf.getInt();
         offsetG = buf.getInt();
         offsetH = buf.getInt();
         offsetI = buf.getInt();
         offsetJ = buf.getInt();
         offsetK = buf.getInt();
         offsetL = buf.getInt();
         primaryOffset = buf.getInt();
         primaryCount = buf.getInt();
         secondaryOffset = buf.getInt();
         secondaryCount = buf.getInt();
         offsetM = buf.getInt();
         offsetN = buf.getInt();
         offsetO = buf.getInt();
         shortA = buf.getShort();
         shortB = buf.getShort();
         intA = buf.getInt();
         intB = buf.getInt();
         longA = buf.getLong();
         intC = buf.getInt();
         intD = buf.getInt();
         byte[] tailBytes = new byte[0x38];
         buf.get(tailBytes);
         tail = tailBytes;
         shortC = buf.getShort();
         shortD = buf.getShort();
         intE = buf.getInt();
         intF = buf.getInt();
         intG = buf.getInt();
         intH = buf.getInt();
      } catch(Throwable t) {
         // Rethrows any failure unchanged, including a checked IOException, even though the
         // constructor declares no exceptions.
         throw sneakyThrow(t);
      }
   }

   public final void loadBlocks(BaseArchive archive) {
      // Each table's start is set by absolute position below, so the secondary table does not
      // depend on where reading of the primary table stopped.
      ByteBuffer buf = archive.newLittleEndianBuffer();
      for (int tableIdx = 0; tableIdx < 2; tableIdx++) {
         int tableOffset = tableIdx == 0 ? primaryOffset : secondaryOffset;
         int tableCount = tableIdx == 0 ? primaryCount : secondaryCount;
         // Each entry takes 32 bytes
         tableCount /= 32;

         ((Buffer) buf).position(tableOffset);
         // A byte length of 0x100 gives 8 entries; integer division drops any partial entry.
         ArchiveEntry[] entries = new ArchiveEntry[tableCount];
         for (int i = 0; i < tableCount; i++)
            entries[i] = new ArchiveEntry(buf);

         if (tableIdx == 0)
            primaryBlocks = entries;
         else
            secondaryBlocks = entries;
      }
   }

   /**
    * Declared to return RuntimeException only so callers can write throw; the unchecked cast to
    * the erased T lets a checked Throwable escape without a throws clause, and the method never
    * returns normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
      throw (T) t;
   }
}
