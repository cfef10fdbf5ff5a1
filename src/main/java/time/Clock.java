/*
 * Empty concrete class; AppState keeps an instance but calls nothing on it.
 */
package time;

public class Clock {
}
