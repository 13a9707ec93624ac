package com.dortarix.switch_.battle.effect.message;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a message from the message table whose arguments depend on the
 * message type:
 * 
 * <ul>
 *   <li>1: slot name and name of the target</li>
 *   <li>2: slot name and name of the user</li>
 *   <li>3: argument resolved from user and target, then both names</li>
 *   <li>4: argument resolved for the target's side</li>
 *   <li>5: argument resolved for the user's side</li>
 *   <li>6: argument resolved for the side opposite the user</li>
 *   <li>otherwise: the raw argument index</li>
 * </ul>
 * 
 * <p>Type 0 is not selectable.</p>
 */
public final class TargetedMessageEffect extends Item implements BattleEffect {
    
    /** Selects how the message arguments are built; 0 also makes the effect unselectable. */
    protected byte messageType;
    
    /** Message id within the message table. */
    protected short messageId;
    
    /** Index passed on to resolve the message argument. */
    protected short argIndex;
    
    public TargetedMessageEffect(byte messageType, short messageId, short argIndex) {
        this.messageType = messageType;
        this.messageId = messageId;
        this.argIndex = argIndex;
    }
    
    @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
                            boolean critical, short moveId, boolean contact,
                            GameScreen screen, Bucket random) {
        // Every branch, default included, assigns message before it is shown.
        String message = null;
        
        switch (messageType) {
        	// Types 1 to 3 pass name strings to getMessage. Types 4 to 6 pass one side-resolved
        	// value to getMessageValue.
        	case 1: {
        		// target-based
                message = Messages.format(MessageMode.MESSAGES,
                            messageId,
                            screen.getState().countForImport(argIndex, target),
                            target == null ? "" : target.getDisplayName());
        	}
        	break;
        	
	        case 2: {
	        	// user-based
	        	message = Messages.format(MessageMode.MESSAGES,
							messageId,
							screen.getState().countForImport(argIndex, user),
							user == null ? "" : user.getDisplayName());
        	}
        	break;
        	
	        case 3: {
	        	// user and target
	        	message = Messages.format(MessageMode.MESSAGES,
							messageId,
							screen.getState().countSwitchSteps(argIndex, user, target),
							user == null ? "" : user.getDisplayName(),
							target == null ? "" : target.getDisplayName());
        	}
        	break;
        	
	        case 4: {
	        	// target's side
	        	final byte side = target == null ? 0 : target.side;
	        	message = Messages.format(MessageMode.MESSAGES,
							messageId,
							screen.getState().countIfNotOwn(argIndex, side));
        	}
        	break;
        	
	        case 5: {
	        	// user's side
	        	final byte side = user != null ? user.side : 0;
	        	message = Messages.format(MessageMode.MESSAGES,
							messageId,
							screen.getState().countIfNotOwn(argIndex, side));
        	}
        	break;
        	
	        case 6: {
	        	// side opposite the user
	        	final byte side = user != null && user.side == 0 ? (byte) 1 : (byte) 0;
	        	message = Messages.format(MessageMode.MESSAGES,
							messageId,
							screen.getState().countIfNotOwn(argIndex, side));
        	}
        	break;
        	
	        // Type 0, types above 6 and negative types land here, passing argIndex unresolved.
	        default: {
	        	// raw argument index
	        	message = Messages.format(MessageMode.MESSAGES,
							messageId,
							argIndex);
        	}
        	break;
        }
        
        screen.showMessage(message);
    }
    
    @Override
    public final byte getOrder() {
        return 76;
    }
    
    @Override
    public final boolean isSelectable() {
        // Type 0 forces unselectable; every other type defers to Item.
        return messageType == 0 ? false : super.isSelectable();
    }
}
