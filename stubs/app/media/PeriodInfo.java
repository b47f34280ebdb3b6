// Stand-in: media3's Timeline.Period (library internal).
package app.media;

public class PeriodInfo {
}
