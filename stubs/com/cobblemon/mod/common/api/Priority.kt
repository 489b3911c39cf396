// Stand-in for Cobblemon's event priority: the one the mod subscribes with.
package com.cobblemon.mod.common.api

enum class Priority { NORMAL }
