package app.hybrid.web.core.bridge.message;

/**
 * A result that goes to the page as JSON text (the bank card read by the OCR camera).
 */
public class ResultString {
    public String value;
}
