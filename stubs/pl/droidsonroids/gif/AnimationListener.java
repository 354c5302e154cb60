// Stand-in for pl.droidsonroids.gif.AnimationListener (the served library needs native code that can't load on a JVM).
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** Called on the main thread each time a loop of the animation ends; loopNumber counts from 0. */
    void onAnimationCompleted(int loopNumber);
}
