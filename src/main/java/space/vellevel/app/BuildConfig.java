package space.vellevel.app;

public final class BuildConfig {
}
