// Stand-in for NeoForge 21.1's ItemAbility: an action an item may be able to perform.
package net.neoforged.neoforge.common;

public record ItemAbility(String name) {
}
