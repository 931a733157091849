// Stand-in for the runtime's Timer: ticks on the JavaFX thread and raises <eventName>_tick.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.util.Duration;

public class Timer {
    private BA ba;
    private String eventName;
    /**
     * Interval is set only by Initialize here, while the B4X Timer also lets code change it
     * through its Interval property.
     */
    private long interval;
    private boolean enabled;
    private Timeline timeline;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase();
        this.interval = interval;
    }

    public void setEnabled(boolean on) {
        enabled = on;
        runFx(() -> {
            if (timeline != null) { timeline.stop(); timeline = null; }
            if (enabled && interval > 0) {
                timeline = new Timeline(new KeyFrame(Duration.millis(interval), e -> {
                    if (enabled) ba.raiseEventFromSender(this, eventName + "_tick");
                }));
                timeline.setCycleCount(Animation.INDEFINITE);
                timeline.play();
            }
        });
    }

    private static void runFx(Runnable r) {
        if (Platform.isFxApplicationThread()) r.run(); else Platform.runLater(r);
    }
}
