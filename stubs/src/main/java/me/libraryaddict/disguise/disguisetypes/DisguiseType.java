// Stand-in for the LibsDisguises API (see README): only the members that BA calls.
package me.libraryaddict.disguise.disguisetypes;

public enum DisguiseType {
	FALLING_BLOCK
}
