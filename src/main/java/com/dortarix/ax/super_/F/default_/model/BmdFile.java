/*
 * Parses a binary model container from a ByteBuffer into Model2 objects and a texture block. parse
 * reads the header and records each block's start, relative to the buffer position at entry. It
 * then dispatches each block on its four-byte id: model blocks go to readModels, texture blocks to
 * a BtxDecoder, and any other id throws. readModels follows the model block's offset tables to
 * fill joints (through readTransform), materials, tag and sequence tables, raw data blocks and the
 * vertex byte range, then binds joints and buffers through readCommands. The buffer position is
 * state shared by every step, so each section seeks to an absolute offset computed from the block
 * or model start; fixed-point values are turned into floats by dividing by 4096.
 */
package com.dortarix.ax.super_.F.default_.model;

import com.dortarix.ax.super_.F.texture.BtxDecoder;
import com.dortarix.client.assets.format.files.block.elements.BoneMatrixSet;
import com.dortarix.client.assets.format.files.block.elements.MaterialData;
import com.dortarix.client.assets.format.files.block.elements.NodeTransform;
import com.dortarix.app.data.format.files.records.RecordTable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of parse: the decoded model array and the texture block, each left null when its block id
 * never appears in the block table.
 */
public final class BmdFile {
    /**
     * Buffer position at which parse started; the header's block offsets are relative to this, so
     * the container may sit inside a larger buffer.
     */
    private int baseOffset;

    /**
     * Built by readModels from the model block, with one entry per model counted in that block's
     * header.
     */
    public Model2[] models;
    /**
     * Texture block decoded from the buffer starting at the block's own first byte, id included.
     */
    public BtxDecoder importBlock;

    /**
     * Reads one bone record at the current position: an unsigned flag word and a signed 16-bit
     * scale, then optional sections in a fixed order. Bit 0 clear adds a translation, bit 3 set
     * adds a compact rotation, bits 1 and 3 both clear add a full rotation, and bit 2 clear adds a
     * scale. Because the sections are read back to back, the flag bits alone decide how many bytes
     * are consumed. The result is worldMatrix = Trans · Local · Scaling; angle_divisor divides
     * only the translation.
     */
    private static void readTransform(ByteBuffer buf, Joint joint, final float angle_divisor) {
        // Masking keeps the shifts below free of sign bits; a raw short 0x9008 reads as -28664,
        // the mask makes it 36872, and bits 12–15 then give bone index 9.
        final int flags = buf.getShort() & 0xFFFF;
        /**
         * Scale value, decoded as signed
         */
        final short scale = (short) RenderUtil.signExtend(buf.getShort(), 16);

        // Each factor starts as identity so that an absent section leaves a neutral term in the
        // final product.
        float[] Scaling = RenderUtil.identityMatrix();
        float[] Local = RenderUtil.identityMatrix();
        float[] Trans = RenderUtil.identityMatrix();

        // bone index from the upper flag bits
        joint.boneIndex = (flags >> 12) & 0xF;

        // Translation is present when bit 0 is clear: three 32-bit fixed values, each divided by
        // 4096 and then by angle_divisor, so a raw 8192 with divisor 1 gives 2.0.
        if ((flags & 1) == 0) {
            joint.hasLimit = true;

            // translation
            joint.position[0] = (joint.jointWeight = buf.getInt() / 4096.0f / angle_divisor) / 1.0f;
            joint.position[1] = (joint.x = buf.getInt() / 4096.0f / angle_divisor) / 1.0f;
            joint.position[2] = (joint.y = buf.getInt() / 4096.0f / angle_divisor) / 1.0f;
            // The translation goes into elements 12–14 of the 16-element matrix layout that
            // RenderUtil uses.
            float[] m = RenderUtil.identityMatrix();
            m[12] = joint.jointWeight;
            m[13] = joint.x;
            m[14] = joint.y;
            Trans = RenderUtil.multiply(Trans, m);
        }

        // The compact rotation is present when bit 3 is set: two signed 16-bit fixed values, with
        // flag bits 4–7 choosing the layout and bits 8–11 choosing which entries are negated.
        if (((flags >> 3) & 1) == 1) {
            joint.visible = true;

            /**
             * Rotation matrix
             */
            short iMatrixSetA = buf.getShort();
            // Sign extension keeps negative angles: a raw 0xF000 becomes -4096, then -1.0.
            float angleA = RenderUtil.signExtend((int) iMatrixSetA, 16) / 4096.0f;
            iMatrixSetA = buf.getShort();
            float angleB = RenderUtil.signExtend((int) iMatrixSetA, 16) / 4096.0f;

            // In this branch childCount and rootIndex are filled from flag bits, not from any tree
            // links.
            joint.childCount = (flags >> 4) & 0xF;
            joint.rootIndex = (flags >> 8) & 0xF;
            joint.minAngle = angleA;
            joint.maxAngle = angleB;

            // Entries that the switch does not write stay zero, and element 15 is 1 so the matrix
            // stays affine.
            float[] mat = new float[16];
            mat[15] = 1.0f;
            float range[] = new float[2];
            range[0] = joint.minAngle;
            range[1] = joint.maxAngle;

            float angle_1st = range[0];
            float angle2nd = range[1];

            // the low bits of the root index select which entries are negated
            float sign = (joint.rootIndex & 1) != 0 ? -1.0f : 1.0f;
            // Bit 1 of rootIndex negates the second value in its mirrored slot and bit 2 negates
            // the first; for example, rootIndex 6 keeps sign at +1 and negates both mirrored
            // entries.
            float angle2ndSigned = (joint.rootIndex & 2) != 0 ? -angle2nd : angle2nd;
            float angle1stSigned = (joint.rootIndex & 4) != 0 ? -angle_1st : angle_1st;

            // Layouts 0–8 each write five entries: one ±1 axis entry and a 2×2 block built from
            // the two values. For layout 0 these are element 0 and elements 5, 6, 9 and 10. Layout
            // 9 writes only element 0, and any other value leaves just element 15 set.
            switch (joint.childCount) {
                case 0x0:
                    mat[0] = sign;
                    mat[5] = angle_1st;
                    mat[6] = angle2nd;
                    mat[9] = angle2ndSigned;
                    mat[10] = angle1stSigned;
                    break;
                case 0x1:
                    mat[1] = sign;
                    mat[4] = angle_1st;
                    mat[6] = angle2nd;
                    mat[8] = angle2ndSigned;
                    mat[10] = angle1stSigned;
                    break;
                case 0x2:
                    mat[2] = sign;
                    mat[4] = angle_1st;
                    mat[5] = angle2nd;
                    mat[8] = angle2ndSigned;
                    mat[9] = angle1stSigned;
                    break;
                case 0x3:
                    mat[4] = sign;
                    mat[1] = angle_1st;
                    mat[2] = angle2nd;
                    mat[9] = angle2ndSigned;
                    mat[10] = angle1stSigned;
                    break;
                case 0x4:
                    mat[5] = sign;
                    mat[0] = angle_1st;
                    mat[2] = angle2nd;
                    mat[8] = angle2ndSigned;
                    mat[10] = angle1stSigned;
                    break;
                case 0x5:
                    mat[6] = sign;
                    mat[0] = angle_1st;
                    mat[1] = angle2nd;
                    mat[8] = angle2ndSigned;
                    mat[9] = angle1stSigned;
                    break;
                case 0x6:
                    mat[8] = sign;
                    mat[1] = angle_1st;
                    mat[2] = angle2nd;
                    mat[5] = angle2ndSigned;
                    mat[6] = angle1stSigned;
                    break;
                case 0x7:
                    mat[9] = sign;
                    mat[0] = angle_1st;
                    mat[2] = angle2nd;
                    mat[4] = angle2ndSigned;
                    mat[6] = angle1stSigned;
                    break;
                case 0x8:
                    mat[10] = sign;
                    mat[0] = angle_1st;
                    mat[1] = angle2nd;
                    mat[4] = angle2ndSigned;
                    mat[5] = angle1stSigned;
                    break;
                case 0x9:
                    mat[0] = -angle_1st;
                    break;
                default:
                    break;
            }

            /**
             * Assign the local matrix value
             */
            joint.localMatrix = mat;

            /**
             * Multiply into the local matrix
             */
            Local = RenderUtil.multiply(Local, joint.localMatrix);
        }

        // The full rotation is read only when bits 1 and 3 are both clear, so it never runs
        // together with the compact rotation branch; Local therefore receives at most one
        // rotation.
        if (((flags >> 1) & 1) == 0 && ((flags >> 3) & 1) == 0) {
            float[] mat = new float[16];
            mat[0] = 1;
            mat[5] = 1;
            mat[10] = 1;
            mat[15] = 1;

            float[] mt = new float[8];

            // The eight signed values fill the 3×3 block except its first element, which comes
            // from the scale short read at the top.
            for (int iY = 0; iY < 8; iY++) {
                short s = buf.getShort();
                mt[iY] = RenderUtil.signExtend((int) s, 16) / 4096.0f;
            }

            // A scale short of 4096 gives 1.0 in the first diagonal slot.
            mat[0] = scale / 4096.0f;
            mat[1] = mt[0];
            mat[2] = mt[1];
            mat[4] = mt[2];
            mat[5] = mt[3];
            mat[6] = mt[4];
            mat[8] = mt[5];
            mat[9] = mt[6];
            mat[10] = mt[7];

            joint.localMatrix = mat;
            joint.visible = true;
            Local = RenderUtil.multiply(Local, joint.localMatrix);
        }

        //recover scaling
        if (((flags >> 2) & 1) == 0) {
            // Scale is present when bit 2 is clear: three 32-bit fixed values, so raw 4096, 8192,
            // 4096 give (1, 2, 1); locked marks a joint whose scale was read.
            float[] scl = new float[3];

            for (int i = 0; i < 3; i++) {
                int scale_value = buf.getInt();
                scl[i] = scale_value / 4096.0f;
            }

            //interpret content
            joint.scale = scl;
            joint.locked = true;

            float scale_x = scl[0];
            float scale_y = scl[1];
            float scale_z = scl[2];

            // The scale factors go on the diagonal of an otherwise identity matrix.
            float[] m = RenderUtil.identityMatrix();
            m[0] = scale_x;
            m[5] = scale_y;
            m[10] = scale_z;

            /**
             * scale by joint scaling
             */
            Scaling = RenderUtil.multiply(Scaling, m);
        }

        // The product order Trans, Local, Scaling matters, because matrix multiplication does not
        // commute; reordering these lines changes every decoded joint.
        joint.worldMatrix = RenderUtil.identityMatrix();
        joint.worldMatrix = RenderUtil.multiply(joint.worldMatrix, Trans);
        joint.worldMatrix = RenderUtil.multiply(joint.worldMatrix, Local);
        joint.worldMatrix = RenderUtil.multiply(joint.worldMatrix, Scaling);
    }

    /**
     * Reads a model block that starts at baseOffset. The header holds a count, relative model
     * offsets and fixed names. Each model section then holds five offsets relative to the model
     * start, the material count KEYS, the data-block count RESS and a version byte. These are
     * followed by the keyframe and bone tables, the material table at offsetC, the tag and
     * sequence tables, the data blocks at offsetD, the vertex range between offsetB and offsetC, a
     * command stream and an optional root transform.
     */
    private static Model2[] readModels(ByteBuffer buffer, int baseOffset) {
        ByteBuffer buf = buffer;
        int offsetA, offsetB, offsetC, offsetD, offsetE;
        int jointNo;

        List<Model2> models = new ArrayList<>();

        // unknowns
        buf.getInt();
        // An int and a byte are skipped before the model count.
        buf.get();
        // The count is a signed byte, so any stored value above 127 reads as negative and the next
        // check rejects it.
        final byte count = buf.get();

        // A zero or negative count throws before any array is sized from it.
        if (count <= 0) throw new RuntimeException();

        // All Model2 objects are created first so that names can be assigned by index as they are
        // read.
        for (int i = 0; i < count; ++i) {
            Model2 m = new Model2();
            models.add(m);
        }

        // Seeks go through the Buffer view of position, so they do not depend on the ByteBuffer
        // override added in later Java versions.
        int[] modelOffsets = new int[count];

        // skip to offset data area
        ((Buffer) buf).position(buf.position() + 10 + 4 + count * 4);
        // After a skip of 10 + 4 + count·4 bytes (18 for one model), the model offsets are read
        // and made absolute by adding the block start.
        for (int i = 0; i < count; ++i) {
            modelOffsets[i] = buf.getInt() + baseOffset;
        }

        // read model names
        for (int i = 0; i < count; ++i) {
            // The names are read one after another, starting where the offset table ends.
            models.get(i).name = RenderUtil.readFixedString(buf);
        }

        for (int mdl = 0; mdl <= 0; ++mdl) {
            final Model2 model = models.get(mdl);

            // set position to model offset
            ((Buffer) buf).position(modelOffsets[mdl]);

            /**
             * Offset A - compared against offset E
             * Offset B - end of bone data, command / vertex stream data
             * Offset C - material data
             * Offset D - data blocks
             * Offset E - root transform data
             */
            offsetA = buf.getInt();
            offsetB = buf.getInt();
            offsetC = buf.getInt();
            offsetD = buf.getInt();
            offsetE = buf.getInt();

            // unknowns
            buf.get();
            buf.get();
            buf.get();
            buf.get();

            // KEYS is the material count, RESS the data-block count and VER a version byte that
            // later seeds the bone counter in readCommands; all three are signed bytes.
            final byte KEYS = buf.get();
            final byte RESS = buf.get();
            final byte VER = buf.get();

            // unknown
            buf.get();

            // model duration
            final float DUR = buf.getInt() / 4096.0f;
            // DUR later divides every translation in readTransform, so a zero DUR gives infinite
            // or NaN translations instead of an exception.
            final float PI = buf.getInt() / 4096.0f;

            //unknowns
            buf.getShort();
            buf.getShort();

            //unknowns
            buf.getShort();
            buf.getShort();

            models.get(0).version = VER;
            models.get(0).duration = DUR;
            models.get(0).angle = PI;
            // Six signed 16-bit fixed values follow, in the order weight, speed, positionY,
            // positionZ, positionX, fps.
            models.get(0).weight = buf.getShort() / 4096.0f;
            models.get(0).speed = buf.getShort() / 4096.0f;
            models.get(0).positionY = buf.getShort() / 4096.0f;
            models.get(0).positionZ = buf.getShort() / 4096.0f;
            models.get(0).positionX = buf.getShort() / 4096.0f;
            models.get(0).fps = buf.getShort() / 4096.0f;

            //unknowns
            buf.getInt();
            buf.getInt();

            // reader, model_data and buf all name the same buffer, so a seek through any one of
            // them moves all three.
            ByteBuffer reader = buf;

            ByteBuffer model_data = reader;

            // These arrays hold the absolute start and byte length of each data block, filled from
            // the table at offsetD.
            final int NUM_DATA_BLOCKS = RESS;
            int[] DATA_OFFSETX = new int[NUM_DATA_BLOCKS];
            int[] DATA_sizes = new int[NUM_DATA_BLOCKS];
            int baseno = modelOffsets[mdl];

            // buffer offsets
            offsetA += baseno;
            // All five offsets become absolute by adding the model start; a model at 0x200 with
            // offsetC 0x40 puts the material table at 0x240.
            offsetB += baseno;
            offsetC += baseno;
            offsetD += baseno;
            offsetE += baseno;

            // keyframe data
            int base = reader.position();

            // The keyframe records are parsed from the current position, and the position is then
            // reset so that the bone table below is read from that same start.
            RecordTable keyframesRecord = new RecordTable<>(reader, NodeTransform.class, reader.position());

            model.keyframes = keyframesRecord.records;

            ((Buffer) reader).position(base);

            /**
             * Bone processing
             */

            // jumptable
            base = reader.position();

            // Bone table layout: one skipped byte, the count MAXI, then 14 + MAXI·4 skipped bytes
            // before MAXI offsets relative to the table start; with MAXI 3 that skip is 26 bytes.
            reader.get();
            final byte MAXI = reader.get();
            ((Buffer) reader).position(reader.position() + 14 + MAXI * 4);

            // With MAXI zero, the later write at index MAXI - 1 throws
            // ArrayIndexOutOfBoundsException, and a negative MAXI throws when the arrays below are
            // sized.
            for (jointNo = (0); jointNo < MAXI; jointNo++) {
                Joint bone = new Joint();
                model.joints.add(bone);
            }

            int[] boneoffsets = new int[MAXI];
            int[] bonesizes = new int[MAXI];

            for (jointNo = (0); jointNo < MAXI; jointNo++) {
                boneoffsets[jointNo] = reader.getInt() + base;
            }

            // Each record's size is the gap to the next offset; offsets 0x100, 0x118 and 0x130
            // give 24 and 24. So records must be stored in ascending order, and the last one ends
            // at offsetB.
            for (jointNo = (0); jointNo < MAXI - 1; jointNo++) {
                bonesizes[jointNo] = boneoffsets[jointNo + 1] - boneoffsets[jointNo];
            }

            bonesizes[MAXI - 1] = offsetB - boneoffsets[MAXI - 1];

            // read bones names
            for (jointNo = (0); jointNo < MAXI; jointNo++) {
                // The bone names follow the offset list directly.
                String BonenamE = RenderUtil.readFixedString(reader);

                model.joints.get(jointNo).jointName = BonenamE;
            }

            /**
             * Extract transformations
             */
            for (jointNo = (0); jointNo < MAXI; jointNo++) {
                // Records of 4 bytes or less hold nothing beyond the flag and scale words and are
                // skipped, so those joints keep their default fields; DUR is passed as the
                // translation divisor.
                if (bonesizes[jointNo] > 4) {
                    ((Buffer) reader).position(boneoffsets[jointNo]);
                    readTransform(reader, model.joints.get(jointNo), DUR);
                }
            }

            /**
             * Read Sub-Model data
             */

            // subModel A
            ((Buffer) reader).position(offsetC);
            // Two unsigned 16-bit offsets, relative to offsetC, locate the tag table and the
            // sequence table.
            int subModelA = reader.getShort() & 0xFFFF;
            subModelA += offsetC;

            // subModel B
            int subModelB = reader.getShort() & 0xFFFF;
            subModelB += offsetC;

            int mat;

            // KEYS + 1 Material2 entries are created here, before any material is decoded.
            for (mat = 0; mat <= KEYS; mat++) {
                model.meshes.add(new Material2());
            }

            // data buffer jump table (relative)
            base = reader.position();

            // MaterialData records are parsed from offsetC into model.bones, and the position is
            // then restored to just after the two sub-table offsets so the jump table can be
            // skipped to.
            RecordTable section3 = new RecordTable<>(reader, MaterialData.class, offsetC);

            model.bones = section3.records;
            ((Buffer) reader).position(base);

            ((Buffer) reader).position(reader.position() + 16 + KEYS * 4);

            /**
             * Material processing
             */
            for (mat = (0); mat < KEYS; mat++) {
                model.meshes.add(new Material2());
                // The jump-table slot position is kept so that, after the material record is read
                // at its own address, the reader can return to the next slot at polyheader0base +
                // 4.
                int polyheader0base = reader.position();

                // get material data from buffer address at jump table
                int address = reader.getInt() + offsetC;
                ((Buffer) reader).position(address);
                // Each material record starts with a fixed 44-byte header of shorts and ints read
                // in this order; several of the values are not stored anywhere.
                int version = reader.getShort();
                int version1 = reader.getShort();
                int diffuse = reader.getInt();
                int pad_diffuse = reader.getInt();
                int polyheader = reader.getInt();
                int zero1 = reader.getInt();
                int polyheader2 = reader.getShort();
                int flag1st = reader.getShort();
                int sfo = reader.getInt();
                int polyheader2_31 = reader.getInt();
                int layer = reader.getShort();
                int texture_num = reader.getShort();
                int anti1 = reader.getShort();
                int anti1flag = reader.getShort();
                int lastzero = reader.getInt();

                // The four low bits of flag1st each become a 0/1 field; for example, 0x000B gives
                // filterMode 1, flags 1, mipLevels 0 and blendMode 1.
                model.meshes.get(mat).filterMode = (flag1st >> 0) & 1;
                model.meshes.get(mat).flags = (flag1st >> 1) & 1;
                model.meshes.get(mat).mipLevels = (flag1st >> 2) & 1;
                model.meshes.get(mat).blendMode = (flag1st >> 3) & 1;

                /**
                 * Infer texture animation mode
                 */
                switch (0x3 & (flag1st >> 14)) {
                    // Bits 14–15 of flag1st choose the extra data after the header. Values 2 and 3
                    // read 16 fixed values into uvTransform, and value 1 reads two scroll values
                    // plus three shorts when version1 is 60 or more. Value 0 reads nothing and
                    // sets fixed defaults. The reads go through buf, which shares its position
                    // with reader, so they continue right after the 44-byte header; for example,
                    // flag1st 0x4000 selects value 1.
                    case 0x2:
                    case 0x3:
                        model.meshes.get(mat).uvTransform = new float[16];
                        for (int iX = 0; iX < 16; ++iX) {
                            model.meshes.get(mat).uvTransform[iX] = buf.getInt() / 4096.0f;
                        }
                        break;
                    case 0x1:
                        int scalex = RenderUtil.signExtend(buf.getInt(), 32);
                        int scaley = RenderUtil.signExtend(buf.getInt(), 32);

                        // The first value read is stored as scrollY and the second as scrollX.
                        model.meshes.get(mat).scrollY = scalex / 4096.0f;
                        model.meshes.get(mat).scrollX = scaley / 4096.0f;

                        // larger entries carry three more values
                        if (version1 >= 60) {
                            model.meshes.get(mat).tint = buf.getShort() / 4096.0f;
                            model.meshes.get(mat).opacity = buf.getShort() / 4096.0f;
                            model.meshes.get(mat).height = buf.getShort() / 4096.0f;
                        }
                        break;
                    case 0x0:
                        // Value 0 reads no extra bytes and sets fixed scroll, opacity and height
                        // values.
                        model.meshes.get(mat).scrollY = 1;
                        model.meshes.get(mat).scrollX = 1;
                        model.meshes.get(mat).opacity = 0.0f;
                        model.meshes.get(mat).height = 0.0f;

                        break;
                }

                model.meshes.get(mat).layer = layer;
                // The record's texture number is stored as firstFrame.
                model.meshes.get(mat).firstFrame = texture_num;

                /**
                 * Unpack colors from the two 32-bit words
                 */
                int decolor = diffuse & 0x7FFF;
                // The low and high 16-bit halves of each word yield 15-bit values unpacked into
                // the four curves; bit 15 of each low half is used separately, for depthWrite and
                // visible.
                int depth = (int) (diffuse >> 16) & 0x7FFF;
                int pady = pad_diffuse & 0x7FFF;
                int yep = (int) (pad_diffuse >> 16) & 0x7FFF;

                model.meshes.get(mat).colorCurve = (RenderUtil.unpackRgb(decolor));
                model.meshes.get(mat).alphaCurve = (RenderUtil.unpackRgb(depth));
                model.meshes.get(mat).scaleCurve = (RenderUtil.unpackRgb(pady));
                model.meshes.get(mat).offsetCurve = (RenderUtil.unpackRgb(yep));
                // alphaRef comes from bits 16–20 of polyheader, so 0x001F0000 gives 31.
                model.meshes.get(mat).alphaRef = (polyheader >> 16) & 0x1F;

                model.meshes.get(mat).wrapMode = polyheader;
                model.meshes.get(mat).depthWrite = (int) ((diffuse >> 15) & 1) == 1;
                model.meshes.get(mat).visible = (int) ((pad_diffuse >> 15) & 1) == 1;

                ((Buffer) reader).position(polyheader0base + 4);
            }

            // After the last material the reader stands just past the jump table, where the
            // texture names are stored one after another.
            for (mat = (0); mat < KEYS; mat++) {
                model.meshes.get(mat).texturePath = RenderUtil.readFixedString(reader);
            }

            /**
             * Label data (chunks) / TAGInfos
             */
            ((Buffer) reader).position(subModelA);

            // The tag table uses the same layout as the bone table: a skipped byte, a count, a 14
            // + count·4 skip, then count packed entries.
            reader.get();

            // The count is read as a signed byte, so values above 127 fail the > 0 check and the
            // whole table is skipped.
            int mtable_off = reader.get();

            if (mtable_off > 0) {
                // data buffer jump table (relative)
                base = reader.position();

                ((Buffer) reader).position(base + 14 + mtable_off * 4);

                for (mat = (0); mat < mtable_off; mat++) {
                    int offset = reader.getInt();
                    // Bits 16–19 give the number of indices and the low 16 bits give their
                    // location relative to offsetC; 0x00030020 means 3 indices at offsetC + 0x20.
                    int a = (offset >> 16) & 0xF;
                    int b = offset & 0xFFFF;

                    // The table position is saved so that, after the index list is visited, the
                    // loop resumes at the next packed entry.
                    int back = reader.position();

                    // data buffer
                    ((Buffer) reader).position(b + offsetC);

                    Record record = new Record();

                    for (int i = 0; i < a; ++i) {
                        // Each index is read unsigned and recorded in three places: the model-wide
                        // index list, the mesh with the same position, and this record.
                        int index = reader.get() & 0xFF;

                        // add entry to our index tags list
                        model.indices.add(index);

                        // set tag to current mesh
                        model.meshes.get(mat).tags.add(index);

                        record.values.add(index);
                    }

                    model.headers.add(record);

                    ((Buffer) reader).position(back);
                }

                // read labels
                for (mat = (0); mat < mtable_off; mat++) {
                    // The labels follow the packed entries, and each label is copied to both the
                    // mesh and its header record at the same position.
                    Material2 mesh = model.meshes.get(mat);
                    mesh.label = RenderUtil.readFixedString(reader);

                    model.headers.get(mat).label = mesh.label;
                }
            }

            ((Buffer) reader).position(subModelB);

            byte version2 = reader.get();

            // The sequence table at subModelB has the same layout as the tag table, including the
            // signed-count check.
            int tsize = reader.get();

            if (tsize > 0) {
                // data buffer jump table (relative)
                base = reader.position();

                ((Buffer) reader).position(base + 14 + tsize * 4);

                for (mat = (0); mat < tsize; mat++) {
                    int offset = reader.getInt();
                    int a = (offset >> 16) & 0xF;
                    // As in the tag table, the index count sits in bits 16–19 and the location
                    // relative to offsetC in the low 16 bits.
                    int b = offset & 0xFFFF;

                    int back = reader.position();

                    // data buffer
                    ((Buffer) reader).position(b + offsetC);

                    Sequence sequence = new Sequence();

                    for (int i = 0; i < a; ++i) {
                        int index = reader.get() & 0xFF;

                        // add entry to our index tags list
                        model.indices.add(index);
                        model.meshes.get(mat).tags.add(index);
                        sequence.values.add(index);
                    }

                    // Each sequence gathers its indices in read order, and these indices are also
                    // added to the model list and to the mesh at the same position.
                    model.frames.add(sequence);

                    ((Buffer) reader).position(back);
                }

                // read labels
                for (mat = (0); mat < tsize; mat++) {
                    // mesh index stored on the material
                    int polygonNo = model.meshes.get(mat).cullMode;

                    // Each name is stored on the mesh selected by the cullMode value of the
                    // material at this position, and on the matching sequence.
                    String name = RenderUtil.readFixedString(reader);
                    model.meshes.get(polygonNo).name = name;

                    model.frames.get(mat).label = name;
                }
            }

            ((Buffer) reader).position(offsetD);

            // unknowns
            byte _PARA_LL = reader.get();
            byte _PARA_MM = reader.get();

            // RESS + 1 ByteData entries are created; the data-block table at offsetD then follows
            // the bone-table layout, with offsets relative to offsetD.
            for (int i = 0; i <= RESS; i++) {
                ByteData b = new ByteData();
                model.dataBlocks.add(b);
            }

            // data buffer jump table (relative)
            base = reader.position();
            ((Buffer) reader).position(base + 14 + RESS * 4);

            /**
             * Enumerate data blocks
             */
            for (int i = 0; i < RESS; ++i) {
                // With offsetD 0x400, table offsets 0x10 and 0x30 give block records at 0x410 and
                // 0x430.
                int offset = reader.getInt() + offsetD;

                DATA_OFFSETX[i] = offset;
            }

            /**
             * Process blocks
             */
            for (int i = 0; i < RESS; ++i) {
                // If a name read fails, the stack trace is printed and the loop stops, so later
                // blocks keep a null tag and the detail loop starts wherever the failed read left
                // the position.
                try {
                    String file = RenderUtil.readFixedString(reader);

                    model.dataBlocks.get(i).tag = file;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            /**
             * Process block data details
             */
            for (int i = 0; i < RESS; ++i) {
                // Each detail record is 16 bytes: two shorts and an int skipped, an int added to
                // the block's absolute offset, and the byte length. A length of -1 marks a block
                // that no command has bound yet; for example, 0x410 plus 0x08 gives data at 0x418.
                model.dataBlocks.get(i).length = -1;
                reader.getShort();
                reader.getShort();
                reader.getInt();
                DATA_OFFSETX[i] += reader.getInt();
                DATA_sizes[i] = reader.getInt();
            }

            // read buffer pointed by local offset
            for (int i = 0; i < RESS; ++i) {
                // Each block's bytes are copied into a new array; a size larger than the bytes
                // remaining throws BufferUnderflowException, and a negative size throws
                // NegativeArraySizeException.
                ByteData b = model.dataBlocks.get(i);
                ((Buffer) model_data).position(DATA_OFFSETX[i]);
                byte[] ib = new byte[DATA_sizes[i]];
                model_data.get(ib);
                b.bytes = ib;
            }

            /**
             * Raw vertex stream
             */
            ((Buffer) buf).position(offsetB);
            // The bytes from offsetB up to offsetC are copied and wrapped as little-endian,
            // whatever the order of the source buffer.
            byte[] buffer1 = new byte[offsetC - offsetB];
            buf.get(buffer1);
            model.vertexBuffer = ByteBuffer.wrap(buffer1).order(ByteOrder.LITTLE_ENDIAN);

            // The same offsetB to offsetC range is then parsed as commands, with VER seeding the
            // bone counter; the boolean result is not used.
            readCommands(buf, offsetB, offsetC, model, VER);

            // A root transform is read only when offsetE differs from offsetA, and its entry count
            // is taken from the keyframe table.
            if (offsetE != offsetA) {
                ((Buffer) buf).position(offsetE);
                model.rootTransform = new BoneMatrixSet(buf, model.keyframes.size);
            }
        }

        // The array has one entry per model counted in the block header.
        return models.toArray(new Model2[models.size()]);
    }

    /**
     * Reads the container header: a signature int, a fixed constant, the file size, and a word
     * whose upper 16 bits give the block count, followed by that many offsets relative to the
     * start. A mismatch throws RuntimeException. Each block is then parsed in table order, and the
     * buffer position is left wherever the last block parse stopped.
     */
    public static BmdFile parse(ByteBuffer m) {
        BmdFile bmd = new BmdFile();

        // Saving the starting position lets every block offset be resolved relative to where the
        // container begins.
        bmd.baseOffset = m.position();

        final int id = m.getInt();
        if (id != 0x30444D42) {
            throw new RuntimeException(id + " != NDS_TYPE_BMD0");
        }

        final int var = m.getInt();
        if (var != 196351) {
            throw new RuntimeException("var != NDS_TYPE_MAGIC2");
        }

        final int fileSize = m.getInt();
        if (fileSize > m.limit()) {
            throw new RuntimeException("filesize greater than reader.limit");
        }

        final int var2 = m.getInt();

        // For var2 0x00020010 the shift gives 2 blocks.
        final int numberOfBlocks = var2 >> 16;
        if (numberOfBlocks == 0) {
            throw new RuntimeException("DEBUG: no of block zero.\n");
        }

        int[] blockArray = new int[numberOfBlocks];
        for (int i = 0; i < numberOfBlocks; ++i) {
            // Block offsets become absolute by adding the container start.
            blockArray[i] = bmd.baseOffset + m.getInt();
        }

        for (int i = 0; i < numberOfBlocks; ++i) {
            ((Buffer) m).position(blockArray[i]);

            // The first int at each block start is its id; the texture case seeks back so that
            // BtxDecoder reads from the id onward.
            int blockId = m.getInt();

            switch (blockId) {
                case 0x304C444D:
                    bmd.models = readModels(m, blockArray[i]);
                    break;

                case 0x30584554:
                    ((Buffer) m).position(blockArray[i]);
                    bmd.importBlock = new BtxDecoder(m, false, true);
                    break;

                default:
                    throw new RuntimeException("Unknown ID = " + blockId);
            }
        }
        return bmd;
    }

    /**
     * Parse the bone commands applied to the specified model.
     *
     * @param buf       raw model data
     * @param OFFSET    Offset to start at
     * @param SIZE      Offset to stop at
     * @param model     model to update
     * @param boneScale model version byte, used to seed the bone counter
     * @return True if the end command was reached, false otherwise
     */
    private static boolean readCommands(ByteBuffer buf, int OFFSET, int SIZE, Model2 model, byte boneScale) {
        byte read;
        int currentOffset = OFFSET;
        byte targetDestination;
        byte ibaBD;
        int selectedFBID = -1;
        byte targetSize = -1;
        byte tmpSource = -1;
        int bsize = boneScale;
        // The counter starts one below the seed so that the first increment yields it; with VER 3,
        // automatically numbered bones get 3, 4 and so on.
        int currentBID = bsize - 1;
        byte direction = -1;

        ByteBuffer reader = buf;

        ((Buffer) reader).position(currentOffset);

        while (currentOffset < SIZE) {
            byte COMMAND = reader.get();

            switch (COMMAND) {
                case 0:
                    break;
                // 0x2 sets a joint's active flag from a byte equal to 1 and remembers that joint
                // for the next 0x5.
                case 0x2:
                    tmpSource = reader.get();
                    read = reader.get();
                    boolean triggered = read == 1;

                    currentOffset += 3;

                    model.joints.get(tmpSource).active = triggered;

                    break;
                // 0x6 puts a joint in a group, lists it under the group joint when the two differ,
                // and gives it the next automatic bone number with no parent; when currentBID is 4
                // the joint gets 5.
                case 0x6:
                    targetDestination = reader.get();
                    read = reader.get();
                    boolean triggered2 = (reader.get() & 1) == 1;

                    currentOffset += 4;

                    model.joints.get(targetDestination).groupIndex = read;

                    if (read != targetDestination) {
                        model.joints.get(read).keyIndices.add((int) targetDestination);
                    }

                    model.joints.get(targetDestination).boneIndex = (++currentBID);
                    model.joints.get(targetDestination).parentIndex = (-1);
                    model.joints.get(targetDestination).enabled = triggered2;

                    selectedFBID = currentBID;

                    break;
                // 0x26 is like 0x6, except that the bone number is taken from the fourth byte
                // instead of the counter.
                case 0x26:
                    targetDestination = reader.get();
                    read = reader.get();
                    triggered2 = (reader.get() & 1) == 1;
                    int unknown_direction = reader.get();

                    currentOffset += 5;

                    model.joints.get(targetDestination).groupIndex = (read);
                    if (read != targetDestination) {
                        model.joints.get(read).keyIndices.add((int) targetDestination);
                    }

                    model.joints.get(targetDestination).boneIndex = (unknown_direction);
                    model.joints.get(targetDestination).parentIndex = (-1);
                    model.joints.get(targetDestination).enabled = triggered2;

                    selectedFBID = unknown_direction;

                    break;
                // 0x46 uses the automatic bone number like 0x6 but takes an explicit parent index
                // from the fourth byte.
                case 0x46: {
                    targetDestination = reader.get();
                    read = reader.get();
                    triggered2 = (reader.get() & 1) == 1;
                    int group = reader.get();

                    currentOffset += 5;

                    model.joints.get(targetDestination).groupIndex = (read);
                    if (read != targetDestination) {
                        model.joints.get(read).keyIndices.add((int) targetDestination);
                    }

                    model.joints.get(targetDestination).boneIndex = (++currentBID);
                    model.joints.get(targetDestination).parentIndex = (group);
                    model.joints.get(targetDestination).enabled = triggered2;

                    selectedFBID = currentBID;

                    break;
                }
                // Bits 5 and 6 of 0x66 are both set, so both the optional bone byte and the
                // optional parent byte are read in this case.
                case 0x66: {
                    targetDestination = reader.get();
                    read = reader.get();
                    triggered2 = (reader.get() & 1) == 1;

                    currentOffset += 3;

                    // optional bone and parent indices, present when the command bits are set
                    byte boneNo = 0;
                    if (((COMMAND >> 5) & 1) == 1) {
                        boneNo = reader.get();
                        currentOffset++;
                    }
                    byte parentNo;
                    if (((COMMAND >> 6) & 1) == 1) {
                        parentNo = reader.get();
                        currentOffset++;
                    } else {
                        parentNo = 0;
                    }

                    model.joints.get(targetDestination).groupIndex = (read);
                    if (read != targetDestination) {
                        model.joints.get(read).keyIndices.add((int) targetDestination);
                    }

                    model.joints.get(targetDestination).boneIndex = (boneNo);
                    model.joints.get(targetDestination).parentIndex = (parentNo);
                    model.joints.get(targetDestination).enabled = triggered2;

                    selectedFBID = boneNo;

                    break;
                }
                // 0x5 binds a data block to the model's buffer list. Its length comes from the
                // latest size command, its offset from direction when one was set and otherwise
                // from the last bone number, and its count from the last 0x2 joint, which also
                // gets the block index as a child. The size is then reset to -1, so a following
                // 0x5 with no new size command stores -1.
                case 0x5:
                    targetDestination = reader.get();
                    ByteData dataBlock1 = model.dataBlocks.get(targetDestination);
                    model.buffers.add(dataBlock1);
                    dataBlock1.length = targetSize;
                    if (direction != -1) {
                        dataBlock1.offset = direction;
                    } else {
                        dataBlock1.offset = selectedFBID;
                    }
                    dataBlock1.count = tmpSource;

                    currentOffset += 2;

                    model.joints.get(tmpSource).childIndices.add((int) targetDestination);

                    // we consumed out data
                    targetSize = -1;

                    break;
                // 0xC marks the material at the given index as two-sided.
                case 0xC:
                    targetDestination = reader.get();

                    currentOffset += 2;

                    model.meshes.get(targetDestination).twoSided = true;//is double sided

                    break;
                case 0xB:
                    currentOffset++;

                    break;
                // 0x7 marks a joint dirty; 0x8 below also marks it selected.
                case 0x7:
                    targetDestination = reader.get();

                    model.joints.get(targetDestination).dirty = true;

                    currentOffset += 2;

                    break;
                // 0x3 sets direction, which replaces the bone number as the offset of later 0x5
                // bindings.
                case 0x3:
                    direction = reader.get();
                    currentOffset += 2;
                    break;
                // 0x9 reads a direction and an entry count, then skips that many three-byte
                // entries; a count of 2 skips 6 bytes, and currentOffset grows by 2 + 6 + 1.
                case 0x9:
                    direction = reader.get();
                    ibaBD = reader.get();
                    currentOffset += 2;
                    for (int z = 0; z < ibaBD; z++) {
                        reader.get();
                        reader.get();
                        reader.get();
                        currentOffset += 3;
                    }

                    currentOffset += 1;
                    break;
                // 0x44, 0x24 and 0x4 all store the size used by the next 0x5.
                case 0x44:
                    targetSize = reader.get();

                    currentOffset += 2;
                    break;
                case 0x24:
                    targetSize = reader.get();

                    currentOffset += 2;
                    break;
                case 0x4:
                    targetSize = reader.get();

                    currentOffset += 2;
                    break;
                case 0x8:
                    targetDestination = reader.get();
                    model.joints.get(targetDestination).dirty = true;
                    model.joints.get(targetDestination).selected = true;
                    currentOffset += 2;
                    break;
                // Opcode 1 ends the stream and reports success.
                case 0x1:
                    return true;
                case 0x2B:
                    currentOffset++;
                    break;
                // An unknown opcode prints its low four bits and stops parsing, because the length
                // of its operands is not known.
                default:
                    System.out.println("unk definition " + (COMMAND & 0x0F));
                    return false;
            }
        }
        // The range ran out without an end command.
        return false;
    }
}
