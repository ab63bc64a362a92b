// Stand-in for the game's launcher: loads the mod (game directory: run/, or -Dgame.dir), prints
// the configs it registered, then runs one command:
//   cast <spell>[; <spell>...]   casts the spells in a small fixed world and ticks it until no
//                                projectile is left; glyphs are named by id or by path
//   data <folder>                runs data generation into the folder
package net.neoforged.fml.loading;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public class Launcher {
    private static final int MAX_TICKS = 1000;

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(System.getProperty("game.dir", "run"));
        Files.createDirectories(gameDir);
        ModContainer mod = ModLoader.load(gameDir);
        mod.getConfigs().forEach((file, spec) -> System.out.println("[loader] config " + file + ": " + spec));
        String command = args.length == 0 ? "" : args[0];
        String rest = String.join(" ", List.of(args).subList(Math.min(1, args.length), args.length));
        if (command.equals("cast")) {
            cast(arena(), rest);
        } else if (command.equals("data") && !rest.isBlank()) {
            data(mod, Path.of(rest));
        } else if (!command.isEmpty()) {
            System.out.println("usage: cast <spell>[; <spell>...] | data <folder>");
        }
    }

    /** The fixed world: the caster at the origin looking south, the target 8 blocks ahead, walls behind both. */
    public record Arena(ServerLevel level, LivingEntity caster, LivingEntity target) {}

    public static Arena arena() {
        ServerLevel level = new ServerLevel();
        LivingEntity caster = new LivingEntity(level, "caster", 100);
        caster.setPos(0.5, 0, 0.5);
        caster.capabilities.put(CapabilityRegistry.MANA_CAPABILITY, new ManaCap(500, 1000));
        LivingEntity target = new LivingEntity(level, "target", 100);
        target.setPos(0.5, 0, 8.5);
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 3; y++) {
                level.solidBlocks.add(new BlockPos(x, y, 12));
                level.solidBlocks.add(new BlockPos(x, y, -4));
            }
        }
        level.addFreshEntity(caster);
        level.addFreshEntity(target);
        return new Arena(level, caster, target);
    }

    /** The spell named by glyph ids or paths, or null (with the reason printed) for an unknown glyph. */
    public static Spell parse(String text) {
        List<AbstractSpellPart> parts = new ArrayList<>();
        for (String name : text.trim().split("\\s+")) {
            AbstractSpellPart part = GlyphRegistry.getSpellpartMap().values().stream()
                    .filter(p -> p.getRegistryName().equals(ResourceLocation.parse(name)) || p.getRegistryName().getPath().equals(name))
                    .findFirst().orElse(null);
            if (part == null) {
                System.out.println("[spell] refused: unknown glyph " + name);
                return null;
            }
            parts.add(part);
        }
        return new Spell(parts);
    }

    /** Casts the spells in one tick, then ticks until no projectile is left. */
    public static void cast(Arena arena, String spells) {
        for (String text : spells.split(";")) {
            Spell spell = parse(text);
            if (spell == null) continue;
            System.out.println("[spell] cast " + spell.unsafeList());
            new SpellResolver(new SpellContext(arena.level(), spell, arena.caster())).onCast(arena.level());
        }
        printMana(arena.caster());
        for (int tick = 0; tick < MAX_TICKS && arena.level().getAllEntities().stream().anyMatch(e -> e instanceof EntityProjectileSpell); tick++) {
            arena.level().tick();
        }
        printMana(arena.caster());
        for (Entity entity : arena.level().getAllEntities()) {
            if (entity instanceof LivingEntity living) System.out.printf("[world] %s health %.2f%n", living, living.getHealth());
        }
    }

    private static void printMana(LivingEntity caster) {
        IManaCap mana = caster.getCapability(CapabilityRegistry.MANA_CAPABILITY);
        if (mana != null) System.out.printf("[world] %s mana %.1f%n", caster, mana.getCurrentMana());
    }

    public static void data(ModContainer mod, Path output) {
        DataGenerator generator = new DataGenerator(output);
        mod.getEventBus().post(new GatherDataEvent(generator, true, true));
        generator.run();
        System.out.println("[datagen] written to " + output);
    }
}
