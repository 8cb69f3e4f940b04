package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer: the "main" entrypoint that the loader starts. */
public interface ModInitializer {
    void onInitialize();
}
