// Stand-in for the LibsDisguises API (see README): only the members that BA calls.
package me.libraryaddict.disguise.disguisetypes;

public class MiscDisguise extends Disguise {
	private final DisguiseType type;
	private final int id, data;

	public MiscDisguise(DisguiseType type, int id, int data) {
		this.type = type;
		this.id = id;
		this.data = data;
	}

	@Override
	public String toString() {
		return type + " " + id + ":" + data;
	}
}
