/*
 * Binds the audio manager to the reader-device contract without adding members.
 */
package audio.agent;

import app.common.base.ReaderDevice;

public interface AudioManagerApi<T, V, D> extends ReaderDevice<T, V, D>{

}
