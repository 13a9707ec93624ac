package com.dortarix.game.battle;

/**
 * The lookup a market search holds (Search.lookup, left unset); the tree reads none of its members.
 */
public class Lookup {
}
