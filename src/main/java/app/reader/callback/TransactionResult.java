/*
 * Five transaction outcomes, passed as TransactionCallback's first argument.
 */
package app.reader.callback;

public enum TransactionResult {
    OFFLINE_APPROVE,
    OFFLINE_REFUSE,
    TURN_ONLINE,
    TURN_PAYOFF,
    FAILURE
}
