/*
 * Empty base class with no state; StandardTimeEvent and TimeUpdateEvent extend it.
 */
package mellario.com.digitalclockdomo.googleioclock.event;

public class EmptyEvent {

    public EmptyEvent() {
        super();
    }
}
