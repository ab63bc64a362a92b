// Stand-in for Minecraft's Level: which side it runs on, and its solid blocks.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public abstract class Level {
    public final boolean isClientSide;
    public final Set<BlockPos> solidBlocks = new HashSet<>();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
}
