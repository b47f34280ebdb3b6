package app.session;

/** Companion object of AssembleBleSessionService; callers only load it. */
public final class BleSessionCompanion {
}
