package bluetooth.comm;

class ErrorCode11AltNotifyThread extends Thread {
    final CommChannelHolder owner;

    ErrorCode11AltNotifyThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.currentCallback != null) {
            this.owner.manager.outer.currentCallback.onError(-11);
        }
    }
}
