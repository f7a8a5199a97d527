/*
 * Sends status -9 to the currentCallback of the owner reached through the holder's manager, but
 * only when that callback exists.
 */
package bluetooth.comm;

class PbCodeNineNotifier extends Thread {
    final CommChannelHolder owner;

    PbCodeNineNotifier(CommChannelHolder commChannelHolder) {
        owner = commChannelHolder;
    }

    @Override
    public void run() {
        if (owner.manager.owner.currentCallback != null) {
            owner.manager.owner.currentCallback.onStatus(-9);
        }
    }
}
