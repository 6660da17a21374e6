package com.VeltaRix.BA.ai;

import com.VeltaRix.BA.entities.BlockEntity;

/**
 * An extra AI that AIThread runs for the block it drives.
 */
public abstract class aiInstance {
	public BlockEntity entity;

	public abstract void run();
}
