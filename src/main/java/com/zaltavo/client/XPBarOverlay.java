package com.zaltavo.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.zaltavo.XPBarMod;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

/**
 * Overlay renderer drawing the XP bar directly under the active Pokemon's health bar.
 */
@Environment(EnvType.CLIENT)
public class XPBarOverlay {
    
    // Texture for the starting/idle state (background/base)
    private static final class_2960 XP_BAR_TEXTURE = 
        class_2960.method_60655(XPBarMod.MOD_ID, "textures/gui/xp_bar.png");

    // Texture for the actual fill portion that gets cropped
    private static final class_2960 XP_BAR_FILL_TEXTURE = 
        class_2960.method_60655(XPBarMod.MOD_ID, "textures/gui/xp_bar_fill.png");

    // Battle Info Base texture for the flash effect
    private static final class_2960 BATTLE_INFO_TEXTURE =
        class_2960.method_60655("cobblemon", "textures/gui/battle/battle_info_base.png");
    
    // State tracking for smooth animations and track level ups
    @Environment(EnvType.CLIENT)
    private static class XPState {
        /**
         * Absolute total XP, not XP within the level; the bar's percentage is derived from the
         * level thresholds when the bar is drawn.
         */
        float displayedXP;
        int displayedLevel;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis, not game ticks; used to make
         * animation speed independent of frame rate.
         */
        long lastUpdateMillis;
        float flashOpacity; // 0.0 to 1.0
        
        /**
         * Seeded with the current XP and level, so the first frame for a Pokemon shows no
         * animation and no flash.
         */
        public XPState(int startXP, int startLevel) {
            this.displayedXP = startXP;
            this.displayedLevel = startLevel;
            this.lastUpdateMillis = System.currentTimeMillis();
            this.flashOpacity = 0f;
        }
    }

    /**
     * One entry per Pokemon UUID. Entries are kept after a battle ends, so a later battle resumes
     * from the last displayed values and animates any XP gained in between.
     */
    private static final Map<UUID, XPState> xpStates = new HashMap<>();
    
    /**
     * Renders the XP bar when a battle is active.
     *
     * @param guiGraphics the GUI graphics context
     */
    public static void render(class_332 guiGraphics) {
        class_310 minecraft = class_310.method_1551();
        // field_1724 is needed below for the UUID and the level-up sound, so nothing is drawn
        // without it.
        if (minecraft.field_1724 == null) return;
        
        // Check if in Battle
        CobblemonClient client = CobblemonClient.INSTANCE;
        if (client.getBattle() == null) return;
        
        ClientBattle battle = client.getBattle();
        
        // Identify Player Side (Actor)
        UUID playerUuid = minecraft.field_1724.method_5667();
        // Determine which side we are on
        ClientBattleSide mySide = battle.getSide1().getActors().stream().anyMatch(a -> a.getUuid().equals(playerUuid)) 
            ? battle.getSide1() 
            : battle.getSide2();
            
        // Get strict ClientBattleActor
        ClientBattleActor myActor = mySide.getActors().stream()
            .filter(a -> a.getUuid().equals(playerUuid))
            .findFirst()
            .orElse(null);
            
        if (myActor == null) return;

        // Get Active Battle Pokemon
        List<ActiveClientBattlePokemon> activeBattleMons = myActor.getActivePokemon();
        if (activeBattleMons.isEmpty()) return;
        
        // Only the first active slot gets a bar; other slots in multi-slot battles are ignored.
        ActiveClientBattlePokemon activeBattleMon = activeBattleMons.get(0); // Main battle slot
        ClientBattlePokemon battlePokemon = activeBattleMon.getBattlePokemon();
        
        if (battlePokemon == null) return;
        
        // Used both to match the party Pokemon and as the key into xpStates.
        UUID originalUuid = battlePokemon.getUuid();
        
        // Resolve the "Real" Pokemon object using Reflection
        // We need the actual 'Pokemon' object for Stats, Level, and XP.
        // The battle object is just a snapshot and doesn't support .getExperienceGroup() or level progression logic directly.

        Pokemon pokemon = null;
        Iterable<Pokemon> party = null;

        // Any failure other than a missing method (access, invocation) lands in the outer catch,
        // leaves party null, and lets the actor fallback run.
        try {
            ClientStorageManager storage = client.getStorage();
            
            // Try to find party via Reflection
            try {
                // Try getParty() first
                Method method = storage.getClass().getMethod("getParty");
                // Unchecked cast; the element type is not verified here.
                party = (Iterable<Pokemon>) method.invoke(storage);
            } catch (NoSuchMethodException e) {
                // Try getMyParty(UUID)
                try {
                    Method method = storage.getClass().getMethod("getMyParty", UUID.class);
                    party = (Iterable<Pokemon>) method.invoke(storage, playerUuid);
                } catch (NoSuchMethodException e2) {
                     // Debug level, because this path can repeat on every frame.
                     XPBarMod.LOGGER.debug("Could not find getParty or getMyParty method");
                }
            }
        } catch (Exception e) {
            XPBarMod.LOGGER.debug("Error accessing party storage: " + e.getMessage());
        }

        if (party != null) {
            for (Pokemon p : party) {
                if (p != null && p.getUuid().equals(originalUuid)) {
                    pokemon = p;
                    break;
                }
            }
        }
        
        // Fallback: try to get from actor's party if getParty didn't find it
        if (pokemon == null) {
            // Second source: the Pokemon list of the actor that owns the active slot.
            List<Pokemon> actorPokemonList = activeBattleMon.getActor().getPokemon();
            for (Pokemon p : actorPokemonList) {
                if (p != null && p.getUuid().equals(originalUuid)) {
                    pokemon = p;
                    break;
                }
            }
        }
        
        // If the Pokemon cannot be resolved by UUID, no bar is drawn this frame.
        if (pokemon == null) return; // Could not resolve Pokemon from party
        
        // State Management & Animation
        final Pokemon effectivePokemon = pokemon;
        XPState state = xpStates.computeIfAbsent(originalUuid, k -> new XPState(effectivePokemon.getExperience(), effectivePokemon.getLevel()));
        
        int targetXP = pokemon.getExperience();
        int targetLevel = pokemon.getLevel();
        
        // While a level up is pending, only animate up to the end of the displayed level
        int currentLevel = state.displayedLevel;
        int xpTargetForFrame = targetXP;
        // Total XP at which the next displayed level starts. For example, if getExperience(11) is
        // 1000, a bar showing level 10 fills toward 1000.
        int maxXPForCurrentLevel = pokemon.getExperienceGroup().getExperience(currentLevel + 1);
        // With several pending level-ups, the bar is capped at each threshold in turn and advances
        // one level at a time.
        if (targetLevel > currentLevel) {
            xpTargetForFrame = maxXPForCurrentLevel;
        }
        
        // Track ABSOLUTE displayed XP for smoothness, and calculate % from the level thresholds.
        float diff = xpTargetForFrame - state.displayedXP;
        long now = System.currentTimeMillis();
        // Seconds since this Pokemon's last rendered frame.
        float deltaTime = (now - state.lastUpdateMillis) / 1000f;
        state.lastUpdateMillis = now;
        
        // Each frame closes 5 × deltaTime of the gap, at most all of it. At 60 fps that is about 8%
        // per frame. Within 0.1 XP, it snaps exactly to the target.
        if (Math.abs(diff) > 0.1f) {
            // Smooth approach
            float speed = 5.0f * diff * deltaTime; // Adjustable speed
            // Enforce a minimum step so the animation doesn't stall
            if (Math.abs(speed) < 1.0f && Math.abs(diff) > 1.0f) speed = Math.signum(diff) * 1.0f; // Min speed
            // After a long pause between frames, the step stops at the target instead of passing it
            if (Math.abs(speed) > Math.abs(diff)) speed = diff;
            
            state.displayedXP += speed;
        } else {
            state.displayedXP = xpTargetForFrame;
        }
        
        // Level Sync
        if (targetLevel > currentLevel) {
            // Once the bar reaches the next level threshold, advance the displayed level
             if (Math.abs(state.displayedXP - maxXPForCurrentLevel) < 1.0f) {
                 // Level Up Visuals
                 state.displayedLevel++;
                 // Equals the previous threshold, so total XP stays continuous while the progress
                 // restarts from 0 for the new level.
                 state.displayedXP = pokemon.getExperienceGroup().getExperience(state.displayedLevel); // Reset base
                 
                 // Update Battle Pokemon for Level Text!
                 if (activeBattleMon.getBattlePokemon() != null) {
                    ClientBattlePokemon cbp = activeBattleMon.getBattlePokemon();
                    // Writes to the battle snapshot so the panel's level text and HP change in
                    // step with the bar, using the real Pokemon's values.
                    cbp.getProperties().setLevel(state.displayedLevel);
                    cbp.setMaxHp(pokemon.getMaxHealth());
                    cbp.setHpValue(pokemon.getCurrentHealth()); // Sync HP too just in case
                 }
                 
                 // Play sound via player
                 minecraft.field_1724.method_5783(class_3417.field_14709, 1.0f, 1.0f);
                 
                 // Trigger flash
                 state.flashOpacity = 1.0f;
             }
        }
        
        // Decay flash opacity even if no level up is happening
        if (state.flashOpacity > 0f) {
            // Fades from 1 to 0 in 0.5 seconds.
            state.flashOpacity -= deltaTime * 2.0f;
            if (state.flashOpacity < 0f) state.flashOpacity = 0f;
        }
        
        // Calculate Percentage
        // Percentage = (Current XP - XP Start of Level) / (XP Start of Next Level - XP Start of Level)
        int lvl = state.displayedLevel;
        // Truncated, so progress moves in whole-XP steps.
        int currentXP = (int)state.displayedXP;
        int nextLvlXP = pokemon.getExperienceGroup().getExperience(lvl + 1);
        int prevLvlXP = pokemon.getExperienceGroup().getExperience(lvl);
        
        float progress = 0f;
        // Guards against division by zero when both thresholds are equal.
        if (nextLvlXP - prevLvlXP > 0) {
            progress = (float)(currentXP - prevLvlXP) / (nextLvlXP - prevLvlXP);
        }
        // Clamped because displayedXP can sit outside the level span while animating or right
        // after a level change.
        if (progress < 0) progress = 0;
        if (progress > 1) progress = 1;
        
        // Render
        
        // Position: Use the XDisplacement from the battle actor to match the UI
        int tileX = (int) activeBattleMon.getXDisplacement();
        // Only X follows the battle tile. Y is a fixed screen offset.
        int tileY = 6; // Keep Y-axis fixed at top of screen
        
        // Offsets place the bar under the health bar inside the battle info tile.
        int xpX = tileX + 33;
        int xpY = tileY + 32;
        
        // Bar dimensions (pixels in GUI space)
        int xpWidth = 92;
        
        // Background (base texture with border and background frame)
        RenderSystem.setShaderTexture(0, XP_BAR_TEXTURE);
        // Resets tint to opaque white so a color left by earlier drawing does not affect the bar.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // XP bar texture is 102x12 (including 5px left + 5px right borders)
        int bgW = 102, bgH = 12;
        // Drawn at its full 102x12 size and scaled 1:1.
        guiGraphics.method_25290(XP_BAR_TEXTURE, xpX, xpY, 0, 0, bgW, bgH, bgW, bgH);
        
        // Fill (based on progress)
        int fillWidth = (int) (xpWidth * progress);
        // 92 is 102 minus the 5-pixel borders on each side. For example, progress 0.5 gives 46
        // fill pixels.
        if (fillWidth > 0) {
            RenderSystem.setShaderTexture(0, XP_BAR_FILL_TEXTURE);
            // Texture region for fill (we only render the first fillWidth pixels of the fill texture)
            // Start at u=0, v=0 in the source texture
            int fillH = 3;
            // Offset by 5 to skip the left border. Passing 102 as the texture width keeps u
            // coordinates 1:1, so the fill is cropped, not stretched.
            guiGraphics.method_25290(XP_BAR_FILL_TEXTURE, xpX + 5, xpY, 0, 0, fillWidth, fillH, bgW, fillH);
        }

        // Render Flash Effect
        if (state.flashOpacity > 0f) {
            RenderSystem.enableBlend();
            // Additive blending with alpha from the shader color brightens the textures by
            // flashOpacity.
            RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, state.flashOpacity);
            // Usando a mesma textura do xp bar para acompanhar exatamente o recorte
            guiGraphics.method_25290(XP_BAR_TEXTURE, xpX, xpY, 0, 0, bgW, bgH, bgW, bgH);
            
            // Também dá flash no Painel de Informações da batalha alinhado ao tileX/tileY
            guiGraphics.method_25290(BATTLE_INFO_TEXTURE, tileX, tileY, 0, 0, 140, 40, 140, 40);
            
            // Restores color and blend state so later HUD drawing is neither tinted nor additive.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }
}
