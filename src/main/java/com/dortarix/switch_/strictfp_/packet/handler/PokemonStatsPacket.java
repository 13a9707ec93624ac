/*
 * Applies a partial update to the session's player Pokemon. The first byte is a bit mask, and each
 * set bit adds one group of fields to the body in ascending bit order. readBody must therefore
 * test the bits in that same order, or the stream loses alignment. process writes the same groups
 * to the object returned by getPlayer. It calls onSettingsChanged once at the end only if bit 1, 4
 * or 32 was present. Nothing is applied when there is no player, though the body has already been
 * consumed.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;

import java.nio.ByteBuffer;

public final class PokemonStatsPacket extends InboundMessage
{
    private byte updateMask;
    private int ownerValue;
    private short attackStage;
    private byte defenseStage;
    private short speedStage;
    private short specialStage;
    private short hpValue;
    private byte statusFlag;
    private int experienceGain;

    public PokemonStatsPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.updateMask = this.readByte();
        // (mask | bit) == mask is true exactly when that bit is already set. For example, mask
        // 0x05 passes for 1 and 4 but not for 2, so only ownerValue and hpValue are read: 6 bytes
        // after the mask.
        if((this.updateMask | 1) == this.updateMask)
        {
            this.ownerValue = this.readInt();
        }
        if((this.updateMask | 2) == this.updateMask)
        {
            this.attackStage = this.readShort();
            this.defenseStage = this.readByte();
        }
        if((this.updateMask | 4) == this.updateMask)
        {
            this.hpValue = this.readShort();
        }
        if((this.updateMask | 8) == this.updateMask)
        {
            this.statusFlag = this.readByte();
        }
        if((this.updateMask | 16) == this.updateMask)
        {
            this.speedStage = this.readShort();
            this.specialStage = this.readShort();
        }
        if((this.updateMask | 32) == this.updateMask)
        {
            this.experienceGain = this.readInt();
        }
    }

    @Override
    protected final void process()
    {
        Pokemon selectedPokemon = this.getSession().getPlayer();
        if(selectedPokemon != null)
        {
            boolean needRefresh = false;
            if((this.updateMask | 1) == this.updateMask)
            {
                selectedPokemon.defenseBonus = this.ownerValue;
                needRefresh = true;
            }
            if((this.updateMask | 2) == this.updateMask)
            {
                Pokemon pkm = this.getSession().getPlayer();
                int att = this.attackStage;
                int def = this.defenseStage;
                pkm.evAttack = (short) att;
                pkm.evDefense = (byte) def;
                // This group also stops the background sound and leaves needRefresh untouched, so
                // on its own it does not trigger onSettingsChanged.
                Globals.soundManager.stopBackground();
            }
            if((this.updateMask | 4) == this.updateMask)
            {
                int hp = this.hpValue;
                // Only the upper bound is clamped: 12000 is stored as 9999, while negative values
                // pass through unchanged.
                selectedPokemon.steps = (short) ((hp > 9999) ? 9999 : hp);
                needRefresh = true;
            }
            if((this.updateMask | 8) == this.updateMask)
            {
                selectedPokemon.friendship = this.statusFlag;
                // This group refreshes the party at once through refreshParty instead of going
                // through needRefresh.
                this.getSession().refreshParty();
            }
            if((this.updateMask | 16) == this.updateMask)
            {
                short sp = this.speedStage;
                short ca = this.specialStage;
                selectedPokemon.catchRate = (short) sp;
                selectedPokemon.happiness = (short) ca;
            }
            if((this.updateMask | 32) == this.updateMask)
            {
                selectedPokemon.level = this.experienceGain;
                needRefresh = true;
            }
            if(needRefresh)
            {
                this.getSession().onSettingsChanged();
            }
        }
    }
}
