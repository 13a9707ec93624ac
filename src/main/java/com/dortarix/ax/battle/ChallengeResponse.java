/*
 * Possible answers to a challenge, each with a byte code from 0 to 4, gathered into a code-keyed
 * map when the class loads.
 */
package com.dortarix.ax.battle;

import gnu.trove.map.hash.TByteObjectHashMap;

public enum ChallengeResponse
{
	REJECT(0), ACCEPT(1), TIMEOUT(2), BUSY(3), BLOCK(4);
	
	private static final TByteObjectHashMap<ChallengeResponse>	BY_CODE	= new TByteObjectHashMap<ChallengeResponse>();
	static
	{
		for (ChallengeResponse response : values())
			BY_CODE.put(response.code, response);
	}
	
	public byte																	code;
	
	ChallengeResponse(int code)
	{
		this.code = ( byte ) code;
	}
}
