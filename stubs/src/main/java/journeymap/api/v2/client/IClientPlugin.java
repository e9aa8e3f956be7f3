// Replacement for the JourneyMap API's client plugin: only what the mod calls.
package journeymap.api.v2.client;

public interface IClientPlugin {
    void initialize(IClientAPI api);

    String getModId();
}
