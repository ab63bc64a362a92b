// Stand-in for Minecraft's ServerLevel: a small server world that ticks its entities, posts
// EntityJoinLevelEvent and ServerTickEvent.Post, finds entities in a box and traces projectile paths.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel() { super(false); }

    /**
     * Returns true even when a listener cancels the posted event; in NeoForge a cancelled join
     * keeps the entity out and addFreshEntity returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        // NeoForge posts ServerTickEvent from the server once per server tick, not from each
        // level.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    /**
     * The nearest solid block or living entity on the path from..to, skipping the mover itself
     * and any box that the path starts in (or on).
     */
    public HitResult clip(Entity mover, Vec3 from, Vec3 to) {
        // Stays null when nothing is hit; Minecraft's Level.clip takes a ClipContext, checks
        // blocks only and reports a miss as a BlockHitResult rather than null.
        HitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (BlockPos pos : solidBlocks) {
            AABB box = new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
            Optional<Vec3> hit = box.contains(from) ? Optional.empty() : box.clip(from, to);
            if (hit.isPresent() && hit.get().distanceTo(from) < best) {
                best = hit.get().distanceTo(from);
                nearest = new BlockHitResult(hit.get(), faceAt(box, hit.get()), pos, false);
            }
        }
        for (Entity entity : entities) {
            if (entity == mover || !(entity instanceof LivingEntity) || !entity.isAlive()) continue;
            AABB box = entity.getBoundingBox();
            Optional<Vec3> hit = box.contains(from) ? Optional.empty() : box.clip(from, to);
            if (hit.isPresent() && hit.get().distanceTo(from) < best) {
                best = hit.get().distanceTo(from);
                nearest = new EntityHitResult(entity, hit.get());
            }
        }
        return nearest;
    }

    private static Direction faceAt(AABB box, Vec3 p) {
        double e = 1.0E-7;
        if (p.x <= box.minX + e) return Direction.WEST;
        if (p.x >= box.maxX - e) return Direction.EAST;
        if (p.y <= box.minY + e) return Direction.DOWN;
        if (p.y >= box.maxY - e) return Direction.UP;
        return p.z <= box.minZ + e ? Direction.NORTH : Direction.SOUTH;
    }
}
