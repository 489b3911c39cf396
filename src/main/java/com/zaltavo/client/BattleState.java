package com.zaltavo.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Shared between the two RenderHelperMixin hooks; both act only while RENDERING is true, and
 * modifyTextY reads the X that captureTextX stored.
 */
@Environment(EnvType.CLIENT)
public class BattleState {
    
    // Boolean flag to check if we are currently inside a battle rendering loop
    public static boolean RENDERING = false;
    // Stores X position between two injection points
    public static float CURRENT_RENDER_X = 0;
}
