/*
 * Lists the AI types a living block can be given.
 */
package com.VeltaRix.BA.entities;

public enum BlockAI {
	NORMAL,
	TORCHER,
	SBOMBER
}
