/*
 * Enum with the constants OWNER and NONE and no fields or methods.
 */
package com.VeltaRix.tools;

public enum SuperBlocks {
    OWNER,
    NONE
}
