/*
 * The player calls the controllers need: position and duration as longs, play, stop, and seeking
 * to an int position.
 */
package teldenex.appstore.wedgit;

public interface PlaybackControl {

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void play();

    public abstract void seekTo(int i);

    public abstract void stop();
}
