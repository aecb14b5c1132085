package jalnorix.caller.name.ringtone;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
