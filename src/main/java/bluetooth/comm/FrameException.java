package bluetooth.comm;

/**
 * A received frame that breaks the frame layout. The error type tells which part was wrong:
 * -1 STX, -2 length, -3 frame type, -4 LRC, -5 ETX.
 */
public class FrameException extends Exception {
    private int errorType;

    public FrameException(String message) {
        super(message);
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "FrameException(" + errorType + "): " + getMessage();
    }
}
