// Stand-in for NeoForge 21.1's IPayloadContext: what a payload handler is told about its packet (nothing the mod reads).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
