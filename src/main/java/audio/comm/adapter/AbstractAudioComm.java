/*
 * Empty generic base type holding an empty nested Listener interface.
 */
package audio.comm.adapter;

public abstract class AbstractAudioComm<T>{
    public interface Listener<T>{

    }
}
