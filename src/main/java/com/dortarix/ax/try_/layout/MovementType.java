/*
 * Maps movement-script opcode bytes to fixed movement descriptions: each constant carries its
 * opcode, a facing direction, a kind number, a duration, and jump, run, on-spot and NDS flags. Two
 * opcode sets share one byte range: the entries with the NDS flag set and those without it. The
 * same byte therefore stands for different entries, and every lookup must say which set it means.
 * fromOpcode turns a raw byte plus that flag into a constant, and findWalk goes the other way,
 * from a direction and a duration to a non-NDS kind-1 entry. Both scan values() in declaration
 * order and return null when nothing matches, so the order of the constants decides ties.
 */
package com.dortarix.ax.try_.layout;

/** Movement/animation opcodes used by object-event movement scripts. */
public enum MovementType {
    /**
     * Look entries change only the facing: they use kind 0 and a duration of 15. Across the
     * non-NDS table the direction byte follows the names: 0 goes with down, 1 with up, 2 with left
     * and 3 with right. That is why look_down carries direction 0 even though its opcode is 0x04.
     */
    look_up((byte) 0x01, (byte) 0x01, (byte) 0x00, 15, false, false),
    look_left((byte) 0x02, (byte) 0x02, (byte) 0x00, 15, false, false),
    look_right((byte) 0x03, (byte) 0x03, (byte) 0x00, 15, false, false),
    look_down((byte) 0x04, (byte) 0x00, (byte) 0x00, 15, false, false),
    /**
     * The walk speeds differ only in the LayoutConstants column used as their duration, from
     * column5 for vslow down to column3 for plain walks. They all have kind 1, so findWalk can
     * tell them apart only through that duration. If two of these columns held the same value,
     * findWalk would always return whichever entry is declared first.
     */
    walk_down_vslow((byte) 0x08, (byte) 0x00, (byte) 0x01, LayoutConstants.column5, false, false),
    walk_up_vslow((byte) 0x09, (byte) 0x01, (byte) 0x01, LayoutConstants.column5, false, false),
    walk_left_vslow((byte) 0x0A, (byte) 0x02, (byte) 0x01, LayoutConstants.column5, false, false),
    walk_right_vslow((byte) 0x0B, (byte) 0x03, (byte) 0x01, LayoutConstants.column5, false, false),
    walk_down_slow((byte) 0x0C, (byte) 0x00, (byte) 0x01, LayoutConstants.column4, false, false),
    walk_up_slow((byte) 0x0D, (byte) 0x01, (byte) 0x01, LayoutConstants.column4, false, false),
    walk_left_slow((byte) 0x0E, (byte) 0x02, (byte) 0x01, LayoutConstants.column4, false, false),
    walk_right_slow((byte) 0x0F, (byte) 0x03, (byte) 0x01, LayoutConstants.column4, false, false),
    walk_down((byte) 0x10, (byte) 0x00, (byte) 0x01, LayoutConstants.column3, false, false),
    walk_up((byte) 0x11, (byte) 0x01, (byte) 0x01, LayoutConstants.column3, false, false),
    walk_left((byte) 0x12, (byte) 0x02, (byte) 0x01, LayoutConstants.column3, false, false),
    walk_right((byte) 0x13, (byte) 0x03, (byte) 0x01, LayoutConstants.column3, false, false),
    /**
     * The jump_*2 entries set isJump and use kind 2, so findWalk, which asks for kind 1, never
     * returns them.
     */
    jump_down2((byte) 0x14, (byte) 0x00, (byte) 0x02, LayoutConstants.column6, true, false),
    jump_up2((byte) 0x15, (byte) 0x01, (byte) 0x02, LayoutConstants.column6, true, false),
    jump_left2((byte) 0x16, (byte) 0x02, (byte) 0x02, LayoutConstants.column6, true, false),
    jump_right2((byte) 0x17, (byte) 0x03, (byte) 0x02, LayoutConstants.column6, true, false),
    /**
     * (byte) 0xFF is -1 as a signed byte, the same direction the one- and two-argument
     * constructors give, so entries written with 0xFF count as non-directional just like those.
     * Pause durations run 17, 34, 68 and 135, each about twice the one before.
     */
    pause_xshort((byte) 0x18, (byte) 0xFF, (byte) 0x00, 17, false, false),
    pause_vshort((byte) 0x19, (byte) 0xFF, (byte) 0x00, 34, false, false),
    pause_short((byte) 0x1A, (byte) 0xFF, (byte) 0x00, 68, false, false),
    pause((byte) 0x1B, (byte) 0xFF, (byte) 0x00, 135, false, false),
    pause_long((byte) 0x1C, (byte) 0xFF, (byte) 0x00, LayoutConstants.column3, false, false),
    /**
     * Run entries keep kind 1 and set isRun, and they use column2 as duration. findWalk(direction,
     * column2) therefore returns the run entry for that direction unless an earlier kind-1 entry
     * has the same direction and duration.
     */
    run_down((byte) 0x1D, (byte) 0x00, (byte) 0x01, LayoutConstants.column2, false, true),
    run_up((byte) 0x1E, (byte) 0x01, (byte) 0x01, LayoutConstants.column2, false, true),
    run_left((byte) 0x1F, (byte) 0x02, (byte) 0x01, LayoutConstants.column2, false, true),
    run_right((byte) 0x20, (byte) 0x03, (byte) 0x01, LayoutConstants.column2, false, true),
    /**
     * These entries use the eight-argument constructor to set isOnspot, with NDS still false. They
     * keep kind 0, so findWalk skips them. The slow ones use column0 and the plain ones column3.
     */
    onspot_down_slow((byte) 0x21, (byte) 0x00, (byte) 0x00, LayoutConstants.column0, false, false, true, false),
    onspot_up_slow((byte) 0x22, (byte) 0x01, (byte) 0x00, LayoutConstants.column0, false, false, true, false),
    onspot_left_slow((byte) 0x23, (byte) 0x02, (byte) 0x00, LayoutConstants.column0, false, false, true, false),
    onspot_right_slow((byte) 0x24, (byte) 0x03, (byte) 0x00, LayoutConstants.column0, false, false, true, false),
    onspot_down((byte) 0x25, (byte) 0x00, (byte) 0x00, LayoutConstants.column3, false, false, true, false),
    onspot_up((byte) 0x26, (byte) 0x01, (byte) 0x00, LayoutConstants.column3, false, false, true, false),
    onspot_left((byte) 0x27, (byte) 0x02, (byte) 0x00, LayoutConstants.column3, false, false, true, false),
    onspot_right((byte) 0x28, (byte) 0x03, (byte) 0x00, LayoutConstants.column3, false, false, true, false),
    /**
     * Single-argument entries get direction -1, kind 0, duration 0 and every flag false.
     * fromOpcode still resolves them, but findWalk never returns them, and the clamp in the full
     * constructor gives them a minDuration of 30. This includes these fast on-spot entries, whose
     * isOnspot stays false unlike the on-spot entries above.
     */
    onspot_down_fast((byte) 0x29),
    onspot_up_fast((byte) 0x2A),
    onspot_left_fast((byte) 0x2B),
    onspot_right_fast((byte) 0x2C),
    /**
     * Delayed looks keep the plain looks' direction values but take 68 as duration instead of 15.
     */
    look_down_delayed((byte) 0x2D, (byte) 0x00, (byte) 0x00, 68, false, false),
    look_up_delayed((byte) 0x2E, (byte) 0x01, (byte) 0x00, 68, false, false),
    look_left_delayed((byte) 0x2F, (byte) 0x02, (byte) 0x00, 68, false, false),
    look_right_delayed((byte) 0x30, (byte) 0x03, (byte) 0x00, 68, false, false),
    /**
     * Slides use column7, the same as the spin entries further down. findWalk with column7
     * therefore returns a slide, which is declared before the spins.
     */
    slide_down((byte) 0x31, (byte) 0x00, (byte) 0x01, LayoutConstants.column7, false, false),
    slide_up((byte) 0x32, (byte) 0x01, (byte) 0x01, LayoutConstants.column7, false, false),
    slide_left((byte) 0x33, (byte) 0x02, (byte) 0x01, LayoutConstants.column7, false, false),
    slide_right((byte) 0x34, (byte) 0x03, (byte) 0x01, LayoutConstants.column7, false, false),
    /**
     * The vfast runs use column0, the same column as the slow on-spot entries. Those have kind 0,
     * so findWalk can still only return the run.
     */
    run_down_vfast((byte) 0x35, (byte) 0x00, (byte) 0x01, LayoutConstants.column0, false, true),
    run_up_vfast((byte) 0x36, (byte) 0x01, (byte) 0x01, LayoutConstants.column0, false, true),
    run_left_vfast((byte) 0x37, (byte) 0x02, (byte) 0x01, LayoutConstants.column0, false, true),
    run_right_vfast((byte) 0x38, (byte) 0x03, (byte) 0x01, LayoutConstants.column0, false, true),
    /**
     * The vfast slides take a literal 25 rather than a LayoutConstants column.
     */
    slide_down_vfast((byte) 0x39, (byte) 0x00, (byte) 0x01, 25, false, false),
    slide_up_vfast((byte) 0x3A, (byte) 0x01, (byte) 0x01, 25, false, false),
    slide_left_vfast((byte) 0x3B, (byte) 0x02, (byte) 0x01, 25, false, false),
    slide_right_vfast((byte) 0x3C, (byte) 0x03, (byte) 0x01, 25, false, false),
    /**
     * (byte) 0x003D is the same byte as (byte) 0x3D; the leading zeros in this run change nothing.
     */
    slide_down2((byte) 0x003D),
    slide_up2((byte) 0x003E),
    slide_left2((byte) 0x003F),
    slide_right2((byte) 0x0040),
    slide_down3((byte) 0x0041),
    slide_up3((byte) 0x0042),
    slide_left3((byte) 0x0043),
    slide_right3((byte) 0x0044),
    walk_onspot((byte) 0x0045),
    look_left_jump_down((byte) 0x0046),
    look_down_jump_up((byte) 0x0047),
    look_up_jump_left((byte) 0x0048),
    look_left_jump_right((byte) 0x0049),
    faceplayer((byte) 0x004A),
    face_away((byte) 0x004B),
    jump_down1((byte) 0x004E),
    jump_up1((byte) 0x004F),
    jump_left1((byte) 0x0050),
    jump_right1((byte) 0x0051),
    /**
     * Of these four jumps, jump_down has kind 2. The other three have kind 1 and the same
     * direction and column3 duration as walk_up, walk_left and walk_right. Because those walks are
     * declared earlier, findWalk returns them.
     */
    jump_down((byte) 0x52, (byte) 0x00, (byte) 0x02, LayoutConstants.column3, true, false),
    jump_up((byte) 0x53, (byte) 0x01, (byte) 0x01, LayoutConstants.column3, true, false),
    jump_left((byte) 0x54, (byte) 0x02, (byte) 0x01, LayoutConstants.column3, true, false),
    jump_right((byte) 0x55, (byte) 0x03, (byte) 0x01, LayoutConstants.column3, true, false),
    jump_downup((byte) 0x0056),
    jump_updown((byte) 0x0057),
    jump_leftright((byte) 0x0058),
    jump_rightleft((byte) 0x0059),
    face_default((byte) 0x005A),
    /**
     * hide and show are non-directional with a fixed duration of 100.
     */
    hide((byte) 0x0060, (byte) 0xFF, (byte) 0x00, 100, false, false),
    show((byte) 0x0061, (byte) 0xFF, (byte) 0x00, 100, false, false),
    /**
     * The two-argument constructor keeps direction -1 and kind 0 and sets only the duration, here
     * 750.
     */
    say_single_exclamation((byte) 0x62, 750),
    say_question_mark((byte) 0x63, 750),
    say_x((byte) 0x64),
    say_double_exclamation((byte) 0x65),
    say_smilie((byte) 0x66),
    /**
     * rock_animate, tree_animate and trapdoor_fall share a duration of 500, as does fall_into_hole
     * further down.
     */
    rock_animate((byte) 0x0068, (byte) 0xFF, (byte) 0x00, 500, false, false),
    tree_animate((byte) 0x0069, (byte) 0xFF, (byte) 0x00, 500, false, false),
    spin_down((byte) 0x70, (byte) 0x00, (byte) 0x01, LayoutConstants.column7, false, false),
    spin_up((byte) 0x71, (byte) 0x01, (byte) 0x01, LayoutConstants.column7, false, false),
    spin_left((byte) 0x72, (byte) 0x02, (byte) 0x01, LayoutConstants.column7, false, false),
    spin_right((byte) 0x73, (byte) 0x03, (byte) 0x01, LayoutConstants.column7, false, false),
    /**
     * use_rod takes 3000 and use_hm 2000 through the same two-argument constructor.
     */
    use_rod((byte) 0x74, 3000),
    use_rod_catch((byte) 0x75, 750),
    trapdoor_fall((byte) 0x76, (byte) 0xFF, (byte) 0x00, 500, false, false),
    use_hm((byte) 0x77, 2000),
    /**
     * (byte) 0x0080 wraps to -128 and 0x0081 to -127 because Java bytes are signed. fromOpcode
     * compares bytes, so a caller passing (byte) 0x80 still matches.
     */
    heading_changes_disabled((byte) 0x0080),
    heading_changes_enabled((byte) 0x0081),
    /**
     * The diagonal walks carry a plain direction, 1 for upright and 0 for downleft, with kind 1
     * and column3. These are the same values as walk_up and walk_down, which are declared earlier
     * and so win in findWalk.
     */
    walk_diag_upright((byte) 0x0091, (byte) 0x01, (byte) 0x01, LayoutConstants.column3, false, false),
    walk_diag_downleft((byte) 0x0092, (byte) 0x00, (byte) 0x01, LayoutConstants.column3, false, false),
    reset_camera((byte) 0x00F0),
    /**
     * jump_onspot is the only non-NDS entry that sets both isJump and isOnspot; its duration is
     * twice column3.
     */
    jump_onspot((byte) 0x00F1, (byte) 0xFF, (byte) 0x00, LayoutConstants.column3 * 2, true, false, true, false),
    fall_into_hole((byte) 0x00F2, (byte) 0xFF, (byte) 0x00, 500, false, false),
    /**
     * From here on, every entry passes isNds true, and opcodes start over at 0x00, overlapping the
     * bytes above. For example, byte 0x10 resolves to walk_down with nds false and to
     * nds_walk_8_up with nds true. NDS looks take 33, and here nds_look_up is opcode 0x00 and
     * nds_look_down is 0x01.
     */
    nds_look_up((byte) 0x00, (byte) 0x01, (byte) 0x00, 33, false, false, false, true),
    nds_look_down((byte) 0x01, (byte) 0x00, (byte) 0x00, 33, false, false, false, true),
    nds_look_left((byte) 0x02, (byte) 0x02, (byte) 0x00, 33, false, false, false, true),
    nds_look_right((byte) 0x03, (byte) 0x03, (byte) 0x00, 33, false, false, false, true),
    /**
     * NDS durations scale with the number in the name: 64 gives 1066, 32 gives 533, 16 gives 266,
     * 8 gives 133 and 4 gives 66. Each is half of the one before, rounded down.
     */
    nds_walk_64_up((byte) 0x04, (byte) 0x01, (byte) 0x01, 1066, false, false, false, true),
    nds_walk_64_down((byte) 0x05, (byte) 0x00, (byte) 0x01, 1066, false, false, false, true),
    nds_walk_64_left((byte) 0x06, (byte) 0x02, (byte) 0x01, 1066, false, false, false, true),
    nds_walk_64_right((byte) 0x07, (byte) 0x03, (byte) 0x01, 1066, false, false, false, true),
    nds_walk_32_up((byte) 0x08, (byte) 0x01, (byte) 0x01, 533, false, false, false, true),
    nds_walk_32_down((byte) 0x09, (byte) 0x00, (byte) 0x01, 533, false, false, false, true),
    nds_walk_32_left((byte) 0x0A, (byte) 0x02, (byte) 0x01, 533, false, false, false, true),
    nds_walk_32_right((byte) 0x0B, (byte) 0x03, (byte) 0x01, 533, false, false, false, true),
    nds_walk_16_up((byte) 0x0C, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_walk_16_down((byte) 0x0D, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_walk_16_left((byte) 0x0E, (byte) 0x02, (byte) 0x01, 266, false, false, false, true),
    nds_walk_16_right((byte) 0x0F, (byte) 0x03, (byte) 0x01, 266, false, false, false, true),
    nds_walk_8_up((byte) 0x10, (byte) 0x01, (byte) 0x01, 133, false, false, false, true),
    nds_walk_8_down((byte) 0x11, (byte) 0x00, (byte) 0x01, 133, false, false, false, true),
    nds_walk_8_left((byte) 0x12, (byte) 0x02, (byte) 0x01, 133, false, false, false, true),
    nds_walk_8_right((byte) 0x13, (byte) 0x03, (byte) 0x01, 133, false, false, false, true),
    nds_walk_4_up((byte) 0x14, (byte) 0x01, (byte) 0x01, 66, false, false, false, true),
    nds_walk_4_down((byte) 0x15, (byte) 0x00, (byte) 0x01, 66, false, false, false, true),
    nds_walk_4_left((byte) 0x16, (byte) 0x02, (byte) 0x01, 66, false, false, false, true),
    nds_walk_4_right((byte) 0x17, (byte) 0x03, (byte) 0x01, 66, false, false, false, true),
    /**
     * NDS on-spot entries mirror the walk sizes with the same durations, but use kind 0 and set
     * isOnspot.
     */
    nds_onspot_64_up((byte) 0x18, (byte) 0x01, (byte) 0x00, 1066, false, false, true, true),
    nds_onspot_64_down((byte) 0x19, (byte) 0x00, (byte) 0x00, 1066, false, false, true, true),
    nds_onspot_64_left((byte) 0x1A, (byte) 0x02, (byte) 0x00, 1066, false, false, true, true),
    nds_onspot_64_right((byte) 0x1B, (byte) 0x03, (byte) 0x00, 1066, false, false, true, true),
    nds_onspot_32_up((byte) 0x1C, (byte) 0x01, (byte) 0x00, 533, false, false, true, true),
    nds_onspot_32_down((byte) 0x1D, (byte) 0x00, (byte) 0x00, 533, false, false, true, true),
    nds_onspot_32_left((byte) 0x1E, (byte) 0x02, (byte) 0x00, 533, false, false, true, true),
    nds_onspot_32_right((byte) 0x1F, (byte) 0x03, (byte) 0x00, 533, false, false, true, true),
    nds_onspot_16_up((byte) 0x20, (byte) 0x01, (byte) 0x00, 266, false, false, true, true),
    nds_onspot_16_down((byte) 0x21, (byte) 0x00, (byte) 0x00, 266, false, false, true, true),
    nds_onspot_16_left((byte) 0x22, (byte) 0x02, (byte) 0x00, 266, false, false, true, true),
    nds_onspot_16_right((byte) 0x23, (byte) 0x03, (byte) 0x00, 266, false, false, true, true),
    nds_onspot_8_up((byte) 0x24, (byte) 0x01, (byte) 0x00, 133, false, false, true, true),
    nds_onspot_8_down((byte) 0x25, (byte) 0x00, (byte) 0x00, 133, false, false, true, true),
    nds_onspot_8_left((byte) 0x26, (byte) 0x02, (byte) 0x00, 133, false, false, true, true),
    nds_onspot_8_right((byte) 0x27, (byte) 0x03, (byte) 0x00, 133, false, false, true, true),
    nds_onspot_4_up((byte) 0x28, (byte) 0x01, (byte) 0x00, 66, false, false, true, true),
    nds_onspot_4_down((byte) 0x29, (byte) 0x00, (byte) 0x00, 66, false, false, true, true),
    nds_onspot_4_left((byte) 0x2A, (byte) 0x02, (byte) 0x00, 66, false, false, true, true),
    nds_onspot_4_right((byte) 0x2B, (byte) 0x03, (byte) 0x00, 66, false, false, true, true),
    /**
     * The jump-on-spot entries set both isJump and isOnspot and use kind 0.
     */
    nds_jump_onspot_32_up((byte) 0x2C, (byte) 0x01, (byte) 0x00, 533, true, false, true, true),
    nds_jump_onspot_32_down((byte) 0x2D, (byte) 0x00, (byte) 0x00, 533, true, false, true, true),
    nds_jump_onspot_32_left((byte) 0x2E, (byte) 0x02, (byte) 0x00, 533, true, false, true, true),
    nds_jump_onspot_32_right((byte) 0x2F, (byte) 0x03, (byte) 0x00, 533, true, false, true, true),
    nds_jump_onspot_16_up((byte) 0x30, (byte) 0x01, (byte) 0x00, 266, true, false, true, true),
    nds_jump_onspot_16_down((byte) 0x31, (byte) 0x00, (byte) 0x00, 266, true, false, true, true),
    nds_jump_onspot_16_left((byte) 0x32, (byte) 0x02, (byte) 0x00, 266, true, false, true, true),
    nds_jump_onspot_16_right((byte) 0x33, (byte) 0x03, (byte) 0x00, 266, true, false, true, true),
    /**
     * Moving NDS jumps keep isOnspot false; nds_jump_16 uses kind 1 and the double jumps kind 2.
     */
    nds_jump_16_up((byte) 0x34, (byte) 0x01, (byte) 0x01, 266, true, false, false, true),
    nds_jump_16_down((byte) 0x35, (byte) 0x00, (byte) 0x01, 266, true, false, false, true),
    nds_jump_16_left((byte) 0x36, (byte) 0x02, (byte) 0x01, 266, true, false, false, true),
    nds_jump_16_right((byte) 0x37, (byte) 0x03, (byte) 0x01, 266, true, false, false, true),
    nds_jump_double_32_up((byte) 0x38, (byte) 0x01, (byte) 0x02, 533, true, false, false, true),
    nds_jump_double_32_down((byte) 0x39, (byte) 0x00, (byte) 0x02, 533, true, false, false, true),
    nds_jump_double_32_left((byte) 0x3A, (byte) 0x02, (byte) 0x02, 533, true, false, false, true),
    nds_jump_double_32_right((byte) 0x3B, (byte) 0x03, (byte) 0x02, 533, true, false, false, true),
    /**
     * NDS pauses and the state and emote entries that follow use direction 0xFF, that is -1, with
     * kind 0.
     */
    nds_pause_4((byte) 0x3C, (byte) 0xFF, (byte) 0x00, 66, false, false, false, true),
    nds_pause_6((byte) 0x3D, (byte) 0xFF, (byte) 0x00, 100, false, false, false, true),
    nds_pause_10((byte) 0x3E, (byte) 0xFF, (byte) 0x00, 166, false, false, false, true),
    nds_pause_18((byte) 0x3F, (byte) 0xFF, (byte) 0x00, 300, false, false, false, true),
    nds_pause_32((byte) 0x40, (byte) 0xFF, (byte) 0x00, 533, false, false, false, true),
    nds_pause_34((byte) 0x41, (byte) 0xFF, (byte) 0x00, 566, false, false, false, true),
    nds_pause_66((byte) 0x42, (byte) 0xFF, (byte) 0x00, 1100, false, false, false, true),
    nds_warp_animation_up((byte) 0x43, (byte) 0xFF, (byte) 0x00, 666, false, false, false, true),
    nds_warp_animation_down((byte) 0x44, (byte) 0xFF, (byte) 0x00, 666, false, false, false, true),
    nds_hide((byte) 0x45, (byte) 0xFF, (byte) 0x00, 33, false, false, false, true),
    nds_show((byte) 0x46, (byte) 0xFF, (byte) 0x00, 33, false, false, false, true),
    nds_heading_changes_disabled((byte) 0x47, (byte) 0xFF, (byte) 0x00, 33, false, false, false, true),
    nds_heading_changes_enabled((byte) 0x48, (byte) 0xFF, (byte) 0x00, 33, false, false, false, true),
    nds_slide_only_enabled((byte) 0x49, (byte) 0xFF, (byte) 0x00, 33, false, false, false, true),
    nds_slide_only_disbled((byte) 0x4A, (byte) 0xFF, (byte) 0x00, 33, false, false, false, true),
    nds_say_single_exclamation((byte) 0x4B, (byte) 0xFF, (byte) 0x00, 1233, false, false, false, true),
    nds_walk_12_up((byte) 0x4C, (byte) 0x01, (byte) 0x01, 200, false, false, false, true),
    nds_walk_12_down((byte) 0x4D, (byte) 0x00, (byte) 0x01, 200, false, false, false, true),
    nds_walk_12_left((byte) 0x4E, (byte) 0x02, (byte) 0x01, 200, false, false, false, true),
    nds_walk_12_right((byte) 0x4F, (byte) 0x03, (byte) 0x01, 200, false, false, false, true),
    nds_walk_6_up((byte) 0x50, (byte) 0x01, (byte) 0x01, 100, false, false, false, true),
    nds_walk_6_down((byte) 0x51, (byte) 0x00, (byte) 0x01, 100, false, false, false, true),
    nds_walk_6_left((byte) 0x52, (byte) 0x02, (byte) 0x01, 100, false, false, false, true),
    nds_walk_6_right((byte) 0x53, (byte) 0x03, (byte) 0x01, 100, false, false, false, true),
    /**
     * The instant moves are kind 1 yet take only 33, the shortest NDS duration, also used by the
     * looks, hide and show.
     */
    nds_instant_move_2_up((byte) 0x54, (byte) 0x01, (byte) 0x01, 33, false, false, false, true),
    nds_instant_move_2_down((byte) 0x55, (byte) 0x00, (byte) 0x01, 33, false, false, false, true),
    nds_instant_move_2_left((byte) 0x56, (byte) 0x02, (byte) 0x01, 33, false, false, false, true),
    nds_instant_move_2_right((byte) 0x57, (byte) 0x03, (byte) 0x01, 33, false, false, false, true),
    /**
     * nds_run_8 sets isRun with kind 1, while the later run-in-place entries set isRun with kind
     * 0.
     */
    nds_run_8_up((byte) 0x58, (byte) 0x01, (byte) 0x01, 133, false, true, false, true),
    nds_run_8_down((byte) 0x59, (byte) 0x00, (byte) 0x01, 133, false, true, false, true),
    nds_run_8_left((byte) 0x5A, (byte) 0x02, (byte) 0x01, 133, false, true, false, true),
    nds_run_8_right((byte) 0x5B, (byte) 0x03, (byte) 0x01, 133, false, true, false, true),
    nds_jump_32_left((byte) 0x5C, (byte) 0x02, (byte) 0x01, 533, true, false, false, true),
    nds_jump_32_right((byte) 0x5D, (byte) 0x03, (byte) 0x01, 533, true, false, false, true),
    /**
     * nds_jump_24 entries are the only jumps with kind 3; their duration of 400 follows the same
     * scale as nds_walk_24.
     */
    nds_jump_24_left((byte) 0x5E, (byte) 0x02, (byte) 0x03, 400, true, false, false, true),
    nds_jump_24_right((byte) 0x5F, (byte) 0x03, (byte) 0x03, 400, true, false, false, true),
    nds_walk_14_up((byte) 0x60, (byte) 0x01, (byte) 0x01, 233, false, false, false, true),
    nds_walk_14_down((byte) 0x61, (byte) 0x00, (byte) 0x01, 233, false, false, false, true),
    nds_walk_14_left((byte) 0x62, (byte) 0x02, (byte) 0x01, 233, false, false, false, true),
    nds_walk_14_right((byte) 0x63, (byte) 0x03, (byte) 0x01, 233, false, false, false, true),
    nds_run_inplace_7((byte) 0x64, (byte) 0x01, (byte) 0x00, 120, false, true, false, true),
    nds_jump_inplace_18((byte) 0x65, (byte) 0x01, (byte) 0x00, 300, true, false, false, true),
    /**
     * nds_walk_inplace_84 takes 1400, and the alt entry at 0x68 has the same values apart from its
     * opcode.
     */
    nds_walk_inplace_84((byte) 0x66, (byte) 0x01, (byte) 0x00, 1400, false, false, false, true),
    nds_say_single_exclamation_2((byte) 0x67, (byte) 0x01, (byte) 0x00, 1233, false, false, false, true),
    nds_walk_inplace_84_alt((byte) 0x68, (byte) 0x01, (byte) 0x00, 1400, false, false, false, true),
    nds_unknown_0x69((byte) 0x69, (byte) 0x02, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x6A((byte) 0x6A, (byte) 0x03, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x6B((byte) 0x6B, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x6C((byte) 0x6C, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x6D((byte) 0x6D, (byte) 0x03, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x6E((byte) 0x6E, (byte) 0x02, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x6F((byte) 0x6F, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x70((byte) 0x70, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x71((byte) 0x71, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x72((byte) 0x72, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x73((byte) 0x73, (byte) 0x03, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x74((byte) 0x74, (byte) 0x02, (byte) 0x01, 266, false, false, false, true),
    /**
     * Opcodes 0x75 to 0x78 are non-jump entries with kind 3 and a duration of 800.
     */
    nds_unknown_0x75((byte) 0x75, (byte) 0x01, (byte) 0x03, 800, false, false, false, true),
    nds_unknown_0x76((byte) 0x76, (byte) 0x00, (byte) 0x03, 800, false, false, false, true),
    nds_unknown_0x77((byte) 0x77, (byte) 0x02, (byte) 0x03, 800, false, false, false, true),
    nds_unknown_0x78((byte) 0x78, (byte) 0x03, (byte) 0x03, 800, false, false, false, true),
    nds_unknown_0x79((byte) 0x79, (byte) 0x02, (byte) 0x00, 133, false, false, false, true),
    nds_unknown_0x7A((byte) 0x7A, (byte) 0x03, (byte) 0x00, 133, false, false, false, true),
    nds_unknown_0x7B((byte) 0x7B, (byte) 0x00, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x7C((byte) 0x7C, (byte) 0x01, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x7D((byte) 0x7D, (byte) 0x03, (byte) 0x00, 133, false, false, false, true),
    nds_unknown_0x7E((byte) 0x7E, (byte) 0x02, (byte) 0x00, 133, false, false, false, true),
    nds_unknown_0x7F((byte) 0x7F, (byte) 0x01, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x80((byte) 0x80, (byte) 0x00, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x81((byte) 0x81, (byte) 0x00, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x82((byte) 0x82, (byte) 0x01, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x83((byte) 0x83, (byte) 0x03, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x84((byte) 0x84, (byte) 0x02, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x85((byte) 0x85, (byte) 0x02, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x86((byte) 0x86, (byte) 0x03, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x87((byte) 0x87, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x88((byte) 0x88, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x89((byte) 0x89, (byte) 0x03, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x8A((byte) 0x8A, (byte) 0x02, (byte) 0x00, 266, false, false, false, true),
    nds_unknown_0x8B((byte) 0x8B, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x8C((byte) 0x8C, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x8D((byte) 0x8D, (byte) 0x00, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x8E((byte) 0x8E, (byte) 0x01, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x8F((byte) 0x8F, (byte) 0x03, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x90((byte) 0x90, (byte) 0x02, (byte) 0x01, 266, false, false, false, true),
    nds_unknown_0x91((byte) 0x91, (byte) 0x00, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x92((byte) 0x92, (byte) 0x01, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x93((byte) 0x93, (byte) 0x03, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x94((byte) 0x94, (byte) 0x02, (byte) 0x01, 133, false, false, false, true),
    nds_unknown_0x95((byte) 0x95, (byte) 0x00, (byte) 0x01, 66, false, false, false, true),
    nds_unknown_0x96((byte) 0x96, (byte) 0x01, (byte) 0x01, 66, false, false, false, true),
    nds_unknown_0x97((byte) 0x97, (byte) 0x03, (byte) 0x01, 66, false, false, false, true),
    nds_unknown_0x98((byte) 0x98, (byte) 0x02, (byte) 0x01, 66, false, false, false, true),
    nds_unknown_0x99((byte) 0x99, (byte) 0x01, (byte) 0x00, 1233, false, false, false, true),
    nds_skip_inplace_42((byte) 0x9A, (byte) 0x01, (byte) 0x00, 700, false, false, false, true),
    nds_unknown_0x9B((byte) 0x9B, (byte) 0x01, (byte) 0x01, 533, false, false, false, true),
    nds_unknown_0x9C((byte) 0x9C, (byte) 0x00, (byte) 0x01, 533, false, false, false, true),
    nds_unknown_0x9D((byte) 0x9D, (byte) 0x02, (byte) 0x01, 533, false, false, false, true),
    nds_unknown_0x9E((byte) 0x9E, (byte) 0x03, (byte) 0x01, 533, false, false, false, true),
    nds_say_question_mark((byte) 0x9F, (byte) 0xFF, (byte) 0x00, 1233, false, false, false, true),
    nds_say_music_note((byte) 0xA0, (byte) 0xFF, (byte) 0x00, 1233, false, false, false, true),
    nds_say_elipsis((byte) 0xA1, (byte) 0xFF, (byte) 0x00, 1233, false, false, false, true),
    nds_pause_28((byte) 0xA2, (byte) 0xFF, (byte) 0x00, 466, false, false, false, true),
    nds_run_12_up((byte) 0xA3, (byte) 0x01, (byte) 0x01, 200, false, true, false, true),
    nds_run_12_down((byte) 0xA4, (byte) 0x00, (byte) 0x01, 200, false, true, false, true),
    nds_run_12_left((byte) 0xA5, (byte) 0x02, (byte) 0x01, 200, false, true, false, true),
    nds_run_12_right((byte) 0xA6, (byte) 0x03, (byte) 0x01, 200, false, true, false, true),
    nds_walk_24_up((byte) 0xA7, (byte) 0x01, (byte) 0x01, 400, false, false, false, true),
    nds_walk_24_down((byte) 0xA8, (byte) 0x00, (byte) 0x01, 400, false, false, false, true),
    nds_walk_24_left((byte) 0xA9, (byte) 0x02, (byte) 0x01, 400, false, false, false, true),
    nds_walk_24_right((byte) 0xAA, (byte) 0x03, (byte) 0x01, 400, false, false, false, true),
    nds_web_animation((byte) 0xAB, (byte) 0x01, (byte) 0x00, 800, false, false, false, true),
    nds_run_inplace_2((byte) 0xAC, (byte) 0x01, (byte) 0x00, 33, false, true, false, true),
    nds_unknown_0xAD((byte) 0xAD, (byte) 0x01, (byte) 0x01, 66, false, false, false, true),
    /**
     * 0xAE has the longest duration in the table, 5266.
     */
    nds_unknown_0xAE((byte) 0xAE, (byte) 0x01, (byte) 0x00, 5266, false, false, false, true),
    nds_unknown_0xAF((byte) 0xAF, (byte) 0x01, (byte) 0x00, 33, false, false, false, true),
    nds_unknown_0xB0((byte) 0xB0, (byte) 0x00, (byte) 0x00, 173, false, false, false, true),
    nds_unknown_0xB1((byte) 0xB1, (byte) 0x01, (byte) 0x00, 66, false, false, false, true),
    nds_unknown_0xB2((byte) 0xB2, (byte) 0x01, (byte) 0x00, 66, false, false, false, true),
    nds_unknown_0xB3((byte) 0xB3, (byte) 0x01, (byte) 0x00, 66, false, false, false, true),
    nds_unknown_0xB4((byte) 0xB4, (byte) 0x01, (byte) 0x00, 33, false, false, false, true),
    nds_unknown_0xB5((byte) 0xB5, (byte) 0x01, (byte) 0x00, 120, false, false, false, true),
    nds_unknown_0xB6((byte) 0xB6, (byte) 0x01, (byte) 0x00, 120, false, false, false, true),
    nds_unknown_0xB7((byte) 0xB7, (byte) 0x01, (byte) 0x00, 120, false, false, false, true),
    /**
     * Opcodes past 0x7F are written here as negative literals: -72 is the byte 0xB8, -71 is 0xB9,
     * -69 is 0xBB and -68 is 0xBC. These are the same values that (byte) 0x80-style casts produce,
     * so fromOpcode matches them either way.
     */
    nds_ninja_spawn((byte) -72, (byte) 0xFF, (byte) 0x00, 120, false, false, false, true),
    nds_ninja_despawn((byte) -71, (byte) 0xFF, (byte) 0x00, 120, false, false, false, true),
    nds_unknown_0xBB((byte) -69, (byte) 0x01, (byte) 0x00, 120, false, false, false, true),
    nds_unknown_0xBC((byte) -68, (byte) 0x01, (byte) 0x00, 120, false, false, false, true);

    /** Binary movement opcode stored in the raw script. */
    public final byte opcode;
    /** Zero-based direction, or -1 for non-directional movement. */
    public final byte direction;
    /** Directional movement subtype where applicable. */
    public final byte kind;
    /** Animation duration. */
    public final int duration;
    /** Duration clamped to at least 30. */
    private final int minDuration;
    /**
     * isJump, isRun and isOnspot are public and final, so callers read them straight off the
     * constant; none of them affects fromOpcode or findWalk.
     */
    public final boolean isJump;
    public final boolean isRun;
    public final boolean isOnspot;
    /**
     * Read only by the two lookups: fromOpcode needs it to separate the overlapping opcode sets,
     * and findWalk keeps to entries where it is false.
     */
    private final boolean isNds;

    /**
     * Used by entries that give nothing but an opcode. It delegates with direction -1, kind 0 and
     * duration 0, which the full constructor raises to a minDuration of 30.
     */
    MovementType(byte opcode) {
        this(opcode, (byte) -1, (byte) 0, 0, false, false);
    }

    /**
     * Both shorter constructors delegate here, as does every entry given six values. It fixes
     * isOnspot and isNds to false, so only the eight-argument form can set either flag.
     */
    MovementType(byte opcode, byte direction, byte kind, int duration, boolean isJump, boolean isRun) {
        this(opcode, direction, kind, duration, isJump, isRun, false, false);
    }

    /**
     * The one constructor that assigns fields; every other constructor ends here.
     */
    MovementType(byte opcode, byte direction, byte kind, int duration, boolean isJump, boolean isRun, boolean isOnspot,
                 boolean isNds) {
        this.opcode = opcode;
        this.direction = direction;
        this.kind = kind;
        this.duration = duration;
        // For example, a duration of 15 gives 30, duration 0 from the one-argument constructor
        // gives 30, and 68 stays 68.
        this.minDuration = Math.max(30, duration);
        this.isJump = isJump;
        this.isRun = isRun;
        this.isOnspot = isOnspot;
        this.isNds = isNds;
    }

    /**
     * Used for timed emotes and tool animations: no direction (-1), kind 0, and the given
     * duration, such as 750 for say_single_exclamation.
     */
    MovementType(byte opcode, int duration) {
        this(opcode, (byte) -1, (byte) 0, duration, false, false);
    }

    /** @return the matching movement type for a raw opcode and NDS flag, or null. */
    public static MovementType fromOpcode(byte opcode, boolean nds) {
        // values() returns a fresh array on each call and the scan is linear, so a byte with no
        // entry costs one pass over the whole table.
        for (MovementType type : values()) {
            // Both the opcode and the NDS flag must match. Comparing the opcode alone would return
            // the non-NDS entry for any byte both sets use, since those entries are declared
            // first.
            if (type.opcode == opcode && type.isNds == nds) {
                return type;
            }
        }
        // Returned for any byte with no entry in the requested set, so callers must handle null.
        return null;
    }

    /** @return a non-NDS single-step movement matching a direction and duration, or null. */
    public static MovementType findWalk(byte direction, int duration) {
        // Same linear pass, where the first match in declaration order wins. For example,
        // findWalk(1, column3) returns walk_up even though jump_up and walk_diag_upright share its
        // direction, kind and duration.
        for (MovementType type : values()) {
            // Only kind 1 qualifies, so looks, pauses, on-spot entries and kind-2 jumps are never
            // returned, and NDS entries are excluded outright. Direction -1 never matches, because
            // every non-directional entry has kind 0.
            if (!type.isNds && type.direction == direction && type.kind == 1 && type.duration == duration) {
                return type;
            }
        }
        // Returned when no non-NDS kind-1 entry has exactly this direction and duration; durations
        // are compared exactly, not against minDuration.
        return null;
    }
}
