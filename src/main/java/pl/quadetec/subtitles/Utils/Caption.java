package pl.quadetec.subtitles.Utils;

/**
 * One subtitle: shown from start to end, content is HTML with "<br>" after each line.
 */
public class Caption {

    public static class Time {
        public int mseconds;

        public Time(int mseconds) {
            this.mseconds = mseconds;
        }
    }

    public Time start;
    public Time end;
    public String content = "";
}
