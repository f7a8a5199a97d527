/*
 * Holds three short connection settings: an RFCOMM method, a sleep time and a pairing flag. From
 * them it derives a preset number from 1 to 12, or 0 when the combination is not one of the twelve
 * known ones. The settings are fixed at construction and read only through the getters, while
 * presetIndex stays a public field. Clone gives an independent copy because every field is a
 * primitive.
 */
package bluetooth.comm;

public class ConnectionParams implements Cloneable {
    private short needPair;
    public short presetIndex;
    private short rfCommMethod;
    private short sleepTime;

    /**
     * The chain below encodes presetIndex = base + 2*needPair + (sleepTime == 3000 ? 1 : 2), with
     * base 0 for method 3, 4 for method 1 and 8 for method 2. For example, needPair 1, method 1
     * and sleepTime 1000 give 4 + 2 + 2 = 8.
     */
    public ConnectionParams(short commMethod, short sleepTime, short needPair) {
        this.presetIndex = (short) 0;
        this.rfCommMethod = commMethod;
        this.sleepTime = sleepTime;
        this.needPair = needPair;
        if (this.needPair == (short) 0 && this.rfCommMethod == (short) 3 && this.sleepTime == 3000) {
            this.presetIndex = (short) 1;
        } else if (this.needPair == (short) 0 && this.rfCommMethod == (short) 3 && this.sleepTime == 1000) {
            this.presetIndex = (short) 2;
        } else if (this.needPair == (short) 1 && this.rfCommMethod == (short) 3 && this.sleepTime == 3000) {
            this.presetIndex = (short) 3;
        } else if (this.needPair == (short) 1 && this.rfCommMethod == (short) 3 && this.sleepTime == 1000) {
            this.presetIndex = (short) 4;
        } else if (this.needPair == (short) 0 && this.rfCommMethod == (short) 1 && this.sleepTime == 3000) {
            this.presetIndex = (short) 5;
        } else if (this.needPair == (short) 0 && this.rfCommMethod == (short) 1 && this.sleepTime == 1000) {
            this.presetIndex = (short) 6;
        } else if (this.needPair == (short) 1 && this.rfCommMethod == (short) 1 && this.sleepTime == 3000) {
            this.presetIndex = (short) 7;
        } else if (this.needPair == (short) 1 && this.rfCommMethod == (short) 1 && this.sleepTime == 1000) {
            this.presetIndex = (short) 8;
        } else if (this.needPair == (short) 0 && this.rfCommMethod == (short) 2 && this.sleepTime == 3000) {
            this.presetIndex = (short) 9;
        } else if (this.needPair == (short) 0 && this.rfCommMethod == (short) 2 && this.sleepTime == 1000) {
            this.presetIndex = (short) 10;
        } else if (this.needPair == (short) 1 && this.rfCommMethod == (short) 2 && this.sleepTime == 3000) {
            this.presetIndex = (short) 11;
        } else if (this.needPair == (short) 1 && this.rfCommMethod == (short) 2 && this.sleepTime == 1000) {
            this.presetIndex = (short) 12;
        } else {
            this.presetIndex = (short) 0;
        }
    }

    /**
     * The defaults set presetIndex to 0 directly, and they would also map to 0, since method 0
     * matches no preset.
     */
    public ConnectionParams() {
        this.presetIndex = (short) 0;
        this.rfCommMethod = (short) 0;
        this.sleepTime = (short) 1000;
        this.needPair = (short) 1;
    }

    public short getNeedPair() {
        return this.needPair;
    }

    public short getRfCommMethod() {
        return this.rfCommMethod;
    }

    public short getSleepTime() {
        return this.sleepTime;
    }

    @Override
    public String toString() {
        // Starts with Object's class-name-and-hash text, so two objects holding the same settings
        // still print differently.
        return new StringBuilder(String.valueOf(super.toString())).append(" { rfCommMethod = ").append(this.rfCommMethod).append(",sleepTime = ").append(this.sleepTime).append(",needPair = ").append(this.needPair).append(" } ").toString();
    }

    @Override
    public ConnectionParams clone() {
        try {
            return (ConnectionParams) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
