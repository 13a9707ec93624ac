package com.dortarix.game.service;

/**
 * The resolver a market search holds (Search.resolver, left unset); the tree reads none of its members.
 */
public class Resolver {
}
