/*
 * Holds an integer error code and its text message, both settable; setMessageForCode can replace
 * the message with a fixed English text chosen by a code.
 */
package bluetooth.comm;

public class AudioError {
	private int code;
	private String message;
	
	public AudioError(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	
	/**
	 * Picks the message from the argument only and leaves the code field as it was, so a caller
	 * that wants both to match must also call setCode. Codes 1 to 7 and 9 to 11 have their own
	 * texts; 8, 0, negatives and anything above 11 fall to the default unknown-error text, e.g.
	 * setMessageForCode(8) yields that default.
	 */
	public void setMessageForCode(int code) {
		switch (code) {
		case 1:
			setMessage("Parse the wave data isn't over!");
			break;
		case 2:
			setMessage("Parse the wave data is already over!");
			break;
		case 3:
			setMessage("Failed to decode audio waveform, prompt send command again.");
			break;
		case 4:
			setMessage("Not enough memory, call closeAudioResource and open device again.");
			break;
		case 5:
			setMessage("Timeout,prompt check the device is power on. ");
			break;
		case 6:
			setMessage("Byte format error, prompt send command again.");
			break;
		case 7:
			setMessage("Frame format error, prompt send command again.");
			break;
		case 9:
			setMessage("AudioTrack write data error, you must call openDevice again.");
			break;
			
		case 10:
			setMessage("AudioRecord read data error, you must call openDevice again.");
			break;
		case 11:
			setMessage("Exchage state error,prompt send command again.");
			break;
		default:
			setMessage("Unknown Error, call closeResource and open device again.");
			break;
		}
	}
}
