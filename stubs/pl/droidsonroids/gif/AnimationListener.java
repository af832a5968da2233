// Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener: told when a GifDrawable has played.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
