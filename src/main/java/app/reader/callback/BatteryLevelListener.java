package app.reader.callback;

/**
 * Receives the battery level.
 */
public interface BatteryLevelListener extends ReaderCallback {
    void onBatteryLevel(BatteryLevel level);
}
