/*
 * Enumerates the outcomes of a registration attempt, each with a wire code and a second number,
 * code2, and decodes the wire code through a map filled at class load. RESULT_SUCCESS gets code 0
 * and code2 0 from the no-argument constructor.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum RegistrationResult
{
	RESULT_SUCCESS,
	RESULT_ALREADY_REGISTERED									(( byte ) 0x01, 5600),
	RESULT_FAIL_CLAUSE_LEVEL									(( byte ) 0x02, 5601),
	RESULT_FAIL_CLAUSE_PARTY_SIZE								(( byte ) 0x03, 5602),
	RESULT_FAIL_MISC											(( byte ) 0x04, 5603),
	RESULT_FAIL_BATTLE_CLAUSE									(( byte ) 0x05, 5604),
	RESULT_FAIL_BANLIST_MONSTER									(( byte ) 0x06, 5605),
	RESULT_FAIL_TOURNAMENT_INVALID								(( byte ) 0x07, 5606),
	RESULT_FAIL_TOURNAMENT_NOT_MEMBER							(( byte ) 0x08, 5607),
	RESULT_FAIL_TOURNAMENT_NOT_VALID_SIGNUP_FEE					(( byte ) 0x09, 5608),
	RESULT_FAIL_RANKED_MM_NOT_VALID_SIGNUP_FEE					(( byte ) 0x0A, 5611),
	RESULT_FAIL_TIER_OR_BAN										(( byte ) 0x0B, 5609),
	RESULT_FAIL_STORYLINE										(( byte ) 0x0C, 5610),
	/**
	 * Three constants share code 0x0D; the static block puts them in declaration order, so
	 * fromCode((byte) 0x0D) returns the last one,
	 * RESULT_FAIL_TOURNAMENT_NOT_VALID_SIGNUP_LEADERBOARD_POSITION.
	 */
	RESULT_FAIL_TOURNAMENT_NOT_VALID_SIGNUP_FEE_BP				(( byte ) 0x0D, 5611),
	RESULT_FAIL_TOURNAMENT_NOT_VALID_SIGNUP_FEE_MONEY			(( byte ) 0x0D, 5612),
	RESULT_FAIL_TOURNAMENT_NOT_VALID_SIGNUP_LEADERBOARD_POSITION(( byte ) 0x0D, 5608);
	
	private static final TByteObjectHashMap<RegistrationResult>	BY_CODE	= new TByteObjectHashMap<RegistrationResult>();
	
	static
	{
		for (RegistrationResult result : values())
			BY_CODE.put(result.code, result);
	}
	
	private final byte code;
	public final int code2;
	
	private RegistrationResult()
	{
		this.code = 0;
		this.code2 = 0;
	}
	
	private RegistrationResult(final byte code, final int code2)
	{
		this.code = code;
		this.code2 = code2;
	}
	
	public static RegistrationResult fromCode(final byte code)
	{
		// Returns null for any byte without a constant, such as values above 0x0D.
		return BY_CODE.get(code);
	}
}
