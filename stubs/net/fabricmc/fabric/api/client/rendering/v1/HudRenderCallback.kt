// Stand-in for Fabric API's HUD render event: the callbacks registered, all called through the invoker on each HUD frame.
package net.fabricmc.fabric.api.client.rendering.v1

import net.minecraft.class_332
import net.minecraft.class_9779

fun interface HudRenderCallback {
    fun onHudRender(drawContext: class_332, tickCounter: class_9779)

    companion object {
        @JvmField val EVENT = Event<HudRenderCallback> { callbacks ->
            HudRenderCallback { context, tickCounter -> callbacks.forEach { it.onHudRender(context, tickCounter) } }
        }
    }
}

/** Fabric API's event: keeps its listeners, and makes an invoker that calls them all. */
class Event<T>(private val invokerFactory: (List<T>) -> T) {
    val callbacks = mutableListOf<T>()

    fun register(listener: T) { callbacks += listener }

    fun invoker() = invokerFactory(callbacks)
}
