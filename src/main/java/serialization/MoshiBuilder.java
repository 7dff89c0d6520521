package serialization;

import registry.RegistryBuilder;

/**
 * The builder of the app's JSON adapter registry; kind tells which registry it is for
 * (1: the synced form data).
 */
public final class MoshiBuilder extends RegistryBuilder {
    public final int kind;

    public MoshiBuilder(int kind) {
        this.kind = kind;
    }
}
