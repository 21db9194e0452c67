/*
 * Common entry point for the mod; its initializer does no work.
 */
package kr.meldedor.teamlink

import net.fabricmc.api.ModInitializer

class Teamlink : ModInitializer {
    override fun onInitialize() {}
}
