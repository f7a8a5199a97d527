/*
 * Raises error 11 with a state-exchange message on the callback reached through the holder's
 * manager, but only if one is registered.
 */
package bluetooth.comm;

class StateErrorNotifier extends Thread {
    final CommChannelHolder owner;

    StateErrorNotifier(CommChannelHolder commChannelHolder) {
        owner = commChannelHolder;
    }

    @Override
    public void run() {
        if (owner.manager.owner.callback != null) {
            owner.manager.owner.callback.onError(11,"Recving StateExchage state error,prompt send command again.");
        }
    }
}
