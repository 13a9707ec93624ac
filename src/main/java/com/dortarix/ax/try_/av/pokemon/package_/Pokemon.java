/*
 * Holds one creature's record: species, nickname, trainer data, experience, hit points, moves, iv
 * and ev values and other stored bytes. The constructor sets the identity and stored values, and
 * setFlags fills status, stage and battle stats afterwards, so those read zero or false until it
 * is called. Fields covered by neither keep their initial values, such as -1 for items and pp
 * counts. Only incrementSteps and getIpAddress compute anything.
 */
package com.dortarix.ax.try_.av.pokemon.package_;

import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.time.DayNightClock;

public final class Pokemon {
    public byte stage;
    public short speed;
    public byte attack;
    private byte defense;
    public short specialAttack;
    private boolean frozen;
    public byte status;
    public int level = 0;
    private byte nature = 0;
    private int experienceGained = -1;
    private byte ability = -10;
    private byte gender = 0;
    private int personality = 0;
    public short catchRate = 0;
    public short happiness = 0;
    private byte move1 = -1;
    private byte move2 = -1;
    private byte move3 = -1;
    private byte move4 = -1;
    private byte pp1 = -1;
    private byte pp2 = -1;
    private byte pp3 = -1;
    private short evolutionItem = -1;
    private short heldItem = -1;
    public byte friendship = 0;
    private byte ballType = 0;
    private byte locationMet = -1;
    private byte originGame = DayNightClock.getInstance().getSeason();
    private int ivHp = 0;
    private short ivAttack = 0;
    private byte ivDefense = 0;
    public final int speciesId;
    public String nickname;
    public int trainerId;
    public byte form;
    public int exp;
    private int ipAddress;
    public long personalitySeed;
    public int currentHp;
    private int maxHp;
    public int attackBonus;
    public int defenseBonus;
    public short steps;
    public byte trainerGender;
    public String otName;
    private byte shinyFlag;
    private byte ivSpecial;
    private byte ivSpeed;
    private byte evHp;
    public short evAttack;
    public byte evDefense;
    public short evSpeed;

    public Pokemon(int speciesId, String nickname, int trainerId, byte form, int exp, int ipAddress, long personalitySeed, int currentHp, int maxHp, int currentHp1, int maxHp1, short steps, int level, byte trainerGender, String otName, byte nature, byte gender, int personality, byte shinyFlag, byte ivSpecial, byte ivSpeed, byte evHp, byte move1, byte move2, byte move3, byte move4, short evAttack, byte evDefense, short evSpeed, byte friendship, byte ballType, byte locationMet, byte originGame) {
        this.speciesId = speciesId;
        this.nickname = nickname;
        this.trainerId = trainerId;
        this.form = form;
        this.exp = exp;
        this.ipAddress = ipAddress;
        this.personalitySeed = personalitySeed;
        this.currentHp = currentHp;
        this.maxHp = maxHp;
        // The parameters named currentHp1 and maxHp1 are stored as attackBonus and defenseBonus.
        attackBonus = currentHp1;
        defenseBonus = maxHp1;
        this.steps = steps;
        this.level = level;
        this.trainerGender = trainerGender;
        this.otName = otName;
        this.nature = nature;
        this.gender = gender;
        this.personality = personality;
        this.shinyFlag = shinyFlag;
        this.ivSpecial = ivSpecial;
        this.ivSpeed = ivSpeed;
        this.evHp = evHp;
        this.move1 = move1;
        this.move2 = move2;
        this.move3 = move3;
        this.move4 = move4;
        this.evAttack = evAttack;
        this.evDefense = evDefense;
        this.evSpeed = evSpeed;
        this.friendship = friendship;
        this.ballType = ballType;
        this.locationMet = locationMet;
        // Replaces the value that the field initializer read from DayNightClock.
        this.originGame = originGame;
    }

    /**
     * Call this after construction to set battle and status values; ability is written only here,
     * so it stays -10 until then.
     */
    public final void setFlags(byte status, byte attack, byte stage, boolean frozen, short specialAttack, short speed, byte ability, byte defense) {
        this.status = status;
        this.attack = attack;
        this.stage = stage;
        this.frozen = frozen;
        this.specialAttack = specialAttack;
        this.speed = speed;
        this.ability = ability;
        this.defense = defense;
    }

    /**
     * Counts a step, capped at 9999.
     */
    public final void incrementSteps() {
        // Starting from any value up to 9999, the count rises by one per call and then stays at
        // 9999: a call at 9999 gives 10000, which is clamped back to 9999.
        steps++;
        if (steps > 9999) {
            steps = 9999;
        }
    }

    /**
     * Formats the stored address as a dotted IPv4 string, highest byte first.
     */
    public final String getIpAddress() {
        // toBytes splits the int into a byte array, and indices 3 down to 0 of that array are
        // printed.
        final byte[] ip = BufferUtils2.toBytes(ipAddress);
        // Masking with 0xFF turns each signed byte into a value from 0 to 255, so a byte of -64
        // prints as 192.
        return (ip[3] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[0] & 0xFF);
    }
}
